/*
 * Offers a required drop-down of country codes taken from the credit card service and shows each
 * code by its name. With no model of its own, the drop-down binds to the 'country' property of the
 * model it inherits from its parents.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.web.integration.ServiceProvider;

import java.util.ArrayList;
import java.util.Map;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.spring.injection.annot.SpringBean;

/**
 * Lets a person choose the country they live in.
 */
public class CountrySelectionPanel extends Panel {
	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public CountrySelectionPanel(String id) {
		super(id);
		addComponents();
	}

	private void addComponents() {
		final Map<String, String> countries = serviceProvider.getCreditCardService().getCountries();
		// The keys become the choices, so their order follows the map's iteration order, and the
		// renderer turns a code back into its name: "US" is shown as the map's value for "US".
		add(new DropDownChoice<String>("country", new ArrayList<String>(countries.keySet()), new ChoiceRenderer<String>() {
			@Override
			public Object getDisplayValue(String code) {
				return countries.get(code);
			}
		}).setRequired(true));
	}
}
