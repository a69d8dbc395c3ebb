/*
 * Passes each accept call to the wrapped filter, so anonymous subclasses can override accept and
 * combine super.accept with a condition of their own.
 */
package com.fenmelio.web.component.common;

import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.feedback.IFeedbackMessageFilter;

/**
 * Decorator for feedback message filter.
 */
public class FeedbackMessageFilterDecorator implements IFeedbackMessageFilter {
    private static final long serialVersionUID = 1L;

    private final IFeedbackMessageFilter delegate;

    public FeedbackMessageFilterDecorator(IFeedbackMessageFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean accept(FeedbackMessage message) {
        return delegate.accept(message);
    }
}
