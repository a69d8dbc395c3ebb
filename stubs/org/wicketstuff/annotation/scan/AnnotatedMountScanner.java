// Stand-in for wicketstuff-annotation's AnnotatedMountScanner, which no registry serves for Wicket 1.4 here:
// finds the @MountPath page classes of a package (Spring classpath scanning) and mounts them as bookmarkable pages.
package org.wicketstuff.annotation.scan;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Page;
import org.apache.wicket.protocol.http.WebApplication;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.wicketstuff.annotation.mount.MountPath;

public class AnnotatedMountScanner {
	private final List<Class<? extends Page>> pages = new ArrayList<Class<? extends Page>>();

	/** Adds the page classes annotated with @MountPath in packageName (and below). */
	public AnnotatedMountScanner scanPackage(String packageName) {
		ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
		provider.addIncludeFilter(new AnnotationTypeFilter(MountPath.class));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (BeanDefinition candidate : provider.findCandidateComponents(packageName)) {
			try {
				Class<?> type = Class.forName(candidate.getBeanClassName(), true, loader);
				if (Page.class.isAssignableFrom(type)) {
					pages.add(type.asSubclass(Page.class));
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Cannot load " + candidate.getBeanClassName(), e);
			}
		}
		return this;
	}

	/** Mounts every page found at its @MountPath path. */
	public void mount(WebApplication app) {
		for (Class<? extends Page> page : pages) {
			String path = page.getAnnotation(MountPath.class).path();
			app.mountBookmarkablePage(path.startsWith("/") ? path : "/" + path, page);
		}
	}
}
