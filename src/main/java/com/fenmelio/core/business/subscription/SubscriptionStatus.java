package com.fenmelio.core.business.subscription;

/**
 * The states of a subscription.
 */
public enum SubscriptionStatus {
	/**
	 * The prefix groups them: three ACTIVE states and two PAUSED ones, with no separate flag for
	 * either group.
	 */
	ACTIVE, ACTIVE_TRIAL, ACTIVE_WILL_SUSPEND, PAUSED_SUSPENDED, PAUSED_TRIAL_EXPIRED
}
