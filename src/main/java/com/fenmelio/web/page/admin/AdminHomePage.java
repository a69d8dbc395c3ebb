/*
 * Shows lists of all persons, users and dealers, plus a form to register a dealer. Selecting a
 * user swaps the empty placeholder for a panel that manages that user's subscription price.
 */
package com.fenmelio.web.page.admin;

import com.fenmelio.core.business.user.User;
import com.fenmelio.web.component.person.ManageUserSubscriptionPricePanel;
import com.fenmelio.web.component.person.RegisterDealerPanel;
import com.fenmelio.web.component.person.ViewAllPersonsPanel;
import com.fenmelio.web.component.person.ViewDealersPanel;
import com.fenmelio.web.component.person.ViewUsersPanel;

import org.apache.wicket.markup.html.panel.EmptyPanel;

/**
 * The admin's home: all persons, users and dealers, a user's subscription price, and new dealers.
 */
public class AdminHomePage extends AbstractAdminBasePage {

	private static final String SUBSCRIPTION_PRICE_ID = "subscriptionPrice";

	public AdminHomePage() {
		add(new ViewAllPersonsPanel("allPersons"));
		add(new ViewUsersPanel("users") {
			@Override
			protected void onSelect(User user) {
				// replace finds the child by the same id, so the placeholder must already be
				// added, and each later selection swaps out the previous price panel.
				AdminHomePage.this.replace(new ManageUserSubscriptionPricePanel(SUBSCRIPTION_PRICE_ID, user));
			}
		});
		add(new ViewDealersPanel("dealers"));
		add(new EmptyPanel(SUBSCRIPTION_PRICE_ID));
		add(new RegisterDealerPanel("registerDealer"));
	}
}
