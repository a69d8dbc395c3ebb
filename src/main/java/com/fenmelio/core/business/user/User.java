/*
 * Adds to Person what a paying customer needs: a subscription price, a default credit card, an
 * optional coupon, a contact-sync flag and a country. loadUserByUsername gives every person that
 * is neither Admin nor Dealer, a User included, the BASIC role.
 */
package com.fenmelio.core.business.user;

import com.fenmelio.core.business.coupon.Coupon;
import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.core.business.person.Person;

import java.math.BigDecimal;

/**
 * A customer who subscribes to secure his machines.
 */
public class User extends Person {

	private static final long serialVersionUID = 1L;

	private BigDecimal subscriptionPrice;
	/**
	 * Nothing here checks that this card's owner is this user.
	 */
	private CreditCard defaultCreditCard;
	/**
	 * UserService.enableCouponForUser takes a coupon code and a user id; the Coupon also points
	 * back to its User.
	 */
	private Coupon coupon;
	/**
	 * The bean property is spelled syncronizeContacts, so code that reaches it by name must use
	 * that spelling, as MachineService.createMachine's syncronizeContact parameter does.
	 */
	private boolean syncronizeContacts;
	private String country;

	public BigDecimal getSubscriptionPrice() {
		return subscriptionPrice;
	}

	public void setSubscriptionPrice(BigDecimal subscriptionPrice) {
		this.subscriptionPrice = subscriptionPrice;
	}

	public CreditCard getDefaultCreditCard() {
		return defaultCreditCard;
	}

	public void setDefaultCreditCard(CreditCard defaultCreditCard) {
		this.defaultCreditCard = defaultCreditCard;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public boolean isSyncronizeContacts() {
		return syncronizeContacts;
	}

	public void setSyncronizeContacts(boolean syncronizeContacts) {
		this.syncronizeContacts = syncronizeContacts;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
