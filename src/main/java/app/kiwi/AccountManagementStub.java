/*
 * Implements the KiwiAccountManagement interface without doing any account work: every method
 * returns a new CompletedFuture built from null, and none of the arguments are read. Listener
 * arguments are never called or stored, so callers waiting on a listener callback get none. The
 * constructor passes a fixed name to EventDispatcher.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class AccountManagementStub extends EventDispatcher implements KiwiAccountManagement {

	public AccountManagementStub() {
		// The name passed to EventDispatcher is the interface's simple name.
		super("KiwiAccountManagement");
	}

	@Override
	public Future<Map<String, Map<String, String>>> retrieveLocalAccountContext() {
		// The cast through the raw Future type lets the one untyped CompletedFuture stand in for
		// each declared result type. It is unchecked, so it never fails here.
		return (Future<Map<String, Map<String, String>>>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> fetchAccountContext(FetchAccountContextListener resultListener) {
		// The listener is ignored, so no fetch result ever reaches it.
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<UpdateAccountContextResponse> updateAccountContext(Map<String, Map<String, String>> map) {
		return (Future<UpdateAccountContextResponse>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<AccountProfile> retrieveLocalAccountProfile() {
		return (Future<AccountProfile>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> fetchAccountProfile(FetchAccountProfileListener resultListener) {
		return (Future<Void>) (Future) new CompletedFuture(null);
	}


	@Override
	public Future<Set<Subscription>> retrieveLocalAccountSubscriptions() {
		return (Future<Set<Subscription>>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> fetchAccountSubscriptions(FetchAccountSubscriptionsListener resultListener) {
		return (Future<Void>) (Future) new CompletedFuture(null);
	}

	@Override
    public Future<AuthenticationPlatform> retrievePlatformSignedIn() {
        return (Future<AuthenticationPlatform>) (Future) new CompletedFuture(null);
    }

	@Override
	public Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(Long aLong) {
		// The id argument is ignored; no subscription is linked.
		return (Future<LinkSubscriptionWithAccountResponse>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo() {
		return (Future<Set<AccountCredentialInfo>>) (Future) new CompletedFuture(null);
	}

	@Override
	public Future<Void> fetchCredentialsInfo(FetchAccountCredentialsInfoListener resultListener) {
		return (Future<Void>) (Future) new CompletedFuture(null);
	}
}
