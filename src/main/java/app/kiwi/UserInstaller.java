/*
 * Registers the user with the backend once. validate checks a stored installed flag and, if it is
 * not set, posts an install task under a class-wide lock. sendInstall posts the request through an
 * authenticated request, with an InstallCallback bound to this installer and request.
 * handleInstallSuccess parses the reply, builds and saves the profile, user info, settings and
 * original request, then sets the installed flag and broadcasts the user id. initialize must run
 * first, since it sets the context, stores and marshallers that every other method reads.
 */
package app.kiwi;

import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.user.model.InstallRequest;
import com.drabeza.kiwi.sdk.user.model.InstallResponse;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.action.KiwiActionParameter;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.ResponseBody;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

import app.kiwi.ErrorFormatter;

public class UserInstaller implements AuthHandler {
  private ProfileStorage userStore;
  
  private Context context;
  
  AppInfo serviceLocator;
  
  private SettingsStore endpoints;
  
  UserInfoCollector userIdentity;
  
  private UserIdStore sessions;
  
  private RequestBodyMarshaller<InstallRequest> requestMarshaller;
  
  private ResponseBodyUnmarshaller<InstallResponse> responseUnmarshaller;
  
  /**
   * A parse failure, a null reply or any save error is rethrown as InstallException carrying the
   * formatted message; saves that finished before the error are not undone.
   */
  static void handleInstallSuccess(UserInstaller installer, ResponseBody body, InstallRequest request) throws InstallException {
    try {
      InstallResponse installResponse = body.<InstallResponse>asCustom(installer.responseUnmarshaller);
      if (installResponse == null)
        throw new InconsistentStateException("Inconsistent state - user install success but install response was unsuccessfully parsed!"); 
      UserProfileBuilder userProfileBuilder = UserProfileBuilder.create();
      userProfileBuilder.setInstallResponse(installResponse);
      UserProfileTO userProfileTO = userProfileBuilder.build();
      installer.userStore.saveUserProfile(userProfileTO);
      installer.userStore.saveUserInfo(userProfileTO.getUserInfo());
      installer.userStore.storeSettings(userProfileTO);
      installer.userStore.storeInstallRequest(request);
      // The flag is set only after all four saves succeed, so a later validate call posts the
      // install again if any save threw.
      installer.sessions.markInstalled();
      installer.broadcastInstallSuccess();
      KLog.d(installer, "KIWI_SDK", "User was installed successfully.");
    } catch (Exception exception) {
      throw new InstallException(ErrorFormatter.format(exception,
          new StringBuilder("Error occur trying handle install success. message=")));
    } 
  }
  
  /**
   * The body is JSON, compressed under the GZIP_IF_BETTER policy, and goes to the INSTALL endpoint
   * URL; the callback's Boolean is unboxed as the result.
   */
  static boolean sendInstall(UserInstaller installer, InstallRequest request) {
    return RequestFactory.createRequest(installer.context, "install", (new BasicUrlBuilder(installer.endpoints.getUrl(ApiEndpoint.INSTALL))).build()).withBody(request, installer.requestMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new InstallCallback(installer, request)).booleanValue();
  }
  
  private void broadcastInstallSuccess() {
    Intent intent = new Intent();
    intent.setAction(KiwiBroadcastAction.KIWI_INSTALL_SUCCESS.getAction(this.context));
    intent.putExtra(KiwiActionParameter.USER_ID.name(), this.userIdentity.getUserId());
    try {
      this.context.sendBroadcast(intent);
    } catch (Exception exception) {
      KLog.e(this, "KIWI_SDK", ErrorFormatter.format(exception,
          new StringBuilder("Unexpected error broadcasting intent for advise success install! message=")), exception);
    } 
  }
  
  @Override
  public boolean validate(Map<String, String> params) {
    // Unlocked fast path: once installed, calls return true without contending for the lock.
    if (this.sessions.isInstalled()) {
      KLog.d(this, "KIWI_SDK", "User already is installed.");
      return true;
    } 
    boolean installed;
    // Locking on the class serialises installs across all instances, and the flag is read again
    // inside because another thread may have finished installing while this one waited.
    synchronized (UserInstaller.class) {
      if (this.sessions.isInstalled()) {
        KLog.d(this, "KIWI_SDK", "User already is installed.");
        return true;
      }
      KLog.d(this, "KIWI_SDK", "Installing user...");
      // Boolean.FALSE is handed to the executor along with the task, and the Boolean it returns is
      // unboxed as this call's result.
      installed = HttpRequestExecutor.postRequest("install", this.context, Boolean.FALSE, new InstallRequestTask(this)).booleanValue();
    } 
    return installed;
  }
  
  @Override
  public void initialize(Context context) {
    // All the stores except UserIdStore are shared instances, while a new UserIdStore is created
    // on each call.
    this.context = context;
    this.endpoints = SettingsStore.getInstance(context);
    this.sessions = new UserIdStore(context);
    this.serviceLocator = AppInfo.getInstance(context);
    this.userIdentity = UserInfoCollector.getInstance(context);
    this.userStore = ProfileStorage.getInstance(context);
    this.requestMarshaller = new JsonBodyMarshaller<InstallRequest>();
    this.responseUnmarshaller = new JsonBodyUnmarshaller<InstallResponse>(InstallResponse.class);
  }
}
