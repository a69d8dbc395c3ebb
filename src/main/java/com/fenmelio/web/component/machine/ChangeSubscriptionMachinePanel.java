package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.web.integration.ServiceProvider;

import org.apache.wicket.spring.injection.annot.SpringBean;

/**
 * The panel showing a form that allows the user to change a subscription machine.
 * 
 *
 */
public class ChangeSubscriptionMachinePanel extends ManageMachinePanel {
    private static final long serialVersionUID = 1L;

    @SpringBean
    private ServiceProvider serviceProvider;
    private final Subscription subscription;

    /**
     * @param id
     *            component id
     * @param subscription
     *            the subscription whose machine is changed
     */
    public ChangeSubscriptionMachinePanel(String id, Subscription subscription) {
        super(id);
        this.subscription = subscription;
    }

    @Override
    protected void onSubmitMachine(Machine machine) {
        // Requires a non-null subscription; the constructor does not check it.
        serviceProvider.getSubscriptionService().changeSubscriptionMachine(subscription.getId(), machine);
        info("Subscription machine changed!");
    }
}
