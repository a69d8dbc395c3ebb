/*
 * Shared constants: date format patterns, a page size of five items, request parameter names, URL
 * path segments and a CSS class name.
 */
package com.fenmelio.web;

public class Constants {
	public static final String CSS_DEPRECATED = "deprecated";

	public static final String DATE_FORMAT = "dd MMM yyyy";

	public static final String DATE_SMALL_FORMAT = "dd/MM/yyyy";

	public static final int NUMBER_OF_ITEMS_PER_PAGE = 5;

	public static final String PARAM_EXPAND_PANEL = "expand";

	public static final String PARAM_ID = "id";

	public static final String PATH_ACTIVATION = "activate";

	public static final String PATH_CHANGE_PASSWORD = "changePassword";
}
