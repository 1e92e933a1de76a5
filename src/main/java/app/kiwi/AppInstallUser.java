/*
 * Holds an app install ID paired with a user ID as a mutable bean, and exposes a shared static
 * marshaller typed to this class for turning instances into request bodies.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public class AppInstallUser {

	/**
	 * Shared by all instances and not final, so reassigning it changes the marshaller every caller
	 * sees.
	 */
	public static RequestBodyMarshaller<AppInstallUser> requestTOJsonBodyMarshaller = new JsonBodyMarshaller<AppInstallUser>();

	public AppInstallUser(String appInstallId, String userId) {
		super();
		this.appInstallId = appInstallId;
		this.userId = userId;
	}

	private String appInstallId;
	private String userId;

	public String getAppInstallId() {
		return appInstallId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
