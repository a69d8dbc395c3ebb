package com.fenmelio.web;

import com.fenmelio.core.business.device.Device;
import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.machine.MachineService;
import com.fenmelio.core.business.person.PersonService;
import com.fenmelio.core.business.user.User;
import com.fenmelio.core.spring.acegi.RoleType;
import com.fenmelio.web.page.HomePage;

import javax.servlet.ServletContext;

import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * WicketTester on the real application, with the real Spring context in its servlet context.
 */
public class FenmelioTester extends WicketTester {

	/**
	 * The application under test is the real FenmelioApplication.
	 */
	public FenmelioTester() {
		super(new FenmelioApplication());
	}

	/**
	 * The Spring context must sit in the servlet context under the root attribute, where it is
	 * looked up. Each tester builds and refreshes its own context, so a new tester starts with
	 * fresh beans.
	 */
	@Override
	public ServletContext newServletContext(String path) {
		ServletContext servletContext = super.newServletContext(path);
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setConfigLocation("classpath:applicationContext-frontend.xml");
		// Set before refresh, so the web context can resolve resources against the servlet context
		// while loading.
		context.setServletContext(servletContext);
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		return servletContext;
	}

	/**
	 * Reads the context back from the servlet context. Spring throws if no bean has this name or
	 * the bean isn't of this type.
	 */
	public <T> T getBean(String name, Class<T> type) {
		WebApplicationContext context = (WebApplicationContext) getApplication().getServletContext().getAttribute(
				WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		return context.getBean(name, type);
	}

	public PersonService getPersonService() {
		return getBean("personService", PersonService.class);
	}

	/** Signs in through the sign-in form of the home page. */
	public void signIn(String email, String password) {
		startPage(HomePage.class);
		FormTester form = newFormTester("signInPanel:signInForm");
		form.setValue("username", email);
		form.setValue("password", password);
		// Where the sign-in lands isn't checked here; callers assert the page.
		form.submit();
	}

	/** Signs in a seeded person with the password the mock generated. */
	public void signIn(String email) {
		// Gives a NullPointerException for an unknown email, since findPersonByEmail returns null
		// then.
		signIn(email, getPersonService().findPersonByEmail(email).getPassword());
	}

	/** Requests a path of the application, e.g. "/xml" or "/activate?id=1", as a browser would. */
	public void requestPath(String path) {
		WebRequestCycle cycle = setupRequestAndResponse();
		// Context and servlet path are prefixed so the path is resolved inside the application.
		// The URL has to be set between setting up the cycle and processing it.
		getServletRequest().setURL(getServletRequest().getContextPath() + getServletRequest().getServletPath() + path);
		processRequestCycle(cycle);
	}

	/** Registers a user with the password "pw", owning a device with its own trial for each alias. */
	public User newUser(String email, String... aliases) {
		User user = new User();
		user.setEmail(email);
		user.setPassword("pw");
		// Registered before the machines because createMachine is given user.getId(). Codes are
		// alias + "-code", which the tests use to load a device.
		getPersonService().registerPerson(user, RoleType.BASIC, null);
		for (String alias : aliases) {
			Machine machine = new Machine();
			machine.setAlias(alias);
			machine.setCode(alias + "-code");
			machine.setOwner(user);
			Device device = new Device();
			device.setName("Laptop");
			machine.setDevice(device);
			getBean("machineService", MachineService.class).createMachine(user.getId(), machine, false);
		}
		return user;
	}
}
