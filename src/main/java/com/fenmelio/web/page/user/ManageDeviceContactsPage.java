/*
 * Page that shows a ManageDeviceContactsPanel for a single machine, which is passed in when the
 * page is constructed.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.web.component.machine.ManageDeviceContactsPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageDeviceContactsPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(ManageDeviceContactsPage.class);

	private final Machine machine;
	
	/**
	 * The machine is stored and handed to the panel as given; this constructor does not check it
	 * for null.
	 */
	public ManageDeviceContactsPage(Machine machine) {
		this.machine = machine;
		addComponents();
	}
	
	private void addComponents(){
		add(new ManageDeviceContactsPanel("manageMachineContacts", machine));
	}
	
}
