package com.fenmelio.core.business.device;

import java.util.Collection;

/**
 * Reads the device tree: device types, their manufacturers, their models.
 */
public interface DeviceService {

	/**
	 * Returns the children of the device with id <code>parentId</code>, or the top level devices if it is null.
	 */
	Collection<Device> loadByParentId(Long parentId);

}
