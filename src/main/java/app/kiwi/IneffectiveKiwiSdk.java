/*
 * Every KiwiSDK facade here is answered without a started SDK behind it, so an app can keep
 * calling the SDK after a failed start. Each accessor other than config first logs a name through
 * the logNotInitialized it inherits from EventDispatcher, then builds the matching object. The
 * logged name equals the method name for every accessor except auth, which logs as authentication.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement;
import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;
import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;
import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.KiwiUserManagement;

/**
 * KiwiSDK used when initialization did not succeed. initializedSuccessfuly() returns false. Each
 * accessor logs through logNotInitialized and returns a new instance on every call, so state is
 * not shared between calls.
 */
public class IneffectiveKiwiSdk
        extends EventDispatcher
        implements KiwiSDK
{
    public IneffectiveKiwiSdk()
    {
        super("KiwiSDK");
    }

    @Override
    public boolean initializedSuccessfuly()
    {
        return false;
    }

    @Override
    public KiwiAuthenticationManagement auth()
    {
        logNotInitialized("authentication");
        // Logged as authentication, not under the method name auth.
        return new KiwiAuthenticationManagementImpl();
    }

    @Override
    public KiwiAuthenticationEmailPasswordManagement authEmailPassword()
    {
        logNotInitialized("authEmailPassword");
        // This object logs again in each of its own methods, so one call made through it writes
        // two not-initialized lines and completes with null.
        return new EmailPasswordAuthImpl2();
    }

    @Override
    public KiwiAuthenticationMsisdnPinManagement authMsisdnPin()
    {
        logNotInitialized("authMsisdnPin");
        return new MsisdnPinAuthImpl2();
    }

    @Override
    public KiwiAccountManagement account()
    {
        logNotInitialized("account");
        return new AccountManagementStub();
    }

    @Override
    public KiwiUserManagement user()
    {
        logNotInitialized("user");
        return new UserManagementStub();
    }

    @Override
    public KiwiMediaManagement media()
    {
        logNotInitialized("media");
        return new MediaManagementService();
    }

    @Override
    public KiwiPurchaseManagement purchase()
    {
        logNotInitialized("purchase");
        return new NullPurchaseManagement();
    }

    @Override
    public KiwiBillingManagement subscription()
    {
        logNotInitialized("subscription");
        return new BillingManagementImpl();
    }

    @Override
    public KiwiConfigManagement config()
    {
        // The only accessor that does not log through logNotInitialized.
        return new StubKiwiConfigManagement();
    }

    @Override
    public KiwiProfileManagement profile()
    {
        logNotInitialized("profile");
        return new ProfileImpl();
    }

    @Override
    public KiwiNewsletterManagement newsletter()
    {
        logNotInitialized("newsletter");
        return new NewsletterManagementService();
    }

    @Override
    public KiwiPromocodeManagement promocode()
    {
        logNotInitialized("promocode");
        return new PromocodeManagementImpl();
    }

    @Override
    public KiwiFeedbackManagement feedback() {
        logNotInitialized("feedback");
        return new KiwiFeedbackManagementImpl();
    }

    @Override
    public KiwiAnalytics analytics()
    {
        logNotInitialized("analytics");
        return new LoggingKiwiAnalytics();
    }

    @Override
    public KiwiServices services()
    {
        logNotInitialized("services");
        return new KiwiServicesImpl2();
    }

    @Override
    public void flush() {
        // Nothing is flushed; the call only logs.
        logNotInitialized("flush");
    }
}
