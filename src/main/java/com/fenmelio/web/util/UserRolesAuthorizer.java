/*
 * Role-checking strategy that grants access when the current authenticated session holds at least
 * one of the requested roles.
 */
package com.fenmelio.web.util;

import org.apache.wicket.authentication.AuthenticatedWebSession;
import org.apache.wicket.authorization.strategies.role.IRoleCheckingStrategy;
import org.apache.wicket.authorization.strategies.role.Roles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserRolesAuthorizer implements IRoleCheckingStrategy{

	private static final Logger log = LoggerFactory.getLogger(UserRolesAuthorizer.class);
		
	
	@Override
	public boolean hasAnyRole(Roles roles) {
		log.debug("<hasAnyRole/>" + roles);
		Roles sessionRoles = AuthenticatedWebSession.get().getRoles();
		// A session that has no Roles object is denied, and no exception is thrown.
		return sessionRoles != null && sessionRoles.hasAnyRole(roles);
	}

	
}
