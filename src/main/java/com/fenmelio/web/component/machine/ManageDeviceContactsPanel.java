/*
 * Lets the user add a contact to one machine by typing an alias, and shows that machine's contacts
 * in the same form. The text field writes into the machineAlias field through a property model.
 * The Ajax add button passes that alias and the machine id to the machine service and then
 * repaints both the form and the cached contacts view. Service errors appear as form messages
 * instead of propagating.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.ExceptionMessageResolver;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.IndicatingAjaxButton;
import org.apache.wicket.extensions.ajax.markup.html.WicketAjaxIndicatorAppender;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel showing a form that allows the user to add contacts to a device.
 * 
 *
 */
public class ManageDeviceContactsPanel extends Panel {
    private static final Logger log = LoggerFactory.getLogger(ManageDeviceContactsPanel.class);
    private static final long serialVersionUID = 1L;

    /**
     * Required: the constructor throws IllegalArgumentException for null before any component is
     * built.
     */
    private final Machine machine;
    /**
     * Holds what the user typed. The form's text field reads and writes it by property name, so
     * renaming it breaks the binding.
     */
    private String machineAlias;
    @SpringBean
    private ServiceProvider serviceProvider;
    /**
     * Created lazily by getViewMachineContacts, so the form and the Ajax refresh use the same
     * instance.
     */
    private Component viewMachineContacts;

    /**
     * Construct.
     * 
     * @param id
     *            component id
     * @param machine
     *            the machine whose contacts are managed
     */
    public ManageDeviceContactsPanel(String id, Machine machine) {
        super(id);
        if (machine == null) {
            throw new IllegalArgumentException("Machine cannot be NULL!");
        }

        this.machine = machine;
        addComponents();
    }

    private void addComponents() {
        add(getForm());
    }

    private Component getButtonAdd() {
        Component cmp = new IndicatingAjaxButton("add") {
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                log.debug("onSubmit " + machineAlias);
                try {
                    // A FenmelioBaseRuntimeException from the service skips the contacts refresh
                    // and success message, and its resolved text is shown as a form error.
                    serviceProvider.getMachineService().addContactByAliasForMachine(machineAlias, machine.getId());
                    target.addComponent(getViewMachineContacts());
                    form.info("Machine contact added!");
                } catch (FenmelioBaseRuntimeException e) {
                    form.error(ExceptionMessageResolver.resolve(e));
                } finally {
                    // Repaints the form whether the add succeeded or failed, so either the info or
                    // the error message appears.
                    target.addComponent(form);
                }
            }

            @Override
            protected void onError(AjaxRequestTarget target, Form<?> form) {
                // Validation failures, such as an empty required alias, only repaint the form to
                // show the feedback.
                target.addComponent(form);
            }
        };
        cmp.add(new WicketAjaxIndicatorAppender());

        return cmp;
    }

    private Component getForm() {
        // Clears the alias before the field is bound, so the form starts empty.
        machineAlias = "";
        IModel<String> aliasModel = new PropertyModel<String>(this, "machineAlias");
        Form<?> form = new UniForm<Object>("form");
        // Needed so the Ajax handlers can re-render the form by its markup id.
        form.setOutputMarkupId(true);
        form.add(new TextField<String>("machineAlias", aliasModel).setRequired(true));
        form.add(getButtonAdd());
        form.add(getViewMachineContacts());

        return form;
    }

    private Component getViewMachineContacts() {
        if (viewMachineContacts == null) {
            viewMachineContacts = new ViewMachineContactsPanel("viewMachineContacts", machine);
            // A markup id lets the Ajax request replace just this view after a contact is added.
            viewMachineContacts.setOutputMarkupId(true);
        }

        return viewMachineContacts;
    }
}
