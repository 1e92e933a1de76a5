/*
 * Holds the status and message of a response body, filled from JSON through the shared static
 * unmarshaller declared below.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.auth.sbt.model.to.SbtForgotPasswordResultStatusTO;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class ForgotPasswordResponse2 {

    /**
     * One JsonBodyUnmarshaller bound to this class and shared through this static field.
     */
    public static ResponseBodyUnmarshaller<ForgotPasswordResponse2> responseBodyUnmarshaller = new JsonBodyUnmarshaller<ForgotPasswordResponse2>(ForgotPasswordResponse2.class);
    
    private SbtForgotPasswordResultStatusTO status;
    private String statusMessage;
    
    public SbtForgotPasswordResultStatusTO getStatus() {
        return status;
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }

	public void setStatus(SbtForgotPasswordResultStatusTO status) {
		this.status = status;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
    
    @Override
    public String toString() {
    	// The printed label is SbtForgotPasswordResponseTO rather than this class's name, and the
    	// message is wrapped in single quotes, e.g. status=X, statusMessage='text'.
    	return "SbtForgotPasswordResponseTO{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
