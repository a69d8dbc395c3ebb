/*
 * Account page that shows an AccountPanel and tells it which of its sections to open, using the
 * index taken from the expand-panel request parameter.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.web.Constants;
import com.fenmelio.web.component.person.user.AccountPanel;

import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(AccountPage.class);
	
	/**
	 * Delegates with null parameters, so no expand parameter is present and getPanelToExpand falls
	 * back to index 0.
	 */
	public AccountPage(){
		this(null);
	}
	
	public AccountPage(PageParameters parameters) {
		super(parameters);
		addComponents();
	}
	
	private void addComponents(){
		add(new AccountPanel("accountPanel", getPanelToExpand()));
	}
	

	/**
	 * A parameter value of 2 gives index 2; missing parameters or a missing key give 0.
	 */
	private int getPanelToExpand() {
		PageParameters params = getPageParameters();
		int defaultIndex = 0;
		
		if(params != null){
			return params.getAsInteger(Constants.PARAM_EXPAND_PANEL, defaultIndex);
		}
		
		return defaultIndex;
	}
}
