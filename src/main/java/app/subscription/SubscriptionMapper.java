/*
 * RxJava mapping step that turns billing SDK responses into RestoreSubscriptionRepository's own
 * results. The kind decides the expected input: 0 an IsAnySubscriptionActiveResponse, 1 a
 * FetchAllActiveSubscriptionInfoResponse, any other kind a single Subscription. A wrongly typed
 * input fails the cast, and RxJava delivers the exception thrown from apply as an error.
 */
package app.subscription;

import com.drabeza.blockbuilder.billing.domain.entities.FetchAllActiveSubscriptionInfoResponse;
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse;
import com.drabeza.kiwi.sdk.api.model.Subscription;

import io.reactivex.functions.Function;

public final class SubscriptionMapper implements Function {
	public final int kind; 
	public final RestoreSubscriptionRepository owner; 

	public SubscriptionMapper(RestoreSubscriptionRepository owner,int kind) {
		this.kind=kind;
		this.owner=owner;
	}

	public final Object apply(Object o) throws Exception {
		switch(this.kind) {
			case 0:
				return RestoreSubscriptionRepository.mapIsAnySubscriptionActive(owner,(IsAnySubscriptionActiveResponse)o);
			case 1:
				return RestoreSubscriptionRepository.mapAllSubscriptionInfoResponse(owner,(FetchAllActiveSubscriptionInfoResponse)o);
			default:
				return RestoreSubscriptionRepository.mapSubscriptionToInfo(owner,(Subscription)o);
		}
	}
}
