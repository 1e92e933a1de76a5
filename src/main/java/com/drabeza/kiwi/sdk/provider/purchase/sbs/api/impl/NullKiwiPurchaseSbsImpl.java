/*
 * Implements KiwiPurchaseSbs with operations that do no purchase work. Constructing an instance
 * logs an error once, and each of the nine operations only calls logError with its own label. No
 * request is sent and no listener or callback is invoked, so callers get neither a success nor an
 * error notification from this object.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtSubscriptionOperationCallback;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class NullKiwiPurchaseSbsImpl implements KiwiPurchaseSbs {

	/**
	 * This is the same tag value SmtSubscriptionImpl uses, so log lines from both classes share
	 * one filter in logcat.
	 */
	private static final String LOG_TAG = "KIWI_SDK_PP_SBS";
	
	public NullKiwiPurchaseSbsImpl() {
		// This error is logged once per instance, at construction, in addition to the per-call
		// messages from logError.
		KLog.e(this, LOG_TAG, "KiwiPurchase SBS initialized with error. Using null implementation");
	}
	
	@Override
	public void cancelSubscription(CancelSubscriptionRequest request,
			CarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
		// The listener, typed for SubscribeResponse, is not invoked.
		logError("cancel subscription");
	}

	@Override
	public void subscribeWithPincode(SubscribeRequest request, String pincode,
			final CarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
		// The pincode and request are ignored, and nothing is sent.
		logError("subscribe with pincode");
	}
	
	/**
	 * The operation label is passed as the argument for the {0} placeholder, so
	 * logError("subscribe with pincode") reports that subscribe with pincode failed because
	 * KiwiPurchaseSbs is not initialized.
	 */
	public void logError(String operation) {
		KLog.e(this, LOG_TAG, "KiwiPurchaseSbs {0} failed. KiwiPurchaseSbs not initialized", operation);
	}
	
	@Override
	public void restoreSubscriptionWithAuthentication(
			RestoreSubscriptionRequest request,
			Long requestRetryIntervalMillis, Integer requestRetryCount,
			AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback) {
		// The retry interval and retry count are ignored, so no retries are scheduled.
		logError("restore subscription with authentication");
	}
	
	@Override
	public void restoreSubscriptionWithoutAuthentication(Long applicationId,
			Long carrierId, String msisdn,
			final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
		// The application id, carrier id and msisdn are not read or logged.
		logError("restore subscription without authentication");
	}

	@Override
	public void requestPincode(SubscribeRequest request,
			CarrierBillingOperationCallbackListener<ResponseStatus> listener) {
		logError("reqeust pincode");
	}

	@Override
	public void restoreSubscriptionWithPinCode(RestoreSubscriptionRequest request, String pincode,
			Integer requestRetryCount, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
		// The retry count is ignored, as is the pincode.
		logError("restore subscription with pincode");
	}

	@Override
	public void subscribeWithAuthentication(SubscribeRequest request, Integer requestRetryCount, AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> listener) {
		// Like every other operation here, this only logs; the authenticated listener gets no
		// call.
		logError("subscribe with authentication");
	}

	@Override
	public void createSubscriptionBySmt(SmtCreateSubscriptionRequest request, SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> listener) {
		// The SMT create operation logs under the label "create subscription".
		logError("create subscription");
	}

	@Override
	public void cancelSubscriptionBySmt(SmtCancelSubscriptionRequest request, SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> listener) {
		// This shares the label "cancel subscription" with cancelSubscription, so the log line
		// alone does not show which of the two was called.
		logError("cancel subscription");
	}

}
