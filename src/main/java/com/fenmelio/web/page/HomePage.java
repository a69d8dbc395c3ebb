/*
 * Public start page holding Wicket's sign-in panel and a link to the forgot password page, inside
 * the common layout.
 */
package com.fenmelio.web.page;

import org.apache.wicket.authentication.panel.SignInPanel;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;

/**
 * The public start page: sign in.
 */
public class HomePage extends AbstractBasePage {

	public HomePage() {
		add(new SignInPanel("signInPanel"));
		add(new BookmarkablePageLink<Void>("forgotPasswordLink", ForgotPasswordPage.class));
	}
}
