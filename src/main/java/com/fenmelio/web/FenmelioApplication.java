/*
 * Configures the Wicket application around FenmelioSession, whose signed-in state and person type
 * drive both the choice of home page and page authorization. Page packages and annotated pages are
 * mounted under URL prefixes at startup. Each role's abstract base page guards its subclasses
 * through a session check. A custom request cycle turns runtime exceptions whose root cause is a
 * FenmelioBaseRuntimeException into an error message on the page that raised them, which is
 * returned as the response.
 */
package com.fenmelio.web;

import com.fenmelio.core.exception.FenmelioBaseRuntimeException;
import com.fenmelio.web.page.AbstractBasePage;
import com.fenmelio.web.page.HomePage;
import com.fenmelio.web.page.admin.AbstractAdminBasePage;
import com.fenmelio.web.page.admin.AdminHomePage;
import com.fenmelio.web.page.dealer.AbstractDealerBasePage;
import com.fenmelio.web.page.dealer.DealerHomePage;
import com.fenmelio.web.page.user.AbstractUserBasePage;
import com.fenmelio.web.page.user.UserHomePage;
import com.fenmelio.web.util.ExceptionMessageResolver;
import com.fenmelio.web.util.FenmelioUtils;
import com.fenmelio.web.util.XmlRequestTargetUrlCodingStrategy;

import org.apache.wicket.Page;
import org.apache.wicket.Request;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.Response;
import org.apache.wicket.authentication.AuthenticatedWebApplication;
import org.apache.wicket.authentication.AuthenticatedWebSession;
import org.apache.wicket.authorization.strategies.page.AbstractPageAuthorizationStrategy;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;
import org.apache.wicket.util.lang.PackageName;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.wicketstuff.annotation.scan.AnnotatedMountScanner;

public class FenmelioApplication extends AuthenticatedWebApplication {

    private static final Logger log = LoggerFactory.getLogger(FenmelioApplication.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends WebPage> getHomePage() {
        // The checks run in the order user, dealer, admin. A person matching none of them, or no
        // person at all before sign-in, gets the public HomePage.
        FenmelioSession session = FenmelioSession.get();

        if (session.isUserPerson()) {
            return UserHomePage.class;
        } else if (session.isDealerPerson()) {
            return DealerHomePage.class;
        } else if (session.isAdminPerson()) {
            return AdminHomePage.class;
        }

        return HomePage.class;
    }

    /**
     * Package of HomePage, used as the root for the annotation mount scan.
     */
    private String getPagePackageName() {
        return HomePage.class.getPackage().getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<? extends WebPage> getSignInPageClass() {
        // Sign-in and page expiry both lead to the same public HomePage.
        return HomePage.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<? extends AuthenticatedWebSession> getWebSessionClass() {
        return FenmelioSession.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init() {

        super.init();

        // Registers Spring injection so @SpringBean fields are filled as each component is
        // instantiated.
        addComponentInstantiationListener(new SpringComponentInjector(this));

        // Mount all pages by reflection
        mount("/page", PackageName.forClass(AbstractBasePage.class));
        // Every page in the package of each role base page is mounted under that role's prefix,
        // /admin, /dealer or /user.
        mount("/admin", PackageName.forClass(AbstractAdminBasePage.class));
        mount("/dealer", PackageName.forClass(AbstractDealerBasePage.class));
        mount("/user", PackageName.forClass(AbstractUserBasePage.class));
        // Mounts each page carrying a mount annotation under the HomePage package; the XML
        // strategy then serves the "xml" path.
        new AnnotatedMountScanner().scanPackage(getPagePackageName()).mount(this);
        mount(new XmlRequestTargetUrlCodingStrategy("xml"));

        // Wicket HTML markup
        getMarkupSettings().setStripWicketTags(true);
        // Wicket tags and HTML comments are removed from rendered markup.
        getMarkupSettings().setStripComments(true);
        // Application settings
        getApplicationSettings().setPageExpiredErrorPage(HomePage.class);

        // A subclass of a role base page needs a signed-in session whose person has the matching
        // type; every other page is allowed. A class below more than one base would be judged only
        // by the first check that matches.
        getSecuritySettings().setAuthorizationStrategy(new AbstractPageAuthorizationStrategy() {
            @Override
            protected <T extends Page> boolean isPageAuthorized(Class<T> pageClass) {

                if (AbstractUserBasePage.class.isAssignableFrom(pageClass)) {
                    return FenmelioSession.get().isSignedIn() && FenmelioSession.get().isUserPerson();
                }

                if (AbstractDealerBasePage.class.isAssignableFrom(pageClass)) {
                    return FenmelioSession.get().isSignedIn() && FenmelioSession.get().isDealerPerson();
                }

                if (AbstractAdminBasePage.class.isAssignableFrom(pageClass)) {
                    return FenmelioSession.get().isSignedIn() && FenmelioSession.get().isAdminPerson();
                }

                return true;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RequestCycle newRequestCycle(Request request, Response response) {

        // Each request gets a cycle whose onRuntimeException can keep the user on the failing
        // page.
        return new WebRequestCycle(this, (WebRequest)request, (WebResponse)response) {
            private Page handleRuntimeException(Page page, RuntimeException e) {
                // The root cause is inspected so a domain exception wrapped by other layers is
                // still recognised.
                Throwable cause = FenmelioUtils.getRootCause(e);

                if (cause instanceof FenmelioBaseRuntimeException) {
                    // Add an error message
                    page.error(ExceptionMessageResolver.resolve(cause));
                    return page;
                }

                // Null leaves the exception to Wicket's default error handling.
                return null;
            }

            @Override
            public Page onRuntimeException(Page page, RuntimeException e) {

                log.debug("<onRuntimeException>");
                log.debug("\tpage: " + page);

                // We're only going to handle cases where we know the page that
                // caused this error.
                if (page != null) {
                    return handleRuntimeException(page, e);
                }

                return null;
            }
        };
    }
}
