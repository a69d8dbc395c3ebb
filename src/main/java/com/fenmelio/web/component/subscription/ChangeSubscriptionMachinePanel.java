/*
 * Lets the user pick another of their machines for one subscription and submit the change. A
 * dropdown lists the machines the service returns for the session user. Its selection is bound
 * through a PropertyModel straight to the subscription's "machine" property. On submit, that
 * already-updated machine and the subscription id go to changeSubscriptionMachine, and an info
 * message is shown. The user is read lazily from the session and cached in a field.
 */
package com.fenmelio.web.component.subscription;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.Collections;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeSubscriptionMachinePanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ChangeSubscriptionMachinePanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider	serviceProvider;

	private User 			user;
	
	public ChangeSubscriptionMachinePanel(String id, IModel<Subscription> model) {
		super(id, model);
		addComponents();
	}

	private void addComponents() {
		add(getForm());
	}


	private Long getSubscriptionId() {
		return getSubscription().getId();
	}

	private Subscription getSubscription() {
		Subscription s = (Subscription) getDefaultModelObject();
		if (s == null) {
			throw new IllegalStateException("Subscription cannot be null!");
		}
		return s;
	}

	private Component getForm() {
		Form<?> form = new UniForm("form") {
			@Override
			protected void onSubmit() {
				// By the time onSubmit runs, form processing has already written the chosen
				// machine into the subscription object through the PropertyModel, so getMachine()
				// returns the new selection, not the stored one.
				serviceProvider.getSubscriptionService().changeSubscriptionMachine(getSubscriptionId(), getSubscription().getMachine());
				info("You have successful changed the muchine for this subscription");
			}
		};
		form.add(getMachines());
		return form;
	}

	private Component getMachines() {
		
		IModel<List<Machine>> choicesModel = new AbstractReadOnlyModel<List<Machine>>() {
			@Override
			public List<Machine> getObject() {
				List<Machine> list = serviceProvider.getMachineService().findUserMachines(getUserId());
				// A null result from the service becomes an empty list, so the dropdown renders
				// with no options instead of failing.
				return (list == null) ? Collections.EMPTY_LIST : list;
			}
		};
		
		// The PropertyModel is built on the Subscription object fetched here during construction,
		// so the panel's model must already hold a non-null Subscription when the panel is
		// created.
		IModel<Machine> selectionModel = new PropertyModel<Machine>(getSubscription(), "machine");
		return new DropDownChoice<Machine>("machines", selectionModel, choicesModel, 
				new ChoiceRenderer<Machine>() {
					@Override
					public Object getDisplayValue(Machine object) {
						return object.getAlias();
					}
				});
	}
	
	
	private Long getUserId() {
		return getUser().getId();
	}

	/**
	 * Cached in a field on first use, so the panel keeps the same user for its whole lifetime even
	 * if the session's person changes later.
	 */
	private User getUser() {
		if (user == null) {
			user = (User) FenmelioSession.get().getPerson();
		}
		return user;
	}

}
