/*
 * Page that wraps the contact panel in the common layout.
 */
package com.fenmelio.web.page;

import com.fenmelio.web.component.common.ContactUsPanel;

public class ContactUsPage extends AbstractBasePage {

	public ContactUsPage() {
		add(new ContactUsPanel("contactUs"));
	}
}
