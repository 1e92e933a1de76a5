/*
 * Carries the server's reply to a profile update. responseBodyUnmarshaller parses a JSON body into
 * an instance of this class, which exposes a status value and a status message through getters and
 * setters.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtUpdateProfileResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Class to carry the response retrieved from the server during a profile update on the SDKs.
 */
@KeepClassMemberNames
@KeepGettersSetters
public class ProfileUpdateResponse {


	/**
	 * Built with this class literal so the unmarshaller knows the target type; it is public,
	 * static, non-final and shared by all callers.
	 */
	public static ResponseBodyUnmarshaller<ProfileUpdateResponse> responseBodyUnmarshaller = new JsonBodyUnmarshaller<ProfileUpdateResponse>(
			ProfileUpdateResponse.class);

	private SbtUpdateProfileResultStatusTO status;

	private String statusMessage;

	public SbtUpdateProfileResultStatusTO getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatus(SbtUpdateProfileResultStatusTO status) {
		this.status = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public String toString() {
		// The label printed is SbtUpdateProfileResponseTO; the message is quoted, the status is
		// not.
		final StringBuilder sb = new StringBuilder("SbtUpdateProfileResponseTO{");
		sb.append("status=").append(status);
		sb.append(", statusMessage='").append(statusMessage).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
