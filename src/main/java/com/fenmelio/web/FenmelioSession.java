package com.fenmelio.web;

import com.fenmelio.core.business.admin.Admin;
import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.HomePage;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.apache.wicket.Request;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.Session;
import org.apache.wicket.authentication.AuthenticatedWebSession;
import org.apache.wicket.authorization.strategies.role.Roles;
import org.apache.wicket.injection.web.InjectorHolder;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session holding the signed-in Person alongside the security context's authentication.
 */
public class FenmelioSession extends AuthenticatedWebSession {
    private static final Logger log = LoggerFactory.getLogger(FenmelioSession.class);

    private static final long serialVersionUID = 1L;

    /** Store the person within the session. */
    private Person person;

    @SpringBean
    private ServiceProvider serviceProvider;

    /**
     * @return {@link FenmelioSession}
     */
    public static FenmelioSession get() {
        // The cast holds because the application returns FenmelioSession as its session class.
        return (FenmelioSession)Session.get();
    }

    /**
     * @see Session#Session(Request)
     */
    public FenmelioSession(Request request) {
        super(request);
        // Sessions are not components, so the component injector never reaches them; @SpringBean
        // fields are injected by hand here.
        InjectorHolder.getInjector().inject(this);
    }

    /**
     * Authenticate a person based on their credentials - e.g. email and password.
     * 
     * @param email
     * @param password
     * @return boolean is <code>true</code> if login was successful, otherwise return
     *         <code>false</code>
     */
    public boolean authenticate(String email, String password) {

        log.debug("<authenticate>");
        log.debug(email);

        // Null credentials become empty strings, so the token never carries null.
        String u = email == null ? "" : email;
        String p = password == null ? "" : password;

        // Attempt authentication
        final UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(u, p);

        try {
            Authentication authResult = getAuthenticationManager().authenticate(authRequest);

            log.debug("\tauthResult: " + authResult);

            // The security context is set before the person is loaded; getRoles reads authorities
            // from it.
            setAuthentication(authResult);

            person = serviceProvider.getPersonService().findPersonByEmail(email);

            log.debug("foundPerson: " + person);
            log.info("Login by user '" + email + "'.");

            return true;
        } catch (BadCredentialsException e) {
            log.info("Failed login by user '" + email + "'.");
        } catch (AuthenticationException e) {
            log.error("Could not authenticate a user", e);
        }

        // Reached only after an authentication failure. It leaves no authentication behind, while
        // any earlier person stays set. Exceptions other than AuthenticationException propagate.
        setAuthentication(null);

        return false;
    }

    public void autoLoginByPersonId(Long personId) {
        Person person = serviceProvider.getPersonService().getPersonById(personId);

        // Goes through the normal sign-in path using the stored email and password.
        signIn(person.getEmail(), person.getPassword());
    }

    private AuthenticationManager getAuthenticationManager() {
        return serviceProvider.getAuthenticationManager();
    }

    /**
     * Get the {@link Person} who is currently signed in.
     * 
     * @return {@link Person}
     */
    public Person getPerson() {
        return person;
    }

    /**
     * Get all roles assigned to the person currently signed in.
     * 
     * @return {@link Roles}
     */
    @Override
    public Roles getRoles() {
        // If Person is signed in, return roles from the security context
        if (isSignedIn()) {
            // Role names are the granted authority strings.
            Roles roles = new Roles();
            GrantedAuthority[] authorities = SecurityContextHolder.getContext().getAuthentication().getAuthorities();
            for (GrantedAuthority authority : authorities) {
                roles.add(authority.getAuthority());
            }
            return roles;
        }
        // Otherwise return null (no roles)
        return null;
    }

    /**
     * Get the {@link Person} who is currently signed in directly from the database.
     * 
     * @return {@link Person}
     */
    public Person getSafePerson() {
        // Needs a person already set, since person.getId() is called on the cached person.
        Long personId = person.getId();

        // Replaces the cached person with a freshly loaded copy.
        person = serviceProvider.getPersonService().getPersonById(personId);

        return person;
    }

    public boolean isAdminPerson() {
        // False when nobody is signed in, because person is then null.
        return person instanceof Admin;
    }

    public boolean isDealerPerson() {
        return person instanceof Dealer;
    }

    public boolean isUserPerson() {
        return person instanceof User;
    }

    private void setAuthentication(Authentication authentication) {
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    /**
     * Set the {@link Person} who is currently signed in.
     * 
     * @param person
     */
    public final void setPerson(Person person) {
        this.person = person;
    }

    @Override
    public void signOut() {
        // Clears Wicket's signed-in flag, then the security context and the cached person.
        super.signOut();

        setAuthentication(null);

        person = null;

        // The session is discarded in this request rather than at its end.
        invalidateNow();

        // Restart response at HomePage (=Signin)
        throw new RestartResponseException(HomePage.class);
    }
}
