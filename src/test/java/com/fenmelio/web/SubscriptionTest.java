/*
 * Tests buying a subscription, entering and editing credit cards, and the account page's sections
 * and subscription buttons. setUp registers a new user with three trial devices and signs that
 * user in for each test. Machines are loaded by code through MachineService and cards read back
 * through CreditCardService, so assertions check stored data after each page action.
 * fillCreditCard fills a complete card with a chosen CVC, so tests can vary only that field.
 */
package com.fenmelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.core.business.creditcard.CreditCardService;
import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.machine.MachineService;
import com.fenmelio.core.business.subscription.SubscriptionStatus;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.business.user.UserService;
import com.fenmelio.web.page.user.AccountPage;
import com.fenmelio.web.page.user.BuySubscriptionPage;
import com.fenmelio.web.page.user.ManageCreditCardPage;
import com.fenmelio.web.page.user.SecureDevicesPage;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.PageParameters;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Before;
import org.junit.Test;

/**
 * Buying a subscription, credit cards and the account page.
 */
public class SubscriptionTest {

	private static final String CARD_FORM = "manageCreditCard:form";

	private FenmelioTester tester;

	private User user;

	@Before
	public void setUp() {
		tester = new FenmelioTester();
		// Same setup as the device tests: "first", "second" and "third", each with its own trial,
		// under the password "pw".
		user = tester.newUser("buyer@user.com", "first", "second", "third");
		tester.signIn("buyer@user.com", "pw");
	}

	private Machine machine(String alias) {
		// Loads by code, since newUser gives each machine the code alias plus "-code".
		return tester.getBean("machineService", MachineService.class).loadMachineByCode(alias + "-code");
	}

	private List<CreditCard> creditCards() {
		return tester.getBean("creditCardService", CreditCardService.class).getCreditCardsForUser(user.getId());
	}

	/**
	 * Returns a boolean instead of failing, so loops can compare it with an expected value. A path
	 * missing from the last rendered page counts as not visible.
	 */
	private boolean isVisible(String path) {
		return tester.getComponentFromLastRenderedPage(path) != null;
	}

	private String errors() {
		return tester.getMessages(FeedbackMessage.ERROR).toString();
	}

	@Test
	public void buyingShowsThePricesAndAsksForACreditCard() {
		// The price is set on the user object before the page is built, and the page shows 35 with
		// no discount.
		user.setSubscriptionPrice(new BigDecimal("35"));
		tester.startPage(new BuySubscriptionPage(machine("first").getId()));
		tester.assertLabel("panel:enterpriseLicencePrice", "100");
		tester.assertInvisible("panel:priceInfoPanel:discountPanel");
		tester.assertLabel("panel:priceInfoPanel:noDiscountPanel:price", "35");
		// With no default card the confirmation warns that a credit card will be asked for, and ok
		// leads to ManageCreditCardPage.
		tester.assertLabel("panel:confirmation:form:message",
				"Buy a one year subscription for 35? You will be asked for a credit card.");
		tester.newFormTester("panel:confirmation:form").submit("cancel");
		tester.assertRenderedPage(SecureDevicesPage.class);

		tester.startPage(new BuySubscriptionPage(machine("first").getId()));
		tester.newFormTester("panel:confirmation:form").submit("ok");
		tester.assertRenderedPage(ManageCreditCardPage.class);

		// After enabling the "test" coupon the page shows a discount: 10 instead of the regular
		// 100.
		tester.getBean("userService", UserService.class).enableCouponForUser("test", user.getId());
		CreditCard card = new CreditCard();
		card.setCreditCardNumber("1111222233334444");
		// With a default card set, the message names it with all but the last four digits masked:
		// "1111222233334444" becomes "XXXX XXXX XXXX 4444".
		user.setDefaultCreditCard(card);
		tester.startPage(new BuySubscriptionPage(machine("first").getId()));
		tester.assertInvisible("panel:priceInfoPanel:noDiscountPanel");
		tester.assertLabel("panel:priceInfoPanel:discountPanel:yourPrice", "10");
		tester.assertLabel("panel:priceInfoPanel:discountPanel:regularPrice", "100");
		tester.assertLabel("panel:confirmation:form:message",
				"Buy a one year subscription for 10, paid with the credit card XXXX XXXX XXXX 4444?");
	}

	private FormTester fillCreditCard(String cvc) {
		FormTester form = tester.newFormTester(CARD_FORM);
		form.setValue("creditCardHolderName", "Ana Pop");
		form.setValue("creditCardHolderPhoneNumber", "0721000000");
		form.setValue("creditCardNumber", "1111222233334444");
		form.setValue("cvcNumber", cvc);
		form.select("expirationMonth", 2);
		form.select("expirationYear", 3);
		form.setValue("billingAddress1", "Main street 1");
		form.setValue("billingCity", "Cluj");
		form.setValue("billingZipCode", "400000");
		// Country index 4 is stored as "RO", as creditCardIsAddedViewedAndUpdated checks.
		form.select("billingCountry", 4);
		return form;
	}

	@Test
	public void creditCardNeedsItsFieldsAndAThreeDigitCvc() {
		tester.startPage(ManageCreditCardPage.class);
		// An empty submit reports each missing required field, among them the card number and the
		// billing country.
		tester.newFormTester(CARD_FORM).submit();
		assertTrue(errors(), errors().contains("Field 'creditCardNumber' is required."));
		assertTrue(errors(), errors().contains("Field 'billingCountry' is required."));

		fillCreditCard("12").submit();
		// "12" fails the length rule with only that message.
		assertEquals("['12' is not exactly 3 characters long.]", errors());
		// A fresh page before the next try, so that only the digit error remains.
		tester.startPage(ManageCreditCardPage.class);
		fillCreditCard("12a").submit();
		// "12a" has the right length but fails the digits rule, and no card is stored by any of
		// the tries.
		assertEquals("[The CVC number must have 3 digits.]", errors());
		assertTrue(creditCards().isEmpty());
	}

	@Test
	public void billingStateIsAskedOnlyInTheUnitedStatesAndCanada() {
		tester.startPage(ManageCreditCardPage.class);
		String state = CARD_FORM + ":billingStateContainer:billingState";
		tester.assertInvisible(state);
		String[] countries = { "US", "CA", "GB" };
		for (int i = 0; i < countries.length; i++) {
			// Indexes 0, 1 and 2 give "US", "CA" and "GB", and the onchange event copies the
			// choice into the form's CreditCard model.
			tester.newFormTester(CARD_FORM).select("billingCountry", i);
			tester.executeAjaxEvent(CARD_FORM + ":billingCountry", "onchange");
			assertEquals(countries[i], ((CreditCard) tester.getComponentFromLastRenderedPage(CARD_FORM)
					.getDefaultModelObject()).getBillingCountry());
			// The state field shows only for the first two countries: for i = 0 and 1 it is
			// visible, and for i = 2 it is not.
			assertEquals(i < 2, isVisible(state));
		}
	}

	@Test
	public void creditCardIsAddedViewedAndUpdated() {
		tester.startPage(ManageCreditCardPage.class);
		fillCreditCard("123").submit();
		// Saving a new card leads to SecureDevicesPage with a confirmation message.
		tester.assertRenderedPage(SecureDevicesPage.class);
		tester.assertInfoMessages(new String[] { "Your credit card has been saved." });
		CreditCard card = creditCards().get(0);
		assertEquals("Ana Pop", card.getCreditCardHolderName());
		assertEquals("RO", card.getBillingCountry());

		tester.startPage(new ManageCreditCardPage(card));
		// A card opened for viewing starts with its fields disabled. update enables them and hides
		// the state form.
		assertTrue(!tester.getComponentFromLastRenderedPage(CARD_FORM + ":creditCardHolderName").isEnabled());
		tester.clickLink("manageCreditCard:stateForm:update");
		assertTrue(tester.getComponentFromLastRenderedPage(CARD_FORM + ":creditCardHolderName").isEnabled());
		tester.assertInvisible("manageCreditCard:stateForm");
		FormTester form = tester.newFormTester(CARD_FORM);
		form.setValue("creditCardHolderName", "Ana Maria Pop");
		form.submit();
		assertEquals("Ana Maria Pop", creditCards().get(0).getCreditCardHolderName());
	}

	@Test
	public void accountPageOpensTheSectionAskedFor() {
		tester.startPage(AccountPage.class);
		// Without parameters the subscriptions section is open and the credit cards section
		// closed. "expand=3" opens credit cards instead.
		tester.assertVisible("accountPanel:subscriptions:content");
		tester.assertInvisible("accountPanel:creditCards:content");
		tester.clickLink("accountPanel:machines:toggle");
		tester.assertVisible("accountPanel:machines:content");
		tester.assertLabel("accountPanel:machines:content:form:repeater:0:alias", "first");

		tester.startPage(AccountPage.class, new PageParameters("expand=3"));
		tester.assertInvisible("accountPanel:subscriptions:content");
		tester.assertVisible("accountPanel:creditCards:content");
	}

	@Test
	public void subscriptionButtonsFollowTheStatus() {
		machine("first").getSubscription().setStatus(SubscriptionStatus.ACTIVE);
		// First is active, second suspended and third still on its trial, giving the rows 0, 1 and
		// 2 that the tables below expect.
		machine("second").getSubscription().setStatus(SubscriptionStatus.PAUSED_SUSPENDED);
		tester.startPage(AccountPage.class);
		String rows = "accountPanel:subscriptions:content:form:repeater:";
		// Expected buttons per row in the same order. Every button in all is checked on every row,
		// and the message names the row and button that failed.
		String[][] visible = { { "suspend", "replaceMachine" }, { "resume", "replaceMachine" }, { "buy" } };
		String[] all = { "suspend", "unsuspend", "buy", "resume", "replaceMachine" };
		for (int row = 0; row < 3; row++) {
			for (String button : all) {
				boolean expected = Arrays.asList(visible[row]).contains(button);
				assertEquals(row + ":" + button, expected, isVisible(rows + row + ":" + button));
			}
		}

		tester.clickLink(rows + "0:suspend");
		assertEquals(SubscriptionStatus.PAUSED_SUSPENDED, machine("first").getSubscription().getStatus());
		tester.assertInfoMessages(new String[] { "Subscription has been suspended!" });

		tester.clickLink(rows + "1:resume");
		// Resuming second fails because the new user has no credit card.
		assertEquals("[No credit card is available for the payment.]", errors());

		tester.startPage(AccountPage.class);
		tester.clickLink(rows + "2:buy");
		tester.assertRenderedPage(ManageCreditCardPage.class);

		tester.startPage(AccountPage.class);
		// replaceMachine swaps the subscriptions content for ChangeSubscriptionMachinePanel.
		tester.clickLink(rows + "1:replaceMachine");
		tester.assertComponent("accountPanel:subscriptions:content",
				com.fenmelio.web.component.machine.ChangeSubscriptionMachinePanel.class);
	}

	@Test
	public void transactionsArePagedFiveAtATime() {
		tester = new FenmelioTester();
		tester.signIn("user@user.com");
		tester.startPage(AccountPage.class, new PageParameters("expand=2"));
		String transactions = "accountPanel:transactions:content:";
		DataView<?> rows = (DataView<?>) tester.getComponentFromLastRenderedPage(transactions + "repeater");
		// Five rows per page. At least three pages means more than ten transactions, for example
		// eleven gives pages of 5, 5 and 1.
		assertEquals(5, rows.size());
		assertEquals(0, rows.getCurrentPage());
		// The next link is clicked as an Ajax link, which moves the view to page 1.
		tester.clickLink(transactions + "navigator:next", true);
		assertEquals(1, rows.getCurrentPage());
		assertTrue(rows.getPageCount() >= 3);
	}

	@Test
	public void creditCardsAreListedMaskedEditedMadeDefaultAndDeleted() {
		tester.startPage(ManageCreditCardPage.class);
		fillCreditCard("123").submit();
		tester.startPage(AccountPage.class, new PageParameters("expand=3"));
		String row = "accountPanel:creditCards:content:form:repeater:0:";
		// The listed number shows twelve asterisks followed by the last four digits.
		tester.assertLabel(row + "creditCardNumber", "************4444");

		tester.clickLink(row + "setDefault");
		assertEquals(creditCards().get(0).getId(), user.getDefaultCreditCard().getId());
		// Once the card is the default, its setDefault link is hidden.
		tester.assertInvisible(row + "setDefault");

		tester.clickLink(row + "edit");
		tester.assertRenderedPage(ManageCreditCardPage.class);

		tester.startPage(AccountPage.class, new PageParameters("expand=3"));
		tester.clickLink(row + "delete");
		assertTrue(creditCards().isEmpty());

		// The add link opens the card form, and after saving the test lands back on AccountPage
		// with the credit cards section open.
		tester.clickLink("accountPanel:creditCards:content:form:add");
		fillCreditCard("123").submit();
		tester.assertRenderedPage(AccountPage.class);
		tester.assertVisible("accountPanel:creditCards:content");
	}
}
