/*
 * Base for the user-area pages in this package: it fills two hooks of AbstractBasePage with the
 * user top menu and a home link to UserHomePage. Both overrides are final, so every subclass shows
 * the same menu and the same home target.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.component.person.user.TopMenu;
import com.fenmelio.web.page.AbstractBasePage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.markup.html.link.Link;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractUserBasePage extends AbstractBasePage {

	private static final Logger log = LoggerFactory.getLogger(AbstractUserBasePage.class);

	public AbstractUserBasePage() {
		super();
	}

	public AbstractUserBasePage(PageParameters pageParams) {
		super(pageParams);
	}

	/**
	 * The link passes the page class, so each click makes Wicket build a new UserHomePage instead
	 * of returning to an earlier instance.
	 */
	@Override
	protected final Link newHomePageLink(String componentId) {
		return new Link(componentId) {
			public void onClick() {
				setResponsePage(UserHomePage.class);
			}
		};
	}

	@Override
	protected final Component newTopMenuPanel(String id) {
		return new TopMenu(id);
	}

}
