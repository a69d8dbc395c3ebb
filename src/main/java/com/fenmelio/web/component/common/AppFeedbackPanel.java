/*
 * Splits feedback into one panel showing only error-level messages and one showing only info-level
 * messages. Each panel is visible only while it has a message of its exact level. Both filters
 * wrap the overridable getCustomFeedbackMessageFilter, which by default keeps messages from
 * components within this panel's parent. Message text is rendered unescaped, except for validation
 * errors.
 */
package com.fenmelio.web.component.common;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.feedback.ContainerFeedbackMessageFilter;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;
import org.apache.wicket.markup.html.form.ValidationErrorFeedback;
import org.apache.wicket.markup.html.panel.FeedbackPanel;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * Global feedback panel.
 */
public class AppFeedbackPanel extends Panel {
    private static final long serialVersionUID = 1L;

    public AppFeedbackPanel(String id) {
        super(id);
        addComponents();
    }

    private void addComponents() {
        add(getErrorFeedbackPanel().setEscapeModelStrings(false));
        add(getInfoFeedbackPanel().setEscapeModelStrings(false));
    }

    private Component getErrorFeedbackPanel() {
        return new FeedbackPanel("error") {

            @Override
            public boolean isVisible() {
                // The filter is set lazily because the custom filter needs the component
                // hierarchy, which is not attached while the constructor runs.
                if (getFilter() == null) {
                    setFilter(new FeedbackMessageFilterDecorator(getCustomFeedbackMessageFilter()) {

                        @Override
                        public boolean accept(FeedbackMessage message) {
                            return super.accept(message) && message.isError();
                        }
                    });
                }
                // getCurrentMessages already applies the filter, so this asks whether at least one
                // filtered message is an error.
                return hasExactLevelMessage(getCurrentMessages(), FeedbackMessage.ERROR);
            }

            @Override
            protected Component newMessageDisplayComponent(String id, FeedbackMessage message) {
                // a validation message may repeat the user's input; the application's own messages keep their links
                return super.newMessageDisplayComponent(id, message).setEscapeModelStrings(
                        message.getMessage() instanceof ValidationErrorFeedback);
            }
        };
    }

    /**
     * Levels are compared with ==, so a WARNING or FATAL message does not count for ERROR; an
     * empty list gives false.
     */
    public static boolean hasExactLevelMessage(List<FeedbackMessage> messages, int level) {
        for (FeedbackMessage message : messages) {
            if (message.getLevel() == level) {
                return true;
            }
        }
        return false;
    }

    private Component getInfoFeedbackPanel() {
        return new FeedbackPanel("info") {

            @Override
            public boolean isVisible() {
                if (getFilter() == null) {
                    setFilter(new FeedbackMessageFilterDecorator(getCustomFeedbackMessageFilter()) {

                        @Override
                        public boolean accept(FeedbackMessage message) {
                            return super.accept(message) && message.isInfo();
                        }
                    });
                }
                return hasExactLevelMessage(getCurrentMessages(), FeedbackMessage.INFO);
            }
        };
    }

    protected IFeedbackMessageFilter getCustomFeedbackMessageFilter() {
        // Accepts messages reported by the parent or its descendants; subclasses override this to
        // change the scope.
        return new ContainerFeedbackMessageFilter(getParent());
    }
}
