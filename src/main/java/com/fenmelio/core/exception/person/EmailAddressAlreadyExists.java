package com.fenmelio.core.exception.person;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when registering a person with an email address already in use.
 */
public class EmailAddressAlreadyExists extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public EmailAddressAlreadyExists(String message) {
		super(message);
	}

}
