package com.fenmelio.web.page;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.web.Constants;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.component.person.PasswordSecurityPanel;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.wicketstuff.annotation.mount.MountPath;

/**
 * Opened from the change password link: the answer to the person's security question sets a new password.
 */
@MountPath(path = Constants.PATH_CHANGE_PASSWORD)
public class ChangePasswordPage extends AbstractBasePage {

	@SpringBean
	private ServiceProvider serviceProvider;

	public ChangePasswordPage(PageParameters parameters) {
		super(parameters);
		final Long personId = parameters.getAsLong(Constants.PARAM_ID);
		Person person = serviceProvider.getPersonService().getPersonById(personId);

		// a fresh object holds the answer and the new password
		Form<Person> form = new UniForm<Person>("form", new CompoundPropertyModel<Person>(new Person())) {
			@Override
			protected void onSubmit() {
				Person answer = getModelObject();
				// The id from the link decides whose password changes. Only the answer and the new
				// password come from the form.
				serviceProvider.getPersonService().changePassword(personId, answer.getSecurityAnswer(),
						answer.getPassword());
				info("Your password has been changed. You can sign in with it now.");
			}
		};
		// The question shown is the one stored for the person named in the link.
		form.add(new PasswordSecurityPanel("passwordSecurity", person.getSecurityQuestion()));
		add(form);

		// only the key that the link carries opens the form
		if (!parameters.getString("activationKey", "").equals(person.getActivationKey())) {
			// The form is hidden rather than left out, so the markup still finds it. The default
			// stops equals being called on null, and a person without a stored key never matches.
			form.setVisible(false);
			error("This change password link is not valid.");
		}
	}
}
