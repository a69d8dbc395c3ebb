/*
 * Lists only dealers, supplying the person service's dealer list to the shared person-list panel.
 */
package com.fenmelio.web.component.person;

import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.web.integration.ServiceProvider;

import java.util.List;

import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewDealersPanel extends AbstractViewPersonsPanel<Dealer> {
	private static final Logger log = LoggerFactory
			.getLogger(ViewDealersPanel.class);

	private static final long serialVersionUID = 1L;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ViewDealersPanel(String id) {
		super(id);
	}

	@Override
	public List<Dealer> getPersonList() {
		// Queries the service on each call; nothing is cached here.
		return serviceProvider.getPersonService().getAllDealers();
	}
}
