/*
 * Carries the app install id, user id and magic token for a sign-in request, serialized through
 * the shared static JSON body marshaller. It is filled either by the three-argument constructor or
 * empty and then through the setters; no field is checked or required.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Request for Magic Token Sign In
 */
@KeepClassMemberNames
@KeepGettersSetters
public class MagicTokenSignInRequest {

    /**
     * Body Marshaller for Json data
     */
    public static RequestBodyMarshaller<MagicTokenSignInRequest> bodyMarshaller = new JsonBodyMarshaller<>();

    /**
     * App Install id
     */
    private String appInstallId;

    /**
     * User id
     */
    private String userId;

    /**
     * The magic token
     */
    private String magicToken;

    /**
     * Leaves all three fields null until the setters run.
     */
    public MagicTokenSignInRequest() {
    }

    /**
     * Stores the values as given, in the order install id, user id, token; swapping two of these
     * string arguments still compiles.
     */
    public MagicTokenSignInRequest(String appInstallId, String userId, String magicToken) {
        this.appInstallId = appInstallId;
        this.userId = userId;
        this.magicToken = magicToken;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getMagicToken() {
        return magicToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setMagicToken(String magicToken) {
        this.magicToken = magicToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. appInstallId='null'.
        return "MagicTokenSignInRequestTO{" +
                "appInstallId='" + appInstallId + '\'' +
                ", userId='" + userId + '\'' +
                ", magicToken='" + magicToken + '\'' +
                '}';
    }
}
