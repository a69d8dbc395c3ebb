package com.fenmelio.core.exception.machine;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when no machine matches the given id, alias or code.
 */
public class MachineNotFoundException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public MachineNotFoundException(String message) {
		super(message);
	}

}
