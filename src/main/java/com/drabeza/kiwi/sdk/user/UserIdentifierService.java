/*
 * Exposes the stored user id to clients that bind to this service. Each bind returns a new Binder.
 * Its onTransact ignores the transaction code, echoes the first int of the request, and then
 * writes the USER_ID string from private shared preferences, or null if none is stored.
 */
package com.drabeza.kiwi.sdk.user;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.drabeza.kiwi.sdk.util.log.KLog;

public class UserIdentifierService extends Service {

    public static final String TAG = "KIWI_SDK";

    @Override
    public IBinder onBind(Intent intent) {
        return new IUserServiceTransactor();
    }

    class IUserServiceTransactor extends Binder {

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                final SharedPreferences preferences = getSharedPreferences("kiwi_local_preferences", 0);
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("USER_ID", null));
                return true;
            } catch (final Exception ex) {
                KLog.e(this, TAG, "Error trying execute 'doTransact' on UserIdentifierService. message={0}", ex.getMessage(), ex);
                return false;
            }
        }
    }
}
