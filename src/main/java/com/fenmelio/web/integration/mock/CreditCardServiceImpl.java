/*
 * Keeps credit cards in a map keyed by id, with ids drawn from one counter that both
 * insertCreditCard and generateCreditCard advance. Finding a user's cards scans every stored card
 * for that owner. The country and state lists are fixed and rebuilt on each call, in insertion
 * order.
 */
package com.fenmelio.web.integration.mock;

import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.core.business.creditcard.CreditCardService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.isdc.utils.generator.Generator;

public class CreditCardServiceImpl implements CreditCardService {

	private static final Logger log = LoggerFactory.getLogger(CreditCardServiceImpl.class);

	/**
	 * Starts at 0, so the first id handed out is 0.
	 */
	private Long keyCreditCardId = 0L;

	private final Map<Long, CreditCard> repoCreditCards = new HashMap<Long, CreditCard>();

	/**
	 * {@inheritDoc}
	 */
	public void deleteCreditCard(Long creditCardId) {
		repoCreditCards.remove(creditCardId);
	}

	/**
	 * Fills every field with random values and takes the next id, but does not store the card.
	 * Each of the four number groups has four digits, so the number has 16 digits: 1234, 5678,
	 * 9012 and 3456 give "1234567890123456". A month comes out as "1" to "12", with no leading
	 * zero.
	 */
	CreditCard generateCreditCard() {
		CreditCard creditCard = new CreditCard();
		creditCard.setId(nextCreditCardId());
		creditCard.setCreditCardHolderName(Generator.getFirstName());
		creditCard.setCreditCardHolderPhoneNumber(String.valueOf(Generator.getInt(1000000, 9999999)));
		creditCard.setCreditCardNumber(Generator.getInt(1000, 9999) + "" + Generator.getInt(1000, 9999) + ""
				+ Generator.getInt(1000, 9999) + "" + Generator.getInt(1000, 9999));
		creditCard.setCvcNumber(String.valueOf(Generator.getInt(100, 999)));
		creditCard.setExpirationMonth(String.valueOf(Generator.getInt(1, 12)));
		creditCard.setExpirationYear(String.valueOf(Generator.getInt(2027, 2035)));
		creditCard.setBillingAddress1(Generator.getPhrase(3));
		creditCard.setBillingCity(Generator.getPhrase(1));
		creditCard.setBillingCountry("US");
		creditCard.setBillingState("NY");
		creditCard.setBillingZipCode(String.valueOf(Generator.getInt(10000, 99999)));
		return creditCard;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, String> getCountries() {
		// LinkedHashMap keeps insertion order, so a drop-down built from the keys lists US first
		// and Romania last.
		Map<String, String> countries = new LinkedHashMap<String, String>();
		countries.put("US", "United States");
		countries.put("CA", "Canada");
		countries.put("GB", "United Kingdom");
		countries.put("DE", "Germany");
		countries.put("RO", "Romania");
		return countries;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<CreditCard> getCreditCardsForUser(long userId) {
		List<CreditCard> creditCards = new ArrayList<CreditCard>();
		for (CreditCard creditCard : repoCreditCards.values()) {
			// Cards without an owner are skipped; when nothing matches, an empty list comes back,
			// not null.
			if (creditCard.getOwner() != null && userId == creditCard.getOwner().getId()) {
				creditCards.add(creditCard);
			}
		}
		return creditCards;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, String> getStates() {
		Map<String, String> states = new LinkedHashMap<String, String>();
		states.put("CA", "California");
		states.put("NY", "New York");
		states.put("TX", "Texas");
		states.put("ON", "Ontario");
		states.put("QC", "Quebec");
		states.put("BC", "British Columbia");
		return states;
	}

	/**
	 * {@inheritDoc}
	 */
	public void insertCreditCard(CreditCard creditCard) {
		// Any id the caller set is replaced by the next counter value before the card is stored
		// under it.
		creditCard.setId(nextCreditCardId());
		repoCreditCards.put(creditCard.getId(), creditCard);
	}

	private Long nextCreditCardId() {
		// Post-increment returns the current value and then advances the counter: with the counter
		// at 4, this returns 4 and leaves 5.
		return keyCreditCardId++;
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateCreditCard(CreditCard creditCard) {
		// Put with an existing id replaces the stored card; an unknown or null id adds a new entry
		// instead of failing.
		repoCreditCards.put(creditCard.getId(), creditCard);
	}
}
