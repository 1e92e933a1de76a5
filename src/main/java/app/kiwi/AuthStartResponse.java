/*
 * Holds the reply to starting authentication: an auth URL, a status and a status message, filled
 * from a JSON body by the shared unmarshaller and read through getters only.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.tim.model.to.TimStartAuthenticationOperationStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class AuthStartResponse {

    /**
     * One unmarshaller instance exists per loaded class and is shared by every caller.
     */
    public static final JsonBodyUnmarshaller<AuthStartResponse> unmarshaller = new JsonBodyUnmarshaller<>(AuthStartResponse.class);

    private String authUrl;
    private TimStartAuthenticationOperationStatusTO status;
    private String statusMessage;

    public String getAuthUrl() {
        return authUrl;
    }

    public TimStartAuthenticationOperationStatusTO getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
