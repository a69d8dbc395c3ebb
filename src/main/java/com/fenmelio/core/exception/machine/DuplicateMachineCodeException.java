package com.fenmelio.core.exception.machine;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a machine code is already in use.
 */
public class DuplicateMachineCodeException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public DuplicateMachineCodeException(String message) {
		super(message);
	}

}
