/*
 * A panel that adds no child components in code.
 */
package com.fenmelio.web.component.common;

import org.apache.wicket.markup.html.panel.Panel;

public class PricingPanel extends Panel {
    public PricingPanel(String id) {
        super(id);
    }
}
