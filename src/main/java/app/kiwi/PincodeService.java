/*
 * A singleton that posts send-pincode and validate-pincode requests to URLs from the settings
 * store and turns each reply into a response with a status. HTTP code 0 is treated as a connection
 * failure, a missing body or field as a parse error, and any exception as an unknown error. It
 * also passes pincodes from an SMS reader to a waiting sign-in. onPincodeReceived stores the code
 * and wakes any waiters, and waitForPincode blocks on the same lock until a code is pending or the
 * deadline passes, then takes the code.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeStatus;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Asks the server to send a pincode by SMS to a phone number and to check a pincode. Keeps the
 * last pincode read from an SMS (PinCodeHandler hands it over) for a sign-in that waits for it.
 */
public class PincodeService {

    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static PincodeService instance;

    private final Context context;
    /**
     * This lock guards both pincode fields. It is the monitor that waitForPincode waits on and
     * onPincodeReceived notifies.
     */
    private final Object lock = new Object();
    /**
     * The last code read from an SMS. It is kept after a waiter takes the pending code, so
     * getLastReceivedPincode still returns it.
     */
    private String lastReceivedPincode;
    /**
     * A code not yet taken: waitForPincode takes and clears it, and clearPincodes drops it.
     */
    private String pendingPincode;

    private PincodeService(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining a caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PincodeService getInstance(Context context) {
        if (instance == null) {
            instance = new PincodeService(context);
        }
        return instance;
    }

    public SendPincodeResponse sendPincode(Long msisdn, Integer carrierId) {
        // A null number is rejected before any request is built.
        if (msisdn == null) {
            return new SendPincodeResponse(SendPincodeStatus.ERROR_INVALID_MSISDN, AuthenticationIntegrationStatus.NONE);
        }
        try {
            // The send request reuses the validate request type with only the number and carrier
            // set; the pincode is left unset.
            ValidatePincodeRequest request = new ValidatePincodeRequest(new ValidatePincodeRequest.Builder()
                    .setMsisdn(msisdn).setCarrierId(carrierId));
            Response response = RequestFactory.createRequest(context, "send-pincode",
                    new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.SEND_PINCODE)).build())
                    .withBody(request, ValidatePincodeRequest.MARSHALLER, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());
            // A code of 0 is reported as a connection failure, before the body is read.
            if (response.code() == 0) {
                return new SendPincodeResponse(SendPincodeStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
            }
            SendPincodeBody body = response.body().asCustom(new JsonBodyUnmarshaller<>(SendPincodeBody.class));
            // A body that parses but has no status is treated the same as one that cannot be
            // parsed.
            if (body == null || body.getStatus() == null) {
                return new SendPincodeResponse(SendPincodeStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
            }
            return new SendPincodeResponse(body.getStatus(), body.getAuthenticationIntegrationStatus());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error asking for a pincode. message={0}", e.getMessage(), e);
            return new SendPincodeResponse(SendPincodeStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
        }
    }

    public ValidatePincodeResponse validatePincode(Long msisdn, String pincode, Integer carrierId) {
        try {
            ValidatePincodeRequest request = new ValidatePincodeRequest(new ValidatePincodeRequest.Builder()
                    .setMsisdn(msisdn).setPincode(pincode).setCarrierId(carrierId));
            Response response = RequestFactory.createRequest(context, "validate-pincode",
                    new BasicUrlBuilder(SettingsStore.getInstance(context).getUrl(ApiEndpoint.VALIDATE_PINCODE)).build())
                    .withBody(request, ValidatePincodeRequest.MARSHALLER, CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());
            // The same code-0 rule as in sendPincode applies to validation.
            if (response.code() == 0) {
                return new ValidatePincodeResponse(ValidatePincodeStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
            }
            ValidatePincodeBody body = response.body().asCustom(new JsonBodyUnmarshaller<>(ValidatePincodeBody.class));
            // valid is a Boolean, so a reply without that field gives null and counts as a parse
            // error, not as an invalid pincode.
            if (body == null || body.getValid() == null) {
                return new ValidatePincodeResponse(ValidatePincodeStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
            }
            // true gives VALID_PINCODE and false gives INVALID_PINCODE. The server's integration
            // status is passed on unchanged.
            return new ValidatePincodeResponse(body.getValid() ? ValidatePincodeStatus.VALID_PINCODE
                    : ValidatePincodeStatus.INVALID_PINCODE, body.getAuthenticationIntegrationStatus());
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error validating a pincode. message={0}", e.getMessage(), e);
            return new ValidatePincodeResponse(ValidatePincodeStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
        }
    }

    public ValidatePincodeResponse sendAndValidatePincode(Long msisdn, Integer pincode, Integer carrierId) {
        // Only a validate request is made here. The Integer pincode is turned into decimal text,
        // so 1234 becomes "1234". An Integer keeps no leading zeros, so a code written 0042
        // arrives as 42 and is sent as "42". A null pincode stays null.
        return validatePincode(msisdn, pincode != null ? String.valueOf(pincode) : null, carrierId);
    }

    public void onPincodeReceived(String pincode) {
        synchronized (lock) {
            // Both fields get the code: the last one for later reads, and the pending one for a
            // waiter to take.
            lastReceivedPincode = pincode;
            pendingPincode = pincode;
            // notifyAll wakes every waiter. The first to reacquire the lock takes the code, and
            // the others find null and wait again until their own deadlines.
            lock.notifyAll();
        }
    }

    public String getLastReceivedPincode() {
        synchronized (lock) {
            return lastReceivedPincode;
        }
    }

    public void clearPincodes() {
        synchronized (lock) {
            // Only the pending code is dropped; lastReceivedPincode keeps its value.
            pendingPincode = null;
        }
    }

    /**
     * Waits for a pincode to arrive by SMS and takes it; throws when none came in time.
     */
    public String waitForPincode(Integer timeoutInSeconds) throws SdkException {
        // The timeout in seconds becomes a deadline in milliseconds, so 30 gives now plus 30000. A
        // null timeout gives 0, so the call fails at once unless a code is already pending.
        long deadline = System.currentTimeMillis() + 1000L * (timeoutInSeconds != null ? timeoutInSeconds : 0);
        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups and against another waiter taking the
                // code first.
                while (pendingPincode == null) {
                    // The time left is recomputed after each wakeup, so repeated wakeups never
                    // extend the total wait past the deadline.
                    long left = deadline - System.currentTimeMillis();
                    // This check also keeps wait from being called with 0, which would wait with
                    // no time limit.
                    if (left <= 0) {
                        throw new SdkException();
                    }
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait with the same SdkException as a timeout.
                throw new SdkException();
            }
            // The code is consumed, so a later wait needs a new SMS or another onPincodeReceived
            // call.
            String pincode = pendingPincode;
            pendingPincode = null;
            return pincode;
        }
    }

    /**
     * The send endpoint's reply: the send status, plus the integration status from the parent
     * holder.
     */
    @KeepGettersSetters
    public static class SendPincodeBody extends IntegrationStatusHolder {
        private SendPincodeStatus status;

        public SendPincodeStatus getStatus() {
            return status;
        }

        public void setStatus(SendPincodeStatus status) {
            this.status = status;
        }
    }

    /**
     * The validate endpoint's reply. A missing valid field stays null and can be told apart from
     * false.
     */
    @KeepGettersSetters
    public static class ValidatePincodeBody extends IntegrationStatusHolder {
        private Boolean valid;

        public Boolean getValid() {
            return valid;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }
    }
}
