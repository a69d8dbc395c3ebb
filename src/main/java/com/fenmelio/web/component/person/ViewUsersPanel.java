/*
 * Lists only users, supplying the person service's user list to the shared person-list panel.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.user.User;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.List;

import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewUsersPanel extends AbstractViewPersonsPanel<User> {
	private static final Logger log = LoggerFactory
			.getLogger(ViewUsersPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ViewUsersPanel(String id) {
		super(id);
	}

	@Override
	public List<User> getPersonList() {
		// Queries the service on each call; nothing is cached here.
		return serviceProvider.getPersonService().getAllUsers();
	}
}
