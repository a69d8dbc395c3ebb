/*
 * User page that shows a SecureDevicesPanel; UserHomePage extends it, so the user home shows this
 * same content.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.component.devices.SecureDevicesPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureDevicesPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(SecureDevicesPage.class);

	public SecureDevicesPage() {
		addComponents();
	}
	
	private void addComponents(){
		add(new SecureDevicesPanel("secureDevicesPanel"));
	}
}
