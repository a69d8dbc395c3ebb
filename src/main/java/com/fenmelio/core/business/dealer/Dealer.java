package com.fenmelio.core.business.dealer;

import com.fenmelio.core.business.person.Person;

/**
 * A dealer, created by an administrator.
 */
public class Dealer extends Person {

	/**
	 * Being a Dealer instance is what grants the DEALER role at sign-in.
	 */
	private static final long serialVersionUID = 1L;

}
