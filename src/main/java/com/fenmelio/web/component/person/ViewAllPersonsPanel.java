/*
 * Lists every person, of any kind, by feeding the person service's full list to the shared
 * person-list panel.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.List;

import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewAllPersonsPanel extends AbstractViewPersonsPanel<Person> {
	private static final Logger log = LoggerFactory
			.getLogger(ViewAllPersonsPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ViewAllPersonsPanel(final String id) {
		super(id);
	}

	@Override
	public List<Person> getPersonList() {
		return serviceProvider.getPersonService().getAllPersons();
	}
}
