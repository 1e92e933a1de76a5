/*
 * Builds requests that carry the stored application key and, when one is present, the current auth
 * token. They also save any replacement token the server returns before normal response handling.
 * createRequest is the only entry point and always returns such a request.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;

public class RequestFactory {
  static class AuthenticatedRequest extends Request {
    private final Context context;
    
    AuthenticatedRequest(Context context, String name, String url) {
      super(name, url);
      this.context = context;
      Headers headers = Headers.create().withApplicationKey(SettingsStore.getInstance(context).getApplicationKey());
      String token = AuthTokenManager.getInstance(context).getToken();
      // With no stored token the request goes out with only the application key.
      if (token != null)
        headers.withAuthenticationToken(token); 
      super.addHeaders(headers);
    }
    
    // Keeps the refreshed token the server may send back.
    @Override
    protected <T> T handleResponse(Response response, RequestHandler<T> handler) {
      String newToken = response.retrieveHeader("X-Auth-New-Token");
      if (newToken != null)
        AuthTokenManager.getInstance(this.context).setToken(newToken); 
      // The token is stored before the handler runs, so any request built later, including one
      // made from inside the handler, sends the new token.
      return super.handleResponse(response, handler);
    }
  }
  
  public static Request createRequest(Context context, String name, String url) {
    return new AuthenticatedRequest(context, name, url);
  }
}
