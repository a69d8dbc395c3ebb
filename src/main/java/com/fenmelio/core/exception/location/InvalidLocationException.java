package com.fenmelio.core.exception.location;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.maxmind.geoip.Country;

/**
 * Thrown when a request comes from a country the service is not offered in.
 */
public class InvalidLocationException extends FenmelioBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	private final Country country;

	/**
	 * No message is passed up. The country is the only detail, and nothing here stops it from
	 * being null.
	 */
	public InvalidLocationException(Country country) {
		this.country = country;
	}

	public Country getCountry() {
		return country;
	}

}
