package com.fenmelio.core.exception.person;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when the answer to the security question is wrong.
 */
public class InvalidSecurityAnswerException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public InvalidSecurityAnswerException(String message) {
		super(message);
	}

}
