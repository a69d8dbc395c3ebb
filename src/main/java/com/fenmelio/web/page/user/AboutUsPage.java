/*
 * A user-area page whose only content is an AboutUsPanel, attached under the markup id
 * aboutUsPanel when the page is built.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.component.common.AboutUsPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutUsPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(AboutUsPage.class);

	public AboutUsPage() {
		addComponents();
	}
	
	private void addComponents(){
		add(new AboutUsPanel("aboutUsPanel"));
	}
	
}
