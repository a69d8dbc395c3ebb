package com.fenmelio.core.exception.billing;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a payment cannot be executed.
 */
public class BillingExecutorException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * No message is passed up, so getMessage() returns null.
	 */
	public BillingExecutorException() {
		super();
	}

}
