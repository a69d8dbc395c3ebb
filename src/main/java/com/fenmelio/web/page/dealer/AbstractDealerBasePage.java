/*
 * Points the layout's home link at the dealer home page; the override is final, so no dealer page
 * can send that link elsewhere.
 */
package com.fenmelio.web.page.dealer;

import com.fenmelio.web.page.AbstractBasePage;

import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.Link;

/**
 * The pages only a dealer may open.
 */
public abstract class AbstractDealerBasePage extends AbstractBasePage {

	@Override
	protected final Link newHomePageLink(String componentId) {
		return new BookmarkablePageLink<Void>(componentId, DealerHomePage.class);
	}
}
