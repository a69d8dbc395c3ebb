/*
 * Shows persons as a list whose rows are rebuilt from getPersonList on each request, each row
 * holding the email as a link plus the names and the formatted creation date. Subclasses supply
 * the list and may override onSelect, which a row's link calls with that row's person; by default
 * the click does nothing.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;

/**
 * A list of persons: email, names and creation date.
 */
public abstract class AbstractViewPersonsPanel<T extends Person> extends Panel {
	private static final long serialVersionUID = 1L;

	public AbstractViewPersonsPanel(String id) {
		super(id);
		addComponents();
	}

	private void addComponents() {
		// LoadableDetachableModel calls load at most once per request and drops the list on
		// detach, so the list is not kept between requests and later changes show up on the next
		// render.
		IModel<List<T>> model = new LoadableDetachableModel<List<T>>() {
			@Override
			protected List<T> load() {
				return getPersonList();
			}
		};
		add(new ListView<T>("repeater", model) {
			@Override
			protected void populateItem(ListItem<T> item) {
				// Final so that the anonymous link below captures this row's person and hands
				// exactly that one to onSelect.
				final T person = item.getModelObject();
				Link<Void> select = new Link<Void>("select") {
					@Override
					public void onClick() {
						onSelect(person);
					}
				};
				select.add(new Label("email", person.getEmail()));
				item.add(select);
				item.add(new Label("firstName", person.getFirstName()));
				item.add(new Label("lastName", person.getLastName()));
				item.add(new Label("creationDate", FenmelioUtils.getDateAsString(person.getCreationDate())));
			}
		});
	}

	public abstract List<T> getPersonList();

	/**
	 * Called when a person of the list is clicked.
	 * 
	 * @param person
	 */
	protected void onSelect(T person) {
	}
}
