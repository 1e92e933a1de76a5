/*
 * Checks whether the host app is set up for the SDK and whether the device can reach the network
 * and Google Play services, all through the Context given at construction. checkConfiguration
 * first checks that the stored application key parses as a UUID. It then requires the INTERNET and
 * WAKE_LOCK permissions through checkPermission and only warns when RECEIVE_BOOT_COMPLETED is
 * missing. assertConnectivity reports an offline device by throwing, not by returning false, and
 * treats any state it cannot read as online.
 */
package com.drabeza.kiwi.sdk.context.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.UUID;

import app.kiwi.NoConnectionException;
import app.kiwi.SettingsStore;

@Keep
public class SystemInformation {

    public static final String TAG = "KIWI_SDK";

    /**
     * Used for every permission check, system-service lookup and SettingsStore call in this class,
     * for the object's whole lifetime.
     */
    private final Context context;

    public SystemInformation(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when UUID.fromString accepts the key. A null key raises
     * NullPointerException and a malformed one raises IllegalArgumentException; both are caught,
     * logged and turned into false.
     */
    private boolean isValidUuid(String uuid) {
        try {
            UUID uuidObj = UUID.fromString(uuid);
            if(uuidObj!=null){
                return true;
            }
        } catch (Exception e) {
            KLog.e(this, TAG, "Error validating kiwi application key. message={0}", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Throws NoConnectionException only when the network state was read and neither wi-fi nor mobile
     * reports connected. Without ACCESS_NETWORK_STATE, or on any exception (such as a null
     * NetworkInfo on a device with no mobile radio), the device is assumed connected and nothing
     * is thrown.
     */
    public void assertConnectivity() throws NoConnectionException {
        try {
            // Reading network info needs ACCESS_NETWORK_STATE, so the permission is checked first
            // and the method returns early, without throwing, when it is not granted.
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                KLog.i(this, TAG, "Application can not access network state. KiwiSDK will assume that device is connected!");
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-fi is checked before mobile, so a device connected on both is logged as wi-fi and
            // the mobile read is skipped.
            boolean isWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            if(isWifi){
                KLog.d(this, TAG, "Device is connected on wi-fi network.");
                return;
            }
            boolean isMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
            if (isMobile) {
                KLog.d(this, TAG, "Device is connected on mobile network.");
                return;
            }
        } catch (Exception e){
            KLog.w(this, TAG, "Could not verify if device is connected. KiwiSDK will assume that device is connected.");
            return;
        }
        // Reached only when both reads succeeded and both reported disconnected. Other network
        // types are not consulted, so a device connected only through them is treated as offline
        // here.
        KLog.d(this, TAG, "Device is not connected on network.");
        throw new NoConnectionException();
    }

    /**
     * Checks run in order and stop at the first hard failure. A bad key therefore returns false
     * before any permission is checked, and only the key message is logged. A missing
     * RECEIVE_BOOT_COMPLETED logs a warning but still lets the method return true.
     */
    public boolean checkConfiguration(){
        String applicationKey = SettingsStore.getInstance(context).getApplicationKey();
        if(!isValidUuid(applicationKey)){
            KLog.e(this, TAG, "ApplicationKey is not a valid UUID or is missing.");
            KLog.e(this, TAG, "You can fix this by adding the following line model to your AndroidManifest.xml file:\n" +
                    "<meta-data " +
                    "           android:name=\"com.drabeza.kiwi.sdk.applicationKey\" " +
                    "           android:value=\"YOUR_APPLICATION_KEY\" />");
            return false;
        }
        if(!checkPermission(Manifest.permission.INTERNET)){
            KLog.e(this, TAG, "You can fix this by adding the following line model your AndroidManifest.xml file:\n" +
                    "<uses-permission android:name=\"{0}\" />", Manifest.permission.INTERNET);
            return false;
        }
        if(!checkPermission(Manifest.permission.WAKE_LOCK)){
            KLog.e(this, TAG, "You can fix this by addind the following line model to your AndroidManifest.xml file:\n" +
                    "<uses-permission android:name=\"{0}\" />", Manifest.permission.WAKE_LOCK);
            return false;
        }
        if(!checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)){
            KLog.w(this, TAG, "Missing RECEIVE_BOOT_COMPLETED permission. SyncBufferManager events will not be initiated if the user does not start the app again");
        }
        return true;
    }

    /**
     * Context.checkSelfPermission exists only from API 23, hence the version branch. Older devices
     * use checkCallingOrSelfPermission, which checks this app's own grants when no IPC call is in
     * progress. A denied permission is logged and gives false.
     */
    public boolean checkPermission(String permission){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(context.checkSelfPermission(permission)!=PackageManager.PERMISSION_GRANTED){
                KLog.w(this, TAG, "Package does not self have permission {0}", permission);
                return false;
            }
        } else {
            if(context.checkCallingOrSelfPermission(permission)!=PackageManager.PERMISSION_GRANTED){
                KLog.w(this, TAG, "Package does not have permission {0}", permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Any result code other than ConnectionResult.SUCCESS counts as unavailable and is logged with
     * its numeric value. An exception thrown by the library call also ends in false.
     */
    public boolean isGooglePlayServicesAvailable() {
        try {
            int result = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(this.context);
            if (result == ConnectionResult.SUCCESS) {
                KLog.d(this, TAG, "GooglePlayServices is available.");
                return true;
            }
            KLog.e(this, TAG, "GooglePlayServices not available. connectionResult='{0}'", result);
        } catch (Exception e) {
            KLog.e(this, TAG, "Error checking if GooglePlayServices are available. message={0}", e.getMessage(), e);
        }
        return false;
    }
}
