/*
 * Fills the phone number and pincode interface while the SDK has not started. Each of the six
 * methods logs its own name and returns a future that is already complete and holds null. Calling
 * get() therefore returns null at once without blocking, and callers must check for null before
 * reading a status or pincode.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Future;

/**
 * Phone number and pincode management of an SDK that did not start: each call only logs and
 * completes with null.
 */
public class MsisdnPinAuthImpl2 extends EventDispatcher implements KiwiAuthenticationMsisdnPinManagement {

    public MsisdnPinAuthImpl2() {
        super("KiwiAuthenticationMsisdnPinManagement");
    }

    @Override
    public Future<String> retrieveLastReceivedPincode() {
        logNotInitialized("retrieveLastReceivedPincode");
        // No stored pincode is read, so the result is null even after an SMS has been received.
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<ValidatePincodeResponse> sendAndValidatePincode(Long msisdn, Integer pincode, Carrier carrier) {
        // The number, pincode and carrier are never read, so null arguments are accepted.
        logNotInitialized("sendAndValidatePincode");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<SendPincodeResponse> sendPincode(Long msisdn) {
        logNotInitialized("sendPincode");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode, Carrier carrier) {
        logNotInitialized("validatePincode");
        return new CompletedFuture<>(null);
    }

    /**
     * This logs the same name as the one-argument overload, so the log does not show which
     * sendPincode was called.
     */
    @Override
    public Future<SendPincodeResponse> sendPincode(Long msisdn, Carrier carrier) {
        logNotInitialized("sendPincode");
        return new CompletedFuture<>(null);
    }

    /**
     * This shares its logged name with the three-argument validatePincode.
     */
    @Override
    public Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode) {
        logNotInitialized("validatePincode");
        return new CompletedFuture<>(null);
    }
}
