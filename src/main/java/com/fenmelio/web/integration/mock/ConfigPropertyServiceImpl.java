/*
 * Answers config property lookups from a map filled once in the constructor, which holds only
 * globalPrice with the text "100"; any other name yields null.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.config.ConfigPropertyService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigPropertyServiceImpl implements ConfigPropertyService {

	private static final Logger log = LoggerFactory.getLogger(ConfigPropertyServiceImpl.class);

	private final Map<String, String> repoConfigProperties = new HashMap<String, String>();

	public ConfigPropertyServiceImpl() {
		repoConfigProperties.put("globalPrice", "100");
	}

	/**
	 * {@inheritDoc}
	 */
	public String findConfigPropertyValue(String name) {
		return repoConfigProperties.get(name);
	}
}
