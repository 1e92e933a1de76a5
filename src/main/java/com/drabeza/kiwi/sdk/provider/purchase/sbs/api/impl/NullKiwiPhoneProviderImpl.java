/*
 * Implements KiwiPhoneProvider with two operations that only write a warning to the Android log
 * and return. Neither operation reads its arguments or invokes its callback.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.util.Log;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;

public class NullKiwiPhoneProviderImpl implements KiwiPhoneProvider {

	/**
	 * The class's simple name is the tag, so these warnings appear under that name in logcat.
	 */
	private static final String LOG_TAG = NullKiwiPhoneProviderImpl.class.getSimpleName();
	
	@Override
	public void detectCarrier(Long applicationId, CarrierBillingOperationCallbackListener<DetectCarrierResponse> callback) {
		// The callback is never called, so no carrier result or error reaches the caller from
		// here.
		Log.w(LOG_TAG, "detectCarrier - Calling an ineffective instance of KiwiPhoneProvider");
	}

	@Override
	public void getPhone(PhoneNumberRequest request, CarrierBillingOperationCallbackListener<PhoneNumberResponse> callback) {
		// As with detectCarrier, the request is ignored and the callback is not invoked.
		Log.w(LOG_TAG, "getPhone - Calling an ineffective instance of KiwiPhoneProvider");
	}

}
