/*
 * Keeps an in-memory set of people for the web layer, stored in a HashMap keyed by sequential ids.
 * The constructor makes 10 random people, each a Dealer or a User according to
 * Generator.getBoolean(0.3). Once CreditCardServiceImpl has been injected, afterPropertiesSet
 * gives some users a generated default card and adds an admin, a user and a dealer with fixed
 * emails. Lookups scan the map values, and registration checks that the email is unique, ignoring
 * case, before assigning the next id. Activation, password reset and location checks only simulate
 * their work: they return true, log a link, or fail at random.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.admin.Admin;
import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.exception.location.InvalidLocationException;
import com.fenmelio.core.exception.person.EmailAddressAlreadyExists;
import com.fenmelio.core.exception.person.InvalidSecurityAnswerException;
import com.fenmelio.core.spring.acegi.RoleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

import ro.isdc.utils.generator.Country;
import ro.isdc.utils.generator.Generator;

public class PersonServiceImpl implements PersonService, InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(PersonServiceImpl.class);

    /**
     * After afterPropertiesSet the repo holds these 10 entries plus the 3 fixed accounts, 13 in
     * all.
     */
    public static final int NUMBER_OF_PERSONS = 10;

    @Autowired
    private CreditCardServiceImpl creditCardService;

    /**
     * Id counter shared by populatePerson and registerPerson; the constructor uses 0 to 9, and
     * updateRepo then gives the admin 10, the user 11 and the dealer 12.
     */
    private Long keyUserId = 0L;

    private final Map<Long, Person> repoPersons = new HashMap<Long, Person>();

    public PersonServiceImpl() {
        initRepo();
    }

    /**
     * {@inheritDoc}
     */
    public boolean activatePerson(final String username, final String key) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void afterPropertiesSet() throws Exception {
        updateRepo();
    }

    /**
     * {@inheritDoc}
     */
    public void changePassword(final Long userId, final String questionAnswer, final String newPassword) {
        if (userId == null) {
            throw new NullPointerException("userId cannot be null!");
        }
        if (questionAnswer == null) {
            throw new NullPointerException("questionAnswer cannot be null!");
        }
        if (newPassword == null) {
            throw new NullPointerException("newPassword cannot be null!");
        }

        final Person person = getPersonById(userId);
        if (person == null) {
            throw new UsernameNotFoundException("User not found with id: " + userId);
        }
        if (!questionAnswer.equals(person.getSecurityAnswer())) {
            throw new InvalidSecurityAnswerException("Invalid answer for person: " + person);
        }

        person.setPassword(newPassword);

    }

    /**
     * {@inheritDoc}
     */
    public int countAllPersons() {
        // Counts every entry, including admins and dealers.
        return repoPersons.size();
    }

    /**
     * {@inheritDoc}
     */
    public void deletePerson(final Long personId) {
        // Removing an id that is not present does nothing.
        repoPersons.remove(personId);
    }

    /**
     * {@inheritDoc}
     */
    public Person findPersonByEmail(final String email) {
        if (email == null) {
            throw new IllegalArgumentException("email cannot be NULL!");
        }
        return (Person) CollectionUtils.find(repoPersons.values(), new Predicate() {
            public boolean evaluate(final Object object) {
                final Person person = (Person) object;
                return person.getEmail().equalsIgnoreCase(email);
            }
        });
    }

    /**
     * The fixed email replaces the random one set by populatePerson, and the admin still uses up
     * an id.
     */
    private Admin generateAdmin() {
        final Admin admin = new Admin();
        populatePerson(admin);
        admin.setEmail("admin@admin.com");
        return admin;
    }

    private Person generateDealer() {
        final Dealer dealer = new Dealer();
        populatePerson(dealer);

        return dealer;
    }

    private Person generatePerson() {
        Person person = null;
        if (Generator.getBoolean(0.3)) {
            person = generateDealer();
        } else {
            person = generateUser();
        }
        return person;
    }

    /**
     * The price is set on each user, both generated ones and the fixed account.
     */
    private User generateUser() {
        final User user = new User();
        user.setSubscriptionPrice(BigDecimal.valueOf(35));
        populatePerson(user);

        return user;
    }

    /**
     * {@inheritDoc}
     */
    public List<Dealer> getAllDealers() {
        final List<Dealer> dealers = new ArrayList<Dealer>();
        for (final Person person : repoPersons.values()) {
            if (person instanceof Dealer) {
                final Dealer dealer = (Dealer) person;
                dealers.add(dealer);
            }
        }

        return dealers;
    }

    /**
     * {@inheritDoc}
     */
    public List<Person> getAllPersons() {
        return new ArrayList<Person>(repoPersons.values());
    }

    /**
     * {@inheritDoc}
     */
    public List<User> getAllUsers() {
        // Keeps only instances of User, including subclasses, and returns a copy of a list that
        // was already new.
        final List<User> users = new ArrayList<User>();
        for (final Person person : repoPersons.values()) {
            if (person instanceof User) {
                final User user = (User) person;
                users.add(user);
            }
        }

        return new ArrayList<User>(users);
    }

    /**
     * {@inheritDoc}
     */
    public Person getPersonById(final Long id) {
        log.debug("<getPersonById> " + id);
        if (id == null) {
            throw new IllegalArgumentException("Id cannot be NULL!");
        }
        final Person person = (Person) CollectionUtils.find(repoPersons.values(), new Predicate() {
            public boolean evaluate(final Object object) {
                final Person person = (Person) object;
                return id.equals(person.getId());
            }
        });

        log.debug("</getPersonById> " + person);
        return person;

    }

    private void initRepo() {
        for (int i = 0; i < NUMBER_OF_PERSONS; i++) {
            final Person person = generatePerson();
            repoPersons.put(person.getId(), person);
        }
    }

    private boolean isMailAvailable(final String email) {
        for (final Person person : repoPersons.values()) {
            if (email.equalsIgnoreCase(person.getEmail())) {
                return false;
            }
        }

        return true;
    }

    private Long nextUserId() {
        return keyUserId++;
    }

    /**
     * Sets id, password, email and dates; the password is a random first name.
     */
    private void populatePerson(final Person p) {
        p.setId(nextUserId());
        p.setPassword(Generator.getFirstName());
        p.setEmail(Generator.getEmail());
        p.setLastWrite(Generator.getDateInPast());
        p.setCreationDate(Generator.getDateInPast());

    }

    /**
     * {@inheritDoc}
     */
    public Long registerPerson(final Person person, final RoleType roleType, final String url) {
        if (person == null) {
            throw new IllegalArgumentException("User cannot be NULL!");
        }
        if (!isMailAvailable(person.getEmail())) {
            throw new EmailAddressAlreadyExists("Email already exists: " + person.getEmail());
        }

        final Long userId = nextUserId();
        person.setId(userId);
        person.setCreationDate(new Date());
        person.setActivationKey("activationKey");

        repoPersons.put(userId, person);

        return userId;

    }

    /**
     * {@inheritDoc}
     */
    public void resetPassword(final String email, final String url) {
        log.debug("<resetPassword>");
        log.debug("\t<email>" + email + "</email>");

        final Person person = findPersonByEmail(email);
        Long userId = null;
        if (person != null) {
            userId = person.getId();
        }

        final StringBuffer sb = new StringBuffer(url);
        sb.append("?id=" + userId);
        sb.append("&activationKey=activationKey");

        log.debug("\t<url>" + sb.toString() + "</url>");

        log.debug("</resetPassword>");

    }

    /**
     * {@inheritDoc}
     */
    public void updatePerson(final Person person) {
        if (person == null) {
            throw new IllegalArgumentException("person cannot be NULL!");
        }
        if (person.getId() == null) {
            throw new IllegalArgumentException("person ID cannot be NULL!");
        }

        repoPersons.remove(person.getId());
        repoPersons.put(person.getId(), person);

    }

    /**
     * Loops over a snapshot, so the three accounts added below never get a random card; the fixed
     * user's card is set to null explicitly.
     */
    private void updateRepo() {
        for (final User user : getAllUsers()) {
            if (Generator.getBoolean()) {
                // add credit card
                user.setDefaultCreditCard(creditCardService.generateCreditCard());

            }
        }

        // add admin
        Person admin = generateAdmin();
        repoPersons.put(admin.getId(), admin);

        // add user
        User user = generateUser();
        user.setDefaultCreditCard(null);
        user.setEmail("user@user.com");
        repoPersons.put(user.getId(), user);

        // add dealer
        Person dealer = generateDealer();
        dealer.setEmail("dealer@dealer.com");
        repoPersons.put(dealer.getId(), dealer);

    }

    /**
     * The ip is only logged. Sometimes, according to Generator.getBoolean(0.25), a random
     * generated country is wrapped as a GeoIP Country and thrown as an invalid location.
     */
    public void validateLocation(String ip) throws InvalidLocationException {
        log.debug("<validateLocation> " + ip);
        if (Generator.getBoolean(0.25)) {

            Country c = Generator.getCountry();
            com.maxmind.geoip.Country country = new com.maxmind.geoip.Country(c.getCode(), c.getName());

            throw new InvalidLocationException(country);
        }

        log.debug("</validateLocation>");
        
    }

}
