/*
 * Carries a sign-up reply's status and status message through plain getters and setters. The
 * public static unmarshaller maps a JSON response body onto this class, and toString prints both
 * fields under the label SbtSignUpResponseTO.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtSignUpResponseStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class SignUpResponse2
{

	/**
	 * One instance is created along with the class and shared by all callers.
	 */
	public static ResponseBodyUnmarshaller<SignUpResponse2> responseBodyUnmarshaller = new JsonBodyUnmarshaller<SignUpResponse2>(SignUpResponse2.class);

	private SbtSignUpResponseStatusTO status;
	private String statusMessage;

	public SbtSignUpResponseStatusTO getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatus(SbtSignUpResponseStatusTO status) {
		this.status = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public String toString() {
		return "SbtSignUpResponseTO{" +
				"status=" + status +
				", statusMessage='" + statusMessage + '\'' +
				'}';
	}

}
