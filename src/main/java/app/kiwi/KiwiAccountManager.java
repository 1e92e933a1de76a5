/*
 * Account facade that moves every call off the caller's thread. Each method wraps one store call
 * in a Callable, hands it to BackgroundExecutor.submit and returns the resulting Future. The four
 * fetch methods go to remoteStore and pass the caller's listener along, so their results arrive
 * through that listener and the Future carries only null. The other methods go to localStore and
 * return its value through the Future. Apart from the two store references, the class keeps no
 * state of its own.
 */
package app.kiwi;

import android.content.Context;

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
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class KiwiAccountManager
  implements KiwiAccountManagement
{
  /**
   * Serves the link, update and retrieve calls; it is set once in the constructor.
   */
  private final AccountManager2 localStore;
  /**
   * Serves the four fetch calls, which report their results through listeners.
   */
  private final ProfileFetcher remoteStore;
  
  public KiwiAccountManager(Context paramContext)
  {
    // Both stores come from their getInstance factories with the given Context, and nothing else
    // is prepared, so any method can be called right after construction.
    this.localStore = AccountManager2.getInstance(paramContext);
    this.remoteStore = ProfileFetcher.getInstance(paramContext);
  }
  
  @Override
  public Future<Void> fetchAccountContext(final FetchAccountContextListener paramFetchAccountContextListener)
  {
    // The listener is captured in the task and handed on unchanged; the caller gets only the
    // Future, which completes once the fetch call returns.
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        KiwiAccountManager.this.remoteStore.fetchAccountContext(paramFetchAccountContextListener);
        // Returning null completes the Future<Void>; any exception from the fetch propagates out
        // of call().
        return null;
      }
    });
  }
  
  @Override
  public Future<Void> fetchAccountProfile(final FetchAccountProfileListener paramFetchAccountProfileListener)
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        KiwiAccountManager.this.remoteStore.fetchAccountProfile(paramFetchAccountProfileListener);
        return null;
      }
    });
  }
  
  @Override
  public Future<Void> fetchAccountSubscriptions(final FetchAccountSubscriptionsListener paramFetchAccountSubscriptionsListener)
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        KiwiAccountManager.this.remoteStore.fetchAccountSubscriptions(paramFetchAccountSubscriptionsListener);
        return null;
      }
    });
  }
  
  @Override
  public Future<Void> fetchCredentialsInfo(final FetchAccountCredentialsInfoListener paramFetchAccountCredentialsInfoListener)
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        KiwiAccountManager.this.remoteStore.fetchAccountCredentialsInfo(paramFetchAccountCredentialsInfoListener);
        return null;
      }
    });
  }
  
  @Override
  public Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(final Long paramLong)
  {
    // The subscription id reaches localStore unchanged, including when it is null.
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        // The response object from localStore becomes the Future's value.
        return KiwiAccountManager.this.localStore.linkSubscription(paramLong);
      }
    });
  }
  
  @Override
  public Future<Map<String, Map<String, String>>> retrieveLocalAccountContext()
  {
    // Reads from localStore only; no remote call is made here.
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.getAccountContext();
      }
    });
  }
  
  @Override
  public Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo()
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.getCredentialsInfo();
      }
    });
  }
  
  @Override
  public Future<AccountProfile> retrieveLocalAccountProfile()
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.getLocalAccountProfile();
      }
    });
  }
  
  @Override
  public Future<Set<Subscription>> retrieveLocalAccountSubscriptions()
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.getSubscriptions();
      }
    });
  }
  
  @Override
  public Future<AuthenticationPlatform> retrievePlatformSignedIn()
  {
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.getPlatformSignedIn();
      }
    });
  }
  
  @Override
  public Future<UpdateAccountContextResponse> updateAccountContext(final Map<String, Map<String, String>> paramMap)
  {
    // The caller's map is captured by reference, so any change made to it before the task runs is
    // what localStore sees.
    return BackgroundExecutor.submit(new Callable()
    {
      @Override
      public Object call()
        throws Exception
      {
        return KiwiAccountManager.this.localStore.updateAccountContext(paramMap);
      }
    });
  }
}
