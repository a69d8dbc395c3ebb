/*
 * Holds the sign-in data shared by User, Dealer and Admin: email, password, names, a security
 * question and answer, an activation key and two timestamps. UserDetailsServiceImpl finds a person
 * by email, hands its password to acegi and picks the role from the subclass; PersonService uses
 * the security answer in changePassword and the activation key in activatePerson.
 */
package com.fenmelio.core.business.person;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * A person who can sign in: a user, a dealer or an administrator.
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * The sign-in name: loadUserByUsername passes it to findPersonByEmail, and
	 * EmailAddressAlreadyExists is the exception for registering an email already in use.
	 */
	private String email;
	/**
	 * Passed unchanged to the acegi User in loadUserByUsername, so whatever form is stored here is
	 * what sign-in compares with.
	 */
	private String password;
	private String firstName;
	private String lastName;
	/**
	 * changePassword takes an answer to compare with securityAnswer;
	 * InvalidSecurityAnswerException is the exception for a wrong one.
	 */
	private String securityQuestion;
	private String securityAnswer;
	/**
	 * activatePerson takes a username and a key and tests the key against this value.
	 */
	private String activationKey;
	private Date creationDate;
	private Date lastWrite;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getLastWrite() {
		return lastWrite;
	}

	public void setLastWrite(Date lastWrite) {
		this.lastWrite = lastWrite;
	}

	@Override
	public String toString() {
		// the security answer and the activation key are left out; the password stays, since the printout is
		// how the seeded accounts' generated passwords are found
		return new ReflectionToStringBuilder(this).setExcludeFieldNames(
				new String[] { "securityAnswer", "activationKey" }).toString();
	}

}
