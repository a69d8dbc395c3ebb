/*
 * Home page of the user area. It adds no content of its own, so it shows exactly what
 * SecureDevicesPage shows, under its own class.
 */
package com.fenmelio.web.page.user;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserHomePage extends SecureDevicesPage {

	private static final Logger log = LoggerFactory.getLogger(UserHomePage.class);

}
