/*
 * Lays out every page: both constructors add a favicon, a home link, a top menu, a feedback panel
 * and a sign-out link. Subclasses change the home link and the menu by overriding the two factory
 * methods. These run inside the base constructor, before any field of a subclass is initialised.
 */
package com.fenmelio.web.page;

import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.PageFeedbackPanel;
import com.fenmelio.web.component.common.TopMenu;
import com.fenmelio.web.util.FenmelioUtils;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.Link;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The layout of every page: home link, top menu, messages and sign out.
 */
public abstract class AbstractBasePage extends WebPage {

	private static final Logger log = LoggerFactory.getLogger(AbstractBasePage.class);

	public AbstractBasePage() {
		super();
		addComponents();
	}

	public AbstractBasePage(PageParameters pageParams) {
		super(pageParams);
		addComponents();
	}

	private void addComponents() {
		add(FenmelioUtils.forFavicon(new ResourceReference(AbstractBasePage.class, "favicon.ico")));
		add(newHomePageLink("homeLink"));
		add(newTopMenuPanel("topMenu"));
		add(new PageFeedbackPanel("feedback"));
		// isVisible is asked again on each render, so the link shows only while the session is
		// signed in, without rebuilding the page.
		add(new Link<Void>("signOut") {
			@Override
			public void onClick() {
				FenmelioSession.get().signOut();
			}

			@Override
			public boolean isVisible() {
				return FenmelioSession.get().isSignedIn();
			}
		});
	}

	protected Link newHomePageLink(String componentId) {
		return new BookmarkablePageLink<Void>(componentId, HomePage.class);
	}

	protected Component newTopMenuPanel(String id) {
		return new TopMenu(id);
	}
}
