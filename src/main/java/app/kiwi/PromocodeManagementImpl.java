/*
 * Gives promocode validation no effect: validate only passes its name to logNotInitialized and
 * returns a new CompletedFuture holding null, never calling the listener.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;

import java.util.concurrent.Future;

public class PromocodeManagementImpl extends EventDispatcher implements KiwiPromocodeManagement {

	public PromocodeManagementImpl() {
		super("KiwiPromocodeManagement");
	}

	@Override
	public Future<Void> validate(String promocode, final PromocodeValidateListener listener) {
		logNotInitialized("validate");

		return (Future<Void>) (Future) new CompletedFuture(null);
	}

}
