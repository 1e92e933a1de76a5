/*
 * Drives the SDK end to end against the server held by the test application. Each test takes the
 * running SDK, makes a call, then runs the main looper until the server has recorded a request or
 * a callback future has completed. Listener adapters turn callbacks into CompletableFutures, so
 * asynchronous outcomes read like return values. Pincode flows read the code the server last sent
 * to a number and hand it back, either typed into the call or inside a broadcast SMS. Every test
 * uses its own phone number, email, token or code, so no two tests register the same identity.
 */
package app.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drabeza.blockbuilder.core.injection.InjectionKt.provideKiwiSdk;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.internal.telephony.GsmAlphabet;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl.KiwiPurchaseGiftCardImpl;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.SubscriptionType;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.BaseSubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.drabeza.meditation.vivo.AppTestRunner;
import com.drabeza.meditation.vivo.TestAppApplication;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import kiwi.KiwiServer;

/**
 * The SDK's jobs through its public calls, against the loopback stand-in server. (In app.kiwi for
 * the push token, which Firebase hands to the SDK there.)
 */
@RunWith(AppTestRunner.class)
public class KiwiSdkTest {

    /**
     * Sender of the simulated pincode SMS messages; receiveSms encodes it digit by digit.
     */
    private static final String SMS_ORIGIN = "27890";

    /**
     * Tests seed this server with carrier lines, tokens, gift cards, purchases and promocodes,
     * then ask it what it received and which pincode it last sent to a number.
     */
    private static KiwiServer server() {
        return TestAppApplication.getServer();
    }

    /**
     * Robolectric's application, used to send the SMS broadcast and to get the purchase and
     * provider singletons.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The SDK that BlockBuilder.init started with the app. */
    private static KiwiSDK sdk() throws Exception {
        // Every test starts only after the SDK reports the user as installed, so no call is made
        // before that point.
        KiwiSDK sdk = provideKiwiSdk();
        await(() -> sdk.user().isInstalled());
        return sdk;
    }

    /** Runs the main looper until the condition holds (broadcasts and callbacks land there). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Sixty-second ceiling: past it, assertTrue fails the test instead of looping forever on a
        // condition that never holds.
        long deadline = System.currentTimeMillis() + 60000;
        // The condition is checked first, so one that already holds returns at once without
        // running the looper.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs everything queued on the main looper, where the SDK's callbacks and the SMS
            // broadcast are delivered; the sleep gives background work time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits through await rather than a bare get, because completion needs the looper to run; once
     * isDone is true, get returns without blocking.
     */
    private static <T> T result(CompletableFuture<T> future) throws Exception {
        await(future::isDone);
        return future.get();
    }

    /** Delivers an SMS as the phone's radio would. */
    private static void receiveSms(String from, String text) throws Exception {
        // Builds the raw PDU in memory and hands it over in the pdus extra, the way an
        // SMS_RECEIVED broadcast carries it.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The count of digits before padding: 5 for 27890.
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd-length number gets an F filler so the digits pair up: 27890 becomes 27890F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its two digits swapped: 27 gives byte 0x72, 89 gives 0x98
            // and 0F gives 0xF0.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00});
        // The text goes last; the two SMS sign tests put the pincode at its end and at its start,
        // so the SDK must find it either way.
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // The broadcast reaches the app's receivers only as await idles the main looper.
        app().sendBroadcast(sms);
    }

    /**
     * Success and error both complete the future, so the test reads the outcome from the response
     * status, not from which callback ran.
     */
    private static MsisdnPinAuthenticationSignInListener signInTo(CompletableFuture<SignInResponse> future) {
        return new MsisdnPinAuthenticationSignInListener() {
            @Override
            public void onSuccess(SignInResponse response) {
                future.complete(response);
            }

            @Override
            public void onError(SignInResponse response) {
                future.complete(response);
            }
        };
    }

    /**
     * Same adapter, for sign-up responses.
     */
    private static MsisdnPinAuthenticationSignUpListener signUpTo(CompletableFuture<SignUpResponse> future) {
        return new MsisdnPinAuthenticationSignUpListener() {
            @Override
            public void onSuccess(SignUpResponse response) {
                future.complete(response);
            }

            @Override
            public void onError(SignUpResponse response) {
                future.complete(response);
            }
        };
    }

    /**
     * success is completed by every callback, with null on error or without network, so
     * result(success) never waits out the timeout; error holds the failed response.
     */
    private static <T> CarrierBillingOperationCallbackListener<T> carrierTo(CompletableFuture<T> success, CompletableFuture<T> error) {
        return new CarrierBillingOperationCallbackListener<T>() {
            @Override
            public void onSuccess(T response) {
                success.complete(response);
            }

            @Override
            public void onError(T response) {
                error.complete(response);
                // Completing success too lets a test wait for the call to end through it and then
                // read error, as the wrong-pincode step does.
                success.complete(null);
            }

            @Override
            public void onNetworkUnavailable() {
                // There is no response here, so success gets null, and a test reading a field from
                // it fails there.
                success.complete(null);
            }
        };
    }

    @Test
    public void startInstallsTheUserWithTheServer() throws Exception {
        KiwiSDK sdk = sdk();
        assertTrue(sdk.initializedSuccessfuly());
        // Installing is asynchronous: this waits until the server has logged the install request
        // before the local user id is read.
        await(() -> !server().received("/api/1.0/user/install").isEmpty());
        assertNotNull(sdk.user().retrieveLocalInformation().get().getUserId());
    }

    @Test
    public void phoneSignUpAndSignInReadThePincodeFromTheSms() throws Exception {
        KiwiSDK sdk = sdk();
        long msisdn = 5511911110001L;
        CompletableFuture<SignUpResponse> signUp = new CompletableFuture<>();
        sdk.auth().signUpWithMsisdn(msisdn, 20, signUpTo(signUp));
        // Sign-up makes the server send a pincode; once one is recorded, it goes back to the
        // device inside an SMS for the SDK to pick up.
        await(() -> server().lastPincodeSentTo(msisdn) != null);
        receiveSms(SMS_ORIGIN, "Your code is " + server().lastPincodeSentTo(msisdn));
        // result idles the looper, which is also where the SMS broadcast is delivered.
        assertEquals(SignUpResultStatus.SUCCESS, result(signUp).getSignUpResultStatus());

        // Kept so the next wait can tell when sign-in has asked for a new pincode.
        String firstPin = server().lastPincodeSentTo(msisdn);
        CompletableFuture<SignInResponse> signIn = new CompletableFuture<>();
        sdk.auth().signInWithMsisdn(msisdn, 20, signInTo(signIn));
        // != compares references, so this waits for a different String instance, not necessarily
        // different digits.
        await(() -> server().lastPincodeSentTo(msisdn) != firstPin);
        receiveSms(SMS_ORIGIN, server().lastPincodeSentTo(msisdn) + " is your code");
        SignInResponse signedIn = result(signIn);
        assertEquals(SignInResultStatus.SUCCESS, signedIn.getSignInResultStatus());
        // After the SMS sign-in the SDK holds an authentication token.
        assertNotNull(sdk.auth().retrieveAuthenticationToken().get());
    }

    @Test
    public void phoneSignInWithATypedPincodeAndWrongPincodeRefused() throws Exception {
        KiwiSDK sdk = sdk();
        long msisdn = 5511911110002L;
        // Here the pincode is sent through its own call, and the next line types it in from the
        // server's record instead of an SMS.
        assertEquals(SendPincodeStatus.SUCCESS, sdk.authMsisdnPin().sendPincode(msisdn).get().getSendPincodeStatus());
        CompletableFuture<SignUpResponse> signUp = new CompletableFuture<>();
        sdk.auth().signUpWithMsisdnAndPincode(msisdn, server().lastPincodeSentTo(msisdn), signUpTo(signUp));
        assertEquals(SignUpResultStatus.SUCCESS, result(signUp).getSignUpResultStatus());

        String pin = server().lastPincodeSentTo(msisdn);
        // For a four-digit pin, adding one modulo 10000 and padding always gives a different pin:
        // 0427 gives 0428, 9999 gives 0000.
        String wrong = String.format("%04d", (Integer.parseInt(pin) + 1) % 10000);
        CompletableFuture<SignInResponse> refused = new CompletableFuture<>();
        sdk.auth().signInWithMsisdnAndPincode(msisdn, wrong, signInTo(refused));
        assertEquals(SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL, result(refused).getSignInResultStatus());

        CompletableFuture<SignInResponse> signIn = new CompletableFuture<>();
        // The correct pin still succeeds after the refused attempt.
        sdk.auth().signInWithMsisdnAndPincode(msisdn, pin, signInTo(signIn));
        assertEquals(SignInResultStatus.SUCCESS, result(signIn).getSignInResultStatus());
    }

    @Test
    public void emailSignUpSignInLinkAndLogout() throws Exception {
        KiwiSDK sdk = sdk();
        // Email calls return futures, so get reads each outcome directly without the looper.
        assertEquals(SignUpResultStatus.SUCCESS,
                sdk.auth().signUpWithEmailAndPassword("ana@example.org", "s3cret").get().getSignUpResultStatus());
        assertEquals(SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL,
                sdk.auth().signInWithEmailAndPassword("ana@example.org", "wrong").get().getSignInResultStatus());
        SignInResponse signedIn = sdk.auth().signInWithEmailAndPassword("ana@example.org", "s3cret").get();
        assertEquals(SignInResultStatus.SUCCESS, signedIn.getSignInResultStatus());
        // A successful sign-in also returns the account profile.
        assertNotNull(signedIn.getAccountProfile());

        assertEquals(LogoutResultStatus.SUCCESS, sdk.auth().logout().get());
        // Logging out clears the stored token.
        assertNull(sdk.auth().retrieveAuthenticationToken().get());
        // A second logout reports NOT_LOGGED_IN rather than success.
        assertEquals(LogoutResultStatus.NOT_LOGGED_IN, sdk.auth().logout().get());
    }

    @Test
    public void facebookTokenSignInAndLinkingAnEmail() throws Exception {
        KiwiSDK sdk = sdk();
        // Seeds the server with the token and its platform user before signing in with it.
        server().addPlatformToken("fb-token-1", "fb-user-1");
        assertEquals(SignInResultStatus.SUCCESS, sdk.auth().signInWithFacebookToken("fb-token-1").get().getSignInResultStatus());
        assertEquals(LinkAccountCredentialResultStatus.SUCCESS,
                sdk.auth().linkAccountWithEmailAndPassword("bia@example.org", "pw1").get().getLinkAccountCredentialResultStatus());
        sdk.auth().logout().get();
        // After logout, the linked email and password sign in on their own.
        assertEquals(SignInResultStatus.SUCCESS, sdk.auth().signInWithEmailAndPassword("bia@example.org", "pw1").get().getSignInResultStatus());
    }

    @Test
    public void accountAndProfileFetchAndContextUpdate() throws Exception {
        KiwiSDK sdk = sdk();
        // Outcomes are not checked here; a failure shows up in the later assertions.
        sdk.auth().signUpWithEmailAndPassword("caio@example.org", "pw2").get();
        sdk.auth().signInWithEmailAndPassword("caio@example.org", "pw2").get();
        // A nested context: namespace app, key level, value 3.
        Map<String, Map<String, String>> context = Collections.singletonMap("app", Collections.singletonMap("level", "3"));
        assertEquals(UpdateAccountContextResultStatus.SUCCESS,
                sdk.account().updateAccountContext(context).get().getUpdateAccountContextResultStatus());

        CompletableFuture<AccountProfile> fetched = new CompletableFuture<>();
        sdk.account().fetchAccountProfile(new FetchAccountProfileListener() {
            @Override
            public void onSuccess(AccountProfile accountProfile) {
                fetched.complete(accountProfile);
            }

            @Override
            public void onError(FetchAccountResponse fetchAccountResponse) {
                // Completing with null makes the assertion below fail at once instead of timing
                // out.
                fetched.complete(null);
            }
        });
        assertEquals("3", result(fetched).getContext().get("app").get("level"));
        // The locally kept context equals the one sent.
        assertEquals(context, sdk.account().retrieveLocalAccountContext().get());

        CompletableFuture<FullProfileResponse> full = new CompletableFuture<>();
        sdk.profile().fetchFullProfile(new FetchFullProfileResponseListener() {
            @Override
            public void onSuccess(FullProfileResponse fullProfileResponse) {
                full.complete(fullProfileResponse);
            }

            @Override
            public void onError(String message) {
                full.complete(null);
            }
        });
        // The full profile carries the same context as the account fetch.
        assertEquals(context, result(full).getAccountProfile().getContext());
    }

    @Test
    public void carrierDetectionAndCarrierSubscribeRestoreCancelWithPincode() throws Exception {
        KiwiSDK sdk = sdk();
        long msisdn = 5521988880001L;
        // Seeds the number on carrier 7; the test with false as the last argument expects
        // BILLING_PLATFORM_ERROR instead of a subscription.
        server().addCarrierLine(msisdn, 7L, "Vivo", true);
        CompletableFuture<DetectCarrierResponse> detected = new CompletableFuture<>();
        // A failed detection completes detected with null, and the next line fails on it.
        KiwiPhoneProviderImpl.getInstance(app(), sdk).detectCarrier(msisdn, carrierTo(detected, new CompletableFuture<>()));
        assertEquals(Long.valueOf(7L), result(detected).getCarrierId());

        KiwiPurchaseSbs sbs = KiwiPurchaseSbsImpl.getInstance(app(), sdk);
        SubscribeRequest request = new SubscribeRequest(BaseSubscribeRequest.SubscribeMethod.SUBSCRIBE)
                .withMsisdn(msisdn).withCarrierId(7L).withSku("vivo.weekly");
        CompletableFuture<ResponseStatus> pinSent = new CompletableFuture<>();
        sbs.requestPincode(request, carrierTo(pinSent, new CompletableFuture<>()));
        assertEquals(ResponseStatus.PINCODE_SENT_SUCCESSFULLY, result(pinSent));

        CompletableFuture<SubscribeResponse> wrongPin = new CompletableFuture<>();
        CompletableFuture<SubscribeResponse> refused = new CompletableFuture<>();
        // The x prefix makes the pincode wrong; wrongPin then completes with null and refused
        // holds the response.
        sbs.subscribeWithPincode(request, "x" + server().lastPincodeSentTo(msisdn), carrierTo(wrongPin, refused));
        // Waits for the call to end before the error future is read.
        result(wrongPin);
        assertEquals(ResponseStatus.INVALID_PINCODE, result(refused).getStatus());

        CompletableFuture<SubscribeResponse> subscribed = new CompletableFuture<>();
        // Same request, correct pincode.
        sbs.subscribeWithPincode(request, server().lastPincodeSentTo(msisdn), carrierTo(subscribed, new CompletableFuture<>()));
        SubscribeResponse created = result(subscribed);
        assertEquals(ResponseStatus.SUBSCRIPTION_CREATED, created.getStatus());
        assertEquals(SubscriptionStatus.ACTIVE, created.getSubscription().getSubscriptionStatus());

        CompletableFuture<RestoreSubscriptionResponse> restored = new CompletableFuture<>();
        // Restoring with the number, carrier and last pincode returns the subscription just
        // created, checked by id.
        sbs.restoreSubscriptionWithPinCode(new RestoreSubscriptionRequest(BaseSubscribeRequest.SubscribeMethod.RESTORE)
                .withMsisdn(msisdn).withCarrierId(7L), server().lastPincodeSentTo(msisdn), 10, carrierTo(restored, new CompletableFuture<>()));
        assertEquals(created.getSubscription().getId(), result(restored).getSubscription().getId());

        CompletableFuture<SubscribeResponse> cancelled = new CompletableFuture<>();
        CancelSubscriptionRequest cancel = new CancelSubscriptionRequest().withCancelMethod(CancelSubscriptionRequest.CancelMethod.CANCEL_BY_SBS);
        // The cancel request carries the number, the carrier and the last pincode.
        cancel.withMsisdn(msisdn).withCarrierId(7L).withPincode(server().lastPincodeSentTo(msisdn));
        sbs.cancelSubscription(cancel, carrierTo(cancelled, new CompletableFuture<>()));
        // The cancelled subscription comes back with status CANCELLED.
        assertEquals(SubscriptionStatus.CANCELLED, result(cancelled).getSubscription().getSubscriptionStatus());
    }

    @Test
    public void carrierChargeRefusedLeavesNoSubscription() throws Exception {
        KiwiSDK sdk = sdk();
        long msisdn = 5521988880002L;
        server().addCarrierLine(msisdn, 7L, "Vivo", false);
        KiwiPurchaseSbs sbs = KiwiPurchaseSbsImpl.getInstance(app(), sdk);
        // Unlike the previous test, no method is passed to the constructor.
        SubscribeRequest request = new SubscribeRequest().withMsisdn(msisdn).withCarrierId(7L).withSku("vivo.weekly");
        CompletableFuture<ResponseStatus> pinSent = new CompletableFuture<>();
        sbs.requestPincode(request, carrierTo(pinSent, new CompletableFuture<>()));
        result(pinSent);
        CompletableFuture<SubscribeResponse> subscribed = new CompletableFuture<>();
        CompletableFuture<SubscribeResponse> refused = new CompletableFuture<>();
        sbs.subscribeWithPincode(request, server().lastPincodeSentTo(msisdn), carrierTo(subscribed, refused));
        // A refused charge comes through the error callback.
        assertEquals(ResponseStatus.BILLING_PLATFORM_ERROR, result(refused).getStatus());
    }

    @Test
    public void giftCardRedeemOnce() throws Exception {
        KiwiSDK sdk = sdk();
        // Seeds a redeemable card with the sku it grants.
        server().addGiftCard("GIFT-2024", "vivo.gift.month");
        CompletableFuture<GiftCardCreateSubscriptionResponse> redeemed = new CompletableFuture<>();
        CompletableFuture<GiftCardCreateSubscriptionResponse> again = new CompletableFuture<>();
        KiwiPurchaseGiftCardImpl.getInstance(app(), sdk).redeemGiftCard("GIFT-2024", giftTo(redeemed));
        GiftCardCreateSubscriptionStatus status = result(redeemed).getStatus();
        // Either success status is accepted, linked to an account or not.
        assertTrue(status == GiftCardCreateSubscriptionStatus.SUCCESS || status == GiftCardCreateSubscriptionStatus.SUCCESS_NOT_LINKED);
        assertEquals("vivo.gift.month", result(redeemed).getSubscription().getSku());
        // The same code a second time is refused as already redeemed.
        KiwiPurchaseGiftCardImpl.getInstance(app(), sdk).redeemGiftCard("GIFT-2024", giftTo(again));
        assertEquals(GiftCardCreateSubscriptionStatus.ERROR_GIFTCARD_ALREADY_REDEEMED, result(again).getStatus());
    }

    /**
     * Completes with the response on success or error and with null without network.
     */
    private static GiftCardCallback giftTo(CompletableFuture<GiftCardCreateSubscriptionResponse> future) {
        return new GiftCardCallback() {
            @Override
            public void onSuccess(GiftCardCreateSubscriptionResponse response) {
                future.complete(response);
            }

            @Override
            public void onError(GiftCardCreateSubscriptionResponse response) {
                future.complete(response);
            }

            @Override
            public void onNetworkUnavailable() {
                future.complete(null);
            }
        };
    }

    @Test
    public void googlePlayPurchaseRegisteredOnlyWhenPaidAndRestored() throws Exception {
        KiwiSDK sdk = sdk();
        // Only play-token-1 is seeded as paid; play-token-2 is not, and it comes back invalid.
        server().addPaidStorePurchase("play-token-1", "vivo.yearly");
        CompletableFuture<String> registered = new CompletableFuture<>();
        // get waits on the call's own future; the outcome arrives separately through the listener
        // into registered.
        sdk.subscription().register(new RegisterSubscriptionCommand().withSku("vivo.yearly").withTransactionId("play-token-1")
                .withReceiptData("{}").withSubscriptionPlatform(SubscriptionPlatform.GOOGLE)
                .withSubscriptionType(SubscriptionType.AUTO_RENEWABLE), outcomeTo(registered)).get();
        assertEquals("registered", result(registered));
        // The registered purchase is kept locally under its transaction id.
        assertTrue(sdk.subscription().getLocalSubscriptions().stream().anyMatch(s -> "play-token-1".equals(s.getExternalTransactionId())));

        CompletableFuture<String> unpaid = new CompletableFuture<>();
        sdk.subscription().register(new RegisterSubscriptionCommand().withSku("vivo.yearly").withTransactionId("play-token-2")
                .withReceiptData("{}").withSubscriptionPlatform(SubscriptionPlatform.GOOGLE)
                .withSubscriptionType(SubscriptionType.AUTO_RENEWABLE), outcomeTo(unpaid)).get();
        assertEquals("invalid", result(unpaid));

        CompletableFuture<String> restored = new CompletableFuture<>();
        RestoreSubscriptionCommand restore = new RestoreSubscriptionCommand();
        restore.withSku("vivo.yearly").withTransactionId("play-token-1").withReceiptData("{}")
                .withSubscriptionPlatform(SubscriptionPlatform.GOOGLE).withSubscriptionType(SubscriptionType.AUTO_RENEWABLE);
        sdk.subscription().restore(restore, (com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener) outcomeTo(restored)).get();
        assertEquals("restored", result(restored));
    }

    /**
     * Maps each callback to a word, so one future tells registered, restored, invalid, processing
     * and error apart.
     */
    private static com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener outcomeTo(CompletableFuture<String> future) {
        return new com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener() {
            @Override
            public void onRegisteredSubscription(Subscription subscription) {
                future.complete("registered");
            }

            @Override
            public void onRestoredSubscription(Subscription subscription) {
                future.complete("restored");
            }

            @Override
            public void onInvalidSubscription(Subscription subscription) {
                future.complete("invalid");
            }

            @Override
            public void onProcessingSubscription() {
                future.complete("processing");
            }

            @Override
            public void onError() {
                future.complete("error");
            }
        };
    }

    @Test
    public void promocodeValidation() throws Exception {
        KiwiSDK sdk = sdk();
        // Seeds the code with the application data a valid check returns.
        server().addPromocode("FRIENDS", "free-month");
        CompletableFuture<String> valid = new CompletableFuture<>();
        sdk.promocode().validate("FRIENDS", promoTo(valid)).get();
        assertEquals("free-month", result(valid));
        CompletableFuture<String> invalid = new CompletableFuture<>();
        sdk.promocode().validate("NOPE", promoTo(invalid)).get();
        // An unknown code ends in onInvalid.
        assertEquals("invalid", result(invalid));
    }

    private static PromocodeValidateListener promoTo(CompletableFuture<String> future) {
        return new PromocodeValidateListener() {
            @Override
            public void onSuccess(String applicationData) {
                future.complete(applicationData);
            }

            @Override
            public void onInvalid() {
                future.complete("invalid");
            }

            @Override
            public void onError() {
                future.complete("error");
            }
        };
    }

    @Test
    public void feedbackNewsletterAndEventsAreKeptAndSentBySync() throws Exception {
        KiwiSDK sdk = sdk();
        sdk.feedback().track(new Feedback().withComment("Lovely sounds").withLike(5));
        sdk.newsletter().subscribe("dani@example.org");
        // Feedback and newsletter are sent without a flush; this waits until both endpoints have
        // received a request.
        await(() -> !server().received("/api/1.0/feedback").isEmpty() && !server().received("/api/1.0/newsletter/subscribe").isEmpty());
        // Only checks that the recorded bodies contain the sent text.
        assertTrue(server().received("/api/1.0/feedback").toString().contains("Lovely sounds"));
        assertTrue(server().received("/api/1.0/newsletter/subscribe").toString().contains("dani@example.org"));

        sdk.analytics().trackEvent("meditation_started", Collections.singletonMap("meditation", "calm"));
        // Events go out only after a flush and the scheduled jobs; the loop runs those jobs on
        // every poll.
        sdk.flush();
        await(() -> {
            TestAppApplication.runScheduledJobs();
            return server().received("/api/1.0/events").toString().contains("meditation_started");
        });
    }

    @Test
    public void pushTokenIsRegisteredWithTheServer() throws Exception {
        KiwiSDK sdk = sdk();
        // Hands the token to the collector, then queues a profile sync; the wait ends once a
        // profile request carries the token.
        UserInfoCollector.onPushTokenRecovered(UserInfoCollector.getInstance(app()), "fcm-token-42");
        SyncBufferManager.getInstance(app()).registerAsync(SyncItemType.SEND_PROFILE, true);
        await(() -> server().received("/api/1.0/user/profile").toString().contains("fcm-token-42"));
    }
}
