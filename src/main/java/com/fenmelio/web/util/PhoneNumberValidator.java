/*
 * Validator that accepts a phone or fax number only if the whole string parses as a long. It sets
 * no length rule, and values beyond the long range, such as 20 digits, fail.
 */
package com.fenmelio.web.util;

import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.validator.AbstractValidator;

/**
 * Valideaza numarul de telefon/fax.
 *
 */
public class PhoneNumberValidator extends AbstractValidator {

	
	@Override
	protected void onValidate(IValidatable validatable) {
		
		String input = (String) validatable.getValue();
		try{
			Long.valueOf( input );
		}catch(NumberFormatException nfe){
			error(validatable);
		}
	}

}
