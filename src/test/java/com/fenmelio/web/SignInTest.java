/*
 * Covers the public start page, sign-in and sign-out for each kind of person, the page access
 * rules, the /xml response and the command-line listing printed by SubscriptionServiceImpl.main.
 * setUp gives each test its own FenmelioTester. Sign-in goes through the home page form, using the
 * stored passwords of persons who already exist.
 */
package com.fenmelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmelio.web.integration.mock.SubscriptionServiceImpl;
import com.fenmelio.web.page.HomePage;
import com.fenmelio.web.page.admin.AdminHomePage;
import com.fenmelio.web.page.dealer.DealerHomePage;
import com.fenmelio.web.page.user.AccountPage;
import com.fenmelio.web.page.user.UserHomePage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.wicket.authentication.panel.SignInPanel;
import org.apache.wicket.markup.html.pages.AccessDeniedPage;
import org.junit.Before;
import org.junit.Test;

/**
 * Start, sign in and out, access rules, GET /xml and the command-line listing.
 */
public class SignInTest {

	private FenmelioTester tester;

	@Before
	public void setUp() {
		tester = new FenmelioTester();
	}

	@Test
	public void startShowsSignInAndPublicMenu() {
		// Starts whatever page the application names as its home page and checks that it is
		// HomePage.
		tester.startPage(tester.getApplication().getHomePage());
		tester.assertRenderedPage(HomePage.class);
		tester.assertComponent("signInPanel", SignInPanel.class);
		tester.assertComponent("topMenu", com.fenmelio.web.component.common.TopMenu.class);
		tester.assertInvisible("signOut");
	}

	@Test
	public void eachKindOfPersonLandsOnItsHomePageAndSignsOut() {
		tester.signIn("user@user.com");
		tester.assertRenderedPage(UserHomePage.class);
		// A signed-in user gets the user TopMenu in place of the public one.
		tester.assertComponent("topMenu", com.fenmelio.web.component.person.user.TopMenu.class);
		tester.clickLink("signOut");
		tester.assertRenderedPage(HomePage.class);
		assertFalse(FenmelioSession.get().isSignedIn());

		tester.signIn("dealer@dealer.com");
		tester.assertRenderedPage(DealerHomePage.class);

		// A new tester brings a new application and session, so the admin signs in without the
		// dealer's session.
		tester = new FenmelioTester();
		tester.signIn("admin@admin.com");
		tester.assertRenderedPage(AdminHomePage.class);
	}

	@Test
	public void dealerHomeIsTheDealersLandingPage() {
		tester.signIn("dealer@dealer.com");
		tester.assertRenderedPage(DealerHomePage.class);
		tester.assertLabel("email", "dealer@dealer.com");
		tester.clickLink("homeLink");
		tester.assertRenderedPage(DealerHomePage.class);
	}

	@Test
	public void wrongPasswordOrUnknownEmailIsRefused() {
		tester.signIn("user@user.com", "wrong");
		tester.assertRenderedPage(HomePage.class);
		tester.assertErrorMessages(new String[] { "Sign in failed" });

		tester.signIn("nobody@nowhere.com", "x");
		tester.assertRenderedPage(HomePage.class);
		// An unknown email leaves the session signed out, just as a wrong password does.
		assertFalse(FenmelioSession.get().isSignedIn());
	}

	@Test
	public void pagesNeedASignedInPersonOfTheirKind() {
		// With no one signed in, a protected page sends the visitor to HomePage.
		tester.startPage(AccountPage.class);
		tester.assertRenderedPage(HomePage.class);

		tester.signIn("dealer@dealer.com");
		tester.startPage(AccountPage.class);
		// A dealer is denied the user and admin pages but may open their own home page.
		tester.assertRenderedPage(AccessDeniedPage.class);
		tester.startPage(AdminHomePage.class);
		tester.assertRenderedPage(AccessDeniedPage.class);
		tester.startPage(DealerHomePage.class);
		tester.assertRenderedPage(DealerHomePage.class);
	}

	@Test
	public void xmlListsThePersons() {
		tester.requestPath("/xml");
		// The response body is decoded with the platform's default charset.
		String document = new String(tester.getServletResponse().getBinaryContent());
		assertTrue(document.startsWith("response xml"));
		assertTrue(document.contains("admin@admin.com"));
		assertTrue(document.contains("password="));
		// The listing carries passwords but no security answers.
		assertFalse(document.contains("securityAnswer"));
	}

	@Test
	public void mainPrintsSubscriptionsAndUsers() throws Exception {
		// System.out is swapped for a buffer and restored in finally, even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SubscriptionServiceImpl.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[1].contains("user@user.com"));
	}
}
