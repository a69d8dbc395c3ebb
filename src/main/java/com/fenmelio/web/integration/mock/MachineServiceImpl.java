/*
 * Keeps an in-memory set of randomly generated machines for the web layer, stored in a HashMap
 * keyed by id. The constructor fills the map with 100 machines with sequential ids. Once Spring
 * has injected PersonService and SubscriptionServiceImpl, afterPropertiesSet gives each machine a
 * random user as owner, a generated subscription that is also registered with the subscription
 * service, and a random set of contacts. Lookups scan the map values one by one, and create/insert
 * check that alias and code are unique before taking the next id. findUserMachines and
 * findHiddenUserMachines return property copies; the other lookups return the stored objects
 * themselves.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.machine.MachineService;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.subscription.Subscription;
import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.core.exception.machine.DuplicateMachineAliasException;
import com.fenmelio.core.exception.machine.DuplicateMachineCodeException;
import com.fenmelio.core.exception.machine.DuplicateMachineContactException;
import com.fenmelio.core.exception.machine.MachineNotFoundException;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

import ro.isdc.utils.generator.Generator;

public class MachineServiceImpl implements MachineService, InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(MachineServiceImpl.class);

    private static final int NUMBER_OF_MACHINES = 100;

    /**
     * Id counter shared by generateMachine, createMachine and insertMachine; the constructor uses
     * ids 0 to 99, so the first machine created later gets 100.
     */
    private Long keyMachineId = 0L;

    @Autowired
    private PersonService personService;

    private final Map<Long, Machine> repoMachines = new HashMap<Long, Machine>();

    @Autowired
    private SubscriptionServiceImpl subscriptionService;

    /**
     * Runs before injection, so only bare machines are made here; owners, subscriptions and
     * contacts are added in afterPropertiesSet.
     */
    public MachineServiceImpl() {
        initRepo();
    }

    /**
     * {@inheritDoc}
     */
    public void addContactByAliasForMachine(final String contactAlias, final Long machineId) {
        final Machine machine = repoMachines.get(machineId);
        if (machine == null) {
            throw new MachineNotFoundException("Doesn't exist Machine with Id: " + machineId);
        }
        final Machine contactMachine = findMachineByAlias(contactAlias);
        if (contactMachine == null) {
            throw new MachineNotFoundException("Machine with alias: " + contactAlias + " does not exists!");
        }
        // Goes through a lookup by code instead of the machine's own list; with unique codes this
        // is the same live collection, and contains relies on Machine's equals.
        final Collection<Machine> contacts = getContactsForMachine(machine.getCode());
        if (contacts.contains(contactMachine)) {
            throw new DuplicateMachineContactException("Already exist contact with alias: " + contactAlias);
        }
        machine.getContacts().add(contactMachine);
    }

    /**
     * {@inheritDoc}
     */
    public void afterPropertiesSet() throws Exception {
        // Relies on injection being finished, since updateRepoDepencies calls personService and
        // subscriptionService.
        updateRepoDepencies();
    }

    /**
     * {@inheritDoc}
     */
    public void changeMachineName(final Long machineId, final String newMachineName) {
        // The alias check comes before the id lookup, so an unknown id with a taken alias raises
        // the alias exception; renaming a machine to its current alias also fails, because the
        // machine itself holds that alias.
        if (!isAliasAvailable(newMachineName)) {
            throw new DuplicateMachineAliasException("Machine exists with alias: " + newMachineName);
        }

        final Machine machine = findMachineById(machineId);
        if (machine == null) {
            throw new MachineNotFoundException("Doesn't exist Machine with Id: " + machineId);
        }
        // The key is the id, which does not change, so the remove and re-put leave the map as it
        // was; the rename takes effect through setAlias on the stored object.
        repoMachines.keySet().remove(machine.getId());
        machine.setAlias(newMachineName);
        repoMachines.put(machine.getId(), machine);
    }

    /**
     * {@inheritDoc}
     */
    public int countMachines() {
        return getAllMachines().size();
    }

    /**
     * Draws from a copy of the repo values so the removals below never touch the map; removing the
     * machine first rules out self-contacts, and removing each pick prevents duplicates, e.g. a
     * count of 3 yields three distinct other machines.
     */
    private Collection<Machine> createContactsForMachine(final Machine machine) {
        final List<Machine> contacts = new ArrayList<Machine>();
        final List<Machine> availableMachines = new ArrayList<Machine>(repoMachines.values());
        availableMachines.remove(machine);
        final int numberOfContacts = Generator.getInt(0, 5);
        for (int i = 0; i < numberOfContacts; i++) {
            final Machine contact = FenmelioUtils.choose(availableMachines);
            contacts.add(contact);
            availableMachines.remove(contact);
        }

        return contacts;
    }

    /**
     * {@inheritDoc}
     */
    public void createMachine(final Long userId, final Machine machine, final boolean syncronizeContact) {
        if (userId == null) {
            throw new IllegalArgumentException("UserId cannot be NULL!");
        }
        if (machine == null) {
            throw new IllegalArgumentException("Machine cannot be NULL!");
        }
        if (!isAliasAvailable(machine.getAlias())) {
            throw new DuplicateMachineAliasException("Alias already exists: " + machine.getAlias());
        }
        if (!isCodeAvailable(machine.getCode())) {
            throw new DuplicateMachineCodeException("Code already exists: " + machine.getCode());
        }
        machine.setId(nextMachineId());
        repoMachines.put(machine.getId(), machine);
        subscriptionService.createSubscription(userId, machine);

        if (syncronizeContact) {
            // These are copies, but they keep the stored ids, so addContactByAliasForMachine
            // changes the stored machines; hidden machines are left out and do not receive the new
            // contact.
            final List<Machine> userMachines = findUserMachines(userId);
            for (final Machine contact : userMachines) {
                // no add himself contact !!!
                if (!contact.getAlias().equals(machine.getAlias())) {
                    // Adds the new machine to each of the user's other visible machines, not the
                    // other way round.
                    addContactByAliasForMachine(machine.getAlias(), contact.getId());
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Machine> findHiddenUserMachines(final Long userId) {
        final Collection<Machine> allMachines = repoMachines.values();
        final List<Machine> userMachines = new ArrayList<Machine>();
        for (final Machine machine : allMachines) {
            if (userId.equals(machine.getOwner().getId()) // user's machines
                    && machine.isHidden()) {
                final Machine dest = new Machine();
                try {
                    // A shallow copy: the copy shares the original's contact collection and owner.
                    // If copying fails, the error is logged and the partly filled copy is still
                    // returned.
                    PropertyUtils.copyProperties(dest, machine);
                } catch (final Exception e) {
                    log.error(e.getMessage(), e);
                }
                userMachines.add(dest);
            }
        }
        return userMachines;
    }

    /**
     * CollectionUtils.find returns the first match in map order, or null when no alias matches.
     */
    private Machine findMachineByAlias(final String contactAlias) {
        if (contactAlias == null) {
            throw new IllegalArgumentException("contactAlias cannot be null!");
        }
        final Machine machine = (Machine) CollectionUtils.find(repoMachines.values(), new Predicate() {
            public boolean evaluate(final Object object) {
                final Machine machine = (Machine) object;
                return contactAlias.equals(machine.getAlias());
            }
        });
        return machine;
    }

    /**
     * Scans the values instead of calling get; since every key equals its machine's id, the result
     * is the same. A null id throws NullPointerException from equals.
     */
    Machine findMachineById(final Long machineId) {
        final Collection<Machine> allMachines = repoMachines.values();
        for (final Machine machine : allMachines) {
            if (machineId.equals(machine.getId())) {
                return machine;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public List<Machine> findUserMachines(final Long userId) {
        final Collection<Machine> allMachines = repoMachines.values();
        final List<Machine> userMachines = new ArrayList<Machine>();
        for (final Machine machine : allMachines) {
            if (userId.equals(machine.getOwner().getId()) // user's machines
                    && !machine.isHidden()) {
                final Machine dest = new Machine();
                try {
                    PropertyUtils.copyProperties(dest, machine);
                } catch (final Exception e) {
                    log.error(e.getMessage(), e);
                }
                userMachines.add(dest);
            }
        }
        return userMachines;
    }

    /**
     * Takes an id from the shared counter, so each generated machine uses up one id.
     */
    Machine generateMachine() {
        final Machine machine = new Machine();
        machine.setId(nextMachineId());
        machine.setAlias(Generator.getPhrase(3));
        machine.setCode(Generator.getString(10));
        machine.setLastWrite(Generator.getDateInPast());

        return machine;
    }

    /**
     * Returns a snapshot; changing the list does not change the repo, and countMachines builds one
     * just to count.
     */
    List<Machine> getAllMachines() {
        return new ArrayList<Machine>(repoMachines.values());
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Machine> getContactsForMachine(final String code) {
        if (code == null) {
            throw new IllegalArgumentException("Code cannot be null!");
        }
        final Machine found = loadMachineByCode(code);
        if (found == null) {
            throw new MachineNotFoundException("Machine with code: " + code + " does not exists!");
        }
        return found.getContacts();

    }

    /**
     * Must run after every machine is in the map, because contacts are drawn from the whole repo.
     */
    private void initMachineContacts() {
        for (final Machine machine : repoMachines.values()) {
            machine.setContacts(createContactsForMachine(machine));
        }
    }

    private void initRepo() {
        for (int i = 0; i < NUMBER_OF_MACHINES; i++) {
            final Machine machine = generateMachine();
            repoMachines.put(machine.getId(), machine);
        }

    }

    /**
     * {@inheritDoc}
     */
    public void insertMachine(final Machine machine) {
        if (!isAliasAvailable(machine.getAlias())) {
            throw new DuplicateMachineAliasException("Alias already exists: " + machine.getAlias());
        }

        if (!isCodeAvailable(machine.getCode())) {
            throw new DuplicateMachineCodeException("Code already exists: " + machine.getCode());
        }

        machine.setId(nextMachineId());
        repoMachines.put(machine.getId(), machine);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAliasAvailable(final String alias) {
        if (alias == null) {
            throw new IllegalArgumentException("Alias cannot be null!");
        }

        for (final Machine machine : repoMachines.values()) {
            if (alias.equals(machine.getAlias())) {
                return false;
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCodeAvailable(final String code) {
        if (code == null) {
            throw new IllegalArgumentException("Code cannot be null!");
        }
        for (final Machine machine : repoMachines.values()) {
            if (code.equals(machine.getCode())) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Machine loadMachineByCode(final String code) {
        if (code == null) {
            throw new IllegalArgumentException("Code cannot be null!");
        }
        return (Machine) CollectionUtils.find(repoMachines.values(), new Predicate() {
            public boolean evaluate(final Object object) {
                final Machine machine = (Machine) object;
                return code.equals(machine.getCode());
            }
        });
    }

    /**
     * Post-increment hands out the current value and then advances, e.g. returns 0 and leaves the
     * counter at 1.
     */
    private Long nextMachineId() {
        return keyMachineId++;
    }

    /**
     * {@inheritDoc}
     */
    public void removeMachineContact(final Long machineId, final Long contactId) {
        System.out.println("WEB->MachineServiceImpl->removeMachineContact");
        if (machineId == null) {
            throw new IllegalArgumentException("machineId cannot be null!");
        }
        if (contactId == null) {
            throw new IllegalArgumentException("contactId cannot be null!");
        }

        final Machine machine = repoMachines.get(machineId);
        if (machine == null) {
            throw new IllegalArgumentException("No machine with id: " + machineId);
        }

        final Machine contact = repoMachines.get(contactId);
        if (contact == null) {
            throw new IllegalArgumentException("No contact machine with id: " + contactId);
        }

        final Collection<Machine> contacts = machine.getContacts();
        if (!contacts.contains(contact)) {
            throw new FenmelioBaseRuntimeException("Cannot remove contact machineId: " + contactId + ", it is not a contact for machineid : "
                    + machineId);
        }
        contacts.remove(contact);

    }

    /**
     * {@inheritDoc}
     */
    public void update(final Machine machine) {
        if (machine == null) {
            throw new NullPointerException("Machine cannot be null!");
        }
        if (machine.getId() == null) {
            throw new IllegalStateException("Machine id is invalid!");
        }

        repoMachines.put(machine.getId(), machine);

    }

    /**
     * Owners are picked only from getAllUsers, so dealers are never owners. Subscription and
     * machine are linked both ways and then handed to the subscription repo, and contacts are
     * added after the loop.
     */
    private void updateRepoDepencies() {
        for (final Machine machine : repoMachines.values()) {
            // add user to machine
            machine.setOwner(FenmelioUtils.choose(personService.getAllUsers()));

            // add subscrption for machine
            final Subscription subscription = subscriptionService.generateSubscription();
            subscription.setMachine(machine);
            machine.setSubscription(subscription);

            // add to subscription service repo
            subscriptionService.addSubscriptionToRepo(subscription);
        }

        // populate contacts
        initMachineContacts();
    }
}
