package com.fenmelio.core.business.admin;

import com.fenmelio.core.business.person.Person;

/**
 * An administrator of the application.
 */
public class Admin extends Person {

	/**
	 * Being an Admin instance is what grants the ADMIN role at sign-in.
	 */
	private static final long serialVersionUID = 1L;

}
