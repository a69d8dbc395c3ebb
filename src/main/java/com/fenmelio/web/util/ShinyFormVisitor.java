/*
 * Component visitor that attaches an ErrorHighlightBehavior to each form component it reaches and
 * always continues the traversal into children.
 */
package com.fenmelio.web.util;

import com.fenmelio.web.behavior.ErrorHighlightBehavior;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.FormComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShinyFormVisitor<T extends Component> implements Component.IVisitor<Component>, Serializable {

	/**
	 * Versiunea
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger log = LoggerFactory.getLogger(ShinyFormVisitor.class);

	/**
	 * Records the components already decorated, so visiting them again with the same visitor adds
	 * the behavior only once per component. A new visitor starts with an empty set.
	 */
	Set<Component> visited = new HashSet<Component>(); 
	
	public Object component(Component c) {

		if (c instanceof FormComponent &&  !visited.contains(c)) {
			visited.add( c );
			
			FormComponent<?> fc = (FormComponent<?>) c;
			
			fc.add(new ErrorHighlightBehavior());
			
		}

		return Component.IVisitor.CONTINUE_TRAVERSAL;
	}

}
