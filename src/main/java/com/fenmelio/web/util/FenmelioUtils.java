/*
 * Static helpers for the web layer: random choice from lists and arrays, favicon header output,
 * and absolute activation and change-password URLs built from the current request. It also formats
 * dates, years and money, looks up localized text with variables, finds root causes and masks card
 * numbers. Several methods read the current RequestCycle or Application, so they need an active
 * Wicket request or application on the calling thread. The shared Calendar and SimpleDateFormat
 * are used only inside synchronized blocks on themselves.
 */
package com.fenmelio.web.util;

import com.fenmelio.web.Constants;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.text.StrBuilder;
import org.apache.wicket.Application;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.behavior.HeaderContributor;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.util.string.interpolator.MapVariableInterpolator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.isdc.utils.generator.Generator;

public final class FenmelioUtils {

	/**
	 * Shared and mutable; it is touched only inside synchronized (calendar).
	 */
	private static final Calendar calendar = GregorianCalendar.getInstance();
	private static final Logger log = LoggerFactory.getLogger(FenmelioUtils.class);
	/**
	 * SimpleDateFormat is not thread-safe, which is why getDateAsString locks on it.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT);

	/**
	 * Throws for a null list and returns null for an empty one. Otherwise it returns the element
	 * at an index that Generator draws from the bounds 0 and size-1.
	 */
	public static <T> T choose(List<T> list) {

		if (list == null)
			throw new IllegalArgumentException("list cannot be NULL!");

		if (list.isEmpty())
			return null;

		int index = Generator.getInt(0, list.size()-1);
		return list.get(index);
	}

	/**
	 * A null array fails inside Arrays.asList with a NullPointerException, before the list
	 * overload's own null check can run.
	 */
	public static <T> T choose(T[] values) {
		return choose(Arrays.asList(values));
	}

		
	/**
	 * The favicon URL is resolved inside renderHead, so each render uses the request cycle that is
	 * current at that time.
	 */
	public static HeaderContributor forFavicon(final ResourceReference reference) {
        return new HeaderContributor(new IHeaderContributor(){
			private static final long serialVersionUID = 1L;

			public void renderHead(IHeaderResponse response)
            {
                CharSequence url = RequestCycle.get().urlFor(reference);
                StrBuilder buffer = new StrBuilder();
                buffer.append("<link type=\"image/x-icon\" rel=\"shortcut icon\" href=\"" + url + "\" />");
                response.renderString(buffer.toString());
            }

        });
    }
	
	/**
	 * Appends the activation path constant to the application root returned by getRequestURL.
	 */
	public static String getActivationURL(){
		log.debug("<getActivationURL>");
		String url = getRequestURL() + Constants.PATH_ACTIVATION;
		log.debug("\treturn = " + url);
		log.debug("</getActivationURL>");
		return url;
	}
	
	/**
	 * Rounds toward negative infinity to two decimals, so 3.456 gives 3.45 and -3.451 gives -3.46.
	 * A null value gives an empty string.
	 */
	public static String getBigDecimalAsString(BigDecimal value){
		if(value == null)
			return "";
		return value.setScale(2, BigDecimal.ROUND_FLOOR).toString();
	}
	
	/**
	 * Appends the change-password path constant to the application root returned by getRequestURL.
	 */
	public static String getChangePasswordURL(){
		log.debug("<getChangePasswordURL>");
		String url = getRequestURL() + Constants.PATH_CHANGE_PASSWORD;
		log.debug("\treturn = " + url);
		log.debug("</getChangePasswordURL>");
		return url;
	}
	
	/**
	 * setTime and get must run as one step on the shared calendar, so that another thread cannot
	 * move it in between.
	 */
	public static int getCurrentYear(){
		synchronized (calendar) {
			calendar.setTime(new Date());
			return calendar.get(Calendar.YEAR);
		}
	}
	
	/**
	 * Null gives an empty string; any other date is formatted with Constants.DATE_FORMAT.
	 */
	public static String getDateAsString(Date date){
		if(date == null)
			return "";
		synchronized (sdf) {
			return sdf.format(date);
		}
	}
	
	/**
	 * Cuts the request URI off the end of the full request URL, which leaves scheme, host and
	 * port. It then appends the context path and a slash. For example, URI /app/user/x with
	 * context path /app gives scheme, host and port followed by /app/.
	 */
	private static String getRequestURL(){
		HttpServletRequest request = ((WebRequest)RequestCycle.get().getRequest()).getHttpServletRequest();
		String url = request.getRequestURL().toString();
		// the application's root, whichever page the request came from
		url = url.substring(0, url.length() - request.getRequestURI().length()) + request.getContextPath() + "/";
		return url;
	}

	/**
	 * Supplies an empty variable map and no default text.
	 */
	public static String getResourceString(String resourceKey) {
		return getResourceString(resourceKey, new HashMap<String, String>());
	}

	public static String getResourceString(String resourceKey, Map<String, String> map){
		return getResourceString(resourceKey, map, null);
	}
	
	/**
	 * Looks up the key through the application's Localizer with no component and the given
	 * fallback text. It then replaces ${name} placeholders in that text with the values from the
	 * map.
	 */
	public static String getResourceString(String resourceKey, Map<String, String> map, String defaultString){
		String txt = Application.get().getResourceSettings().getLocalizer().getString(resourceKey, null, defaultString);
		return MapVariableInterpolator.interpolate(txt, map);
	}
	
	/**
	 * Follows getCause links to the last throwable in the chain. A throwable without a cause is
	 * returned as it is, and null input throws a NullPointerException.
	 */
	public static Throwable getRootCause(Throwable t) {
		Throwable current = t;
		while (current.getCause() != null)
			current = current.getCause();
		return current;
	}
	
	/**
	 * Math.random is always below 1, so for non-negative bounds the result lies from min to max-1.
	 * For example, min 2 and max 5 give 2, 3 or 4.
	 */
	public static int randomInt(int min, int max){	
		return (int) (Math.random() * (max - min) + min);
	}
	
	/**
	 * @return
	 *  asa s-ar putea un numar de card 
	 * 	XXXX XXXX XXXX 4444
	 */
	public static String formatCreditCardNumber(String creditCardNumber){
		
		// Null input and input shorter than 4 are rejected, because substring(length - 4) needs
		// four characters. A 16-character number gives the fixed mask followed by its last four
		// characters.
		if(creditCardNumber == null)
			throw new NullPointerException("CreditCardNumber cannot be NULL!");
		
		int length = creditCardNumber.length();
		if(length < 4)	// invalid creditCard number, i expect at least 4 chars
			throw new IllegalArgumentException("Invalid creditCardNumber. Expected at least 4 chars");
		
		StringBuffer sb = new StringBuffer().append("XXXX XXXX XXXX ").append(creditCardNumber.substring(length - 4));
		return sb.toString();
	}
}
