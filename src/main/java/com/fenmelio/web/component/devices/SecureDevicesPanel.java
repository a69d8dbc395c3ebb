/*
 * Lists the signed-in user's machines in a form with one row per machine, plus form-wide buttons
 * to save hidden flags, unhide everything, add a device or report a stolen one. The repeater's
 * loadable model queries the machine service on each load and also refreshes the shared fields
 * machines and numberOfHiddenDevices, which the hide and show-hidden buttons then read. Each row
 * gets subscription actions whose visibility depends on the machine's deprecated flag and its
 * subscription status. Buttons that toggle auto-renew persist the change in place, while the
 * others replace this panel or move to another page.
 */
package com.fenmelio.web.component.devices;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.subscription.SubscriptionStatus;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.exception.billing.CreditCardNotAvailableException;
import com.fenmelio.web.Constants;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.component.machine.ManageMachinePanel;
import com.fenmelio.web.component.machine.ReportStolenMachinePanel;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.BuySubscriptionPage;
import com.fenmelio.web.page.user.ManageCreditCardPage;
import com.fenmelio.web.page.user.SettingsPage;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Application;
import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.behavior.AttributeAppender;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel showing the secure devices of the current user.
 * 
 *
 */
public class SecureDevicesPanel extends Panel {
    private static final Logger log = LoggerFactory.getLogger(SecureDevicesPanel.class);
    private static final long serialVersionUID = 1L;
    /**
     * The list returned by the repeater's last load. The rows' checkboxes write into these same
     * Machine instances, so the hide button can persist them directly.
     */
    private List<Machine> machines;
    /**
     * Set by the repeater's load from the size of the hidden-machine query. It drives both the
     * label and the visibility of the show-hidden button.
     */
    private int numberOfHiddenDevices = 0;
    @SpringBean
    private ServiceProvider serviceProvider;
    /**
     * When true the repeater lists visible machines followed by hidden ones, and when false only
     * the visible ones. The show-hidden button sets it and the hide button clears it.
     */
    private boolean showHidden = false;

    /**
     * Read once, from the session's person cast to User, while the panel is constructed. Every
     * later service query uses this user's id.
     */
    private final User user = getUser();

    /**
     * Constructor
     * 
     * @param id id of the component
     */
    public SecureDevicesPanel(String id) {
        super(id);
        addComponents();
    }

    private void addComponents() {
        add(getForm());
    }

    private Component getButtonAddSecureDevice() {
        return new SubmitLink("addSecureDevice") {
            @Override
            public boolean isVisible() {
                // The configuration type is compared ignoring case, so the link appears only when
                // the application runs in development mode.
                return "development".equalsIgnoreCase(Application.get().getConfigurationType());
            };

            @Override
            public void onSubmit() {

                // The new panel takes over this panel's id, so it occupies the same spot in the
                // parent markup.
                SecureDevicesPanel.this.replaceWith(new ManageMachinePanel(SecureDevicesPanel.this.getId()));

            }
        };
    }

    private Component getButtonHideSelected() {
        return new SubmitLink("hideSelected") {

            @Override
            public void onSubmit() {
                // By this point the form has written each row's checkbox value into the hidden
                // property of its Machine, and saving every listed machine persists all of those
                // flags, whether they changed or not.
                for (Machine machine : machines) {
                    serviceProvider.getMachineService().update(machine);
                }

                showHidden = false;
            }
        };
    }

    private Component getButtonReportStolenMachine() {
        return new SubmitLink("reportStolenMachine") {

            @Override
            public void onSubmit() {
                SecureDevicesPanel.this.replaceWith(new ReportStolenMachinePanel(SecureDevicesPanel.this.getId()));
            }
        };
    }

    private Component getButtonShowHidden() {
        IModel<String> buttonLabelModel = new AbstractReadOnlyModel<String>() {

            @Override
            public String getObject() {
                // The resource text gets the hidden count through the "X" key. For example, with 3
                // hidden devices the map holds X=3.
                Map<String, String> map = new HashMap<String, String>();
                map.put("X", String.valueOf(numberOfHiddenDevices));
                return FenmelioUtils.getResourceString("secureDevice.showHiddenDevices.button", map);
            }
        };
        return new Button("showHidden", buttonLabelModel) {

            @Override
            public boolean isVisible() {
                // The count comes from the repeater's load, and the repeater is added to the form
                // before this button.
                return numberOfHiddenDevices > 0;
            }

            @Override
            public void onSubmit() {
                // Unhides every hidden machine of the user in storage, not just the ones on
                // screen, and then lets the next load list everything.
                Collection<Machine> hiddenMachines = serviceProvider.getMachineService().findHiddenUserMachines(user.getId());

                for (Machine machine : hiddenMachines) {
                    machine.setHidden(false);
                    serviceProvider.getMachineService().update(machine);
                }

                showHidden = true;
            }
        };
    }

    private Component getForm() {
        Form<?> form = new UniForm<Object>("form");
        // The repeater comes first, so its model has set numberOfHiddenDevices before the
        // show-hidden button is configured.
        form.add(getRepeater());
        form.add(getButtonHideSelected());
        form.add(getButtonShowHidden());
        form.add(getButtonAddSecureDevice());
        form.add(getButtonReportStolenMachine());
        return form;
    }

    private Component getRepeater() {
        IModel<List<Machine>> model = new LoadableDetachableModel<List<Machine>>() {

            @Override
            protected List<Machine> load() {
                // Both queries run on every load. Their results are concatenated in the order
                // visible then hidden, for example 2 visible plus 1 hidden gives a 3-item list.
                List<Machine> visibleMachines = serviceProvider.getMachineService().findUserMachines(user.getId());
                Collection<Machine> hiddenMachines = serviceProvider.getMachineService().findHiddenUserMachines(user.getId());
                List<Machine> allMachines = new ArrayList<Machine>(visibleMachines);
                allMachines.addAll(hiddenMachines);

                numberOfHiddenDevices = hiddenMachines.size();

                // Stored in the panel field as well as returned, so the hide button saves exactly
                // the instances that were rendered.
                machines = showHidden ? allMachines : visibleMachines;
                return machines;
            }
        };
        return new ListView<Machine>("repeater", model) {

            private Component getButtonAutoRenew(final Machine machine) {
                final Subscription subscription = machine.getSubscription();
                return new SubmitLink("autoRenew") {

                    @Override
                    public boolean isVisible() {
                        // This button and dontAutoRenew depend on opposite statuses, so a row
                        // shows at most one of the two. A missing subscription hides both.
                        return !machine.isDeprecated() && subscription != null
                                && subscription.getStatus() == SubscriptionStatus.ACTIVE_WILL_SUSPEND;
                    }

                    @Override
                    public void onSubmit() {
                        // Changes the status on the machine's own subscription object and then
                        // saves it through the subscription service.
                        subscription.setStatus(SubscriptionStatus.ACTIVE);
                        serviceProvider.getSubscriptionService().updateSubscription(subscription);

                    }
                };
            }

            private Component getButtonBuySubscription(final Machine machine) {
                final Subscription subscription = machine.getSubscription();
                return new SubmitLink("buyLicence") {

                    @Override
                    public boolean isVisible() {
                        // The service decides whether this subscription can be bought, and it is
                        // only asked when a subscription exists and the machine isn't deprecated.
                        return !machine.isDeprecated() && subscription != null
                                && serviceProvider.getSubscriptionService().canBuy(subscription.getId());
                    }

                    @Override
                    public void onSubmit() {
                        // The purchase page receives only the machine id.
                        Page nextPage = new BuySubscriptionPage(machine.getId());
                        setResponsePage(nextPage);
                    }
                };
            }

            private Component getButtonDontAutoRenew(final Machine machine) {
                final Subscription subscription = machine.getSubscription();
                return new SubmitLink("dontAutoRenew") {

                    @Override
                    public boolean isVisible() {
                        return !machine.isDeprecated() && subscription != null
                                && subscription.getStatus() == SubscriptionStatus.ACTIVE;
                    }

                    @Override
                    public void onSubmit() {
                        // Sets the subscription to stay active until it suspends, which makes the
                        // autoRenew button appear in place of this one.
                        subscription.setStatus(SubscriptionStatus.ACTIVE_WILL_SUSPEND);
                        serviceProvider.getSubscriptionService().updateSubscription(subscription);

                    }
                };
            }

            private Component getButtonResumeSubscription(final Machine machine) {
                final Subscription subscription = machine.getSubscription();
                return new SubmitLink("resumeLicence") {

                    @Override
                    public boolean isVisible() {
                        return !machine.isDeprecated() && subscription != null
                                && subscription.getStatus() == SubscriptionStatus.PAUSED_SUSPENDED;
                    }

                    @Override
                    public void onSubmit() {
                        try {
                            serviceProvider.getSubscriptionService().resumeSubscription(subscription.getId());
                            // Inside the link, getForm resolves to the link's own enclosing form,
                            // not to the panel's private form builder of the same name.
                            getForm().info("Subscription has been resumed!");
                        } catch (CreditCardNotAvailableException e) {
                            // Resuming requires a credit card, so without one the user is sent to
                            // the card management page.
                            setResponsePage(ManageCreditCardPage.class);
                        }
                    }
                };
            }

            private Component getButtonSettings(final Machine machine) {

                return new SubmitLink("settings") {

                    @Override
                    public boolean isVisible() {
                        // A missing subscription gives a null status, which matches neither
                        // allowed status and so hides the link.
                        SubscriptionStatus status = machine.getSubscription() == null ? null
                                : machine.getSubscription().getStatus();
                        return !machine.isDeprecated()
                                && (status == SubscriptionStatus.ACTIVE || status == SubscriptionStatus.ACTIVE_TRIAL);
                    }

                    @Override
                    public void onSubmit() {
                        setResponsePage(new SettingsPage(machine));

                    }
                };
            }

            private String getLastPaymentMessage(Subscription subscription) {
                if (subscription == null) {
                    return "";
                }
                Map<String, String> map = new HashMap<String, String>();

                // Trial subscriptions show their trial expiry date, and every other status shows
                // the next billing date.
                if (subscription.getStatus() == SubscriptionStatus.ACTIVE_TRIAL) {
                    map.put("date", FenmelioUtils.getDateAsString(subscription.getTrialExpirationDate()));
                } else {
                    map.put("date", FenmelioUtils.getDateAsString(subscription.getNextBillingDate()));
                }

                // The key ends with the status name, for example secureDevice.lastPayment.ACTIVE.
                // The trailing "" is passed as a third argument for statuses that have no entry.
                return FenmelioUtils.getResourceString(
                        "secureDevice.lastPayment." + subscription.getStatus().toString(), map, "");
            }

            private String getStatusMessage(Subscription subscription) {
                if (subscription == null) {
                    return "";
                }
                // The key is the status name prefixed, for example
                // SubscriptionStatus.PAUSED_SUSPENDED.
                return FenmelioUtils.getResourceString("SubscriptionStatus."
                        + subscription.getStatus().toString());
            }

            @Override
            protected void populateItem(final ListItem<Machine> item) {
                final Machine machine = item.getModelObject();

                IModel<String> cssModel = new AbstractReadOnlyModel<String>() {

                    @Override
                    public String getObject() {
                        // Deprecated machines get the deprecated CSS class and other machines get
                        // an empty string.
                        return machine.isDeprecated() ? Constants.CSS_DEPRECATED : "";
                    }
                };

                // The class is appended to the row's existing class attribute, separated by a
                // space.
                item.add(new AttributeAppender("class", true, cssModel, " "));
                // Bound directly to this Machine's hidden property, which the hide button later
                // saves.
                item.add(new CheckBox("hidden", new PropertyModel<Boolean>(machine, "hidden")));
                item.add(new Label("name", machine.getAlias()));
                // The property path reaches through the machine's device to its name.
                item.add(new Label("type", new PropertyModel<String>(machine, "device.name")));
                // Status and last-payment texts are computed once here as plain strings, not
                // through models.
                item.add(new Label("status", getStatusMessage(machine.getSubscription())));
                item.add(new Label("lastPayment", getLastPaymentMessage(machine.getSubscription())));
                item.add(getButtonSettings(machine));
                item.add(getButtonBuySubscription(machine));
                item.add(getButtonResumeSubscription(machine));
                item.add(getButtonDontAutoRenew(machine));
                item.add(getButtonAutoRenew(machine));
            }
        };
    }

    private User getUser() {
        // The session person is cast to User without a check, so a person of another type would
        // fail here.
        return (User) FenmelioSession.get().getSafePerson();
    }
}
