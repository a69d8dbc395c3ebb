/*
 * Builds a coupon that carries the given code, or a generated eight-character code when the code
 * is null; the coupon is not stored.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.coupon.Coupon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.isdc.utils.generator.Generator;

public class CouponServiceImpl {

	private static final Logger log = LoggerFactory.getLogger(CouponServiceImpl.class);

	Coupon generateCoupon(String code) {
		Coupon coupon = new Coupon();
		coupon.setCode(code == null ? Generator.getString(8) : code);
		return coupon;
	}
}
