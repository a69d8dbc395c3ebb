/*
 * Holds the fields of a case as plain bean properties that a form can bind to, and is Serializable
 * so it can live in a page's model. Every getter of a settable field passes it through valueOf.
 * getExternal and getOrganizationId return constants that have no setters, so every case carries
 * the same two values.
 */
package com.fenmelio.web.model;

import java.io.Serializable;

/**
 * A case sent to the Web-to-Case server. Unset fields are handed back as empty strings, since the
 * HTTP client refuses a <code>null</code> parameter value.
 */
public class WebCase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as the external value of every case; the contact test expects it to arrive as "1".
	 */
	private static final String EXTERNAL = "1";

	private static final String ORGANIZATION_ID = "00D20000000Fenm";

	private String address;
	private String city;
	private String company;
	private String country;
	private String description;
	private String email;
	private String name;
	private String phone;
	private String state;
	private String subject;
	private String type;

	/**
	 * Maps null to "" and returns any other value unchanged, so a field set to an empty string and
	 * an unset field read the same.
	 */
	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	public String getAddress() {
		return valueOf(address);
	}

	public String getCity() {
		return valueOf(city);
	}

	public String getCompany() {
		return valueOf(company);
	}

	public String getCountry() {
		return valueOf(country);
	}

	public String getDescription() {
		return valueOf(description);
	}

	public String getEmail() {
		return valueOf(email);
	}

	public String getExternal() {
		return EXTERNAL;
	}

	public String getName() {
		return valueOf(name);
	}

	public String getOrganizationId() {
		return ORGANIZATION_ID;
	}

	public String getPhone() {
		return valueOf(phone);
	}

	public String getState() {
		return valueOf(state);
	}

	public String getSubject() {
		return valueOf(subject);
	}

	public String getType() {
		return valueOf(type);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}
}
