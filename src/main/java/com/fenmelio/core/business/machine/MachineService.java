package com.fenmelio.core.business.machine;

import java.util.Collection;
import java.util.List;

/**
 * Manages the users' machines and their contacts.
 */
public interface MachineService {

	/**
	 * Adds the machine with alias <code>contactAlias</code> to the contacts of the machine.
	 */
	void addContactByAliasForMachine(String contactAlias, Long machineId);

	/**
	 * Renames the machine.
	 */
	void changeMachineName(Long machineId, String newMachineName);

	/**
	 * Returns the number of machines.
	 */
	int countMachines();

	/**
	 * Creates a machine for the user, with its subscription.
	 */
	void createMachine(Long userId, Machine machine, boolean syncronizeContact);

	/**
	 * Returns the user's hidden machines.
	 */
	Collection<Machine> findHiddenUserMachines(Long userId);

	/**
	 * Returns the user's machines that are not hidden.
	 */
	List<Machine> findUserMachines(Long userId);

	/**
	 * Returns the contacts of the machine with the given code.
	 */
	Collection<Machine> getContactsForMachine(String code);

	/**
	 * Stores a new machine.
	 */
	void insertMachine(Machine machine);

	/**
	 * Tells whether no machine has the alias.
	 */
	boolean isAliasAvailable(String alias);

	/**
	 * Tells whether no machine has the code.
	 */
	boolean isCodeAvailable(String code);

	/**
	 * Returns the machine with the given code, or null.
	 */
	Machine loadMachineByCode(String code);

	/**
	 * Removes a contact from the machine's contacts.
	 */
	void removeMachineContact(Long machineId, Long contactId);

	/**
	 * Stores the changes of a machine.
	 */
	void update(Machine machine);

}
