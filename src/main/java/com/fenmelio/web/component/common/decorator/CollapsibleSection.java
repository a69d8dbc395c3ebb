package com.fenmelio.web.component.common.decorator;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;

/**
 * A titled section whose title shows or hides the component it decorates.
 */
public abstract class CollapsibleSection extends Panel {
	private static final long serialVersionUID = 1L;

	private static final String CONTENT_ID = "content";

	private boolean expanded;

	public CollapsibleSection(String id, String title) {
		// Sections start collapsed unless told otherwise.
		this(id, title, false);
	}

	public CollapsibleSection(String id, String title, boolean expanded) {
		super(id);
		this.expanded = expanded;
		addComponents(title);
	}

	private void addComponents(String title) {
		Link<Void> toggle = new Link<Void>("toggle") {
			@Override
			public void onClick() {
				expanded = !expanded;
				// The content is found again by CONTENT_ID, so decoratedComponent must use the id
				// it is given, or get returns null here.
				CollapsibleSection.this.get(CONTENT_ID).setVisible(expanded);
			}
		};
		toggle.add(new Label("title", title));
		add(toggle);
		// Called from the constructor, before the subclass's fields are initialised, so an
		// override must not rely on them.
		add(decoratedComponent(CONTENT_ID).setVisible(expanded));
	}

	/**
	 * Creates the component shown while the section is expanded.
	 * 
	 * @param id
	 * @return Component
	 */
	protected abstract Component decoratedComponent(String id);
}
