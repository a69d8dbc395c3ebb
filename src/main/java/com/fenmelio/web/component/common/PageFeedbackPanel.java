/*
 * Feedback panel that collects messages from the whole page instead of from its parent container.
 */
package com.fenmelio.web.component.common;

import org.apache.wicket.feedback.ComponentFeedbackMessageFilter;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageFeedbackPanel extends AppFeedbackPanel {
    private static final Logger log = LoggerFactory.getLogger(PageFeedbackPanel.class);

    private static final long serialVersionUID = 1L;

    public PageFeedbackPanel(String id) {
        super(id);
    }

    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();

    }

    @Override
    protected IFeedbackMessageFilter getCustomFeedbackMessageFilter() {
        // Accepts messages from the page or any component in it, plus messages with no reporter,
        // such as those added through the session.
        return new FeedbackMessageFilterDecorator(new ComponentFeedbackMessageFilter(getPage())) {

            @Override
            public boolean accept(FeedbackMessage message) {
                return super.accept(message) || message.getReporter() == null;
            }
        };
    }
}
