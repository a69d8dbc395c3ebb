package com.fenmelio.web.component.person;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.web.component.common.UniForm;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.RequiredTextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.validation.validator.EmailAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registration form of a person: email, names, security question and password.
 */
public abstract class AbstractRegisterPersonPanel extends Panel {
	private static final Logger log = LoggerFactory.getLogger(AbstractRegisterPersonPanel.class);

	private static final long serialVersionUID = 1L;

	public AbstractRegisterPersonPanel(String id) {
		super(id);
		// addComponents runs inside this constructor, so the subclass overrides of createPerson
		// and newCustomPanel run before the subclass's own fields are initialized. They must not
		// rely on those fields.
		addComponents();
	}

	private void addComponents() {
		Form<Person> form = new UniForm<Person>("form", new CompoundPropertyModel<Person>(createPerson())) {
			@Override
			protected void onSubmit() {
				Person person = getModelObject();
				// If performRegistration throws, no success message is shown and the form keeps
				// the entered values.
				performRegistration(person);
				log.debug("registered: " + person);
				info("Registration successful: " + person.getEmail());
				// A new person replaces the submitted one, so the form renders empty and a second
				// submit cannot register the same object again.
				setModelObject(createPerson());
			}
		};
		form.add(new RequiredTextField<String>("email").add(EmailAddressValidator.getInstance()));
		form.add(new RequiredTextField<String>("firstName"));
		form.add(new RequiredTextField<String>("lastName"));
		form.add(new PasswordSecurityPanel("passwordSecurity"));
		form.add(newCustomPanel("customPanel"));
		add(form);
	}

	/**
	 * @return the new, empty person to register
	 */
	protected abstract Person createPerson();

	/**
	 * Creates the panel of the fields that only this kind of person has.
	 * 
	 * @param componentId
	 * @return Component
	 */
	protected Component newCustomPanel(String componentId) {
		// The markup still expects a customPanel component, so subclasses without extra fields
		// keep this hidden placeholder.
		return new WebMarkupContainer(componentId).setVisible(false);
	}

	/**
	 * Registers the person that the form was filled for.
	 * 
	 * @param person
	 */
	protected abstract void performRegistration(Person person);
}
