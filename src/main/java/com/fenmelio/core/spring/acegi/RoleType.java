package com.fenmelio.core.spring.acegi;

/**
 * The roles granted to the persons: users are BASIC.
 */
public enum RoleType {
	/**
	 * Each constant's name is used as the granted authority string, so renaming one changes what
	 * security rules must match.
	 */
	BASIC, DEALER, ADMIN
}
