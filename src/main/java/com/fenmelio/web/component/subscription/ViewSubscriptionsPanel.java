/*
 * Lists the logged-in user's subscriptions inside a form, with per-row actions. The rows come from
 * a LoadableDetachableModel, so the list is fetched from the service again on each request. Each
 * row shows machine, dates, price and status, plus five submit links. Their visibility depends on
 * service checks, the row's status or both. Buy and replace-machine swap this whole panel in place
 * for another panel. Suspend and unsuspend change the row's status and persist it through
 * updateSubscription, while resume calls resumeSubscription. onBeforeRender refuses to render
 * without a session user.
 */
package com.fenmelio.web.component.subscription;

import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.subscription.SubscriptionStatus;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.ManageCreditCardPage;
import com.fenmelio.web.util.FenmelioUtils;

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
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewSubscriptionsPanel extends Panel {
	
	private static final Logger log = LoggerFactory.getLogger(ViewSubscriptionsPanel.class);
	
	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider	serviceProvider;
	
	private User user;

	public ViewSubscriptionsPanel(String id) {
		super(id);
		addComponents();
	}

	private void addComponents() {
		add(getForm());
	}

	private Component getForm() {

		Form<?> form = new UniForm<Object>("form");
		form.add(getSubscriptionList());
		return form;
	}

	
	private Component getSubscriptionList() {
		
		// Detached after each request and reloaded on the next, so a status changed by one of the
		// row actions appears on the following render.
		IModel<List<Subscription>> model = new LoadableDetachableModel<List<Subscription>>() {
		@Override
		protected List<Subscription> load() {
			return serviceProvider.getSubscriptionService().findUserSubscriptions(getUser().getId());
		}
	};


		return new ListView<Subscription>("repeater", model) {

			private Component getButtonBuy(Subscription subscription) {
				return new SubmitLink("buy") {
					@Override
					public boolean isVisible() {
						// Evaluated on every render, so each visible row makes a service call per
						// check.
						return serviceProvider.getSubscriptionService().canBuy(subscription.getId());
					}

					@Override
					public void onSubmit() {
						// ViewSubscriptionsPanel.this is needed because inside the anonymous link
						// "this" is the link itself.
						Component panel = ViewSubscriptionsPanel.this;
						User user = (User) FenmelioSession.get().getSafePerson();
						if (user.getDefaultCreditCard() == null) {
							setResponsePage(new ManageCreditCardPage(null));
						}
						// replaceWith keeps this panel's id so the new panel fills the same markup
						// slot; the row's subscription is wrapped in a plain Model.
						panel.replaceWith(new BuySubscriptionPanel(panel.getId(), new Model(subscription)));

					}
				};
			}

			private Component getButtonReplaceMachine(Subscription subscription) {

				return new SubmitLink("replaceMachine") {
					@Override
					public boolean isVisible() {
						return serviceProvider.getSubscriptionService().canReplaceMachine(subscription.getId());
					}

					@Override
					public void onSubmit() {
						Component panel = ViewSubscriptionsPanel.this;
						// Uses the machine package's ChangeSubscriptionMachinePanel, passing the
						// subscription object itself.
						panel.replaceWith(new com.fenmelio.web.component.machine.ChangeSubscriptionMachinePanel(panel.getId(), subscription));
					}
				};
			}

			private Component getButtonResume(Subscription subscription) {
				return new SubmitLink("resume") {
					@Override
					public boolean isVisible() {
						// Decided purely by the row's status, without asking the service.
						return subscription.getStatus() == SubscriptionStatus.PAUSED_SUSPENDED;
					}

					@Override
					public void onSubmit() {
						serviceProvider.getSubscriptionService().resumeSubscription(subscription.getId());
						// Inside a SubmitLink, getForm() returns the enclosing form, so the
						// feedback message is attached to that form.
						getForm().info("Subscription has been resumed!");
					}
				};
			}

			private Component getButtonSuspend(Subscription subscription) {
				return new SubmitLink("suspend") {
					@Override
					public boolean isVisible() {
						// Suspend and unsuspend share the canSuspend check and split on status.
						// For example, a PAUSED_SUSPENDED row that passes canSuspend shows only
						// "unsuspend", and any other status shows only "suspend".
						return serviceProvider.getSubscriptionService().canSuspend(subscription.getId())
								&& subscription.getStatus() != SubscriptionStatus.PAUSED_SUSPENDED;
					}

					@Override
					public void onSubmit() {
						// The row's own Subscription instance is changed and then saved; the list
						// reloads on the next request.
						subscription.setStatus(SubscriptionStatus.PAUSED_SUSPENDED);
						serviceProvider.getSubscriptionService().updateSubscription(subscription);
						getForm().info("Subscription has been suspended!");
					}
				};
			}

			private Component getButtonUnsuspend(Subscription subscription) {
				return new SubmitLink("unsuspend") {
					@Override
					public boolean isVisible() {
						return serviceProvider.getSubscriptionService().canSuspend(subscription.getId())
								&& subscription.getStatus() == SubscriptionStatus.PAUSED_SUSPENDED;
					}

					@Override
					public void onSubmit() {
						// Unsuspending sets ACTIVE_WILL_SUSPEND, not a plain active status.
						subscription.setStatus(SubscriptionStatus.ACTIVE_WILL_SUSPEND);
						serviceProvider.getSubscriptionService().updateSubscription(subscription);
						getForm().info("Subscription has been unsuspended!");
					}
				};
			}

			@Override
			protected void populateItem(ListItem<Subscription> item) {
				Subscription subscription = item.getModelObject();

				// A subscription that has never been debited shows "Never" instead of a formatted
				// date.
				String lastDebitedDate = (subscription.getLastDebitedDate() == null) ? "Never"
						: FenmelioUtils.getDateAsString(subscription.getLastDebitedDate());

				// Each row assumes the subscription has a machine.
				item.add(new Label("machine", subscription.getMachine().getAlias()));
				item.add(new Label("creationDate",	FenmelioUtils.getDateAsString(subscription.getCreationDate())));
				item.add(new Label("lastDebitedDate", lastDebitedDate));
				item.add(new Label("price", String.valueOf(subscription.getPrice())));
				item.add(new Label("status", subscription.getStatus().name()));
				item.add(getButtonSuspend(subscription));
				item.add(getButtonUnsuspend(subscription));
				item.add(getButtonBuy(subscription));
				item.add(getButtonResume(subscription));
				item.add(getButtonReplaceMachine(subscription));

			}
		};
	}

	
	/**
	 * Cached on first call, and the list model and onBeforeRender both go through this method.
	 */
	private User getUser() {
		if (user == null) {
			user = (User) FenmelioSession.get().getPerson();
		}
		return user;
	}
	
	@Override
	protected void onBeforeRender() {
		// Checked before super.onBeforeRender() so that no child, including the ListView that
		// calls getUser().getId(), is prepared for rendering without a user.
		if (getUser() == null) {
			throw new IllegalStateException(
					"This component can be rendered only for a loggedin User!");
		}
		super.onBeforeRender();
	}
}
