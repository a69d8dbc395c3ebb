// Stand-in for wicketstuff-annotation's @MountPath, which no registry serves for Wicket 1.4 here:
// marks a page class to be mounted as a bookmarkable page at path().
package org.wicketstuff.annotation.mount;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MountPath {
	/**
	 * Only path is declared here, while the library's MountPath also takes alternate paths in alt.
	 */
	String path();
}
