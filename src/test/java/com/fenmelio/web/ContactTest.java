/*
 * Runs the contact form against a local HTTP server started for each test on a free port; its URL
 * reaches the application through a system property. The tests cover an anonymous case, a failing
 * server, missing required fields, the signed-in user's menu and a case sent under a user's name.
 * Posted cases are read back from WebToCaseServer.CASES.
 */
package com.fenmelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmelio.web.page.ContactUsPage;
import com.fenmelio.web.page.user.AboutUsPage;
import com.fenmelio.web.page.user.PricingPage;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import webtocase.WebToCaseServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The contact form, which posts a case to the Web-to-Case stand-in, and the user's menu pages.
 */
public class ContactTest {

	private static final String FORM = "contactUs:webToCase:form";

	private FenmelioTester tester;

	private HttpServer webToCase;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed so that the server can
		// bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		webToCase = WebToCaseServer.start(port);
		// The trailing slash lets a test append a context path to this base URL.
		System.setProperty("fenmelio.webToCaseUrl", "http://localhost:" + port + "/");
		// CASES is static, so it is cleared to keep cases from earlier tests out of the
		// assertions.
		WebToCaseServer.CASES.clear();
		tester = new FenmelioTester();
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, freeing its port before the next test starts its
		// own.
		webToCase.stop(0);
	}

	private FormTester openAnonymousForm() {
		tester.startPage(ContactUsPage.class);
		FormTester form = tester.newFormTester(FORM);
		form.setValue("name", "Ana Pop");
		form.setValue("email", "ana@pop.com");
		return form;
	}

	@Test
	public void anonymousCaseIsPostedWithEmptyOptionalFields() {
		FormTester form = openAnonymousForm();
		form.setValue("country", "Romania");
		form.setValue("state", "Cluj");
		// Index 1 of the type choices is expected to reach the server as "Help Request".
		form.select("type", 1);
		form.setValue("subject", "Lost laptop");
		form.submit();
		tester.assertInfoMessages(new String[] { "Success!" });

		Map<String, String> received = WebToCaseServer.CASES.get(0);
		assertEquals("ana@pop.com", received.get("email"));
		assertEquals("Help Request", received.get("type"));
		assertEquals("Lost laptop", received.get("subject"));
		// Company was never set, so it arrives as an empty string rather than missing.
		assertEquals("", received.get("company"));
		assertEquals("1", received.get("external"));
	}

	/** Signs in user@user.com and sends a case from the user's contact form. */
	private void sendUserCase() {
		tester.signIn("user@user.com");
		tester.startPage(com.fenmelio.web.page.user.ContactUsPage.class);
		FormTester form = tester.newFormTester(FORM);
		form.select("type", 0);
		form.setValue("subject", "Question");
		form.submit();
	}

	@Test
	public void errorAnswerIsNoSuccess() {
		webToCase.createContext("/failing", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A 500 status with length -1 sends no response body.
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
		System.setProperty("fenmelio.webToCaseUrl", System.getProperty("fenmelio.webToCaseUrl") + "failing");
		sendUserCase();
		tester.assertErrorMessages(new String[] { "Sorry, something went wrong." });
		tester.assertNoInfoMessage();
	}

	@Test
	public void missingRequiredFieldIsShownAndNothingIsSent() {
		FormTester form = openAnonymousForm();
		form.select("type", 0);
		form.submit();
		// Name and email were filled by openAnonymousForm and a type was chosen, so only country,
		// state and subject are reported.
		tester.assertErrorMessages(new String[] { "Field 'country' is required.", "Field 'state' is required.",
				"Field 'subject' is required." });
		// The page marks the fields in error, and the empty CASES list shows that nothing was
		// posted.
		assertTrue(tester.getServletResponse().getDocument().contains("class=\"error\""));
		assertTrue(WebToCaseServer.CASES.isEmpty());
	}

	@Test
	public void userMenuOpensPricingAboutUsAndContactUs() {
		tester.signIn("user@user.com");
		tester.clickLink("topMenu:pricingLink");
		tester.assertRenderedPage(PricingPage.class);
		tester.clickLink("topMenu:aboutUsLink");
		tester.assertRenderedPage(AboutUsPage.class);
		tester.clickLink("topMenu:contactUsLink");
		tester.assertRenderedPage(com.fenmelio.web.page.user.ContactUsPage.class);
	}

	@Test
	public void signedInUserSendsACaseUnderTheirName() {
		// Changes the stored person directly, so the posted name can be checked to start with that
		// first name.
		tester.getPersonService().findPersonByEmail("user@user.com").setFirstName("Ion");
		sendUserCase();
		// For a signed-in user the email field is hidden, yet the case still carries the account's
		// email.
		tester.assertInvisible(FORM + ":email");
		tester.assertInfoMessages(new String[] { "Success!" });
		assertEquals("user@user.com", WebToCaseServer.CASES.get(0).get("email"));
		assertTrue(WebToCaseServer.CASES.get(0).get("name").startsWith("Ion "));
	}
}
