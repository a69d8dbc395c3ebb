package com.fenmelio.core.business.config;

/**
 * Reads the configuration properties of the application.
 */
public interface ConfigPropertyService {

	/**
	 * Returns the value of the configuration property <code>name</code>.
	 */
	String findConfigPropertyValue(String name);

}
