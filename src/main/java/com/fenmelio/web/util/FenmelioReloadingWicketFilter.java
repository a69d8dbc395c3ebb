/*
 * Wicket filter that reloads changed classes, limited to names matching com.fenmelio.web.*. The
 * static block registers that pattern when the class initialises, which is before any filter
 * instance exists.
 */
package com.fenmelio.web.util;

import org.apache.wicket.application.ReloadingClassLoader;
import org.apache.wicket.protocol.http.ReloadingWicketFilter;

public class FenmelioReloadingWicketFilter extends ReloadingWicketFilter {
	static {
		ReloadingClassLoader.includePattern("com.fenmelio.web.*");
	}
}
