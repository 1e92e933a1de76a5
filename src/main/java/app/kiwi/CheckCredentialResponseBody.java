/*
 * Answer holder for a credential check, with a status and a free-text message. Each is null until
 * its setter runs, and nothing here links the two or checks them.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.model.to.CheckCredentialStatusTO;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to a check of whether a credential is in use.
 */
@KeepGettersSetters
public class CheckCredentialResponseBody {

    private CheckCredentialStatusTO status;

    private String message;

    public CheckCredentialStatusTO getStatus() {
        return status;
    }

    public void setStatus(CheckCredentialStatusTO status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
