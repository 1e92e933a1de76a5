/*
 * Validates a promo code with a remote request and reports the result to a listener through
 * onSuccess, onInvalid or onError. Codes from the service's session and profile stores go into the
 * request, and the response body is unmarshalled into an ApplicationStatus. Every listener call is
 * wrapped in its own try, so an exception from a listener is only logged.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.log.KLog;

class PromocodeValidateTask implements Runnable {

	final PromocodeValidator service;
	final String promocode;
	final PromocodeValidateListener listener;

	PromocodeValidateTask(PromocodeValidator service, String promocode, PromocodeValidateListener listener) {
		this.service = service;
		this.promocode = promocode;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// A null or whitespace-only code triggers onError and returns before any request is
			// built.
			if(promocode == null || promocode.trim().isEmpty()) {
				KLog.w(this, "KIWI_SDK", "Promocode can not be null or empty in order to validate.");
				try {
					listener.onError();
				}catch(Exception e) {
					KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", e.getMessage(), e);
				}
				return;
			}
			PromoRequest request = new PromoRequest();
			request.setPromocode(promocode);
			request.setAppInstallId(service.sessionStore.getAppInstallId());
			request.setUserId(service.profileStore.getUserId());
			Response response = PromocodeValidator.validatePromocode(service, request);
			if(!response.isSuccessful()) {
				// A non-success status is thrown so that the outer catch logs it and calls
				// onError.
				throw new KiwiException("Error validating promocode. Http[Status=" + response.code() + "]");
			}
			KLog.d(this, "KIWI_SDK", "Validate promocode request returned status ok.");
			ApplicationStatus applicationStatus = response.body().asCustom(service.responseUnmarshaller);
			// This inner catch keeps a listener exception from reaching the outer catch, which
			// would call onError after onSuccess or onInvalid had already run.
			try {
				// getValid returns a Boolean, and null counts as invalid, so only an explicit true
				// reaches onSuccess.
				if(applicationStatus.getValid() != null && applicationStatus.getValid()) {
					KLog.d(this, "KIWI_SDK", "Promocode was recognized as valid. ApplicationData=\"{0}\"!", applicationStatus.getApplicationData());
					listener.onSuccess(applicationStatus.getApplicationData());
				}else {
					KLog.d(this, "KIWI_SDK", "Promocode was recognized as invalid!");
					listener.onInvalid();
				}
			}catch(Exception e) {
				KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", e.getMessage(), e);
			}
		}catch(Exception e) {
			KLog.e(this, "KIWI_SDK", "Error while validating promocode=\"{0}\". message={1}", promocode, e.getMessage(), e);
			try {
				listener.onError();
			}catch(Exception ex) {
				KLog.e(this, "KIWI_SDK", "Error executing listener on validatePromocode. message={0}", ex.getMessage(), ex);
			}
		}
	}

}
