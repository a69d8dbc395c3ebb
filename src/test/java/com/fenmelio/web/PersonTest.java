package com.fenmelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmelio.core.business.dealer.Dealer;
import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.component.person.ManageUserSubscriptionPricePanel;
import com.fenmelio.web.page.ChangePasswordPage;
import com.fenmelio.web.page.ForgotPasswordPage;
import com.fenmelio.web.page.RegisterPage;
import com.fenmelio.web.page.admin.AdminHomePage;
import com.fenmelio.web.page.user.UserHomePage;

import java.math.BigDecimal;
import java.util.List;

import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Before;
import org.junit.Test;

/**
 * Registration, activation, password change and the admin's pages.
 */
public class PersonTest {

	/**
	 * Part of the location refusal message. register keeps retrying while the errors contain it.
	 */
	private static final String LOCATION_REFUSED = "not available in";

	private FenmelioTester tester;

	@Before
	public void setUp() {
		tester = new FenmelioTester();
	}

	private String errors() {
		return tester.getMessages(FeedbackMessage.ERROR).toString();
	}

	/** Fills and sends the register form; the mock's location check refuses at random. */
	/** Fills the fields that every kind of person registers with. */
	private FormTester fillPerson(String formPath, String email, String password) {
		// Returns the filled FormTester so callers add their own fields, such as the country,
		// before submitting. The same password goes into both password fields, so the match check
		// passes.
		FormTester form = tester.newFormTester(formPath);
		form.setValue("email", email);
		form.setValue("firstName", "Ana");
		form.setValue("lastName", "Pop");
		form.select("passwordSecurity:securityQuestion", 1);
		form.setValue("passwordSecurity:securityAnswer", "Rex");
		form.setValue("passwordSecurity:password", password);
		form.setValue("passwordSecurity:repeatPassword", password);
		return form;
	}

	private void submitRegistration(String email) {
		tester.startPage(RegisterPage.class);
		FormTester form = fillPerson("registerPanel:form", email, "secret");
		// Country index 1 is stored as "CA", as registeredUserSignsInWithTheTypedPassword checks.
		form.select("customPanel:country", 1);
		form.submit();
	}

	private void register(String email) {
		// At most 50 attempts. It returns after the first attempt without the refusal text. If all
		// 50 are refused it returns anyway with the refusal still in the messages, and the
		// caller's assertions then fail.
		for (int i = 0; i < 50; i++) {
			submitRegistration(email);
			if (!errors().contains(LOCATION_REFUSED)) {
				return;
			}
		}
	}

	@Test
	public void registeredUserSignsInWithTheTypedPassword() {
		register("ana@pop.com");
		tester.assertInfoMessages(new String[] { "Registration successful: ana@pop.com" });
		User user = (User) tester.getPersonService().findPersonByEmail("ana@pop.com");
		assertEquals("CA", user.getCountry());

		tester.signIn("ana@pop.com", "secret");
		tester.assertRenderedPage(UserHomePage.class);
	}

	@Test
	public void registrationShowsTakenEmailAndRefusedLocation() {
		register("user@user.com");
		assertTrue(errors().contains("This email address is already registered"));
		assertTrue(tester.getServletResponse().getDocument().contains("page/ForgotPasswordPage\">Forgot your password?"));
		// The upper-case address is refused too, so the taken-email check ignores case.
		register("USER@user.com");
		assertTrue(errors().contains("This email address is already registered"));

		boolean refused = false;
		// Each try uses a new address, so only the location check can refuse it. The loop stops at
		// the first refusal or after 50 tries.
		for (int i = 0; i < 50 && !refused; i++) {
			submitRegistration("new" + i + "@pop.com");
			refused = errors().matches(".*Sorry, Fenmelio is not available in [A-Z].*");
		}
		assertTrue(refused);
	}

	@Test
	public void registrationNeedsRequiredFieldsAndAValidEmail() {
		tester.startPage(RegisterPage.class);
		FormTester form = tester.newFormTester("registerPanel:form");
		form.setValue("email", "<b>not an email</b>");
		form.submit();
		String errors = errors();
		// The bad input is echoed in the message, but the response document does not contain the
		// raw "<b>" markup, so the page escapes it.
		assertTrue(errors, errors.contains("'<b>not an email</b>' is not a valid email address."));
		assertFalse(tester.getServletResponse().getDocument().contains("<b>not an email</b>"));
		// the password match is checked once, however often the form is shown
		tester.newFormTester("registerPanel:form").submit();
		assertEquals(1, ((Form<?>) tester.getComponentFromLastRenderedPage("registerPanel:form")).getFormValidators()
				.size());
		assertTrue(errors, errors.contains("Field 'firstName' is required."));
		// Nothing is stored when validation fails.
		assertNull(tester.getPersonService().findPersonByEmail("<b>not an email</b>"));
		assertTrue(tester.getServletResponse().getDocument().contains("class=\"error\""));
	}

	@Test
	public void activationLinkSignsThePersonIn() {
		Person user = tester.getPersonService().findPersonByEmail("user@user.com");
		// The activation link is expected to accept the key "activationKey" for this person and to
		// sign them in.
		tester.requestPath("/activate?id=" + user.getId() + "&activationKey=activationKey");
		tester.assertRenderedPage(UserHomePage.class);
		// The session now belongs to the activated person, compared with Person equality.
		assertEquals(user, FenmelioSession.get().getPerson());
	}

	@Test
	public void forgottenPasswordIsChangedThroughTheSecurityQuestion() {
		// The security question and answer are set on the object newUser returned, which the
		// change password page then reads.
		Person user = tester.newUser("forgot@pop.com");
		user.setSecurityQuestion("Your pet?");
		user.setSecurityAnswer("Rex");

		tester.startPage(ForgotPasswordPage.class);
		FormTester forgot = tester.newFormTester("form");
		forgot.setValue("email", "forgot@pop.com");
		forgot.submit();
		tester.assertInfoMessages(new String[] { "A link to change your password has been sent to forgot@pop.com." });

		// A wrong key hides the form and shows only the invalid link error.
		tester.requestPath("/changePassword?id=" + user.getId() + "&activationKey=guessed");
		tester.assertInvisible("form");
		tester.assertErrorMessages(new String[] { "This change password link is not valid." });

		tester.requestPath("/changePassword?id=" + user.getId() + "&activationKey=activationKey");
		tester.assertRenderedPage(ChangePasswordPage.class);
		tester.assertLabel("form:passwordSecurity:securityQuestionLabel", "Your pet?");
		// A wrong answer is refused before the new password is stored.
		submitAnswer("Tom", "newSecret");
		tester.assertErrorMessages(new String[] { "The answer to the security question is wrong." });
		submitAnswer("Rex", "newSecret");
		tester.assertInfoMessages(new String[] { "Your password has been changed. You can sign in with it now." });

		tester.signIn("forgot@pop.com", "newSecret");
		tester.assertRenderedPage(UserHomePage.class);
	}

	private void submitAnswer(String answer, String password) {
		FormTester form = tester.newFormTester("form");
		form.setValue("passwordSecurity:securityAnswer", answer);
		form.setValue("passwordSecurity:password", password);
		form.setValue("passwordSecurity:repeatPassword", password);
		form.submit();
	}

	@Test
	public void adminHomeListsPersonsSetsAUsersPriceAndRegistersADealer() {
		// The one-argument signIn looks up the stored password of a person who already exists.
		tester.signIn("admin@admin.com");
		tester.assertRenderedPage(AdminHomePage.class);
		// Each admin list shows as many rows as its service query returns.
		assertEquals(tester.getPersonService().countAllPersons(), listSize("allPersons:repeater"));
		assertEquals(tester.getPersonService().getAllUsers().size(), listSize("users:repeater"));
		assertEquals(tester.getPersonService().getAllDealers().size(), listSize("dealers:repeater"));

		tester.clickLink("users:repeater:0:select");
		tester.assertComponent("subscriptionPrice", ManageUserSubscriptionPricePanel.class);
		// The row's model is the selected user, whose price is checked after the submit.
		User user = (User) tester.getComponentFromLastRenderedPage("users:repeater:0").getDefaultModelObject();
		submitPrice("-5");
		tester.assertErrorMessages(new String[] { "'-5' must be positive." });
		submitPrice("12.5");
		tester.assertInfoMessages(new String[] { "Success!" });
		// BigDecimal.equals also compares scale, so the stored price must be exactly "12.5" and
		// not "12.50".
		assertEquals(new BigDecimal("12.5"), user.getSubscriptionPrice());

		int dealers = tester.getPersonService().getAllDealers().size();
		// The dealer form has the same person fields as the register form, so fillPerson fills it
		// too.
		fillPerson("registerDealer:form", "new@dealer.com", "pw").submit();
		List<Dealer> all = tester.getPersonService().getAllDealers();
		assertEquals(dealers + 1, all.size());
		// The dealers list on the page already shows the new dealer after the submit.
		assertEquals(dealers + 1, listSize("dealers:repeater"));
	}

	private void submitPrice(String price) {
		FormTester form = tester.newFormTester("subscriptionPrice:form");
		form.setValue("subscriptionPrice", price);
		form.submit();
	}

	private int listSize(String path) {
		return ((ListView<?>) tester.getComponentFromLastRenderedPage(path)).size();
	}
}
