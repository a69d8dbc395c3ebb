/*
 * Page for buying a subscription for one machine. It keeps only the machine id and gives
 * BuySubscriptionPanel a detachable model that fetches that machine's subscription through the
 * injected service provider.
 */
package com.fenmelio.web.page.user;

import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.web.component.subscription.BuySubscriptionPanel;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuySubscriptionPage extends AbstractUserBasePage {

	private static final Logger log = LoggerFactory.getLogger(BuySubscriptionPage.class);

	
	private final Long machineId;
	
	/**
	 * Filled by Wicket's Spring integration; the model's load method reaches the subscription
	 * service through this field.
	 */
	@SpringBean
	private ServiceProvider serviceProvider;
	
	public BuySubscriptionPage(Long machineId){
		this.machineId = machineId;
		addComponents();
	}

	private void addComponents() {

		// The model loads the Subscription on first use in a request and drops it on detach, so
		// the page stores only the id and each request reads the subscription again.
		IModel<Subscription> model = new LoadableDetachableModel<Subscription>() {

			@Override
			protected Subscription load() {
				return serviceProvider.getSubscriptionService().findSubscriptionByMachineId(machineId);
			}

		};
		
		add(new BuySubscriptionPanel("panel", model));
	}
	
	
}
