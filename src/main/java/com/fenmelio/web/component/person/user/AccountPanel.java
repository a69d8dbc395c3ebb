/*
 * Stacks four collapsible sections for subscriptions, devices, transactions and credit cards, and
 * opens only the one whose index equals the number given to the constructor. Each section gets its
 * list panel from decoratedComponent, which picks the panel by that same index.
 */
package com.fenmelio.web.component.person.user;

import com.fenmelio.web.component.common.decorator.CollapsibleSection;
import com.fenmelio.web.component.creditcard.ViewCreditCardsPanel;
import com.fenmelio.web.component.machine.ViewMachinesPanel;
import com.fenmelio.web.component.person.ViewTransactionsPanel;
import com.fenmelio.web.component.subscription.ViewSubscriptionsPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.panel.Panel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The user's account: subscriptions, devices, transactions and credit cards, one of them expanded.
 */
public class AccountPanel extends Panel {
	private static final Logger log = LoggerFactory.getLogger(AccountPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Index from 0 to 3 of the section to open; any other value leaves all four sections closed.
	 */
	private final int panelToExpand;

	public AccountPanel(String id, int panelToExpand) {
		super(id);
		this.panelToExpand = panelToExpand;
		addComponents();
	}

	private void addComponents() {
		add(newSection("subscriptions", "Subscriptions", 0));
		add(newSection("machines", "Devices", 1));
		add(newSection("transactions", "Transactions", 2));
		add(newSection("creditCards", "Credit Cards", 3));
	}

	private Component newSection(String id, String title, final int index) {
		return new CollapsibleSection(id, title, index == panelToExpand) {
			@Override
			protected Component decoratedComponent(String componentId) {
				// Index is final so the anonymous section can read it; any value other than 0, 1
				// or 2 yields the credit card list, which is how index 3 gets it.
				switch (index) {
				case 0:
					return new ViewSubscriptionsPanel(componentId);
				case 1:
					return new ViewMachinesPanel(componentId);
				case 2:
					return new ViewTransactionsPanel(componentId);
				default:
					return new ViewCreditCardsPanel(componentId);
				}
			}
		};
	}
}
