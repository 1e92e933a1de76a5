/*
 * Holds the install id and user id for an identify-user request, and exposes a shared JSON
 * marshaller that turns the request into a body.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class IdentifyUserRequest {

    private String appInstallId;
    private String userId;

    public String getAppInstallId() {
        return appInstallId;
    }

    /**
     * The parameter name differs from the field, but the value is stored as the install id.
     */
    public void setAppInstallId(String installContextId) {
        this.appInstallId = installContextId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Static, so one marshaller instance is shared by every request of this type.
     */
    public static RequestBodyMarshaller<IdentifyUserRequest> requestTOJsonBodyMarshaller = new JsonBodyMarshaller<IdentifyUserRequest>();
}
