/*
 * Supplies security question, answer, password and repeat-password fields that must sit inside an
 * enclosing form. With no question given, a required drop-down offers four localized questions;
 * when a question is passed, a label shows it and the drop-down is hidden. On first render the
 * panel finds its parent form and adds a validator requiring both password fields to match, so it
 * must be placed under a Form before rendering.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.web.util.FenmelioUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.validation.EqualPasswordInputValidator;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.PropertyModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PasswordSecurityPanel extends Panel {
	private static final Logger log = LoggerFactory
			.getLogger(PasswordSecurityPanel.class);

	private static final long serialVersionUID = 1L;

	private FormComponent<?> password = null;

	private FormComponent<?> repeatPassword = null;

	private final String repeatPasswordValue = null;

	private final String question;

	private boolean showQuestions = true;

	public PasswordSecurityPanel(final String id) {
		this(id, null);
	}

	public PasswordSecurityPanel(final String id, final String question) {
		super(id);
		this.question = question;

		// Any non-null question switches the panel from choosing a question to displaying the
		// given one.
		if (this.question != null) {
			showQuestions = false;
		}

		addComponents();
	}

	private void addComponents() {
		add(new DropDownChoice<String>("securityQuestion",
				getSecurityQuestions()).setRequired(true).setVisible(
				showQuestions));
		add(new Label("securityQuestionLabel", question)
				.setVisible(!showQuestions));
		add(new TextField<String>("securityAnswer").setRequired(true));
		// Both password components are kept in fields so onBeforeRender can hand them to the
		// equality validator.
		add(password = new PasswordTextField("password").setRequired(true));
		add(repeatPassword = new PasswordTextField("repeatPassword",
				new PropertyModel<String>(this, "repeatPasswordValue"))
				.setRequired(true));
	}

	public Form<?> getForm() {
		// Walks up the component parents; a null result means the panel was not placed inside any
		// form.
		Form<?> form = Form.findForm(this);
		if (form == null) {
			throw new WicketRuntimeException("Could not find Form parent for "
					+ this);
		}

		return form;
	}

	private List<String> getSecurityQuestions() {
		List<String> list = new ArrayList<String>();
		// Builds the resource keys register.securityQuestion.1 through
		// register.securityQuestion.4, in that order.
		for (int i = 1; i <= 4; i++) {
			list.add(FenmelioUtils.getResourceString("register.securityQuestion."
					+ i));
		}

		return list;
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		// Guards so the validator is added only once; without it each render would attach another
		// copy to the form.
		if (!hasBeenRendered()) {
			getForm().add(
					new EqualPasswordInputValidator(password, repeatPassword));
		}
	}
}
