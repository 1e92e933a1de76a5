/*
 * Handles the HTTP result of a user install request for UserInstaller, reporting the outcome as a
 * Boolean.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.user.model.InstallRequest;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.log.KLog;

class InstallCallback implements RequestHandler<Boolean> {
    final UserInstaller owner;
    final InstallRequest request;

    InstallCallback(UserInstaller userInstaller, InstallRequest installRequest) {
        this.owner = userInstaller;
        this.request = installRequest;
    }

    @Override // com.drabeza.kiwi.sdk.util.http.RequestHandler
    public Boolean getDefaultReturnValue() {
        return Boolean.FALSE;
    }

    @Override // com.drabeza.kiwi.sdk.util.http.RequestHandler
    public Boolean onError(Response response) {
        KLog.i(this, "KIWI_SDK", "User install finish with error. Result status={0}", response.code());
        return Boolean.FALSE;
    }

    @Override // com.drabeza.kiwi.sdk.util.http.RequestHandler
    public Boolean onSuccess(Response response) throws Exception {
        UserInstaller.handleInstallSuccess(this.owner, response.body(), this.request);
        return Boolean.TRUE;
    }
}
