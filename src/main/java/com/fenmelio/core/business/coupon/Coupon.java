package com.fenmelio.core.business.coupon;

import com.fenmelio.core.business.user.User;

import java.io.Serializable;

/**
 * A coupon that lowers the subscription price of a user.
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * The link runs one way here; User.getCoupon is a separate field, and each setter changes only
	 * its own side.
	 */
	private User user;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
