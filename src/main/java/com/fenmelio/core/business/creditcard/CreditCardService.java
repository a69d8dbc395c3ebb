package com.fenmelio.core.business.creditcard;

import java.util.List;
import java.util.Map;

/**
 * Manages the users' credit cards.
 */
public interface CreditCardService {

	/**
	 * Deletes the credit card with the given id.
	 */
	void deleteCreditCard(Long creditCardId);

	/**
	 * Returns the billing countries, code -> name.
	 */
	Map<String, String> getCountries();

	/**
	 * Returns the credit cards of the user.
	 */
	List<CreditCard> getCreditCardsForUser(long userId);

	/**
	 * Returns the billing states, code -> name.
	 */
	Map<String, String> getStates();

	/**
	 * Stores a new credit card.
	 */
	void insertCreditCard(CreditCard creditCard);

	/**
	 * Stores the changes of a credit card.
	 */
	void updateCreditCard(CreditCard creditCard);

}
