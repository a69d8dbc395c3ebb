/*
 * Shows the session user's subscription price in one of two forms, depending on whether the user
 * has a coupon. onBeforeRender refreshes the user field from the session. Both containers'
 * visibility and their price labels read that field. With a user present exactly one container is
 * visible, and with no user neither is.
 */
package com.fenmelio.web.component.subscription;

import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceInfoPanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(PriceInfoPanel.class);
	
	private static final long serialVersionUID = 1L;
	
	@SpringBean
	private ServiceProvider	serviceProvider;

	private User user;
	
	public PriceInfoPanel(String id) {
		super(id);
		addComponents();
	}
	
	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		// Refreshed on every render so that a coupon or price change made elsewhere shows without
		// recreating the panel.
		user = getUser();
	}

	private void addComponents() {
		
		add(getDiscountPanel());
		add(getNoDiscountPanel());
		
	
	}

	private Component getDiscountPanel() {
		WebMarkupContainer panel = new WebMarkupContainer("discountPanel") {
			@Override
			public boolean isVisible() {
				// Example: a user with a coupon sees this container with their own price and the
				// global "globalPrice" value side by side, and noDiscountPanel is hidden.
				return (user != null && user.getCoupon() != null);
			}
		};
		panel.add(new Label("yourPrice", new AbstractReadOnlyModel<String>() {
			@Override
			public String getObject() {
				// Labels inside a hidden container are not rendered, so user is non-null whenever
				// this runs.
				return String.valueOf(user.getSubscriptionPrice());
			}	
		}));
		panel.add(new Label("regularPrice", new AbstractReadOnlyModel<String>() {
			@Override
			public String getObject() {
				return serviceProvider.getConfigPropertyService().findConfigPropertyValue("globalPrice");
			}	
		}));
		
		return panel;
	}
	
	private Component getNoDiscountPanel() {
		WebMarkupContainer panel = new WebMarkupContainer("noDiscountPanel") {
			@Override
			public boolean isVisible() {
				return (user != null && user.getCoupon() == null);
			}
		};
		panel.add(new Label("price", new AbstractReadOnlyModel<String>() {
			@Override
			public String getObject() {
				return String.valueOf(user.getSubscriptionPrice());
			}	
		}));
		
		return panel;
	}
	
	private User getUser() {
		return (User) FenmelioSession.get().getSafePerson();
	}
}
