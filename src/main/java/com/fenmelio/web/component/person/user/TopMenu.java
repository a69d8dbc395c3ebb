/*
 * Builds the signed-in user's top menu from five bookmarkable links to the secure devices,
 * account, pricing, about us and contact us pages of the user package. A bookmarkable link carries
 * only the page class, so each click builds a new instance of that page.
 */
package com.fenmelio.web.component.person.user;

import com.fenmelio.web.page.user.AboutUsPage;
import com.fenmelio.web.page.user.AccountPage;
import com.fenmelio.web.page.user.ContactUsPage;
import com.fenmelio.web.page.user.PricingPage;
import com.fenmelio.web.page.user.SecureDevicesPage;

import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * The top menu of a signed-in user.
 */
public class TopMenu extends Panel {
	private static final long serialVersionUID = 1L;

	public TopMenu(String id) {
		super(id);
		addComponents();
	}

	private void addComponents() {
		add(new BookmarkablePageLink<Void>("secureDevicesLink", SecureDevicesPage.class));
		add(new BookmarkablePageLink<Void>("accountLink", AccountPage.class));
		add(new BookmarkablePageLink<Void>("pricingLink", PricingPage.class));
		add(new BookmarkablePageLink<Void>("aboutUsLink", AboutUsPage.class));
		add(new BookmarkablePageLink<Void>("contactUsLink", ContactUsPage.class));
	}
}
