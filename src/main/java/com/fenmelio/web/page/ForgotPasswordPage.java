/*
 * Asks for an email address and, on a valid submit, has the person service send a change password
 * link to it. The link is built from FenmelioUtils.getChangePasswordURL, and the page then reports
 * where it went.
 */
package com.fenmelio.web.page;

import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.FenmelioUtils;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.RequiredTextField;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.validation.validator.EmailAddressValidator;

/**
 * Sends a person the link to change a forgotten password.
 */
public class ForgotPasswordPage extends AbstractBasePage {

	@SpringBean
	private ServiceProvider serviceProvider;

	private String email;

	public ForgotPasswordPage() {
		Form<Void> form = new UniForm<Void>("form") {
			@Override
			protected void onSubmit() {
				serviceProvider.getPersonService().resetPassword(email, FenmelioUtils.getChangePasswordURL());
				info("A link to change your password has been sent to " + email + ".");
			}
		};
		// PropertyModel writes this page's email field, which onSubmit then reads; Wicket calls
		// onSubmit only after the required and email validators pass.
		form.add(new RequiredTextField<String>("email", new PropertyModel<String>(this, "email"))
				.add(EmailAddressValidator.getInstance()));
		add(form);
	}
}
