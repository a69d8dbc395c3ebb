/*
 * Gathers the back-end services that Spring injects by type into one object, so a page or panel
 * needs to hold only this one bean, as they do through @SpringBean. Each getter returns the
 * injected instance as it is; a field stays null when the object is built outside Spring.
 */
package com.fenmelio.web.integration;

import com.fenmelio.core.business.config.ConfigPropertyService;
import com.fenmelio.core.business.creditcard.CreditCardService;
import com.fenmelio.core.business.device.DeviceService;
import com.fenmelio.core.business.machine.MachineService;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.subscription.SubscriptionService;
import com.fenmelio.core.business.transaction.TransactionService;

import org.acegisecurity.AuthenticationManager;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Hands the back-end services to the web components.
 */
public class ServiceProvider {

	@Autowired
	private AuthenticationManager authenticationManager;

	@Autowired
	private ConfigPropertyService configPropertyService;

	@Autowired
	private CreditCardService creditCardService;

	@Autowired
	private DeviceService deviceService;

	@Autowired
	private MachineService machineService;

	@Autowired
	private PersonService personService;

	@Autowired
	private SubscriptionService subscriptionService;

	@Autowired
	private TransactionService transactionService;

	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public ConfigPropertyService getConfigPropertyService() {
		return configPropertyService;
	}

	/**
	 * CountrySelectionPanel reads its country list through this getter.
	 */
	public CreditCardService getCreditCardService() {
		return creditCardService;
	}

	public DeviceService getDeviceService() {
		return deviceService;
	}

	public MachineService getMachineService() {
		return machineService;
	}

	public PersonService getPersonService() {
		return personService;
	}

	public SubscriptionService getSubscriptionService() {
		return subscriptionService;
	}

	public TransactionService getTransactionService() {
		return transactionService;
	}
}
