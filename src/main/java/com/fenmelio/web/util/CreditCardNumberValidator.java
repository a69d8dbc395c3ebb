/*
 * Wicket validator that accepts a card number only if it has exactly 16 characters and parses as a
 * long.
 */
package com.fenmelio.web.util;

import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.validator.AbstractValidator;
import org.apache.wicket.validation.validator.StringValidator;

/**
 * Valideaza numarul cardului de credit.
 *
 */
public class CreditCardNumberValidator extends AbstractValidator {

	private static final int CARD_NUMBER_LENGTH = 16;
	
	@Override
	protected void onValidate(IValidatable validatable) {
		
		// validam lungimea stringului
		StringValidator.ExactLengthValidator.exactLength( CARD_NUMBER_LENGTH ).validate(validatable);
		
		// This check runs even when the length check failed, so one input can collect two errors.
		// Any 16-digit value, up to 9999999999999999, fits in a long.
		String input = (String) validatable.getValue();
		try{
			Long.valueOf( input );
		}catch(NumberFormatException nfe){
			error(validatable);
		}
	}

}
