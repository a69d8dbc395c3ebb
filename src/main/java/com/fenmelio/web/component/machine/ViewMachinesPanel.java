/*
 * Shows the logged-in user's machines in a table with code, alias and subscription status, each
 * row linking to the contact management page for that machine. The rows sit inside a form because
 * each link is a SubmitLink, which submits the enclosing form. The machine list is reloaded once
 * per request through a detachable model.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.ManageDeviceContactsPage;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewMachinesPanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ViewMachinesPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	private User user;

	public ViewMachinesPanel(final String id) {

		super(id);
		addComponents();
	}

	private void addComponents() {

		add(getForm());
	}

	private Component getForm() {

		final Form<?> form = new UniForm<Object>("form");
		form.add(getRepeater());
		return form;
	}

	private Component getRepeater() {

		final IModel<List<Machine>> model = new LoadableDetachableModel<List<Machine>>() {

			@Override
			protected List<Machine> load() {

				// Only machines returned by findUserMachines are listed.
				return serviceProvider.getMachineService().findUserMachines(getUser().getId());
			}
		};
		return new ListView<Machine>("repeater", model) {

			private Component getButtonManageContacts(final Machine machine) {

				return new SubmitLink("manageContacts") {

					@Override
					public void onSubmit() {

						// The row's machine object is passed directly to the new page.
						setResponsePage(new ManageDeviceContactsPage(machine));
					}
				};
			}

			private String getSubscriptionAsString(final Subscription subscription) {

				if (subscription == null) {
					// A machine without a subscription shows "NONE"; otherwise the status enum's
					// name is shown.
					return "NONE";
				}
				return subscription.getStatus().name();
			}

			@Override
			protected void populateItem(final ListItem<Machine> item) {

				final Machine machine = item.getModelObject();
				item.add(new Label("code", machine.getCode()));
				item.add(new Label("alias", machine.getAlias()));
				item.add(new Label("subscription", getSubscriptionAsString(machine.getSubscription())));
				item.add(getButtonManageContacts(machine));
			}
		};
	}

	private User getUser() {

		if (user == null) {
			// Assumes the session's person is a User; the result is cached for later calls.
			user = (User) FenmelioSession.get().getPerson();
		}
		return user;
	}
}
