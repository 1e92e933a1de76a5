package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

public class BillingManagementImpl extends EventDispatcher implements KiwiBillingManagement {

	public BillingManagementImpl() {
		super("KiwiBillingManagement");
	}

	@Override
	public Future<Void> fetchSubscriptions(FetchSubscriptionsListener listener) {
		logNotInitialized("fetchSubscriptions");
		// Cast through the raw Future type so the result is accepted as Future<Void> whatever
		// CompletedFuture's type parameter is; the cast is unchecked.
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
	public Set<Subscription> getLocalSubscriptions() {
		logNotInitialized("getLocalSubscriptions");
		// A fresh set on each call, so a caller that adds to it does not affect later results.
		return new HashSet<Subscription>();
	}

	@Override
	public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
		logNotInitialized("getUnregisteredSubscriptions");
		return new HashSet<UnregisteredSubscription>();
	}

	@Override
	public Future<Void> register(RegisterSubscriptionCommand subscription,
			RegisterSubscriptionListener listener) {
		logNotInitialized("register");
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand command, RegisterSubscriptionListener listener) {
		logNotInitialized("registerOnDemandSubscription");
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> restore(RestoreSubscriptionCommand command,
			RestoreSubscriptionListener listener) {
		logNotInitialized("restore");
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> syncSubscription(Subscription subscription,
			SyncSubscriptionListener resultHandler) {
		logNotInitialized("syncSubscription");
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

}
