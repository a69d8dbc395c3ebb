/*
 * Builds a fixed three-level device tree of types, makers and models in the constructor. Each
 * child list is stored under its parent's id, and the top level under the null key, which HashMap
 * allows. loadByParentId reads one level at a time, and ids come from one counter in creation
 * order.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.device.Device;
import com.fenmelio.core.business.device.DeviceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A small device tree: device types, their manufacturers and their models.
 */
public class DeviceServiceImpl implements DeviceService {

	private static final Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

	private Long keyDeviceId = 0L;

	/** children by parent id, the top level under <code>null</code> */
	private final Map<Long, List<Device>> repoDevices = new HashMap<Long, List<Device>>();

	/**
	 * Ids follow call order, because each parent is added before its children: Laptop is 0, Dell
	 * 1, Latitude 2, XPS 3 and Lenovo 4.
	 */
	public DeviceServiceImpl() {
		Long laptop = addDevice(null, "Laptop");
		addDevices(addDevice(laptop, "Dell"), "Latitude", "XPS");
		addDevices(addDevice(laptop, "Lenovo"), "ThinkPad", "IdeaPad");
		Long phone = addDevice(null, "Mobile Phone");
		addDevices(addDevice(phone, "Nokia"), "E71", "N95");
		addDevices(addDevice(phone, "HTC"), "Touch", "Dream");
		Long desktop = addDevice(null, "Desktop");
		addDevices(addDevice(desktop, "HP"), "Compaq", "Pavilion");
	}

	private Long addDevice(Long parentId, String name) {
		Device device = new Device();
		device.setId(keyDeviceId++);
		device.setName(name);
		// The first child of a parent creates that parent's list.
		if (!repoDevices.containsKey(parentId)) {
			repoDevices.put(parentId, new ArrayList<Device>());
		}
		repoDevices.get(parentId).add(device);
		return device.getId();
	}

	private void addDevices(Long parentId, String... names) {
		for (String name : names) {
			addDevice(parentId, name);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<Device> loadByParentId(Long parentId) {
		List<Device> children = repoDevices.get(parentId);
		// A copy is returned, so changes to it leave the stored list untouched; a leaf or an
		// unknown id gives an empty list rather than null.
		return children == null ? new ArrayList<Device>() : new ArrayList<Device>(children);
	}
}
