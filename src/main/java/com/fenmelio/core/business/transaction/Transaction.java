/*
 * Records one movement of money on a user's account: the amount, an account balance, when it ran
 * and a message. TransactionService.executeTransaction takes the same amount, user and message,
 * lists a user's credit and debit transactions between two dates, and pages them through a
 * DataProvider.
 */
package com.fenmelio.core.business.transaction;

import com.fenmelio.core.business.user.User;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A transaction on a user's account.
 */
public class Transaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private User user;
	/**
	 * Both amounts are BigDecimal, the type getAccountBalance returns on TransactionService and
	 * UserService.
	 */
	private BigDecimal amount;
	private BigDecimal accountBalance;
	private Date executionDate;
	private String message;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(BigDecimal accountBalance) {
		this.accountBalance = accountBalance;
	}

	public Date getExecutionDate() {
		return executionDate;
	}

	public void setExecutionDate(Date executionDate) {
		this.executionDate = executionDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
