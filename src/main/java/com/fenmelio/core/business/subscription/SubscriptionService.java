package com.fenmelio.core.business.subscription;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.dao.PagingCriterion;

import java.util.List;
import java.util.Map;

/**
 * Manages the subscriptions that secure the machines.
 */
public interface SubscriptionService {

	/**
	 * Buys the subscription, paying with the user's credit card.
	 */
	void buySubscription(Long subscriptionId);

	/**
	 * Tells whether the subscription can be bought.
	 */
	boolean canBuy(Long subscriptionId);

	/**
	 * Tells whether the subscription's machine can be replaced.
	 */
	boolean canReplaceMachine(Long subscriptionId);

	/**
	 * Tells whether the subscription can be resumed.
	 */
	boolean canResume(Long subscriptionId);

	/**
	 * Tells whether the subscription can be suspended.
	 */
	boolean canSuspend(Long subscriptionId);

	/**
	 * Pays the subscription with another credit card.
	 */
	void changeSubscriptionCreditCard(Long subscriptionId, Long creditCardId);

	/**
	 * Moves the subscription to a new machine.
	 */
	void changeSubscriptionMachine(Long subscriptionId, Machine machine);

	/**
	 * Returns the number of subscriptions.
	 */
	Integer countAllSubscriptions();

	/**
	 * Returns the number of subscriptions in the given status.
	 */
	int countSubscriptionByStatus(SubscriptionStatus status);

	/**
	 * Returns the subscription of the machine, or null.
	 */
	Subscription findSubscriptionByMachineId(long machineId);

	/**
	 * Returns the subscriptions matching the named parameters, sorted and paged.
	 */
	List<Subscription> findSubscriptionsByQuery(Map<String, Object> namedParam, List<String[]> sortParam,
			PagingCriterion pagingCriterion);

	/**
	 * Returns the subscriptions of the user's machines.
	 */
	List<Subscription> findUserSubscriptions(Long userId);

	/**
	 * Resumes a suspended subscription.
	 */
	void resumeSubscription(Long subscriptionId);

	/**
	 * Stores the changes of a subscription.
	 */
	void updateSubscription(Subscription subscription);

}
