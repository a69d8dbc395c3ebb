/*
 * Visitor that enables or disables every form component it reaches, using the mode supplied by the
 * subclass. Other components are left as they are, but traversal still continues into their
 * children.
 */
package com.fenmelio.web.util;

import com.fenmelio.web.model.Mode;

import java.io.Serializable;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.FormComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StateFormVisitor<T extends Component> implements Component.IVisitor<Component>, Serializable {

	private static final Logger log = LoggerFactory.getLogger(StateFormVisitor.class);
	
	/**
	 * Versiunea
	 */
	private static final long serialVersionUID = 1L;

	public StateFormVisitor() {
	}

	public Object component(Component c) {

		if (c instanceof FormComponent) {
			
			FormComponent<?> fc = (FormComponent<?>) c;
			
			// getMode is called once for each form component. VIEW disables the component, and any
			// other mode, including null, enables it.
			boolean isEnabled = getMode() != Mode.VIEW;
			fc.setEnabled(isEnabled);
		}

		return Component.IVisitor.CONTINUE_TRAVERSAL;
	}
	
	protected abstract Mode getMode();

}
