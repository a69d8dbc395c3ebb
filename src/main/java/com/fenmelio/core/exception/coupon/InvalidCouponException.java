package com.fenmelio.core.exception.coupon;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;

/**
 * Thrown when a coupon code is not valid.
 */
public class InvalidCouponException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * No message is passed up, so getMessage() returns null.
	 */
	public InvalidCouponException() {
		super();
	}

}
