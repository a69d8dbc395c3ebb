/*
 * A user-area page whose only content is a PricingPanel, attached under the markup id pricingPanel
 * when the page is built.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.component.common.PricingPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PricingPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(PricingPage.class);

	public PricingPage() {
		addComponents();
	}
	
	private void addComponents(){
		add(new PricingPanel("pricingPanel"));
	}
	
}
