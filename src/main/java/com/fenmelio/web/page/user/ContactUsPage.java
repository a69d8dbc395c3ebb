/*
 * A user-area page whose only content is a ContactUsPanel, attached under the markup id contactUs
 * when the page is built.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.component.common.ContactUsPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactUsPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(ContactUsPage.class);

	public ContactUsPage() {
		addComponents();
	}
	
	private void addComponents(){
		add(new ContactUsPanel("contactUs"));
	}
	
}
