/*
 * Shows the logged-in user's transactions as a paged table with Ajax page links. An anonymous
 * IDataProvider forwards size and paging requests to a DataProvider fetched from the transaction
 * service for the user's id, and the DataView turns each Transaction into four labels with the
 * date and money values formatted as strings. setOutputMarkupId lets the Ajax navigator re-render
 * the panel in place.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.transaction.Transaction;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.utils.DataProvider;
import com.fenmelio.web.Constants;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.Iterator;

import org.apache.wicket.ajax.markup.html.navigation.paging.AjaxPagingNavigator;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.ReuseIfModelsEqualStrategy;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel that lists the transactions of the logged-in user, five per page.
 */
@SuppressWarnings("unchecked")
public class ViewTransactionsPanel extends Panel {
	private static final Logger log = LoggerFactory
			.getLogger(ViewTransactionsPanel.class);
	
	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;
	
	private User user;

	public ViewTransactionsPanel(final String id) {
		super(id);
		
		setOutputMarkupId(true);
		addComponents();
	}

	private void addComponents() {
		DataView repeater = getRepeater();
		add(repeater);
		add(new AjaxPagingNavigator("navigator", repeater));
	}

	private DataView getRepeater() {
		IDataProvider dataProvider = new IDataProvider<Transaction>() {
			// Transient, so it is dropped when the page is serialized; afterwards it is null and
			// the getter fetches a fresh one.
			private transient DataProvider<Transaction> transactionDataProvider;

			// Nothing is released here, so the cached provider stays in use across requests until
			// serialization clears it.
			public void detach() {
			}

			public DataProvider<Transaction> getTransactionDataProvider() {
				if (transactionDataProvider == null) {
					transactionDataProvider = serviceProvider
							.getTransactionService()
							.getTransactionData(getUser().getId());
				}

				return transactionDataProvider;
			}

			// The DataView asks for one page at a time; with five items per page, page three
			// requests first=10, count=5.
			public Iterator<? extends Transaction> iterator(int first, int count) {
				return getTransactionDataProvider().iterator(first, count);
			}

			public IModel<Transaction> model(Transaction object) {
				// Reuse of rows depends on comparing these models, which compare the wrapped
				// transactions.
				return new Model(object);
			}

			public int size() {
				return getTransactionDataProvider().size();
			}
		};
		DataView repeater = new DataView<Transaction>("repeater", dataProvider) {
			@Override
			protected void populateItem(Item<Transaction> item) {
				Transaction transaction = item.getModelObject();

				item.add(new Label("message", transaction.getMessage()));
				item.add(new Label("executionDate", FenmelioUtils
						.getDateAsString(transaction.getExecutionDate())));
				item.add(new Label("accountBalance", FenmelioUtils
						.getBigDecimalAsString(transaction.getAccountBalance())));
				item.add(new Label("amount", FenmelioUtils
						.getBigDecimalAsString(transaction.getAmount())));
			}
		};
		repeater.setItemsPerPage(Constants.NUMBER_OF_ITEMS_PER_PAGE);
		// Keeps existing rows whose models are equal instead of rebuilding every row on each
		// render.
		repeater.setItemReuseStrategy(ReuseIfModelsEqualStrategy.getInstance());
		return repeater;
	}
	
	/**
	 * Casts the session's person to User on first call and caches it; a ClassCastException follows
	 * if the logged-in person is not a User.
	 */
	private User getUser() {
		if (user == null) {
			user = (User) FenmelioSession.get().getPerson();
		}

		return user;
	}
}
