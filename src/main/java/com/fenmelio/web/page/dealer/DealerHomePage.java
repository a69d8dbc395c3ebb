/*
 * Shows the email of the person signed in to the session as the dealer's landing content.
 */
package com.fenmelio.web.page.dealer;

import com.fenmelio.web.FenmelioSession;

import org.apache.wicket.markup.html.basic.Label;

/**
 * The dealer's landing page.
 */
public class DealerHomePage extends AbstractDealerBasePage {

	public DealerHomePage() {
		add(new Label("email", FenmelioSession.get().getPerson().getEmail()));
	}
}
