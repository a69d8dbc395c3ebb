/*
 * Page that hosts ManageCreditCardPanel and passes it an optional card and an optional page to
 * continue to.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.web.component.creditcard.ManageCreditCardPanel;

import org.apache.wicket.Page;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageCreditCardPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(ManageCreditCardPage.class);

	private final CreditCard creditCard;
	private final Page nextPage;
	
	/**
	 * Both card and next page are null here; what null means is decided by the panel.
	 */
	public ManageCreditCardPage(){
		this(null, null);
	}
	
	public ManageCreditCardPage(CreditCard creditCard) {
		this(creditCard, null);
	}
	
	/**
	 * Every constructor ends here, so both fields are set before addComponents reads them.
	 */
	public ManageCreditCardPage(CreditCard creditCard, Page nextPage){
		this.creditCard = creditCard;
		this.nextPage = nextPage;
		addComponents();
	}
	
	private void addComponents(){
		add(new ManageCreditCardPanel("manageCreditCard", creditCard, nextPage));
	}
	
}
