/*
 * Page that shows the user registration panel inside the common layout.
 */
package com.fenmelio.web.page;

import com.fenmelio.web.component.person.RegisterUserPanel;

public class RegisterPage extends AbstractBasePage {

	public RegisterPage() {
		add(new RegisterUserPanel("registerPanel"));
	}
}
