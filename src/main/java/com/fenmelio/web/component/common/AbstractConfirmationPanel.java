package com.fenmelio.web.component.common;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.StringResourceModel;

/**
 * Confirmation form whose message and OK button come from subclasses.
 */
public abstract class AbstractConfirmationPanel extends Panel {
    private static final long serialVersionUID = 1L;

    public AbstractConfirmationPanel(String id) {
        super(id);

        // Runs from the constructor, so the abstract factories run before subclass fields are
        // initialized.
        addComponents();
    }

    private void addComponents() {
        Form<?> form = new Form<Object>("form");
        // Unescaped, so the message label may carry markup.
        form.add(newMessage("message").setEscapeModelStrings(false));
        form.add(newButtonOk("ok"));
        form.add(newButtonCancel("cancel"));
        add(form);
    }

    private final Button newButtonCancel(String id) {
        // Localized from the common.button.cancel resource key.
        return new Button(id, new StringResourceModel("common.button.cancel", null)) {
            @Override
            public void onSubmit() {
                onCancelClicked();
            }
        };
    }

    /**
     * Calls when the cancel button was clicked.
     */
    protected abstract void onCancelClicked();

    /**
     * Creates an {@link Button} that's clicked upon selecting the 'ok' button
     * 
     * @param id
     * @return Button
     */
    protected abstract Button newButtonOk(String id);

    /**
     * Creates the message {@link Component}.
     * 
     * @param id
     * @return Component
     */
    protected abstract Label newMessage(String id);
}
