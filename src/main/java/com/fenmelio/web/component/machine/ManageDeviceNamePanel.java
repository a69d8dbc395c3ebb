/*
 * Renames one machine through a form whose compound model is the machine itself, so the required
 * alias text field edits machine.alias directly. On Ajax submit the new alias is already on the
 * object and is sent with the machine id to the machine service. Service errors become form
 * messages, and the form is always repainted.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.util.ExceptionMessageResolver;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.ajax.markup.html.IndicatingAjaxButton;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel showing a form that allows the user to rename a device.
 * 
 *
 */
public class ManageDeviceNamePanel extends Panel {
    private static final Logger log = LoggerFactory.getLogger(ManageDeviceNamePanel.class);
    private static final long serialVersionUID = 1L;

    /**
     * Required: a null machine is rejected in the constructor. It also serves as the form's model
     * object.
     */
    private final Machine machine;
    @SpringBean
    private ServiceProvider serviceProvider;
    private User user;

    /**
     * Construct.
     * 
     * @param id
     *            component id
     * @param machine
     *            the machine to rename
     */
    public ManageDeviceNamePanel(String id, Machine machine) {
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

    private Component getForm() {
        // With a compound model, each child's id is used as a property name, so the "alias" field
        // binds to the machine's alias.
        Form<?> form = new UniForm<Machine>("form", new CompoundPropertyModel<Machine>(machine));
        form.add(new IndicatingAjaxButton("submit") {
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                try {

                    // Form processing has already copied the typed alias into machine, so the
                    // service receives the new name.
                    serviceProvider.getMachineService().changeMachineName(machine.getId(), machine.getAlias());
                    form.info("Success!");
                    target.addComponent(form);
                } catch (FenmelioBaseRuntimeException e) {
                    // Only service exceptions of this base type are shown as messages, and the
                    // alias typed into machine stays in place.
                    form.error(ExceptionMessageResolver.resolve(e));
                } finally {
                    // Runs after both outcomes, so the form is added to the Ajax target twice on
                    // success.
                    target.addComponent(form);
                }
            }

        });
        // Required so the Ajax target can replace the form by its markup id.
        form.setOutputMarkupId(true);
        // Required, so an empty alias fails validation and never reaches onSubmit.
        form.add(new TextField<String>("alias").setRequired(true));

        return form;
    }

}
