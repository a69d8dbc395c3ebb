/*
 * Registers dealers: the base panel is handed a new Dealer to fill, and the filled person is
 * registered through the person service with the DEALER role and the activation URL.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.spring.acegi.RoleType;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.FenmelioUtils;

import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterDealerPanel extends AbstractRegisterPersonPanel {
	private static final Logger log = LoggerFactory
			.getLogger(RegisterDealerPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public RegisterDealerPanel(String id) {
		super(id);
	}

	/**
	 * Returns a new, empty Dealer on each call.
	 */
	protected Person createPerson() {
		return new Dealer();
	}

	protected void performRegistration(Person person) {
		serviceProvider.getPersonService().registerPerson(person,
				RoleType.DEALER, FenmelioUtils.getActivationURL());
	}
}
