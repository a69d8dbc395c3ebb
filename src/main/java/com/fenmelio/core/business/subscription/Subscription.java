/*
 * Holds the billing state of one machine's subscription: its status, price and the dates of
 * creation, trial end, last debit and next billing. It and Machine point at each other.
 * SubscriptionService buys and resumes subscriptions, with canBuy, canSuspend, canResume and
 * canReplaceMachine telling which step is allowed.
 */
package com.fenmelio.core.business.subscription;

import com.fenmelio.core.business.machine.Machine;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The subscription that secures one machine.
 */
public class Subscription implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Machine machine;
	/**
	 * One of five SubscriptionStatus values, three named ACTIVE and two named PAUSED;
	 * countSubscriptionByStatus counts subscriptions per value.
	 */
	private SubscriptionStatus status;
	/**
	 * A BigDecimal so the amount keeps exact decimal digits; User carries its own
	 * subscriptionPrice separately from this per-subscription price.
	 */
	private BigDecimal price;
	private Date creationDate;
	private Date lastDebitedDate;
	private Date lastWrite;
	private Date trialExpirationDate;
	private Date nextBillingDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Machine getMachine() {
		return machine;
	}

	public void setMachine(Machine machine) {
		this.machine = machine;
	}

	public SubscriptionStatus getStatus() {
		return status;
	}

	public void setStatus(SubscriptionStatus status) {
		this.status = status;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getLastDebitedDate() {
		return lastDebitedDate;
	}

	public void setLastDebitedDate(Date lastDebitedDate) {
		this.lastDebitedDate = lastDebitedDate;
	}

	public Date getLastWrite() {
		return lastWrite;
	}

	public void setLastWrite(Date lastWrite) {
		this.lastWrite = lastWrite;
	}

	public Date getTrialExpirationDate() {
		return trialExpirationDate;
	}

	public void setTrialExpirationDate(Date trialExpirationDate) {
		this.trialExpirationDate = trialExpirationDate;
	}

	public Date getNextBillingDate() {
		return nextBillingDate;
	}

	public void setNextBillingDate(Date nextBillingDate) {
		this.nextBillingDate = nextBillingDate;
	}

	@Override
	public String toString() {
		// Unlike Machine.toString, no field is excluded here, so the machine field is printed
		// through Machine.toString.
		return ToStringBuilder.reflectionToString(this);
	}

}
