/*
 * Top navigation panel with four links, to the about-us, sign-in, register and contact-us pages.
 */
package com.fenmelio.web.component.common;

import com.fenmelio.web.page.AboutUsPage;
import com.fenmelio.web.page.ContactUsPage;
import com.fenmelio.web.page.HomePage;
import com.fenmelio.web.page.RegisterPage;

import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.panel.Panel;

public class TopMenu extends Panel {
    private static final long serialVersionUID = 1L;

    public TopMenu(String id) {
        super(id);
        addComponents();
    }

    private void addComponents() {
        // Each is a server-side Link, so a click comes back to this component and onClick picks
        // the target page class.
        add(new Link<String>("aboutUsLink") {
            public void onClick() {
                setResponsePage(AboutUsPage.class);
            }
        });

        add(new Link<String>("signInLink") {
            public void onClick() {
                // Sign-in has no page of its own; it goes to HomePage, which is also the
                // application's sign-in page.
                setResponsePage(HomePage.class);
            }
        });

        add(new Link<String>("registerLink") {
            public void onClick() {
                setResponsePage(RegisterPage.class);
            }
        });

        add(new Link<String>("contactUsLink") {
            public void onClick() {
                setResponsePage(ContactUsPage.class);
            }
        });
    }
}
