/*
 * First step of reporting a stolen machine: a form where the user picks one of their machines that
 * has a subscription and enters the code and alias of its replacement. On submit the new machine
 * gets its owner and last-write time, and the panel replaces itself with
 * ReportStolenMachineConfirmationPanel, passing both machines. Nothing is persisted here; the
 * confirmation step does that.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportStolenMachinePanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ReportStolenMachinePanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * A machine can be replaced only if it has a subscription, since the confirmation step moves
	 * that subscription.
	 */
	private static boolean isReplaceable(final Machine machine) {

		return machine.getSubscription() != null;
	}

	/**
	 * Receives code and alias from the form's compound model.
	 */
	private final Machine machine = new Machine();
	// set through the property model of the "machines" drop-down
	private final Machine machineToReplace = null;

	@SpringBean
	private ServiceProvider serviceProvider;

	private User user;

	public ReportStolenMachinePanel(final String id) {

		super(id);
		addComponents();
	}

	private void addComponents() {

		add(getForm());
	}

	private Component getForm() {

		final UniForm<Machine> form = new UniForm<Machine>("form", new CompoundPropertyModel<Machine>(machine)) {

			private Long getSubscriptionId() {

				log.debug("machineToReplace: " + machineToReplace);
				return machineToReplace.getSubscription().getId();
			}

			@Override
			protected void onSubmit() {

				// Same object as the machine field, already filled with code and alias.
				final Machine newMachine = getModelObject();
				newMachine.setOwner(getUser());
				newMachine.setLastWrite(new Date());
				// The confirmation panel takes this panel's id so it renders in the same place.
				ReportStolenMachinePanel.this.replaceWith(new ReportStolenMachineConfirmationPanel(
						ReportStolenMachinePanel.this.getId(), machineToReplace, newMachine));
			}
		};
		form.add(getMachines());
		form.add(new TextField<String>("code").setRequired(true));
		form.add(new TextField<String>("alias").setRequired(true));
		return form;
	}

	private Component getMachines() {

		final IModel<List<Machine>> choicesModel = new AbstractReadOnlyModel<List<Machine>>() {

			@Override
			public List<Machine> getObject() {

				// Recomputed on each read, querying the machine service twice each time.
				return getMachinesToReplace();
			}
		};
		// Resolves the field by name on this panel.
		final IModel<Machine> selectionModel = new PropertyModel<Machine>(this, "machineToReplace");
		final DropDownChoice<Machine> component = new DropDownChoice<Machine>("machines", selectionModel, choicesModel,
				new ChoiceRenderer<Machine>() {

					@Override
					public Object getDisplayValue(final Machine object) {

						// Shows the alias; with no id expression the renderer uses each machine's
						// position in the list as the option id.
						return object.getAlias();
					}
				});
		component.setRequired(true);
		return component;
	}

	private List<Machine> getMachinesToReplace() {

		final List<Machine> allUserMachines = serviceProvider.getMachineService().findUserMachines(getUserId());
		// Hidden machines are appended to the visible ones, so both kinds can be chosen.
		allUserMachines.addAll(serviceProvider.getMachineService().findHiddenUserMachines(getUserId()));
		final List<Machine> replaceableMachines = new ArrayList<Machine>();
		// For example, of three machines where only one has a subscription, the drop-down offers
		// just that one.
		for (final Machine machine : allUserMachines) {
			if (isReplaceable(machine)) {
				replaceableMachines.add(machine);
			}
		}
		return replaceableMachines;
	}

	private User getUser() {

		if (user == null) {
			// Assumes the session's person is a User.
			user = (User) FenmelioSession.get().getPerson();
		}
		return user;
	}

	private Long getUserId() {

		return getUser().getId();
	}
}
