/*
 * Shows a user's email and current subscription price and lets an admin-facing form edit and save
 * that price. The labels and the text field bind through PropertyModels on the panel's own "user"
 * field, so a valid submitted value is written into that User object before onSubmit passes it to
 * the person service. The constructor rejects a null user because every binding path starts from
 * it.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.admin.Admin;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.apache.wicket.validation.validator.NumberValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageUserSubscriptionPricePanel extends Panel {
	private static final Logger log = LoggerFactory
			.getLogger(ManageUserSubscriptionPricePanel.class);

	private static final long serialVersionUID = 1L;

	private final User user;

	
	private Admin admin;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ManageUserSubscriptionPricePanel(final String id, User user) {
		super(id);
		if (user == null) {
			throw new IllegalStateException("User cannot be NULL!");
		}

		log.debug("<ManageUserSubscriptionPricePanel/> " + user);

		this.user = user;
		addComponents();
	}

	private void addComponents() {

		add(getForm());
	}

	/**
	 * Casts the session's person to Admin on first call and caches it in the field; a
	 * ClassCastException follows if the logged-in person is not an Admin.
	 */
	private Admin getAdmin() {
		if (admin == null) {
			admin = (Admin) FenmelioSession.get().getPerson();
		}

		return admin;
	}

	private Component getForm() {
		Form<?> form = new UniForm("form") {
			@Override
			protected void onSubmit() {

				// Runs only after the required and positive checks pass, so the user object
				// already holds the new price when it is saved.
				serviceProvider.getPersonService().updatePerson(user);
				info("Success!");
			}

		};

		form.add(new Label("userEmail", new PropertyModel(this, "user.email")));
		// Shares the property path with the text field, so after a successful submit this label
		// shows the newly stored price.
		form.add(new Label("userPrice", new PropertyModel(this, "user.subscriptionPrice")));
		form.add(getPriceField());

		return form;
	}

	private Component getPriceField() {
		FormComponent fc = new TextField("subscriptionPrice",
				new PropertyModel(this, "user.subscriptionPrice"))
				.setRequired(true);
		// Rejects zero and negative input, so a price of 0 or -5 fails validation and onSubmit is
		// not called.
		fc.add(NumberValidator.POSITIVE);

		return fc;
	}

}
