/*
 * Bean for a sign-in response that holds an account profile, a subscription link result, a status
 * and a status message. A shared static unmarshaller is built for this class. Instances are
 * populated through the setters and read through the getters.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignInResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SbtSignInResponse2 {
    
    private AccountProfile accountProfile;
    private SubscriptionLinkResult linkSubscriptionOperationStatus;
    private SbtSignInResultStatusTO status;
    private String statusMessage;
    /**
     * The unmarshaller is public, static and non-final, so any code can replace it for every
     * caller.
     */
    public static ResponseBodyUnmarshaller<SbtSignInResponse2> responseBodyUnmarshaller = new JsonBodyUnmarshaller<SbtSignInResponse2>(
        SbtSignInResponse2.class);

    public AccountProfile getAccountProfile() {
        return this.accountProfile;
    }

    public SubscriptionLinkResult getLinkSubscriptionOperationStatus() {
        return this.linkSubscriptionOperationStatus;
    }

    public SbtSignInResultStatusTO getStatus() {
        return this.status;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setLinkSubscriptionOperationStatus(SubscriptionLinkResult linkSubscriptionOperationStatus) {
        this.linkSubscriptionOperationStatus = linkSubscriptionOperationStatus;
    }

    public void setStatus(SbtSignInResultStatusTO status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // The prefix reads SbtSignInResponseTO, and only status and statusMessage are printed.
        // accountProfile and linkSubscriptionOperationStatus never appear. An empty instance
        // prints SbtSignInResponseTO{status=null, statusMessage='null'}.
        return new StringBuilder("SbtSignInResponseTO{")
            .append("status=")
            .append(this.status)
            .append(", statusMessage='")
            .append(this.statusMessage)
            .append('\'')
            .append('}')
            .toString();
    }
}
