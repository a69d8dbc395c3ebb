package com.fenmelio.web.component.common;

import org.apache.wicket.markup.html.border.MarkupComponentBorder;

/**
 * Component for creating a surrounding required panel.
 */
public class RequiredBorder extends MarkupComponentBorder {
    /**
     * All behaviour comes from MarkupComponentBorder and the class's own markup.
     */
    private static final long serialVersionUID = 1L;
}
