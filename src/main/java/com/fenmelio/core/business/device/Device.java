package com.fenmelio.core.business.device;

import java.io.Serializable;
import java.util.Collection;

/**
 * A node of the device tree: a device type, a manufacturer or a model.
 */
public class Device implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	/**
	 * Unlike Machine's contacts, this starts null and stays null until set, so callers must check
	 * it before iterating.
	 */
	private Collection<Device> children;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Collection<Device> getChildren() {
		return children;
	}

	public void setChildren(Collection<Device> children) {
		this.children = children;
	}

}
