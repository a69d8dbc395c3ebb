package com.fenmelio.core.exception.machine;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a machine is already a contact of the other one.
 */
public class DuplicateMachineContactException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public DuplicateMachineContactException(String message) {
		super(message);
	}

}
