/*
 * Lists the contacts of one machine, looked up by the machine's code, with each row showing code
 * and alias and a button to remove it. The list model reloads once per request, so after a removal
 * the repainted form shows the current contacts.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.web.behavior.JavascriptEventConfirmation;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxButton;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewMachineContactsPanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ViewMachineContactsPanel.class);

	private static final long serialVersionUID = 1L;

	private final Machine machine;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ViewMachineContactsPanel(final String id, final Machine machine) {

		super(id);
		// Every row and the remove action depend on this machine.
		if (machine == null) {
			throw new IllegalArgumentException("Machine cannot be NULL!");
		}
		this.machine = machine;
		addComponents();
	}

	private void addComponents() {

		add(getRepeater());
	}

	private Component getRepeater() {

		final IModel<List<Machine>> model = new LoadableDetachableModel<List<Machine>>() {

			@Override
			protected List<Machine> load() {

				// Copied into a new list for the list view; detached after each request, so it is
				// reloaded on the next one.
				return new ArrayList<Machine>(serviceProvider.getMachineService().getContactsForMachine(machine.getCode()));
			}
		};
		return new ListView<Machine>("repeater", model) {

			private Component getButtonRemoveContact(final Machine contact) {

				final Component cmp = new AjaxButton("remove") {

					@Override
					protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {

						// The outer machine's id is paired with the id of the row's contact.
						serviceProvider.getMachineService().removeMachineContact(machine.getId(), contact.getId());
						form.info("Device has been removed!");
						target.addComponent(form);
					}

					@Override
					protected void onError(final AjaxRequestTarget target, final Form<?> form) {

						target.addComponent(form);
					}
				}.setDefaultFormProcessing(false);
				// The browser asks for confirmation before the Ajax request is sent.
				cmp.add(new JavascriptEventConfirmation("onclick", "Are you sure?"));
				return cmp;
			}

			@Override
			protected void populateItem(final ListItem<Machine> item) {

				// This local is the row's contact and shadows the machine field.
				final Machine machine = item.getModelObject();
				item.add(new Label("code", machine.getCode()));
				item.add(new Label("alias", machine.getAlias()));
				item.add(getButtonRemoveContact(machine));
			}
		};
	}
}
