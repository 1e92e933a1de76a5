/*
 * Gives asynchronous access to a PincodeService for sending, validating and reading pincodes. Each
 * method wraps one service call in a Callable, submits it to BackgroundExecutor and returns the
 * resulting Future at once, so callers get the response or the error through that Future. A
 * Carrier argument is passed on as its integer id, and the overloads without a carrier pass null
 * in its place.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MsisdnPincodeManager implements KiwiAuthenticationMsisdnPinManagement {

    private final PincodeService service;

    public MsisdnPincodeManager(Context applicationContext) {
        // The service is obtained once here and shared by all tasks this manager submits.
        this.service = PincodeService.getInstance(applicationContext);
    }

    @Override
    public Future<String> retrieveLastReceivedPincode() {
        return BackgroundExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return service.getLastReceivedPincode();
            }
        });
    }

    @Override
    public Future<ValidatePincodeResponse> sendAndValidatePincode(final Long msisdn, final Integer pincode, final Carrier carrier) {
        return BackgroundExecutor.submit(new Callable<ValidatePincodeResponse>() {
            @Override
            public ValidatePincodeResponse call() throws Exception {
                // A null carrier is passed on as a null id and does not cause an exception.
                return service.sendAndValidatePincode(msisdn, pincode, carrier != null ? carrier.getIdAsInt() : null);
            }
        });
    }

    @Override
    public Future<SendPincodeResponse> sendPincode(final Long msisdn) {
        return BackgroundExecutor.submit(new Callable<SendPincodeResponse>() {
            @Override
            public SendPincodeResponse call() throws Exception {
                // This overload always sends a null carrier id.
                return service.sendPincode(msisdn, null);
            }
        });
    }

    @Override
    public Future<ValidatePincodeResponse> validatePincode(final Long msisdn, final String pincode, final Carrier carrier) {
        return BackgroundExecutor.submit(new Callable<ValidatePincodeResponse>() {
            @Override
            public ValidatePincodeResponse call() throws Exception {
                return service.validatePincode(msisdn, pincode, carrier != null ? carrier.getIdAsInt() : null);
            }
        });
    }

    @Override
    public Future<SendPincodeResponse> sendPincode(final Long msisdn, final Carrier carrier) {
        return BackgroundExecutor.submit(new Callable<SendPincodeResponse>() {
            @Override
            public SendPincodeResponse call() throws Exception {
                // Same call as the single-argument sendPincode, except that a non-null carrier
                // supplies its id.
                return service.sendPincode(msisdn, carrier != null ? carrier.getIdAsInt() : null);
            }
        });
    }

    @Override
    public Future<ValidatePincodeResponse> validatePincode(final Long msisdn, final String pincode) {
        return BackgroundExecutor.submit(new Callable<ValidatePincodeResponse>() {
            @Override
            public ValidatePincodeResponse call() throws Exception {
                // This overload always sends a null carrier id, unlike the three-argument
                // validatePincode.
                return service.validatePincode(msisdn, pincode, null);
            }
        });
    }

}
