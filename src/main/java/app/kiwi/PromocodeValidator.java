/*
 * Builds and sends the promocode validation request. A process-wide instance holds the application
 * context and the settings store that supplies the endpoint URL. validatePromocode turns a
 * PromoRequest into a GET with its code, install id and user id as query parameters, and returns
 * the raw Response.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.sync.buffer.model.UpdateFailedException;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;

public class PromocodeValidator {
    private static PromocodeValidator instance;
    private final Context context;
    private final SettingsStore urlProvider;
    final UserInfoCollector profileStore;
    AppInfo sessionStore;
    ResponseBodyUnmarshaller<ApplicationStatus> responseUnmarshaller;

    public PromocodeValidator(Context context) {
        this.context = context;
        this.urlProvider = SettingsStore.getInstance(context);
        this.sessionStore = AppInfo.getInstance(context);
        this.profileStore = UserInfoCollector.getInstance(context);
        this.responseUnmarshaller = new JsonBodyUnmarshaller<>(ApplicationStatus.class);
    }

    /**
     * Static, so it takes the instance explicitly. The URL comes from the VALIDATE_PROMOCODE
     * setting and the request is labelled "validate-promocode" for RequestFactory;
     * UpdateFailedException is passed on to the caller.
     */
    static Response validatePromocode(PromocodeValidator promocodeValidator, PromoRequest promoRequest) throws UpdateFailedException {
        return RequestFactory.createRequest(promocodeValidator.context, "validate-promocode", new BasicUrlBuilder(promocodeValidator.urlProvider.getUrl(ApiEndpoint.VALIDATE_PROMOCODE)).addQueryParameter("promocode", promoRequest.getPromocode()).addQueryParameter("app_install_id", promoRequest.getAppInstallId()).addQueryParameter("user_id", promoRequest.getUserId()).build()).doGet(new BasicRequestHandler());
    }

    /**
     * The first call fixes the instance with the application context, so later context arguments
     * are ignored and the singleton keeps no Activity alive.
     */
    public static PromocodeValidator getInstance(Context context) {
        if (instance == null) {
            instance = new PromocodeValidator(context.getApplicationContext());
        }
        return instance;
    }
}
