/*
 * Shows the purchase confirmation step for one subscription: the enterprise price read from the
 * "globalPrice" config property, a PriceInfoPanel, and an AbstractConfirmationPanel. Confirming
 * calls buySubscription with the id of the Subscription held in this panel's model. On success it
 * goes to SecureDevicesPage with a session info message. If no credit card is available it goes to
 * ManageCreditCardPage instead. The confirmation text comes from the session user's subscription
 * price and default card, and Cancel returns to SecureDevicesPage. The model must hold a non-null
 * Subscription by the time Confirm is pressed.
 */
package com.fenmelio.web.component.subscription;

import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.exception.billing.CreditCardNotAvailableException;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.AbstractConfirmationPanel;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.ManageCreditCardPage;
import com.fenmelio.web.page.user.SecureDevicesPage;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuySubscriptionPanel extends Panel {
	
	private static final Logger log = LoggerFactory.getLogger(BuySubscriptionPanel.class);
	
	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider	serviceProvider;
	
	public BuySubscriptionPanel(String id, IModel<Subscription> model) {
		super(id, model);
		addComponents();
	}

	private void addComponents() {
		
		add(getEnterpriseLicencePrice());
		add(getPriceInfoPanel());
		add(getConfirmationPanel());
	}

	private Component getConfirmationPanel() {
		return new AbstractConfirmationPanel("confirmation") {
			
			@Override
			protected Button newButtonOk(String id) {
				return new Button(id, new Model("Confirm")) {
					@Override
					public void onSubmit() {
						try {
							serviceProvider.getSubscriptionService().buySubscription(
									getSubscriptionId());
							setResponsePage(SecureDevicesPage.class);
							// The message goes on the session rather than on this component
							// because the response page has just been switched, and component
							// feedback on the page being left would not be displayed.
							getSession().info(
									FenmelioUtils
											.getResourceString("buySubscription.licencePurchased.message"));
						} catch (CreditCardNotAvailableException e) {
							// The purchase is abandoned rather than retried, and the card page is
							// handed the current page instance.
							setResponsePage(new ManageCreditCardPage(null,
									getPage()));
						}

					}
				};

			}

			@Override
			protected Label newMessage(String id) {
				// The read-only model recomputes the text on every render, so it reflects the
				// user's current default card rather than the card at construction time.
				return new Label(id, new AbstractReadOnlyModel<String>() {
					@Override
					public String getObject() {
						Map<String, String> map = new HashMap<String, String>();
						User user = (User) FenmelioSession.get().getSafePerson();

						map.put("amount", String.valueOf(user
								.getSubscriptionPrice()));
						String message = null;
						// With a default card the map holds both "amount" and "creditCardNumber"
						// and the card-specific key is used; without a card only "amount" is
						// filled and the no-card key is used.
						if (user.getDefaultCreditCard() != null) {
							map.put("creditCardNumber", FenmelioUtils
									.formatCreditCardNumber(user
											.getDefaultCreditCard()
											.getCreditCardNumber()));

							message = FenmelioUtils.getResourceString(
									"buySubscription.confirmation.message", map);

						} else {
							message = FenmelioUtils
									.getResourceString(
											"buySubscription.confirmation.noCreditCard.message",
											map);
						}

						return message;
					}
				});
			}

			@Override
			protected void onCancelClicked() {
				setResponsePage(SecureDevicesPage.class);
			}
			
			
		};
	}

	private Component getEnterpriseLicencePrice() {
		// The property is looked up on every render, so a change to the config value shows without
		// rebuilding the panel.
		return new Label("enterpriseLicencePrice", new AbstractReadOnlyModel<String>() {
			@Override
			public String getObject() {
				return serviceProvider.getConfigPropertyService().findConfigPropertyValue("globalPrice");
			}
		});
	}
	
	private Component getPriceInfoPanel() {
		return new PriceInfoPanel("priceInfoPanel");
	}

	
	/**
	 * Fails fast with IllegalStateException so a missing model object never reaches
	 * buySubscription as a null id.
	 */
	private Subscription getSubscription() {
		Subscription s = (Subscription) getDefaultModelObject();
		if (s == null) {
			throw new IllegalStateException("Subscription cannot be null!");
		}
		return s;
	}

	private Long getSubscriptionId() {
		return getSubscription().getId();
	}

}
