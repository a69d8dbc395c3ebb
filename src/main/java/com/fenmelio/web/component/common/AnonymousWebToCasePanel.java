/*
 * Shows a support-case form and, on submit, posts its fields as an HTTP form to a Web-to-Case
 * endpoint, throwing a FenmelioBaseRuntimeException when the post fails. A lazily built WebCase
 * held by the panel backs the form through a compound property model, so each form component's id
 * names the WebCase property it edits. For a signed-in person, name and email come from the
 * session and the contact fields are hidden, leaving type, subject and description to enter.
 */
package com.fenmelio.web.component.common;

import com.fenmelio.core.business.person.Person;
import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.web.FenmelioSession;
import com.fenmelio.web.model.WebCase;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.html.form.RequiredTextField;
import org.apache.wicket.markup.html.form.TextArea;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.validation.validator.EmailAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnonymousWebToCasePanel extends Panel {
    private static final Logger log = LoggerFactory.getLogger(AnonymousWebToCasePanel.class);

    private static final long serialVersionUID = 1L;

    /**
     * Default endpoint; the fenmelio.webToCaseUrl system property replaces it when the request is
     * built.
     */
    private static final String URL = "https://www.salesforce.com/servlet/servlet.WebToCase?encoding=UTF-8";

    /**
     * Created on the first model read and then kept, so entered values persist for the life of
     * this panel instance.
     */
    private WebCase webCase;

    public AnonymousWebToCasePanel(String id) {
        super(id);

        addComponents();
    }

    private void addComponents() {
        add(getForm());
    }

    private List<String> getAllTypes() {
        // Fixed choices for the case type; the dropdown requires one of them.
        return Arrays.asList("Feature Request", "Help Request", "Sales Inquiry", "Sales Issue");
    }

    private Component getDropDownChoiceType(String id) {
        FormComponent<?> ddc = new DropDownChoice<String>(id, getAllTypes());

        ddc.setRequired(true);

        return ddc;
    }

    private Component getForm() {
        IModel<WebCase> model = new CompoundPropertyModel<WebCase>(new AbstractReadOnlyModel<WebCase>() {
            @Override
            public WebCase getObject() {
                // Built once, so the signed-in check happens only at this first read; a later
                // sign-in does not refill name or email.
                if (webCase == null) {
                    webCase = new WebCase();

                    if (FenmelioSession.get().isSignedIn()) {
                        // getSafePerson reloads the person by id, so name and email reflect the
                        // stored record.
                        Person person = FenmelioSession.get().getSafePerson();

                        webCase.setEmail(person.getEmail());
                        webCase.setName(person.getFirstName() + " " + person.getLastName());
                    }
                }

                return webCase;
            }
        });

        Form<WebCase> form = new UniForm<WebCase>("form", model) {
            private HttpMethod getHttpMethod() {
                // Parameters are read from webCase at submit time, after form processing has
                // copied the validated input into it.
                PostMethod method = new PostMethod(System.getProperty("fenmelio.webToCaseUrl", URL));

                // @formatter:off
                method.addParameter("00N20000001OVl8", webCase.getAddress());
                method.addParameter("00N20000001boBD", webCase.getCity());
                method.addParameter("company", webCase.getCompany());
                method.addParameter("00N20000001OVko", webCase.getCountry());
                method.addParameter("description", webCase.getDescription());
                method.addParameter("email", webCase.getEmail());
                method.addParameter("external", webCase.getExternal());
                method.addParameter("name", webCase.getName());
                method.addParameter("orgid", webCase.getOrganizationId());
                method.addParameter("phone", webCase.getPhone());
                method.addParameter("00N20000001OVkp", webCase.getState());
                method.addParameter("subject", webCase.getSubject());
                method.addParameter("type", webCase.getType());
                // @formatter:on

                return method;
            }

            @Override
            protected void onSubmit() {
                HttpMethod method = getHttpMethod();
                try {
                    HttpClient client = new HttpClient();
                    // Any status but 200 counts as failure, e.g. a 302 gives the message
                    // "Web-to-Case answered 302".
                    int status = client.executeMethod(method);
                    if (status != HttpStatus.SC_OK) {
                        throw new FenmelioBaseRuntimeException("Web-to-Case answered " + status);
                    }
                    info("Success!");
                } catch (Exception e) {
                    // Every failure, the non-200 one included, leaves as a
                    // FenmelioBaseRuntimeException wrapping the original exception.
                    throw new FenmelioBaseRuntimeException(e);
                } finally {
                    // The connection is released whether the post succeeded or threw.
                    method.releaseConnection();
                }
            }
        };

        // Read once while the form is built, so visibility of the contact fields is fixed for this
        // panel instance.
        boolean isSignedIn = FenmelioSession.get().isSignedIn();

        // @formatter:off
        form.add(new RequiredTextField<String>("name").setVisible(!isSignedIn));
        // Wicket skips invisible components during validation, so these required and email checks
        // apply only to anonymous visitors.
        form.add(new RequiredTextField<String>("email").add(EmailAddressValidator.getInstance()).setVisible(!isSignedIn));
        form.add(new TextField<String>("company").setVisible(!isSignedIn));
        form.add(new RequiredTextField<String>("country").setVisible(!isSignedIn));
        form.add(new RequiredTextField<String>("state").setVisible(!isSignedIn));
        form.add(new TextField<String>("city").setVisible(!isSignedIn));
        form.add(new TextField<String>("address").setVisible(!isSignedIn));
        form.add(new TextField<String>("phone").setVisible(!isSignedIn));
        // Type and subject stay required for everyone.
        form.add(getDropDownChoiceType("type"));
        form.add(new RequiredTextField<String>("subject"));
        form.add(new TextArea<String>("description"));
        // @formatter:on

        return form;
    }
}
