package com.fenmelio.core.business.person;

import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.exception.location.InvalidLocationException;
import com.fenmelio.core.spring.acegi.RoleType;

import java.util.List;

/**
 * Registers, finds and updates the persons (users, dealers, administrators).
 */
public interface PersonService {

	/**
	 * Activates the account of <code>username</code> if <code>key</code> is its activation key.
	 */
	boolean activatePerson(String username, String key);

	/**
	 * Sets a new password if <code>questionAnswer</code> answers the person's security question.
	 */
	void changePassword(Long userId, String questionAnswer, String newPassword);

	/**
	 * Returns the number of persons.
	 */
	int countAllPersons();

	/**
	 * Deletes the person with the given id.
	 */
	void deletePerson(Long personId);

	/**
	 * Returns the person with the given email, or null.
	 */
	Person findPersonByEmail(String email);

	/**
	 * Returns all the dealers.
	 */
	List<Dealer> getAllDealers();

	/**
	 * Returns all the persons.
	 */
	List<Person> getAllPersons();

	/**
	 * Returns all the users.
	 */
	List<User> getAllUsers();

	/**
	 * Returns the person with the given id, or null.
	 */
	Person getPersonById(Long id);

	/**
	 * Registers a person with the given role; <code>url</code> is the activation page. Returns the new id.
	 */
	Long registerPerson(Person person, RoleType roleType, String url);

	/**
	 * Sends the person a link to <code>url</code> where the password can be changed.
	 */
	void resetPassword(String email, String url);

	/**
	 * Stores the changes of a person.
	 */
	void updatePerson(Person person);

	/**
	 * Checks that the service is offered where the address <code>ip</code> is.
	 */
	void validateLocation(String ip) throws InvalidLocationException;

}
