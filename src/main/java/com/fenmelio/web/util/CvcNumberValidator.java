/*
 * Wicket validator that accepts a CVC only if it has exactly 3 characters and parses as a long.
 */
package com.fenmelio.web.util;

import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.validator.AbstractValidator;
import org.apache.wicket.validation.validator.StringValidator;

/**
 * Valideaza numarul CVC al cardului de credit.
 *
 */
public class CvcNumberValidator extends AbstractValidator {

	private static final int CVC_NUMBER_LENGTH = 3;
	
	@Override
	protected void onValidate(IValidatable validatable) {
		
		// validam lungimea stringului
		StringValidator.ExactLengthValidator.exactLength( CVC_NUMBER_LENGTH ).validate(validatable);
		
		// As in the card validator, the parse check runs whether or not the length check passed. A
		// value such as 000 parses to 0 and is accepted.
		String input = (String) validatable.getValue();
		try{
			Long.valueOf( input );
		}catch(NumberFormatException nfe){
			error(validatable);
		}
	}

}
