/*
 * Holds a user's payment card: the card number, security code and expiry, the holder's name and
 * phone, and a billing address in two street lines plus country, state, city and zip code. It is a
 * plain serializable bean with no logic of its own; CreditCardService stores it with
 * insertCreditCard and updateCreditCard, lists a user's cards by the owner's id and deletes one by
 * its id.
 */
package com.fenmelio.core.business.creditcard;

import com.fenmelio.core.business.user.User;

import java.io.Serializable;

/**
 * A user's credit card with its billing address.
 */
public class CreditCard implements Serializable {

	/**
	 * Kept at 1 so serialized cards stay readable after compatible changes; changing it makes
	 * earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A Long rather than a long, so a card can carry no id at all;
	 * CreditCardService.deleteCreditCard picks the card to remove by this value.
	 */
	private Long id;
	/**
	 * The User whose cards getCreditCardsForUser returns; a User also keeps one card as its
	 * default in a separate reference.
	 */
	private User owner;
	private String creditCardHolderName;
	private String creditCardHolderPhoneNumber;
	/**
	 * Number and security code are plain Strings, so leading zeros survive and no format or length
	 * is checked here.
	 */
	private String creditCardNumber;
	private String cvcNumber;
	/**
	 * Month and year are separate Strings with no range check: a month of 13, or a two- or
	 * four-digit year, is kept as given.
	 */
	private String expirationMonth;
	private String expirationYear;
	private String billingAddress1;
	private String billingAddress2;
	/**
	 * Country and state are the only billing fields with lookup lists:
	 * CreditCardService.getCountries and getStates return code-to-name maps for them.
	 */
	private String billingCountry;
	private String billingState;
	private String billingCity;
	private String billingZipCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public String getCreditCardHolderName() {
		return creditCardHolderName;
	}

	public void setCreditCardHolderName(String creditCardHolderName) {
		this.creditCardHolderName = creditCardHolderName;
	}

	public String getCreditCardHolderPhoneNumber() {
		return creditCardHolderPhoneNumber;
	}

	public void setCreditCardHolderPhoneNumber(String creditCardHolderPhoneNumber) {
		this.creditCardHolderPhoneNumber = creditCardHolderPhoneNumber;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public String getCvcNumber() {
		return cvcNumber;
	}

	public void setCvcNumber(String cvcNumber) {
		this.cvcNumber = cvcNumber;
	}

	public String getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(String expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public String getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(String expirationYear) {
		this.expirationYear = expirationYear;
	}

	public String getBillingAddress1() {
		return billingAddress1;
	}

	public void setBillingAddress1(String billingAddress1) {
		this.billingAddress1 = billingAddress1;
	}

	public String getBillingAddress2() {
		return billingAddress2;
	}

	public void setBillingAddress2(String billingAddress2) {
		this.billingAddress2 = billingAddress2;
	}

	public String getBillingCountry() {
		return billingCountry;
	}

	public void setBillingCountry(String billingCountry) {
		this.billingCountry = billingCountry;
	}

	public String getBillingState() {
		return billingState;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public void setBillingCity(String billingCity) {
		this.billingCity = billingCity;
	}

	public String getBillingZipCode() {
		return billingZipCode;
	}

	public void setBillingZipCode(String billingZipCode) {
		this.billingZipCode = billingZipCode;
	}

}
