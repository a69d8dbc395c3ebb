package com.fenmelio.web.component.common;

import com.fenmelio.web.util.ShinyFormVisitor;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.model.IModel;

/**
 * A form that shows its messages, highlights its invalid fields and marks its required ones.
 */
public class UniForm<T> extends Form<T> {
	private static final long serialVersionUID = 1L;

	private final ShinyFormVisitor<Component> shinyFormVisitor = new ShinyFormVisitor<Component>();

	/**
	 * Both constructors add the feedback panel; its id "feedback" must match the wicket:id in the
	 * markup.
	 */
	public UniForm(String id) {
		super(id);
		addComponents();
	}

	public UniForm(String id, IModel<T> model) {
		super(id, model);
		addComponents();
	}

	private void addComponents() {
		// the messages of the form and its fields
		add(new AppFeedbackPanel("feedback"));
	}

	@Override
	protected void onBeforeRender() {
		visitChildren(shinyFormVisitor);
		// Runs on every render. The null-border check stops a second RequiredBorder, and a field
		// made required later gets one on its next render.
		visitChildren(FormComponent.class, new IVisitor<FormComponent<?>>() {
			public Object component(FormComponent<?> formComponent) {
				// a component that Ajax renders on its own would repeat its border
				if (formComponent.isRequired() && formComponent.getComponentBorder() == null
						&& !formComponent.getOutputMarkupId()) {
					formComponent.setComponentBorder(new RequiredBorder());
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		// Called last so the visitors' changes are in place before the children render.
		super.onBeforeRender();
	}
}
