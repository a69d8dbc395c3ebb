/*
 * Second step of reporting a stolen machine: it shows a confirmation message naming the machine
 * being replaced and its replacement. OK moves the replaced machine's subscription onto the new
 * machine through the subscription service and redirects. Cancel, or a failure reported by the
 * service, swaps this panel back for a fresh ReportStolenMachinePanel.
 */
package com.fenmelio.web.component.machine;

import com.fenmelio.core.business.machine.Machine;
import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.web.component.common.AbstractConfirmationPanel;
import com.fenmelio.web.integration.ServiceProvider;
import com.fenmelio.web.page.user.SecureDevicesPage;
import com.fenmelio.web.util.FenmelioUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.StringResourceModel;
import org.apache.wicket.spring.injection.annot.SpringBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReportStolenMachineConfirmationPanel extends AbstractConfirmationPanel {

	private static final Logger log = LoggerFactory.getLogger(ReportStolenMachineConfirmationPanel.class);

	private static final long serialVersionUID = 1L;

	private final Machine machineToReplace;
	private final Machine newMachine;

	@SpringBean
	private ServiceProvider serviceProvider;

	public ReportStolenMachineConfirmationPanel(final String id, final Machine machineToReplace, final Machine newMachine) {

		super(id);
		if (machineToReplace == null) {
			throw new NullPointerException("MachineToReplace cannot be NULL!");
		}
		if (newMachine == null) {
			throw new NullPointerException("newMachine cannot be NULL!");
		}
		this.machineToReplace = machineToReplace;
		this.newMachine = newMachine;
		// The replacement inherits the replaced machine's device, so the first step does not ask
		// for one.
		this.newMachine.setDevice(machineToReplace.getDevice());
	}

	private Long getSubscriptionId() {

		// Requires the replaced machine to have a subscription; the first step offers only
		// machines that have one.
		return machineToReplace.getSubscription().getId();
	}

	@Override
	protected Button newButtonOk(final String id) {

		return new Button(id, new StringResourceModel("secureDevice.reportStolenDevice.confirmation.button", null)) {

			@Override
			public void onSubmit() {

				try {
					// The new machine is handed over together with the subscription id.
					serviceProvider.getSubscriptionService().changeSubscriptionMachine(getSubscriptionId(), newMachine);
					getSession().info(
							FenmelioUtils.getResourceString("secureDevice.reportStolenDevice.submitReport.message"));
					setResponsePage(SecureDevicesPage.class);

				} catch (FenmelioBaseRuntimeException e) {

					// The panel is swapped for a fresh form before rethrowing, so the next render
					// shows the form again while the exception still propagates.
					ReportStolenMachineConfirmationPanel.this.replaceWith(new ReportStolenMachinePanel(
							ReportStolenMachineConfirmationPanel.this.getId()));
					throw e;
				}
			}
		};
	}

	@Override
	protected Label newMessage(final String id) {

		return new Label(id, new AbstractReadOnlyModel<String>() {

			@Override
			public String getObject() {

				// Keys are the placeholders of the resource message; the map is rebuilt on every
				// render, so it reflects the current aliases.
				final Map<String, String> map = new HashMap<String, String>();
				map.put("deviceName", machineToReplace.getAlias());
				map.put("hardwareId", machineToReplace.getCode());
				map.put("newDeviceName", newMachine.getAlias());
				return FenmelioUtils.getResourceString(
						"secureDevice.reportStolenDevice.confirmation.message",
						map);
			}
		});
	}

	@Override
	protected void onCancelClicked() {

		// A new panel replaces this one, so nothing entered in the earlier form is kept.
		replaceWith(new ReportStolenMachinePanel(getId()));
	}
}
