/*
 * Reads a person id and an activation key from the link's parameters and asks the person service
 * to activate that person's email with the key. On success the session signs the person in, and
 * the request restarts on the application's home page; otherwise the page renders with an error
 * message.
 */
package com.fenmelio.web.page;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.web.Constants;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.PageParameters;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.wicketstuff.annotation.mount.MountPath;

/**
 * Opened from the activation link: activates the person and signs them in.
 */
@MountPath(path = Constants.PATH_ACTIVATION)
public class ActivationPage extends AbstractBasePage {

	@SpringBean
	private ServiceProvider serviceProvider;

	public ActivationPage(PageParameters parameters) {
		super(parameters);
		Long personId = parameters.getAsLong(Constants.PARAM_ID);
		Person person = serviceProvider.getPersonService().getPersonById(personId);

		if (serviceProvider.getPersonService().activatePerson(person.getEmail(), parameters.getString("activationKey"))) {
			FenmelioSession.get().autoLoginByPersonId(personId);
			throw new RestartResponseException(getApplication().getHomePage());
		}
		error("Your account could not be activated.");
	}
}
