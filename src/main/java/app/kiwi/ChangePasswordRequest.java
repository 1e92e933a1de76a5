/*
 * Body of a password change request; the setter and the chaining withPassword write the same
 * single field, so a body can be built in one expression.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Body of a password change: the new password.
 */
@KeepGettersSetters
public class ChangePasswordRequest {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ChangePasswordRequest withPassword(String password) {
        this.password = password;
        return this;
    }
}
