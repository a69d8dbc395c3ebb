/*
 * Settings page for one device. It shows the machine's code as a label and adds two collapsible
 * sections, one for the device name and one for its contacts. Each section builds its panel
 * through decoratedComponent, and both panels are given the same Machine instance.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.web.component.common.decorator.CollapsibleSection;
import com.fenmelio.web.component.machine.ManageDeviceContactsPanel;
import com.fenmelio.web.component.machine.ManageDeviceNamePanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(SettingsPage.class);
	
	private final Machine machine; 
	
	public SettingsPage(Machine machine){
		// The check runs before addComponents, which would otherwise fail on machine.getCode();
		// the superclass constructor has already run at this point.
		if(machine == null)
			throw new NullPointerException("Machine cannot be null!");
		this.machine = machine;
		addComponents();
	}
	
	private void addComponents() {
		add(new Label("hardwareId", machine.getCode()));
		
		// The section supplies the child id. The returned panel is bound to the page's machine,
		// which keeps both sections on one object.
		add(new CollapsibleSection("changeName", "Change Device Name", true)
		{
			@Override
			protected Component decoratedComponent(String id) {
				return new ManageDeviceNamePanel(id, machine); 
			}

		});
		
		add(new CollapsibleSection("manageContacts", "Manage Device Contacts")
		{
			@Override
			protected Component decoratedComponent(String id) {
				return new ManageDeviceContactsPanel(id, machine); 
			}

		});
	}
}
