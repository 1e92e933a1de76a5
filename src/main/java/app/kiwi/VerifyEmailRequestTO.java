/*
 * Carries the three string fields of an email verification request, each null until set, together
 * with a JSON body marshaller that all instances share. The keep annotations are applied to the
 * class members and their getters and setters.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class VerifyEmailRequestTO {
    /**
     * The marshaller field is public, static and not final, so any code can replace the shared
     * instance.
     */
    public static RequestBodyMarshaller<VerifyEmailRequestTO> requestTOJsonBodyMarshaller = new JsonBodyMarshaller<>();
    private String appInstallId;
    private String email;
    private String userId;

    public String getAppInstallId() {
        return this.appInstallId;
    }

    public String getEmail() {
        return this.email;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Fields print in the order appInstallId, userId, email, which differs from declaration
        // order, and a null field prints as 'null' inside quotes, e.g. appInstallId='a',
        // userId='null', email='e'.
        StringBuilder sb = new StringBuilder().append("SbtVerifyEmailRequestTO{").append("appInstallId='")
        		.append(this.appInstallId).append('\'').append(", userId='")
        		.append(this.userId).append('\'').append(", email='").append(this.email).append('\'').append('}');
        return sb.toString();
    }
}
