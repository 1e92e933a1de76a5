/*
 * Holds the result of a magic-token sign-in: an account profile, a status and a status message.
 * The shared JSON unmarshaller builds instances from response bodies, and callers read the fields
 * through the getters. Instances are plain mutable beans with no checks of their own.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.auth.magictoken.model.to.MagicTokenSignInStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class MagicTokenSignInResponse2 {

    /**
     * A single unmarshaller is created when the class loads and is shared by every caller that
     * parses this response type.
     */
    public static final ResponseBodyUnmarshaller<MagicTokenSignInResponse2> unmarshaller =
            new JsonBodyUnmarshaller<>(MagicTokenSignInResponse2.class);

    private AccountProfile accountProfile;

    private String statusMessage;

    private MagicTokenSignInStatusTO status;

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public MagicTokenSignInStatusTO getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setStatus(MagicTokenSignInStatusTO status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // The label reads MagicTokenSignInResponseTO instead of the class name, so log output
        // shows that name.
        return "MagicTokenSignInResponseTO{" +
                "accountProfile=" + accountProfile +
                ", statusMessage='" + statusMessage + '\'' +
                ", status=" + status +
                '}';
    }
}
