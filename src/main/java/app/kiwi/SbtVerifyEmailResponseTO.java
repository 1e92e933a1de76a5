/*
 * Transfer object for an email-verification response, holding the platform, a result status and a
 * status message. The static unmarshaller is built for this class to turn a JSON response body
 * into an instance. The keep annotations mark member names and accessors to be preserved.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtVerifyEmailResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SbtVerifyEmailResponseTO {

    /**
     * Public, non-final static shared by every parse of this response type; reassigning it changes
     * parsing everywhere.
     */
    public static ResponseBodyUnmarshaller<SbtVerifyEmailResponseTO> responseBodyUnmarshaller = new JsonBodyUnmarshaller<SbtVerifyEmailResponseTO>(
        SbtVerifyEmailResponseTO.class);

    private SbtSocialPlatform platform;

    private SbtVerifyEmailResultStatusTO status;

    private String statusMessage;

    public SbtSocialPlatform getPlatform() {
        return platform;
    }

    public SbtVerifyEmailResultStatusTO getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setPlatform(SbtSocialPlatform platform) {
        this.platform = platform;
    }

    public void setStatus(SbtVerifyEmailResultStatusTO status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Prints status before platform and wraps the message in single quotes, e.g.
     * statusMessage='ok'; unset fields print as null.
     */
    @Override
    public String toString() {
        return "SbtVerifyEmailResponseTO{" +
            "status=" + status +
            ", platform=" + platform +
            ", statusMessage='" + statusMessage + '\'' +
            '}';
    }
}
