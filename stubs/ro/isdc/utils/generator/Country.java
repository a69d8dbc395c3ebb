// Stand-in for ro.isdc's test-data generator, which no registry serves: a country as an ISO code and a name.
package ro.isdc.utils.generator;

import java.io.Serializable;

public class Country implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String code;
	private final String name;

	public Country(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return code + " " + name;
	}
}
