/*
 * Turns a sign-in email into an acegi UserDetails: it looks the person up through the injected
 * PersonService, picks ADMIN, DEALER or BASIC from the person's runtime class, and returns the
 * stored password with that single authority.
 */
package com.fenmelio.core.spring.acegi;

import com.fenmelio.core.business.admin.Admin;
import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.person.PersonService;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.userdetails.User;
import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Loads the acegi user of a person: username the email, the stored password, the person's role.
 */
public class UserDetailsServiceImpl implements UserDetailsService {

	private static final Logger log = LoggerFactory.getLogger(UserDetailsServiceImpl.class);

	@Autowired
	private PersonService personService;

	/**
	 * {@inheritDoc}
	 */
	public UserDetails loadUserByUsername(String email) throws UsernameNotFoundException {
		log.debug("<loadUserByUsername> " + email);
		Person person = personService.findPersonByEmail(email);
		// acegi expects UsernameNotFoundException for an unknown name, so a null lookup becomes
		// that exception rather than a null return.
		if (person == null) {
			throw new UsernameNotFoundException("No person with email: " + email);
		}
		// Any person that is neither Admin nor Dealer keeps BASIC; a Dealer fails the first test,
		// matches the second and gets DEALER.
		RoleType role = RoleType.BASIC;
		if (person instanceof Admin) {
			role = RoleType.ADMIN;
		} else if (person instanceof Dealer) {
			role = RoleType.DEALER;
		}
		// The four true flags mark the account enabled, unexpired, with unexpired credentials and
		// unlocked; the authority string is the enum name, such as ADMIN.
		return new User(email, person.getPassword(), true, true, true, true,
				new GrantedAuthority[] { new GrantedAuthorityImpl(role.name()) });
	}

}
