/*
 * Holds the SignUpOperationStatus the server returned for a sign-up, alongside whatever
 * IntegrationStatusHolder carries, through a plain getter and setter that do no checks.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to a sign-up.
 */
@KeepGettersSetters
public class SignUpResponseBody extends IntegrationStatusHolder {

    private SignUpOperationStatus signUpOperationStatus;

    public SignUpOperationStatus getSignUpOperationStatus() {
        return signUpOperationStatus;
    }

    public void setSignUpOperationStatus(SignUpOperationStatus signUpOperationStatus) {
        this.signUpOperationStatus = signUpOperationStatus;
    }
}
