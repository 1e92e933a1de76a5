/*
 * Holds the reply to starting a UOL authentication flow, made up of an auth URL, a result status
 * and a status message, each set through its setter. The static unmarshaller is a JSON body
 * unmarshaller bound to this class.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.uol.model.to.UolStartAuthenticationResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class UolStartAuthenticationResponse
{

  public static ResponseBodyUnmarshaller<UolStartAuthenticationResponse> responseBodyUnmarshaller = new JsonBodyUnmarshaller<UolStartAuthenticationResponse>(
      UolStartAuthenticationResponse.class);

  private String authUrl;
  private UolStartAuthenticationResultStatusTO status;
  private String statusMessage;

  public String getAuthUrl()
  {
    return authUrl;
  }

  public UolStartAuthenticationResultStatusTO getStatus()
  {
    return status;
  }

  public String getStatusMessage()
  {
    return statusMessage;
  }

  public void setAuthUrl(String authUrl)
  {
    this.authUrl = authUrl;
  }

  public void setStatus(UolStartAuthenticationResultStatusTO status)
  {
    this.status = status;
  }

  public void setStatusMessage(String statusMessage)
  {
    this.statusMessage = statusMessage;
  }

  /**
   * The printed label reads UolStartAuthenticationFlowResponseTO rather than this class's name,
   * and unset fields print as null because StringBuilder appends null that way.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("UolStartAuthenticationFlowResponseTO{");
    sb.append("status=").append(status);
    sb.append(", statusMessage='").append(statusMessage).append('\'');
    sb.append(", authUrl='").append(authUrl).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
