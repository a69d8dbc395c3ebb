/*
 * Marks invalid form fields for styling by putting an "error" CSS class on their tag at render
 * time.
 */
package com.fenmelio.web.behavior;

import org.apache.wicket.Component;
import org.apache.wicket.behavior.AbstractBehavior;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.util.string.Strings;

public class ErrorHighlightBehavior extends AbstractBehavior {
    private static final long serialVersionUID = 1L;

    private static final String ATTR_CLASS = "class";

    @Override
    public void onComponentTag(final Component component, final ComponentTag tag) {
        // The cast limits this behavior to form components.
        FormComponent<?> fc = (FormComponent<?>)component;

        if (!fc.isValid()) {
            // add error class to current css classes
            CharSequence oldClass = tag.getString(ATTR_CLASS);

            // The error class is prepended, e.g. "wide" becomes "error wide"; an absent or empty
            // class gives just "error".
            String newClass = Strings.isEmpty(oldClass) ? "error" : "error " + oldClass;

            tag.put(ATTR_CLASS, newClass);
        }
    }
}
