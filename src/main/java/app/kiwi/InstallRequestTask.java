/*
 * Builds an install request and sends it when the task runs. It reads app and device details from
 * the owner's serviceLocator and identifiers from the owner's userIdentity, then copies them into
 * a new InstallRequest stamped with TimeSource.now(). It returns whatever
 * UserInstaller.sendInstall gives back for that owner. Nothing is read at construction, so the
 * request reflects the owner's state at the moment an executor calls call().
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.user.model.InstallRequest;

import java.util.concurrent.Callable;

class InstallRequestTask
  implements Callable
{
  final UserInstaller owner;
  
  InstallRequestTask(UserInstaller paramUserInstaller)
  {
    this.owner = paramUserInstaller;
  }
  
  @Override
  public Object call()
    throws Exception
  {
    InstallRequest localInstallRequest = new InstallRequest();
    // The timestamp is taken when the task runs, not when it was created or queued.
    localInstallRequest.setRequesterLocalTime(TimeSource.now());
    AppInfo localAppInfo = this.owner.serviceLocator;
    localInstallRequest.setAppInstallId(localAppInfo.getAppInstallId());
    localInstallRequest.setDeviceSystemName(localAppInfo.getPlatform());
    localInstallRequest.setDeviceSystemVersion(localAppInfo.getOsVersion());
    localInstallRequest.setDeviceCountry(localAppInfo.getCountry());
    localInstallRequest.setDeviceLanguage(localAppInfo.getLanguage());
    localInstallRequest.setDeviceTimezone(localAppInfo.getTimezoneOffsetHours());
    localInstallRequest.setDeviceManufacturer(localAppInfo.getManufacturer());
    localInstallRequest.setDeviceModel(localAppInfo.getModel());
    // Msisdn and carrier are filled from getExternalId and getExternalKey respectively, not from
    // getters with matching names.
    localInstallRequest.setMsisdn(localAppInfo.getExternalId());
    localInstallRequest.setCarrier(localAppInfo.getExternalKey());
    localInstallRequest.setAppInstalledAt(localAppInfo.getInstalledAt());
    localInstallRequest.setAppVersion(localAppInfo.getAppVersion());
    localInstallRequest.setAppSdkVersion(localAppInfo.getSdkVersion());
    localInstallRequest.setScenarioId(localAppInfo.getScenarioId());
    UserInfoCollector localUserInfoCollector = this.owner.userIdentity;
    localInstallRequest.setUserId(localUserInfoCollector.getUserId());
    localInstallRequest.setAndroidId(localUserInfoCollector.getAndroidId());
    localInstallRequest.setImei(localUserInfoCollector.getImei());
    localInstallRequest.setAdvertisingId(localUserInfoCollector.getAdvertisingId());
    localInstallRequest.setPushToken(localUserInfoCollector.getPushToken());
    localInstallRequest.setPlatformAccountEmail(localUserInfoCollector.getPlatformAccountEmail());
    // The owner is passed to this static call explicitly, and its result becomes the value
    // returned by call().
    return UserInstaller.sendInstall(this.owner, localInstallRequest);
  }
}
