package com.fenmelio.web.util;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.core.exception.billing.BillingExecutorException;
import com.fenmelio.core.exception.location.InvalidLocationException;
import com.fenmelio.core.exception.person.EmailAddressAlreadyExists;
import com.fenmelio.web.page.ForgotPasswordPage;
import com.fenmelio.web.page.user.ContactUsPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.RequestCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rezolva un mesaj benec (inteligibil) pentru proprietatarul aplicatiei fie el client
 * sau operator.
 *
 */
public class ExceptionMessageResolver  {

	private static final Logger log = LoggerFactory.getLogger(ExceptionMessageResolver.class);
	
	/**
	 * Returns null for anything that is not a FenmelioBaseRuntimeException, so callers must supply
	 * their own message for that case.
	 */
	public static String resolve(Throwable cause){
		
		// daca este chiar exceptia mea sau o implementare derivata 
		if( cause instanceof FenmelioBaseRuntimeException){
			
			// These entries fill ${...} placeholders in the localized message looked up below.
			Map<String, String> variables = new HashMap<String, String>();
			
			if(cause instanceof InvalidLocationException){
				variables.put("country", ((InvalidLocationException)cause).getCountry().getName());
			}
			
			if(cause instanceof EmailAddressAlreadyExists){
				// RequestCycle.get() needs an active request, so this method only works inside
				// request handling.
				variables.put("forgotPasswordUrl", RequestCycle.get().urlFor(ForgotPasswordPage.class, null).toString());
			}
			
			if(cause instanceof BillingExecutorException){
				variables.put("contactUsUrl", RequestCycle.get().urlFor(ContactUsPage.class, null).toString());
			}
			
			
			// Every resolved exception is logged at error level before its message is built.
			log.error("Unexpected Exception occured " + cause.getMessage(), cause);
			// The resource key is the exception's simple class name. Without such a key, the
			// default text is returned.
			return FenmelioUtils.getResourceString(
					cause.getClass().getSimpleName(),
					variables,
					"Unexpected Error occured " + cause);
		}
		
		// poate fi tratat ca un caz general sau lasat ca unexpected exception 
		
		return null;
	}
}
