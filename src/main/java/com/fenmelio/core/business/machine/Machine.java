/*
 * Describes one secured device of a user: an alias and a code, the owning User, the Subscription
 * that pays for it, its node in the Device tree, and other machines kept as contacts.
 * MachineService checks aliases and codes with isAliasAvailable and isCodeAvailable, loads a
 * machine by code, adds a contact by alias and removes one by id.
 */
package com.fenmelio.core.business.machine;

import com.fenmelio.core.business.device.Device;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.business.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * A user's device secured by a subscription.
 */
public class Machine implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String alias;
	/**
	 * loadMachineByCode and getContactsForMachine look a machine up by this value, while renaming
	 * and contact removal work by id.
	 */
	private String code;
	private Date lastWrite;
	private User owner;
	/**
	 * Machine and Subscription point at each other; setting one side leaves the other side as it
	 * was.
	 */
	private Subscription subscription;
	/**
	 * A node of the Device tree; otherManufacturer and otherModel are free-text fields kept beside
	 * it.
	 */
	private Device device;
	/**
	 * Starts as an empty ArrayList so getContacts on a new machine returns an empty list, though
	 * setContacts can replace it with null.
	 */
	private Collection<Machine> contacts = new ArrayList<Machine>();
	/**
	 * findUserMachines returns the user's machines without this flag, findHiddenUserMachines those
	 * with it.
	 */
	private boolean hidden;
	private boolean deprecated;
	private String otherManufacturer;
	private String otherModel;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getLastWrite() {
		return lastWrite;
	}

	public void setLastWrite(Date lastWrite) {
		this.lastWrite = lastWrite;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public Subscription getSubscription() {
		return subscription;
	}

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Collection<Machine> getContacts() {
		return contacts;
	}

	public void setContacts(Collection<Machine> contacts) {
		this.contacts = contacts;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this.deprecated = deprecated;
	}

	public String getOtherManufacturer() {
		return otherManufacturer;
	}

	public void setOtherManufacturer(String otherManufacturer) {
		this.otherManufacturer = otherManufacturer;
	}

	public String getOtherModel() {
		return otherModel;
	}

	public void setOtherModel(String otherModel) {
		this.otherModel = otherModel;
	}

	/**
	 * Every field except contacts is printed by reflection, so owner and subscription appear
	 * through their own toString.
	 */
	@Override
	public String toString() {
		// the contacts are left out: each would print its own contacts in turn
		return new ReflectionToStringBuilder(this).setExcludeFieldNames(new String[] { "contacts" }).toString();
	}

}
