package com.fenmelio.core.exception.machine;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a machine alias is already in use.
 */
public class DuplicateMachineAliasException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public DuplicateMachineAliasException(String message) {
		super(message);
	}

}
