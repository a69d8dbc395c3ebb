/*
 * Mock user service built on the injected PersonService. It counts users and applies the fixed
 * coupon code "test" by attaching a generated coupon and a subscription price of 10. It returns a
 * generated balance. creditUser checks its arguments and looks up the user without updating it.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.coupon.Coupon;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.business.user.UserService;
import com.fenmelio.core.exception.coupon.InvalidCouponException;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;

import ro.isdc.utils.generator.Generator;

public class UserServiceImpl implements UserService {

	@Autowired
	private CouponServiceImpl couponService;
	
	@Autowired
	private PersonService personService;

	public int countRegisteredUsers() {
		return personService.getAllUsers().size();
	}

	public void creditUser(Long userId, BigDecimal amount) {
		if (userId == null) {
			throw new NullPointerException("userId cannot be null!");
		}
		if (amount == null) {
			throw new NullPointerException("amount cannot be null!");
		}
		
		User user = (User) personService.getPersonById(userId);

		
	}

	/**
	 * The user is checked before the code, so an unknown id gives IllegalArgumentException even
	 * when the code is also wrong; any code other than "test", null included, raises
	 * InvalidCouponException.
	 */
	public void enableCouponForUser(String couponCode, long userId) {
		User user = (User) personService.getPersonById(userId);
		if (user == null) {
			throw new IllegalArgumentException("No user with id: "
					+ userId);
		}
		if (!"test".equals(couponCode)) {
			throw new InvalidCouponException();
		}
		Coupon coupon = couponService.generateCoupon(null);
		coupon.setUser(user);
		user.setSubscriptionPrice(BigDecimal.valueOf(10));
		user.setCoupon(coupon);
		
	}

	/**
	 * The argument is not read; the value comes from Generator.getInt(0,100).
	 */
	public BigDecimal getAccountBalance(User user) {
		return BigDecimal.valueOf(Generator.getInt(0,100));
	}

}
