/*
 * Builds the form that registers a new machine for the logged-in user, with a three-level device
 * picker: a top-level device, then its manufacturer children, then their model children, each
 * level loaded from the device service by parent id. The three selected* fields are shared state:
 * the drop-down property models write them, and the read-only choice models and isVisible
 * overrides read them on every render. Each Ajax change handler clears the lower selections and
 * repaints the devicePanel container. On submit the most specific chosen device is attached to the
 * machine along with owner and last-write time, and onSubmitMachine persists it and redirects.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.device.Device;
import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.business.user.User;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.component.common.UniForm;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.SecureDevicesPage;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ManageMachinePanel extends Panel {

	private static final Logger log = LoggerFactory.getLogger(ManageMachinePanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Set to true in the constructor, bound to the checkbox through a property model, and passed
	 * to createMachine as the contact flag.
	 */
	private final boolean addAsContact;

	private WebMarkupContainer devicePanel;
	/**
	 * Backing object of the form's compound model, so the "code" and "alias" fields write straight
	 * into its properties by component id.
	 */
	private final Machine machine = new Machine();
	/**
	 * Top of the selection chain; a manufacturer is meaningful only under it, and a model only
	 * under a manufacturer.
	 */
	private Device selectedMachineDevice;
	private Device selectedManufacturerDevice;
	private Device selectedModelDevice;

	@SpringBean
	private ServiceProvider serviceProvider;

	/**
	 * Cached on first use by getUser.
	 */
	private User user;

	public ManageMachinePanel(final String id) {

		super(id);
		addAsContact = true;
		addComponents();
	}

	private void addComponents() {

		add(getForm());
	}

	private Component getCheckboxAddAsContact() {

		return new CheckBox("addAsContact", new PropertyModel<Boolean>(this, "addAsContact")) {

			@Override
			public boolean isVisible() {

				// Runs on every render and queries the machine service each time: for example, a
				// user with contact sync off and two machines sees the box, while one with no
				// machines or with sync on does not.
				final User user = getUser();
				final List<Machine> userMachines = serviceProvider.getMachineService().findUserMachines(user.getId());
				return !user.isSyncronizeContacts() && !userMachines.isEmpty();
			}
		};
	}

	private Component getDdcMachineDevice() {

		final IModel<Device> model = new PropertyModel<Device>(this, "selectedMachineDevice");
		// A null parent id loads the top-level devices; the list is built once when the panel is
		// constructed and is not refreshed afterwards.
		final List<Device> list = new ArrayList<Device>(serviceProvider.getDeviceService().loadByParentId(null));
		// "name" serves as both display text and option id, so a choice round-trips only if names
		// are unique within the list.
		final FormComponent<?> cmp = new DropDownChoice<Device>("machineDevice", model, list, new ChoiceRenderer<Device>("name", "name"));
		cmp.setOutputMarkupId(true);
		cmp.setRequired(true);
		cmp.add(new AjaxFormComponentUpdatingBehavior("onchange") {

			protected void onUpdate(final AjaxRequestTarget target) {

				final Long deviceId = (selectedMachineDevice == null) ? null : selectedMachineDevice.getId();
				if (deviceId != null) {
					// The children are stored on the selected device so the manufacturer
					// drop-down's isVisible can tell whether this device has any.
					final Collection<Device> children = serviceProvider.getDeviceService().loadByParentId(deviceId);
					selectedMachineDevice.setChildren(children);
				}
				// Lower selections belonged to the previous parent, so both are cleared before the
				// repaint.
				selectedManufacturerDevice = null;
				selectedModelDevice = null;
				target.addComponent(cmp);
				// Repaints the container holding manufacturer and model, so their choices and
				// visibility follow the new top-level pick.
				target.addComponent(getDevicePanel());
			}
		});
		return cmp;
	}

	private Component getDdcManufacturer() {

		final IModel<Device> model = new PropertyModel<Device>(this, "selectedManufacturerDevice");
		final IModel<List<? extends Device>> list = new AbstractReadOnlyModel<List<? extends Device>>() {

			@Override
			public List<Device> getObject() {

				// Recomputed on each read: an empty list while no top-level device is chosen,
				// otherwise that device's children.
				final Long parentId = (selectedMachineDevice == null) ? null : selectedMachineDevice.getId();
				if (parentId == null) {
					return Collections.emptyList();
				}
				return new ArrayList<Device>(serviceProvider.getDeviceService().loadByParentId(parentId));
			}
		};
		final Component cmp = new DropDownChoice<Device>("manufacturer", model, list, new ChoiceRenderer<Device>("name",
				"name")) {

			@Override
			public boolean isVisible() {

				// Shown only once the change handler has loaded at least one child for the chosen
				// device.
				return selectedMachineDevice != null
						&& !CollectionUtils.isEmpty(selectedMachineDevice.getChildren());
			}
		}.setNullValid(true);
		cmp.add(new AjaxFormComponentUpdatingBehavior("onchange") {

			@Override
			protected void onUpdate(final AjaxRequestTarget target) {

				log.debug("onupdate : " + selectedManufacturerDevice);
				// Only an empty manufacturer clears the model; the container repaint then updates
				// the model choices and the otherModel field.
				if (selectedManufacturerDevice == null) {
					selectedModelDevice = null;
				}
				target.addComponent(getDevicePanel());
			}
		});
		return cmp;
	}

	private Component getDdcModel() {

		final IModel<Device> model = new PropertyModel<Device>(this, "selectedModelDevice");
		final IModel<List<? extends Device>> list = new AbstractReadOnlyModel<List<? extends Device>>() {

			@Override
			public List<Device> getObject() {

				final Long parentId = (selectedManufacturerDevice == null) ? null : selectedManufacturerDevice
						.getId();
				if (parentId == null) {
					return Collections.emptyList();
				}
				return new ArrayList<Device>(serviceProvider.getDeviceService().loadByParentId(parentId));
			}
		};
		final Component cmp = new DropDownChoice<Device>("model", model, list, new ChoiceRenderer<Device>("name",
				"name")).setNullValid(true);
		cmp.add(new AjaxFormComponentUpdatingBehavior("onchange") {

			@Override
			protected void onUpdate(final AjaxRequestTarget target) {

				log.debug("onupdate : " + selectedModelDevice);
				// The parent is the devicePanel container, so model and otherModel are redrawn
				// together and otherModel hides once a model is chosen.
				target.addComponent(getComponent().getParent());
			}
		});
		return cmp;
	}

	private Component getDevicePanel() {

		// Built once and cached so the form and both Ajax handlers all refer to the same container
		// instance.
		if (devicePanel == null) {
			devicePanel = new WebMarkupContainer("devicePanel");
			devicePanel.setOutputMarkupId(true);
			devicePanel.add(getDdcManufacturer());
			devicePanel.add(getOtherManufacturer());
			devicePanel.add(getDdcModel());
			devicePanel.add(getOtherModel());
		}
		return devicePanel;
	}

	private Component getForm() {

		final UniForm<Machine> form = new UniForm<Machine>("form", new CompoundPropertyModel<Machine>(machine)) {

			@Override
			protected void onSubmit() {

				// This is the machine field, filled with code and alias by the compound model
				// before onSubmit runs.
				final Machine machine = getModelObject();
				machine.setOwner(getUser());
				log.debug("selectedModelDevice: " + selectedModelDevice);
				// For example, with a top-level device and a manufacturer chosen but no model, the
				// manufacturer is stored.
				machine.setDevice(prepareDevice());
				machine.setLastWrite(new Date());
				// Persistence goes through the overridable hook; the form is hidden afterwards.
				ManageMachinePanel.this.onSubmitMachine(machine);
				setVisible(false);
			}

			// the most specific selected device wins: model, then manufacturer, then machine type
			private Device prepareDevice() {

				Device device = selectedMachineDevice;
				if (selectedModelDevice != null) {
					device = selectedModelDevice;
				} else if (selectedManufacturerDevice != null) {
					device = selectedManufacturerDevice;
				}
				return device;
			}
		};
		form.add(getDdcMachineDevice());
		form.add(getDevicePanel());
		form.add(getCheckboxAddAsContact());
		form.add(new TextField<String>("code").setRequired(true));
		form.add(new TextField<String>("alias").setRequired(true));
		return form;
	}

	private Component getOtherManufacturer() {

		return new TextField<String>("otherManufacturer") {

			@Override
			public boolean isVisible() {

				// Visible whenever no manufacturer is selected, including before any top-level
				// device is picked.
				return selectedManufacturerDevice == null;
			}
		};
	}

	private Component getOtherModel() {

		final TextField<String> cmp = new TextField<String>("otherModel") {

			@Override
			public boolean isVisible() {

				return selectedModelDevice == null;
			}
		};
		// Wicket validates only visible components, so this requirement applies only while no
		// model is selected.
		cmp.setRequired(true);
		return cmp;
	}

	private User getUser() {

		if (user == null) {
			// Assumes the session's person is a User.
			user = (User) FenmelioSession.get().getPerson();
		}
		return user;
	}

	protected void onSubmitMachine(final Machine machine) {

		serviceProvider.getMachineService().createMachine(getUser().getId(), machine, addAsContact);
		// The message is kept in the session so it still shows after the redirect to
		// SecureDevicesPage.
		getSession().info(FenmelioUtils.getResourceString("secureDevice.added.message"));
		setResponsePage(SecureDevicesPage.class);
	}
}
