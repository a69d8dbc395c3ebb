/*
 * Builds a Wicket panel that shows one credit card in a form, lets the user switch from viewing to
 * editing, and saves a new or edited card through the credit card service before redirecting. A
 * null card starts the panel in ADD mode with a fresh CreditCard, while a given card starts it in
 * VIEW mode. The shared mode field is read by stateVisitor each time the card form renders. The
 * update link in a separate state form sets EDIT, and a successful submit sets VIEW.
 */
package com.fenmelio.web.component.creditcard;

import com.fenmelio.core.business.creditcard.CreditCard;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.model.Mode;
import com.fenmelio.web.page.user.SecureDevicesPage;
import com.fenmelio.web.util.CvcNumberValidator;
import com.fenmelio.web.util.FenmelioUtils;
import com.fenmelio.web.util.StateFormVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageCreditCardPanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ManageCreditCardPanel.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Cached by getBillingState so the form and the country Ajax handler work with the same
	 * container instance.
	 */
	private WebMarkupContainer billingStateContainer;
	/**
	 * Bound to the form through a PropertyModel on this field, so the form edits whatever object
	 * the field holds; while it is null the form is hidden.
	 */
	private CreditCard creditCard;
	/**
	 * Shared by stateVisitor, the update link (which sets EDIT) and the form's onSubmit (which
	 * sets VIEW).
	 */
	Mode mode;
	private final Page nextPage;
	@SpringBean
	private ServiceProvider serviceProvider;

	/**
	 * Month values are unpadded strings, "1" through "12".
	 */
	private static List<String> getMonthList() {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			list.add(i + "");
		}
		return list;
	}

	/**
	 * Both ends are inclusive, so the list holds 13 years, from the current year to twelve years
	 * ahead.
	 */
	private static List<String> getYearList() {
		List<String> list = new ArrayList<String>();
		int startYear = FenmelioUtils.getCurrentYear();
		int endYear = startYear + 12;
		for (int i = startYear; i <= endYear; i++) {
			list.add(i + "");
		}
		return list;
	}

	/**
	 * Passes the panel's current mode to the components it visits; the card form applies it to its
	 * children before each render.
	 */
	private final IVisitor<Component> stateVisitor = new StateFormVisitor<Component>() {
		@Override
		protected Mode getMode() {
			return mode;
		}
	};

	/**
	 * Only getUser assigns this field.
	 */
	private User user;

	/**
	 * @param nextPage
	 *            page to redirect to on successful saving credit card
	 *            information
	 */
	public ManageCreditCardPanel(String id, CreditCard creditCard, Page nextPage) {
		super(id);
		// Falls back to SecureDevicesPage when no page is given.
		this.nextPage = nextPage != null ? nextPage : new SecureDevicesPage();
		this.creditCard = creditCard;
		// Must run before addComponents, since form visibility and stateVisitor read creditCard
		// and mode; in ADD mode it also creates a card so the form is visible.
		initMode();
		addComponents();
	}

	private void addComponents() {
		add(getStateForm());
		add(getForm());
	}

	private Component getBillingAddress1() {
		return new TextField<String>("billingAddress1").setRequired(true);
	}

	private Component getBillingAddress2() {
		return new TextField<String>("billingAddress2");
	}

	private Component getBillingCity() {
		return new TextField<String>("billingCity").setRequired(true);
	}

	private Component getBillingCountry() {
		// Country codes become the option values and the map values their labels, in the map's key
		// order.
		final Map<String, String> countryMap = serviceProvider.getCreditCardService().getCountries();
		final List<String> countries = new ArrayList<String>(countryMap.keySet());
		FormComponent<?> cmp = new DropDownChoice<String>("billingCountry", countries, new ChoiceRenderer<String>() {
			@Override
			public Object getDisplayValue(String object) {
				return countryMap.get(object);
			}
		});
		cmp.setRequired(true);
		// On each change the chosen country is pushed into the model and the state container is
		// repainted, so the state dropdown's visibility is checked again against the new country.
		cmp.add(new AjaxFormComponentUpdatingBehavior("onchange") {
			@Override
			protected void onUpdate(AjaxRequestTarget target) {
				target.addComponent(getBillingState());
			}
		});
		return cmp;
	}

	private Component getBillingState() {
		// Built only once; getForm and the country Ajax handler both call this and must get the
		// same instance.
		if (billingStateContainer == null) {
			final Map<String, String> stateMap = serviceProvider.getCreditCardService().getStates();
			final List<String> states = new ArrayList<String>(stateMap.keySet());
			FormComponent<?> cmpSelect = new DropDownChoice<String>("billingState", states, new ChoiceRenderer<String>() {
				@Override
				public Object getDisplayValue(String object) {
					return stateMap.get(object);
				}
			}) {
				@Override
				public boolean isVisible() {
					// Shown only for the codes "CA" and "US"; for any other or a null country it
					// is hidden, and Wicket skips validating hidden components, so its required
					// flag does not block submission.
					String countryCode = creditCard.getBillingCountry();
					return "CA".equals(countryCode) || "US".equals(countryCode);
				}
			};
			cmpSelect.setRequired(true);
			// The container stays rendered even when the dropdown inside it is hidden, giving the
			// Ajax update a stable markup id to replace.
			billingStateContainer = new WebMarkupContainer("billingStateContainer", null);
			billingStateContainer.setOutputMarkupId(true);
			billingStateContainer.add(cmpSelect);
		}
		return billingStateContainer;
	}

	private Component getBillingZipCode() {
		return new TextField<String>("billingZipCode").setRequired(true);
	}

	private Component getCreditCardNumber() {
		return new TextField<String>("creditCardNumber").setRequired(true);
	}

	private Component getCvcNumber() {
		FormComponent<?> fc = new TextField<String>("cvcNumber").setRequired(true);
		fc.add(new CvcNumberValidator());
		return fc;
	}

	private Component getExperationMonth() {
		DropDownChoice<String> ddc = new DropDownChoice<String>("expirationMonth", getMonthList());
		ddc.setRequired(true);
		return ddc;
	}

	private Component getExperationYear() {
		DropDownChoice<String> ddc = new DropDownChoice<String>("expirationYear", getYearList());
		ddc.setRequired(true);
		return ddc;
	}

	private Component getForm() {
		// With a CompoundPropertyModel, each child's id names the CreditCard property it edits,
		// for example "billingCity" edits billingCity.
		Form<CreditCard> form = new UniForm<CreditCard>("form", new CompoundPropertyModel<CreditCard>(
				new PropertyModel<CreditCard>(this, "creditCard"))) {

			@Override
			public boolean isVisible() {
				return creditCard != null;
			}

			@Override
			protected void onBeforeRender() {
				// Visiting before super.onBeforeRender lets the mode reach the children before
				// they render.
				visitChildren(stateVisitor);
				super.onBeforeRender();
			}

			@Override
			protected void onSubmit() {
				// New cards get the session user as owner before insert; any other mode updates
				// the existing card.
				if (mode == Mode.ADD) {
					CreditCard creditCard = getModelObject();
					creditCard.setOwner(getUser());
					serviceProvider.getCreditCardService().insertCreditCard(creditCard);
				}
				else { // EDIT
					serviceProvider.getCreditCardService().updateCreditCard(getModelObject());
				}
				mode = Mode.VIEW;
				// The message goes on the session rather than the form so it is still present
				// after the redirect to nextPage.
				getSession().info(FenmelioUtils.getResourceString("creditCard.success.message"));
				setResponsePage(nextPage);
			}
		};
		form.add(new TextField<String>("creditCardHolderName").setRequired(true));
		form.add(getHolderPhone());
		form.add(getCreditCardNumber());
		form.add(getCvcNumber());
		form.add(getExperationMonth());
		form.add(getExperationYear());
		form.add(getBillingAddress1());
		form.add(getBillingAddress2());
		form.add(getBillingCountry());
		form.add(getBillingState());
		form.add(getBillingCity());
		form.add(getBillingZipCode());
		return form;
	}

	private Component getHolderPhone() {
		return new TextField<String>("creditCardHolderPhoneNumber").setRequired(true);
	}

	private Component getStateForm() {
		// Kept separate from the card form so the update link can be submitted without submitting
		// the card fields.
		Form<?> stateForm = new Form<Component>("stateForm") {

			@Override
			public boolean isVisible() {
				return isUpdateButtonVisible() || isCreateButtonVisible();
			}
		};
		stateForm.add(getUpdateButton());
		return stateForm;
	}

	private Component getUpdateButton() {
		return new SubmitLink("update") {
			@Override
			public boolean isVisible() {
				return isUpdateButtonVisible();
			}

			@Override
			public void onSubmit() {
				// After this, isUpdateButtonVisible is false because it requires VIEW, so the link
				// hides itself.
				mode = Mode.EDIT;
			}
		};
	}

	private User getUser() {
		// Reads the session's person on every call and stores it in the field.
		user = (User) FenmelioSession.get().getSafePerson();
		return user;
	}

	private void initMode() {
		if (creditCard == null) {
			mode = Mode.ADD;
			prepareNewCreditCard();
		}
		else {
			mode = Mode.VIEW;
		}
	}

	private boolean isCreateButtonVisible() {
		return creditCard == null;
	}

	private boolean isUpdateButtonVisible() {
		return (creditCard != null && mode == Mode.VIEW);
	}

	/**
	 * Runs from the constructor; the ADD branch of onSubmit assigns the session user as owner
	 * before inserting.
	 */
	private void prepareNewCreditCard() {
		creditCard = new CreditCard();
		creditCard.setOwner(user);
	}
}
