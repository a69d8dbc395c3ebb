/*
 * Page that places the about us panel inside the common layout.
 */
package com.fenmelio.web.page;

import com.fenmelio.web.component.common.AboutUsPanel;

public class AboutUsPage extends AbstractBasePage {

	public AboutUsPage() {
		add(new AboutUsPanel("aboutUsPanel"));
	}
}
