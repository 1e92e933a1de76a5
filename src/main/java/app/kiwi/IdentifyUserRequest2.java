/*
 * Serializable bean with four device and account identifier strings that all start null. Callers
 * fill it through its setters and read it back through its getters. toString renders every field.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class IdentifyUserRequest2 implements Serializable {
    private String androidId;
    private String advertisingId;
    private String imei;
    private String platformAccountEmail;

    public String getAdvertisingId() {
        return this.advertisingId;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public String getImei() {
        return this.imei;
    }

    public String getPlatformAccountEmail() {
        return this.platformAccountEmail;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPlatformAccountEmail(String platformAccountEmail) {
        this.platformAccountEmail = platformAccountEmail;
    }

    @Override
    public String toString() {
        // The prefix omits the trailing 2, and only platformAccountEmail is quoted. An empty bean
        // prints IdentifyUserRequest{androidId=null, advertisingId=null, imei=null,
        // platformAccountEmail='null'}.
        return new StringBuilder("IdentifyUserRequest{")
            .append("androidId=")
            .append(this.androidId)
            .append(", advertisingId=")
            .append(this.advertisingId)
            .append(", imei=")
            .append(this.imei)
            .append(", platformAccountEmail='")
            .append(this.platformAccountEmail)
            .append('\'')
            .append('}')
            .toString();
    }
}
