/*
 * Points the layout's home link at the admin home page; the override is final, so no admin page
 * can send that link elsewhere.
 */
package com.fenmelio.web.page.admin;

import com.fenmelio.web.page.AbstractBasePage;

import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.Link;

/**
 * The pages only an admin may open.
 */
public abstract class AbstractAdminBasePage extends AbstractBasePage {

	@Override
	protected final Link newHomePageLink(String componentId) {
		return new BookmarkablePageLink<Void>(componentId, AdminHomePage.class);
	}
}
