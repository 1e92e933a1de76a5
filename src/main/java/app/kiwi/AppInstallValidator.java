/*
 * Asks the server whether this app install is valid for a given user id and turns the reply into
 * an AppInstallValidationResponse. A single lazily created instance holds the install-id source,
 * the connectivity check, the endpoint URL lookup and a JSON unmarshaller. validate reads the
 * install id, checks connectivity, then sends a GET with user_id and app_install_id query
 * parameters. It returns null whenever the request fails, throws, or the reply is inconsistent.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.user.service.model.AppInstallValidationResponse;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.builder.UrlBuilder;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Validates the appInstall of a user against the server
 *
 */
public class AppInstallValidator
{

	private static AppInstallValidator instance;

	private final AppInfo installIdProvider;

	private final SystemInformation systemInfo;

    private final Context context;

    private final SettingsStore urlResolver;

    private ResponseBodyUnmarshaller<AppInstallValidationResponse> responseUnmarshaller;

    private AppInstallValidator(Context context)
    {
        this.context = context;
        this.installIdProvider = AppInfo.getInstance(context);
        responseUnmarshaller = new JsonBodyUnmarshaller<>(AppInstallValidationResponse.class);
        systemInfo = new SystemInformation(context);
        urlResolver = SettingsStore.getInstance(context);
    }

    private Response sendValidateRequest(String userId, String appInstallId)
    {
        final UrlBuilder builder = new BasicUrlBuilder(
                urlResolver.getUrl(ApiEndpoint.VALIDATE_APP_INSTALL))
                .addQueryParameter("user_id", userId)
                .addQueryParameter("app_install_id", appInstallId);

        Request requestWrapper = RequestFactory.createRequest(context, "validate-app-install", builder.build());

        return requestWrapper.doGet(new BasicRequestHandler());
    }

	public static AppInstallValidator getInstance(Context context)
	{
		// Lazy singleton: the context passed on the first call is the one kept, and contexts
		// passed on later calls are ignored.
		if(instance == null)
		{
			instance = new AppInstallValidator(context);
		}

		return instance;
	}

	public AppInstallValidationResponse validate(String userId)
	{
		AppInstallValidationResponse validation = null;

        try
		{
            String appInstallId = installIdProvider.getAppInstallId();
            KLog.d(this, "KIWI_SDK", "About to validate appInstall");
            // Runs before the request; if it throws, the catch below logs the exception and
            // validate returns null.
            systemInfo.assertConnectivity();

            Response response = sendValidateRequest(userId, appInstallId);

            if (response != null &&
                    response.isSuccessful())
            {
                validation = response.body().asCustom(responseUnmarshaller);

                // A reply is kept only with a non-null status, and a NEED_FIX_USER_ID status must
                // also carry a fixed user id; for example, status NEED_FIX_USER_ID with
                // fixedUserId null is discarded and null is returned.
                boolean isValid = (validation != null
                        && validation.getStatus() != null
                        && (!validation.getStatus().equals(AppInstallValidationResponse.ValidationCode.NEED_FIX_USER_ID.getValue())
                                || validation.getFixedUserId() != null));

                if (!isValid)
                {
                    KLog.w(this, "KIWI_SDK", "Inconsistent appInstallValidationResponse. Will assume validation did not happened");
                    validation = null;
                }
            }
            else
            {
                // Reached for both a null response and a non-successful one; validation stays
                // null.
                KLog.w(this, "KIWI_SDK", "Error validating appInstall");
            }
        }
        catch(Exception e)
		{

			KLog.e(this, "KIWI_SDK", "Error validating appInstall", e);

		}

		return validation;

	}

}
