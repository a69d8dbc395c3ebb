package com.fenmelio.core.exception.billing;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a payment needs a credit card and the user has none.
 */
public class CreditCardNotAvailableException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * No message is passed up, so getMessage() returns null.
	 */
	public CreditCardNotAvailableException() {
		super();
	}

}
