package com.fenmelio.core.exception;

/**
 * Base of the Fenmelio exceptions; the web layer shows a message for each kind.
 */
public class FenmelioBaseRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public FenmelioBaseRuntimeException() {
		super();
	}

	public FenmelioBaseRuntimeException(String message) {
		super(message);
	}

	public FenmelioBaseRuntimeException(Throwable cause) {
		super(cause);
	}

}
