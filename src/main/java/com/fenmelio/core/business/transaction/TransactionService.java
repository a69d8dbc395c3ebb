package com.fenmelio.core.business.transaction;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.utils.DataProvider;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Executes and lists the transactions on the users' accounts.
 */
public interface TransactionService {

	/**
	 * Executes a transaction of <code>amount</code> on the user's account.
	 */
	void executeTransaction(BigDecimal amount, User user, String message);

	/**
	 * Returns the balance of the person's account.
	 */
	BigDecimal getAccountBalance(Person person);

	/**
	 * Returns the user's credit transactions between the two dates.
	 */
	List<Transaction> getCreditTransactionsForUser(long userId, Date from, Date to);

	/**
	 * Returns the user's debit transactions between the two dates.
	 */
	List<Transaction> getDebitTransactionsForUser(long userId, Date from, Date to);

	/**
	 * Returns the user's transactions, one page at a time.
	 */
	DataProvider<Transaction> getTransactionData(Long userId);

}
