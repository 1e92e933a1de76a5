/*
 * A chain of user ID sources. Each provider can link to a next one, and tryProvide passes a
 * request down the chain.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

import app.kiwi.ErrorFormatter;

public abstract class UserIdProvider {
  private UserIdProvider next;

  public UserIdProvider() {
  }

  public void setNext(UserIdProvider next) {
    this.next = next;
  }

  /**
   * Called when this provider has failed. With no next provider, the listener gets onFailure.
   * Otherwise the next provider runs, and if it throws, the search moves on to the provider after
   * it.
   */
  protected void tryProvide(Listener listener) {
    if(this.next == null) {
      KLog.d(this, "KIWI_SDK", "UserIdProvider failed");
      listener.onFailure();
    } else {
      KLog.d(this, "KIWI_SDK", "UserIdProvider failed, trying next...");

      try {
        this.next.provideUserId(listener);
      } catch (Exception e) {
        KLog.e(this, "KIWI_SDK", ErrorFormatter.format(e, new StringBuilder("Error while processing current provider. Will try next provider. Error is ")));
        this.next.tryProvide(listener);
      }

    }
  }

  public abstract void provideUserId(Listener listener);

  public interface Listener {
    void onFailure();
    void onSuccess(String userId);
  }
}
