/*
 * Drives the secure devices page and the device settings page through a FenmelioTester, checking
 * rendered rows and buttons and then the machines that MachineService returns after each click or
 * submit. Every test starts from setUp, which registers a new user with three trial devices and
 * signs that user in. Rows are found by alias through row, because a device's repeater index is
 * not pinned. machine reads the stored machine back, so assertions see the service's data rather
 * than the page's. Tests that change a status with setStatus do so before startPage renders the
 * page.
 */
package com.fenmelio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.machine.MachineService;
import com.fenmelio.core.business.subscription.SubscriptionStatus;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.page.user.BuySubscriptionPage;
import com.fenmelio.web.page.user.ManageCreditCardPage;
import com.fenmelio.web.page.user.SecureDevicesPage;
import com.fenmelio.web.page.user.SettingsPage;
import com.fenmelio.web.page.user.UserHomePage;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.feedback.FeedbackMessage;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Before;
import org.junit.Test;

/**
 * The secure devices page: its list and buttons, adding a device, reporting one stolen, settings.
 */
public class DeviceTest {

	/**
	 * Component id of the panel on SecureDevicesPage that every component path in these tests
	 * starts from.
	 */
	private static final String PANEL = "secureDevicesPanel";

	/**
	 * Path of the panel's form. row and chooseDevice build full paths on it, while FormTester
	 * field names are relative to it.
	 */
	private static final String FORM = PANEL + ":form";

	/**
	 * Replaced in setUp before each test, so each test signs in on its own tester.
	 */
	private FenmelioTester tester;

	private MachineService machineService;

	/**
	 * The user registered in setUp. Its id scopes every machine lookup in machine.
	 */
	private User user;

	/** A new user owning the devices "first", "second" and "third", each on a trial. */
	@Before
	public void setUp() {
		tester = new FenmelioTester();
		machineService = tester.getBean("machineService", MachineService.class);
		// newUser gives each alias a machine whose code is the alias plus "-code", so "first" is
		// stored as "first-code", which later lookups use.
		user = tester.newUser("devices@user.com", "first", "second", "third");
		// "pw" is the password newUser registers every user with.
		tester.signIn("devices@user.com", "pw");
		// Fails in setUp if sign-in did not reach the user's home page, so a later failure points
		// at the test's own steps.
		tester.assertRenderedPage(UserHomePage.class);
	}

	/**
	 * Scans the user's machines in order and returns the first whose alias matches, or null if
	 * none does. A hidden device is not returned by findUserMachines, which
	 * selectedDevicesAreHiddenAndShownAgain checks through this null.
	 */
	private Machine machine(String alias) {
		for (Machine machine : machineService.findUserMachines(user.getId())) {
			if (alias.equals(machine.getAlias())) {
				return machine;
			}
		}
		return null;
	}

	/**
	 * Sets the status on the looked-up machine's subscription. An unknown alias throws a
	 * NullPointerException, because machine returns null.
	 */
	private void setStatus(String alias, SubscriptionStatus status) {
		machine(alias).getSubscription().setStatus(status);
	}

	/** The path of the device's row on the secure devices page. */
	private String row(String alias) {
		// Walks the repeater's rows in index order and compares each row's name label with the
		// alias. It needs a rendered SecureDevicesPage, and callers ask again after each click
		// instead of keeping an old path.
		ListView<?> rows = (ListView<?>) tester.getComponentFromLastRenderedPage(FORM + ":repeater");
		for (int i = 0; i < rows.size(); i++) {
			String path = FORM + ":repeater:" + i;
			if (alias.equals(tester.getComponentFromLastRenderedPage(path + ":name").getDefaultModelObjectAsString())) {
				return path;
			}
		}
		// An unknown alias fails the test here instead of returning null, so no bad path reaches
		// later assertions.
		throw new AssertionError("no row for " + alias);
	}

	/**
	 * Joins every error message into one string such as "[A device with this name already
	 * exists.]", which tests compare exactly or search with contains.
	 */
	private String errors() {
		return tester.getMessages(FeedbackMessage.ERROR).toString();
	}

	@Test
	public void devicesShowTypeStatusLastPaymentAndTheirButtons() {
		// One row per case: first stays on its trial, second is active, third is suspended.
		setStatus("second", SubscriptionStatus.ACTIVE);
		setStatus("third", SubscriptionStatus.PAUSED_SUSPENDED);
		tester.startPage(SecureDevicesPage.class);

		String first = row("first");
		tester.assertLabel(first + ":type", "Laptop");
		tester.assertLabel(first + ":status", "Trial");
		// Only the prefix is compared, so the trial end date itself is not pinned.
		assertTrue(tester.getComponentFromLastRenderedPage(first + ":lastPayment").getDefaultModelObjectAsString()
				.startsWith("Trial ends on "));
		tester.assertVisible(first + ":buyLicence");
		tester.assertVisible(first + ":settings");
		tester.assertInvisible(first + ":resumeLicence");

		String second = row("second");
		tester.assertLabel(second + ":status", "Active");
		tester.assertInvisible(second + ":buyLicence");
		tester.assertVisible(second + ":dontAutoRenew");
		tester.assertInvisible(second + ":autoRenew");

		String third = row("third");
		// A suspended device shows "Suspended" in its last payment column instead of a date.
		tester.assertLabel(third + ":lastPayment", "Suspended");
		tester.assertVisible(third + ":resumeLicence");
		tester.assertInvisible(third + ":settings");
	}

	@Test
	public void autoRenewIsSwitchedOffAndOn() {
		setStatus("first", SubscriptionStatus.ACTIVE);
		tester.startPage(SecureDevicesPage.class);
		// Each click renders the page again, so row is looked up afresh before the next link.
		tester.clickLink(row("first") + ":dontAutoRenew");
		// dontAutoRenew moves an active subscription to ACTIVE_WILL_SUSPEND and shows autoRenew in
		// its place, and autoRenew turns it back to ACTIVE.
		assertEquals(SubscriptionStatus.ACTIVE_WILL_SUSPEND, machine("first").getSubscription().getStatus());
		tester.assertVisible(row("first") + ":autoRenew");
		tester.clickLink(row("first") + ":autoRenew");
		assertEquals(SubscriptionStatus.ACTIVE, machine("first").getSubscription().getStatus());
	}

	@Test
	public void resumeBuyAndSettingsLeadToTheirPages() {
		setStatus("third", SubscriptionStatus.PAUSED_SUSPENDED);
		tester.startPage(SecureDevicesPage.class);
		tester.clickLink(row("third") + ":resumeLicence");
		tester.assertRenderedPage(ManageCreditCardPage.class);

		tester.startPage(SecureDevicesPage.class);
		tester.clickLink(row("first") + ":buyLicence");
		tester.assertRenderedPage(BuySubscriptionPage.class);

		tester.startPage(SecureDevicesPage.class);
		tester.clickLink(row("first") + ":settings");
		tester.assertRenderedPage(SettingsPage.class);
		// The settings page shows the device's code, "first-code", as newUser built it from the
		// alias.
		tester.assertLabel("hardwareId", "first-code");
	}

	@Test
	public void selectedDevicesAreHiddenAndShownAgain() {
		tester.startPage(SecureDevicesPage.class);
		FormTester form = tester.newFormTester(FORM);
		// FormTester paths are relative to the form, so the form path and its colon are cut off.
		// For example "secureDevicesPanel:form:repeater:1" becomes "repeater:1", and ":hidden" is
		// added to that.
		form.setValue(row("second").substring(FORM.length() + 1) + ":hidden", "true");
		form.submit("hideSelected");
		// Once hidden, second drops out of findUserMachines, leaving two of the three devices.
		assertNull(machine("second"));
		assertEquals(2, machineService.findUserMachines(user.getId()).size());

		tester.startPage(SecureDevicesPage.class);
		Component showHidden = tester.getComponentFromLastRenderedPage(FORM + ":showHidden");
		// The show hidden button's label carries the count of hidden devices, one here.
		assertEquals("Show hidden devices (1)", showHidden.getDefaultModelObjectAsString());
		tester.newFormTester(FORM).submit("showHidden");
		assertFalse(machine("second").isHidden());
	}

	/**
	 * Selects the option at index in the field at path and then fires its onchange Ajax event. The
	 * dependent dropdowns appear only after that event, as the visibility checks around the calls
	 * show.
	 */
	private void chooseDevice(String path, int index) {
		tester.newFormTester(FORM).select(path, index);
		tester.executeAjaxEvent(FORM + ":" + path, "onchange");
	}

	@Test
	public void deviceIsAddedWithItsTypeManufacturerAndModel() {
		tester.startPage(SecureDevicesPage.class);
		tester.newFormTester(FORM).submit("addSecureDevice");
		// Right after addSecureDevice only the type choice shows, and the manufacturer field stays
		// hidden.
		tester.assertInvisible(FORM + ":devicePanel:manufacturer");

		chooseDevice("machineDevice", 0);
		tester.assertVisible(FORM + ":devicePanel:manufacturer");
		chooseDevice("devicePanel:manufacturer", 0);
		chooseDevice("devicePanel:model", 1);
		// Model index 1 is a listed model, so the free-text otherModel field stays hidden.
		tester.assertInvisible(FORM + ":devicePanel:otherModel");

		FormTester form = tester.newFormTester(FORM);
		form.setValue("code", "new-code");
		form.setValue("alias", "fourth");
		form.submit();
		tester.assertRenderedPage(SecureDevicesPage.class);
		tester.assertInfoMessages(new String[] { "Your device has been added." });
		// The new row's type label shows the chosen model, "XPS", and not the device type.
		tester.assertLabel(row("fourth") + ":type", "XPS");
		// added as a contact of the user's other devices
		assertTrue(machine("first").getContacts().contains(machineService.loadMachineByCode("new-code")));
	}

	@Test
	public void anotherTypeDropsTheManufacturerAndModelChosenBefore() {
		tester.startPage(SecureDevicesPage.class);
		tester.newFormTester(FORM).submit("addSecureDevice");
		chooseDevice("machineDevice", 0);
		chooseDevice("devicePanel:manufacturer", 0);
		chooseDevice("devicePanel:model", 1);
		// Choosing type index 2 after a manufacturer and model were picked drops both, so only a
		// typed model is set before submitting. The row then shows "Desktop".
		chooseDevice("machineDevice", 2);

		FormTester form = tester.newFormTester(FORM);
		form.setValue("devicePanel:otherModel", "One");
		form.setValue("code", "desktop-code");
		form.setValue("alias", "desktop");
		form.submit();
		tester.assertLabel(row("desktop") + ":type", "Desktop");
	}

	@Test
	public void deviceWithATakenAliasOrCodeIsRefused() {
		tester.startPage(SecureDevicesPage.class);
		tester.newFormTester(FORM).submit("addSecureDevice");
		chooseDevice("machineDevice", 2);
		FormTester form = tester.newFormTester(FORM);
		form.setValue("devicePanel:otherManufacturer", "Acme");
		form.setValue("devicePanel:otherModel", "One");
		form.setValue("code", "fresh-code");
		// The alias "first" already belongs to one of the user's devices, so the submit is refused
		// with exactly one error.
		form.setValue("alias", "first");
		form.submit();
		assertEquals("[A device with this name already exists.]", errors());

		// The manufacturer typed for the refused submit is not entered again. This time the clash
		// is the hardware id "first-code", and the name error is checked with contains among the
		// other messages.
		form = tester.newFormTester(FORM);
		form.setValue("devicePanel:otherModel", "One");
		form.setValue("code", "first-code");
		form.setValue("alias", "fifth");
		form.submit();
		assertTrue(errors(), errors().contains("A device with this hardware id already exists."));
	}

	@Test
	public void stolenDeviceHandsItsSubscriptionToTheNewOne() {
		tester.startPage(SecureDevicesPage.class);
		// reportStolenMachine switches the form to a machines dropdown for the stolen device plus
		// code and alias fields for its replacement.
		tester.newFormTester(FORM).submit("reportStolenMachine");
		FormTester form = tester.newFormTester(FORM);
		// Index 0 is the device "first", which the test later reads as the stolen one.
		form.select("machines", 0);
		form.setValue("code", "replacement-code");
		form.setValue("alias", "replacement");
		form.submit();

		// The first submit only asks for confirmation, and its message names the replacement in
		// bold.
		String message = tester.getComponentFromLastRenderedPage(FORM + ":message").getDefaultModelObjectAsString();
		assertTrue(message, message.contains("<b>replacement</b>"));
		// cancel leads back to the form with its machines dropdown, so the same values are entered
		// and submitted again.
		tester.newFormTester(FORM).submit("cancel");
		tester.assertComponent(FORM + ":machines", org.apache.wicket.markup.html.form.DropDownChoice.class);

		form = tester.newFormTester(FORM);
		form.select("machines", 0);
		form.setValue("code", "replacement-code");
		form.setValue("alias", "replacement");
		form.submit();
		// Loaded before ok so its subscription id can be compared afterwards. A fresh load of
		// "first-code" then shows no subscription at all.
		Machine stolen = machine("first");
		tester.newFormTester(FORM).submit("ok");
		tester.assertRenderedPage(SecureDevicesPage.class);
		tester.assertInfoMessages(new String[] {
				"The device has been reported stolen and its subscription moved to the new device." });
		Machine replacement = machineService.loadMachineByCode("replacement-code");
		assertEquals(stolen.getSubscription().getId(), replacement.getSubscription().getId());
		assertNull(machineService.loadMachineByCode("first-code").getSubscription());

		// the new device is stored under its id, so it can be hidden and shown again
		replacement.setHidden(true);
		// Stores the hidden flag so that showHidden on a newly started page has a device to show
		// again.
		machineService.update(replacement);
		tester.startPage(SecureDevicesPage.class);
		tester.newFormTester(FORM).submit("showHidden");
		assertFalse(machineService.loadMachineByCode("replacement-code").isHidden());
	}

	@Test
	public void settingsRenameTheDeviceAndManageItsContacts() {
		Machine first = machine("first");
		tester.startPage(new SettingsPage(first));
		// "second" is another device's alias, so the Ajax submit is refused. The error is read
		// from the Ajax response document.
		tester.newFormTester("changeName:content:form").setValue("alias", "second");
		tester.executeAjaxEvent("changeName:content:form:submit", "onclick");
		assertTrue(tester.getServletResponse().getDocument().contains("A device with this name already exists."));

		tester.startPage(new SettingsPage(first));
		tester.newFormTester("changeName:content:form").setValue("alias", "renamed");
		tester.executeAjaxEvent("changeName:content:form:submit", "onclick");
		// After the valid rename, the stored device with code "first-code" carries the new alias.
		assertEquals("renamed", machineService.loadMachineByCode("first-code").getAlias());

		// The contacts section starts collapsed, so each round clicks its toggle before using the
		// form.
		tester.assertInvisible("manageContacts:content");
		String contacts = "manageContacts:content:form";
		// Counts the contacts the device already has, so the checks below work whatever the setup
		// added.
		int before = machineService.getContactsForMachine("first-code").size();
		// Three attempts: the unknown alias is refused, the first "third" is added and the
		// repeated "third" is refused as already a contact, so the count grows by exactly one.
		for (String alias : new String[] { "nothing such", "third", "third" }) {
			tester.startPage(new SettingsPage(first));
			tester.clickLink("manageContacts:toggle");
			tester.newFormTester(contacts).setValue("machineAlias", alias);
			tester.executeAjaxEvent(contacts + ":add", "onclick");
		}
		List<Machine> added = (List<Machine>) machineService.getContactsForMachine("first-code");
		assertEquals(before + 1, added.size());
		// The new contact follows the existing ones, at index before.
		assertEquals("third", added.get(before).getAlias());
		String errors = errors();
		assertTrue(errors, errors.contains("No device has this name."));
		assertTrue(errors, errors.contains("This device is already a contact."));

		tester.startPage(new SettingsPage(first));
		tester.clickLink("manageContacts:toggle");
		// The repeater row at index before is the contact just added, so removing it brings the
		// count back.
		tester.executeAjaxEvent(contacts + ":viewMachineContacts:repeater:" + before + ":remove", "onclick");
		assertEquals(before, machineService.getContactsForMachine("first-code").size());
	}
}
