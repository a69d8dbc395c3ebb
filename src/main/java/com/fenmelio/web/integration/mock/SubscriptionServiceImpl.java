/*
 * Keeps subscriptions in memory for a mock SubscriptionService, in a HashMap keyed by subscription
 * id, with ids taken from a counter that starts at 0. The package-level create, add and update
 * methods fill this map. The four can-methods resolve the id through findSubscriptionById and test
 * its status. Machine lookups go through the injected MachineServiceImpl, and user lookups follow
 * each subscription's machine to its owner. Buying, resuming, card changes and query search throw
 * instead of acting.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.subscription.SubscriptionService;
import com.fenmelio.core.business.subscription.SubscriptionStatus;
import com.fenmelio.core.dao.PagingCriterion;
import com.fenmelio.core.exception.billing.CreditCardNotAvailableException;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.FenmelioUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import ro.isdc.utils.generator.Generator;

public class SubscriptionServiceImpl implements SubscriptionService, InitializingBean {

	private static final Logger log = LoggerFactory.getLogger(SubscriptionServiceImpl.class);

	private static final int NUMBER_OF_SUBSCRIPTIONS = 100;
	
	/**
	 * Manual check that loads the frontend Spring context, fetches this service through the
	 * serviceProvider bean and prints user 1's subscriptions and all users; the cast throws
	 * ClassCastException if the provider returns another implementation.
	 */
	public static void main(String[] args) {
		ApplicationContext ctx = new ClassPathXmlApplicationContext("applicationContext-frontend.xml");
		ServiceProvider serviceProvider = (ServiceProvider) ctx.getBean("serviceProvider");
		SubscriptionServiceImpl subService = (SubscriptionServiceImpl) serviceProvider.getSubscriptionService();
		System.out.println(subService.findUserSubscriptions(1L));
		System.out.println(subService.personService.getAllUsers());
	}

	/**
	 * Next id to hand out; nextSubscriptionId returns it and then increments it, so ids run 0, 1,
	 * 2 and so on.
	 */
	private Long keySubscriptionId = 0L;
	
	@Autowired
	private MachineServiceImpl machineService;
	
	@Autowired
	private PersonService personService;

	/**
	 * A put with an id that is already present replaces that entry, so countAllSubscriptions
	 * counts distinct ids.
	 */
	private final Map<Long, Subscription> repoSubscriptions = new HashMap<Long, Subscription>();

	void addSubscriptionToRepo(Subscription subscription) {
		repoSubscriptions.put(subscription.getId(), subscription);
	}

	public void afterPropertiesSet() throws Exception {
		log.debug("<afterPropertiesSet/>");
	}

	public void buySubscription(Long subscriptionId) {
		throw new CreditCardNotAvailableException();
	}

	/**
	 * Only trial subscriptions, active or paused after expiry, can be bought; canReplaceMachine
	 * tests the exact opposite, and a null or unknown id throws IllegalArgumentException.
	 */
	public boolean canBuy(Long subscriptionId) {
		Subscription subscription = findSubscriptionById(subscriptionId);
		SubscriptionStatus status = subscription.getStatus();
		return status == SubscriptionStatus.ACTIVE_TRIAL ||
				status == SubscriptionStatus.PAUSED_TRIAL_EXPIRED;
	}

	public boolean canReplaceMachine(Long subscriptionId) {
		Subscription subscription = findSubscriptionById(subscriptionId);
		SubscriptionStatus status = subscription.getStatus();
		return status != SubscriptionStatus.ACTIVE_TRIAL &&
				status != SubscriptionStatus.PAUSED_TRIAL_EXPIRED;
	}

	public boolean canResume(Long subscriptionId) {
		Subscription subscription = findSubscriptionById(subscriptionId);
		SubscriptionStatus status = subscription.getStatus();
		return status == SubscriptionStatus.PAUSED_SUSPENDED;
	}

	public boolean canSuspend(Long subscriptionId) {
		Subscription subscription = findSubscriptionById(subscriptionId);
		return subscription.getStatus() == SubscriptionStatus.ACTIVE;
	}

	public void changeSubscriptionCreditCard(Long subscriptionId, Long creditCardId) {
		throw new UnsupportedOperationException();

	}

	/**
	 * The new machine is linked to the subscription and passed to insertMachine before the old
	 * machine is detached; the subscription then points at the new machine.
	 */
	public void changeSubscriptionMachine(Long subscriptionId, Machine machine) {
		Subscription subscription = findSubscriptionById(subscriptionId);
		machine.setSubscription(subscription);
		machineService.insertMachine(machine);
		Machine oldMachine = subscription.getMachine();
		
		oldMachine.setSubscription(null);
		
		subscription.setMachine(machine);
		
		
	}

	public Integer countAllSubscriptions() {
		return repoSubscriptions.values().size();
	}

	/**
	 * Reads neither status nor the store; the value comes from Generator.getInt(0,100).
	 */
	public int countSubscriptionByStatus(SubscriptionStatus status) {
		return Generator.getInt(0,100);
	}

	/**
	 * New subscriptions start as ACTIVE_TRIAL at a price of 100, with billing and trial-expiry
	 * dates from Generator; machine and subscription are linked both ways before the entry is
	 * stored.
	 */
	void createSubscription(Long userId, Machine machine) {
		BigDecimal subscriptionDefaultPrice = BigDecimal.valueOf(100L);
		Subscription subscription = new Subscription();
		subscription.setCreationDate(new Date());
		subscription.setMachine(machine);
		subscription.setStatus(SubscriptionStatus.ACTIVE_TRIAL);
		subscription.setPrice(subscriptionDefaultPrice);
		subscription.setId(nextSubscriptionId());
		subscription.setNextBillingDate(Generator.getDateInFuture());
		subscription.setTrialExpirationDate(Generator.getDateInFuture());
		machine.setSubscription(subscription);
		repoSubscriptions.put(subscription.getId(), subscription);
	}

	/**
	 * Throws IllegalArgumentException both for a null id and for an id with no match, so callers
	 * never receive null.
	 */
	private Subscription findSubscriptionById(final Long subscriptionId) {
		if (subscriptionId == null) {
			throw new IllegalArgumentException("SubscriptionId cannot be NULL!");
		}
		Subscription foundSubscription = (Subscription) CollectionUtils.find(repoSubscriptions.values(),
				new Predicate() {

					public boolean evaluate(final Object object) {
						final Subscription subscription = (Subscription) object;
						return subscriptionId.equals(subscription.getId());
					}
				});
		if (foundSubscription == null) {
			throw new IllegalArgumentException("Subscription with id: " + subscriptionId + " does not exists!");
		}
		return foundSubscription;
	}

	/**
	 * Returns null when no machine is found, otherwise the subscription linked to that machine.
	 */
	public Subscription findSubscriptionByMachineId(long machineId) {
		Machine machine = machineService.findMachineById(machineId);
		return machine == null ? null : machine.getSubscription();

	}

	public List<Subscription> findSubscriptionsByQuery(Map<String, Object> namedParam, List<String[]> sortParam,
			PagingCriterion pagingCriterion) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Matches userId against the owner of each subscription's machine, so every stored
	 * subscription needs a machine with an owner; a null userId throws NullPointerException.
	 */
	public List<Subscription> findUserSubscriptions(final Long userId) {
		Collection<Subscription> allSubscriptions = repoSubscriptions.values();
		List<Subscription> userSubscriptions = new ArrayList<Subscription>();
		for (Subscription subscription : allSubscriptions) {
			if (userId.equals(subscription.getMachine().getOwner().getId())) {
				userSubscriptions.add(subscription);
			}
		}
		return userSubscriptions;
	}

	/**
	 * Builds a subscription with past creation and debit dates, a price from
	 * Generator.getInt(0,1000) and a status chosen from all SubscriptionStatus values; it uses up
	 * a counter id but is neither stored nor given a machine.
	 */
	Subscription generateSubscription() {
		Subscription s = new Subscription();
		s.setCreationDate(Generator.getDateInPast());
		s.setId(nextSubscriptionId());
		s.setLastDebitedDate(Generator.getDateInPast());
		s.setLastWrite(new Date());
		s.setPrice(BigDecimal.valueOf(Generator.getInt(0, 1000)));
		s.setStatus(FenmelioUtils.choose(SubscriptionStatus.values()));
		s.setTrialExpirationDate(Generator.getDateInFuture());
		s.setNextBillingDate(Generator.getDateInFuture());
		return s;
	}

	private Long nextSubscriptionId() {
		return keySubscriptionId++;
	}

	public void resumeSubscription(Long subscriptionId) {
		throw new CreditCardNotAvailableException();
	}

	/**
	 * An id not yet stored is added rather than rejected.
	 */
	public void updateSubscription(Subscription subscription) {
		Long subscriptionId = subscription.getId();
		repoSubscriptions.remove(subscriptionId);
		repoSubscriptions.put(subscriptionId,subscription);

	}

}
