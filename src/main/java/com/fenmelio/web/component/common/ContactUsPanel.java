/*
 * Holds the Web-to-Case form panel under the id "webToCase" and nothing else.
 */
package com.fenmelio.web.component.common;

import org.apache.wicket.markup.html.panel.Panel;

public class ContactUsPanel extends Panel {
    private static final long serialVersionUID = 1L;

    public ContactUsPanel(String id) {
        super(id);

        addComponents();
    }

    private void addComponents() {
        add(new AnonymousWebToCasePanel("webToCase"));
    }
}
