/*
 * Registers ordinary users: supplies a new User, fills the custom slot with a country-selection
 * panel, and checks the client's IP address through the person service before registering with the
 * BASIC role and the activation URL.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.spring.acegi.RoleType;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.FenmelioUtils;

import org.apache.wicket.Component;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterUserPanel extends AbstractRegisterPersonPanel {
	private static final Logger log = LoggerFactory
			.getLogger(RegisterUserPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public RegisterUserPanel(String id) {
		super(id);
	}

	protected Person createPerson() {
		return new User();
	}

	@Override
	protected Component newCustomPanel(String componentId) {
		return new CountrySelectionPanel(componentId);
	}

	@SuppressWarnings("deprecation")
	protected void performRegistration(Person person) {
		// The location check runs first, so if it throws, registerPerson is never reached.
		validateLocation();
		serviceProvider.getPersonService().registerPerson(person,
				RoleType.BASIC, FenmelioUtils.getActivationURL());
	}

	@SuppressWarnings("deprecation")
	private void validateLocation() {
		// The cast assumes the request's client info is a WebClientInfo; the remote address read
		// from it is passed on as the IP to check.
		String ip = ((WebClientInfo) RequestCycle.get().getClientInfo())
				.getProperties().getRemoteAddress();

		serviceProvider.getPersonService().validateLocation(ip);
	}
}
