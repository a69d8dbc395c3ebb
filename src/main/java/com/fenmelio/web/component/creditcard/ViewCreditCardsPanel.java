/*
 * Lists the session user's credit cards with masked numbers, giving each row edit, delete and
 * set-default links, plus an add link that opens ManageCreditCardPage with no card. The list is
 * reloaded from the credit card service on each request, so a deletion or a default change shows
 * on the next render. The user is read from the session and cached for the id lookup.
 */
package com.fenmelio.web.component.creditcard;

import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.Constants;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.behavior.JavascriptEventConfirmation;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.AccountPage;
import com.fenmelio.web.page.user.ManageCreditCardPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.PageParameters;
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

public class ViewCreditCardsPanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ViewCreditCardsPanel.class);
	private static final long serialVersionUID = 1L;
	@SpringBean
	private ServiceProvider serviceProvider;
	/**
	 * Filled lazily by getUserId.
	 */
	private User user;

	public ViewCreditCardsPanel(String id) {
		super(id);
		addComponents();
	}

	private void addComponents() {
		add(getForm());
	}

	private Component getButtonAdd() {
		return new SubmitLink("add") {
			@Override
			public void onSubmit() {
				// Builds the query "PARAM_EXPAND_PANEL=3" for the AccountPage used as the page to
				// show after saving.
				StringBuffer query = new StringBuffer(Constants.PARAM_EXPAND_PANEL);
				query.append("=").append(3);
				PageParameters params = new PageParameters(query.toString());
				Page nextPage = new AccountPage(params);
				setResponsePage(new ManageCreditCardPage(null, nextPage));
			}
		};
	}

	private Component getForm() {
		Form<?> form = new UniForm<Void>("form");
		form.add(getRepeater());
		form.add(getButtonAdd());
		return form;
	}

	private Component getRepeater() {

		// Loaded at most once per request and dropped on detach, so the list is not kept in the
		// page between requests.
		IModel<List<CreditCard>> model = new LoadableDetachableModel<List<CreditCard>>() {
			@Override
			protected List<CreditCard> load() {
				return new ArrayList<CreditCard>(serviceProvider.getCreditCardService().getCreditCardsForUser(getUserId()));
			}
		};

		return new ListView<CreditCard>("repeater", model) {

			private Component getButtonDelete(final CreditCard creditCard) {
				Component cmp = new SubmitLink("delete") {
					@Override
					public void onSubmit() {
						serviceProvider.getCreditCardService().deleteCreditCard(creditCard.getId());
						getForm().info("Success!");
					}
				};
				// Asks the user to confirm in the browser before the delete submits.
				cmp.add(new JavascriptEventConfirmation("Are you sure?"));
				return cmp;
			}

			private Component getButtonEdit(final CreditCard creditCard) {
				return new SubmitLink("edit") {
					@Override
					public void onSubmit() {
						setResponsePage(new ManageCreditCardPage(creditCard));
					}
				};
			}

			private Component getButtonSetDefault(final CreditCard creditCard) {
				return new SubmitLink("setDefault") {
					// Read when the link is created in populateItem; isVisible and onSubmit use
					// this same instance.
					private User user = getUser();

					@Override
					public boolean isVisible() {
						CreditCard defaultCreditCard = user.getDefaultCreditCard();
						// Compares ids, so separate instances of the same card match; with no
						// default card set, every row shows the link.
						return defaultCreditCard == null || !creditCard.getId().equals(defaultCreditCard.getId());
					}

					@Override
					public void onSubmit() {
						user.setDefaultCreditCard(creditCard);
						// Persists the user so the new default survives the request.
						serviceProvider.getPersonService().updatePerson(user);
						getForm().info("Success!");
					}
				};
			}

			@Override
			protected void populateItem(ListItem<CreditCard> item) {
				CreditCard creditCard = item.getModelObject();
				item.add(new Label("creditCardNumber", maskCardNumber(creditCard.getCreditCardNumber())));
				item.add(getButtonEdit(creditCard));
				item.add(getButtonDelete(creditCard));
				item.add(getButtonSetDefault(creditCard));

			}
		};
	}

	private User getUser() {
		return (User) FenmelioSession.get().getSafePerson();
	}

	/**
	 * Keeps up to the last four characters and stars the rest: a 16-digit number gives 12 stars
	 * then its last 4 digits; "123" stays "123"; null stays null.
	 */
	private static String maskCardNumber(String number) {
		if (number == null) {
			return null;
		}
		int visible = Math.min(4, number.length());
		StringBuilder masked = new StringBuilder();
		for (int i = 0; i < number.length() - visible; i++) {
			masked.append('*');
		}
		masked.append(number.substring(number.length() - visible));
		return masked.toString();
	}

	/**
	 * Fetches the user once and reuses it for later loads.
	 */
	private long getUserId() {
		if (user == null) {
			user = getUser();
		}
		return user.getId();
	}
}
