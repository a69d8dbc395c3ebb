/*
 * Mounts XmlRequestTarget at a fixed path for incoming requests. Any path that matches decodes to
 * a new target, whatever its parameters. encode returns null and matches(target) returns false, so
 * this strategy claims no target when URLs are generated.
 */
package com.fenmelio.web.util;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.request.RequestParameters;
import org.apache.wicket.request.target.coding.IRequestTargetUrlCodingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlRequestTargetUrlCodingStrategy implements IRequestTargetUrlCodingStrategy {

	private static final Logger log = LoggerFactory.getLogger(XmlRequestTargetUrlCodingStrategy.class);

	
	private final String mountPath;

	/**
	 * A null or empty mount path is rejected here, so matches always has a non-empty prefix to
	 * compare.
	 */
	public XmlRequestTargetUrlCodingStrategy(String mountPath) {
		if (mountPath == null || mountPath.length() == 0) {
			throw new IllegalArgumentException("Mount path cannot be null or empty!");
		}

		this.mountPath = mountPath;
	}
	
	@Override
	public IRequestTarget decode(RequestParameters requestParameters) {
		return new XmlRequestTarget();
	}

	@Override
	public CharSequence encode(IRequestTarget requestTarget) {
		return null;
	}

	@Override
	public String getMountPath() {
		return mountPath;
	}

	@Override
	public boolean matches(IRequestTarget requestTarget) {
		return false;
	}

	@Override
	public boolean matches(String path, boolean caseSensitive) {
		// The match must end on a segment boundary. With mount path api, both api and api/list
		// match, but apixml does not.
		if (path.startsWith(mountPath)){
			String remainder = path.substring(mountPath.length());
			if (remainder.length() == 0 || remainder.startsWith("/")){
				return true;
			}
		}
		return false;
	}
	
}
