package com.fenmelio.web.behavior;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.JavascriptUtils;

/**
 * Behavior for displaying a confirmation dialog with certain message before the event is fired.
 */
public final class JavascriptEventConfirmation extends AttributeModifier {
    private static final long serialVersionUID = 1L;

    public JavascriptEventConfirmation(String msg) {
        this("onclick", msg);
    }

    /**
     * Construct.
     * 
     * @param event event attribute name (e.g. "onclick")
     * @param msg Confirmation message
     */
    public JavascriptEventConfirmation(String event, String msg) {
        // The message becomes the model, so newValue receives it as replacementValue.
        super(event, true, new Model(msg));
    }

    @Override
    protected String newValue(final String currentValue, final String replacementValue) {
        // Quotes are escaped so the message cannot end the JavaScript string literal. Declining
        // returns false, which cancels the event; accepting runs the original handler.
        return "if (confirm('" + JavascriptUtils.escapeQuotes(replacementValue) + "')) {" + currentValue + "} else { return false;}";
    }
}
