/*
 * Mocks transaction history in memory. Once Spring has injected PersonService, afterPropertiesSet
 * fills a map from user id to a list of generated transactions for each user. getTransactionData
 * pages over that map. The credit and debit lookups ignore the map and generate fresh transactions
 * on every call. Both paths take ids from one shared counter.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.transaction.Transaction;
import com.fenmelio.core.business.transaction.TransactionService;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.utils.DataProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

import ro.isdc.utils.generator.Generator;

public class TransactionServiceImpl implements TransactionService, InitializingBean {

	private static final Logger log = LoggerFactory.getLogger(TransactionServiceImpl.class);

	/**
	 * Shared by stored and freshly generated transactions, so ids keep rising across calls.
	 */
	private Long keyId = 0L;
	@Autowired
	private PersonService personService;

	private final Map<Long, List<Transaction>> repo = new HashMap<Long, List<Transaction>>();

	public void afterPropertiesSet() throws Exception {
		initRepo();
	}

	public void executeTransaction(BigDecimal amount, User user, String message) {
		throw new NotImplementedException();
	}

	private Transaction generateTransaction() {
		Transaction transaction = new Transaction();
		transaction.setId(nextId());
		transaction.setAmount(BigDecimal.valueOf(Generator.getDouble(1, 100)));
		transaction.setExecutionDate(Generator.getDate());
		transaction.setMessage(Generator.getVegetable());
		return transaction;
	}

	public BigDecimal getAccountBalance(Person person) {
		throw new UnsupportedOperationException();
	}

	/**
	 * from and to are not read. The loop bound calls Generator.getInt(2,15) again on every check,
	 * so the count varies per call. The person is cast to User, which throws ClassCastException
	 * for any other Person type.
	 */
	public List<Transaction> getCreditTransactionsForUser(long userId, Date from, Date to) {
		log.debug("<getCreditTransactionsForUser>");
		log.debug("\tuserId: " + userId);
		User user = (User) personService.getPersonById(userId);
		List<Transaction> list = new ArrayList<Transaction>();
		for (int i = 0; i < Generator.getInt(2, 15); i++) {
			Transaction transaction = generateTransaction();
			transaction.setUser(user);
			list.add(transaction);
		}
		log.debug("</getCreditTransactionsForUser>");
		return list;

	}

	/**
	 * Returns the same kind of freshly generated list as the credit lookup.
	 */
	public List<Transaction> getDebitTransactionsForUser(long userId, Date from, Date to) {
		return getCreditTransactionsForUser(userId, from, to);
	}

	/**
	 * The provider reads repo on each call rather than capturing a list; a user with no entry gets
	 * size 0 and an empty iterator.
	 */
	public DataProvider<Transaction> getTransactionData(final Long userId) {
		return new DataProvider<Transaction>() {

			public Iterator<Transaction> iterator(Integer first, Integer count) {
				log.debug("<iterator/>" + first + " " + count);
				List<Transaction> list = repo.get(userId);
				if (list == null) {
					return Collections.EMPTY_LIST.iterator();
				}
				// first + count must not exceed the list size, or subList throws
				// IndexOutOfBoundsException; with 12 transactions, first 10 and count 5 fails.
				List<Transaction> subList = list.subList(first, first + count);
				return subList.iterator();
			}

			public Integer size() {
				List<Transaction> list = repo.get(userId);
				return list == null ? 0 : list.size();
			}
		};
	}

	/**
	 * Needs personService to be injected, which holds once afterPropertiesSet runs; users added
	 * later get no entry.
	 */
	private void initRepo() {
		List<User> users = personService.getAllUsers();
		for (User user : users) {
			initUserTransactions(user);
		}

	}

	private void initUserTransactions(User user) {

		List<Transaction> transactions = new ArrayList<Transaction>();
		// As in getCreditTransactionsForUser, the bound is drawn again on each check.
		for (int i = 0; i < Generator.getInt(11, 30); i++) {
			Transaction transaction = generateTransaction();
			transaction.setUser(user);
			transactions.add(transaction);
		}
		repo.put(user.getId(), transactions);

	}

	private Long nextId() {
		return keyId++;
	}

}
