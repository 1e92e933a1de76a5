/*
 * A request body for signing in, built either from a username and password or from a Facebook
 * login. Both factories copy the app install ID and the user ID from a UserInfo and set the
 * matching SbtSocialPlatform. Fields a factory does not set stay null: a password request has no
 * email or social data, and a Facebook request has no user or pass. A static JSON marshaller turns
 * instances into request bodies.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
@KeepClassMemberNames
public class SbtSignInRequest {

    private String user;
    private String pass;
    private String appInstallId;
    private String userId;
    private String email;
    private String socialId;
    private SbtSocialPlatform socialPlatform;
    private String socialAccessToken;

    /**
     * One marshaller instance is shared by all requests. Because the field is public and not
     * final, any code can reassign it.
     */
    public static RequestBodyMarshaller<SbtSignInRequest> signInRequestTORequestBodyMarshaller =
            new JsonBodyMarshaller<SbtSignInRequest>();

    /**
     * userInfo must be non-null, because both of its IDs are read without a check. userName and
     * pass are stored as given.
     */
    public static SbtSignInRequest buildFromSbtSignInRequest(String userName, String pass, UserInfo userInfo){
        SbtSignInRequest sbtSignInRequestTO = new SbtSignInRequest();
        sbtSignInRequestTO.setUser(userName);
        sbtSignInRequestTO.setPass(pass);
        sbtSignInRequestTO.setAppInstallId(userInfo.getAppInstallId());
        sbtSignInRequestTO.setUserId(userInfo.getUserId());
        sbtSignInRequestTO.setSocialPlatform(SbtSocialPlatform.SBT);

        return sbtSignInRequestTO;
    }

    /**
     * Sets the email, social ID and access token, and leaves user and pass null. userInfo must be
     * non-null here too.
     */
    public static SbtSignInRequest buildFromSbtSignInRequestWithFacebook(String socialAccessToken, String socialId, String email, UserInfo userInfo){
        SbtSignInRequest sbtSignInRequestTO = new SbtSignInRequest();
        sbtSignInRequestTO.setEmail(email);
        sbtSignInRequestTO.setAppInstallId(userInfo.getAppInstallId());
        sbtSignInRequestTO.setUserId(userInfo.getUserId());
        sbtSignInRequestTO.setSocialPlatform(SbtSocialPlatform.FACEBOOK);
        sbtSignInRequestTO.setSocialId(socialId);
        sbtSignInRequestTO.setSocialAccessToken(socialAccessToken);

        return sbtSignInRequestTO;
    }

    public String getAppInstallId() {
        return this.appInstallId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPass() {
        return this.pass;
    }

    public String getSocialAccessToken() {
        return this.socialAccessToken;
    }

    public String getSocialId() {
        return this.socialId;
    }

    public SbtSocialPlatform getSocialPlatform() {
        return this.socialPlatform;
    }

    public String getUser() {
        return this.user;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setSocialAccessToken(String socialAccessToken) {
        this.socialAccessToken = socialAccessToken;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialPlatform(SbtSocialPlatform socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order under the label SbtSignInRequestTO. A null string
        // field prints inside quotes, for example user='null'.
        return "SbtSignInRequestTO{" +
                "user='" + user + '\'' +
                ", pass='" + pass + '\'' +
                ", appInstallId='" + appInstallId + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", socialId='" + socialId + '\'' +
                ", socialPlatform=" + socialPlatform +
                ", socialAccessToken='" + socialAccessToken + '\'' +
                '}';
    }
}
