package com.fenmelio.core.business.user;

import java.math.BigDecimal;

/**
 * Manages the users' accounts and coupons.
 */
public interface UserService {

	/**
	 * Returns the number of registered users.
	 */
	int countRegisteredUsers();

	/**
	 * Credits the user's account with <code>amount</code>.
	 */
	void creditUser(Long userId, BigDecimal amount);

	/**
	 * Applies the coupon to the user.
	 */
	void enableCouponForUser(String couponCode, long userId);

	/**
	 * Returns the balance of the user's account.
	 */
	BigDecimal getAccountBalance(User user);

}
