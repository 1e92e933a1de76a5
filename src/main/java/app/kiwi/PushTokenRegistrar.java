package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Gets the device's push token from Firebase Cloud Messaging and hands it to the SDK, which
 * stores it and sends it to the server with the next profile update.
 */
final class PushTokenRegistrar {

    private PushTokenRegistrar() {
    }

    static void register(final Context context, String senderId, final PushTokenRegistrarListener listener) {
        KLog.d(PushTokenRegistrar.class, "KIWI_SDK", "Requesting push token for sender {0}.", senderId);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    UserInfoCollector.onPushTokenRecovered(UserInfoCollector.getInstance(context), task.getResult());
                    SyncBufferManager.getInstance(context).registerAsync(SyncItemType.SEND_PROFILE, true);
                    listener.onSuccess(task.getResult());
                } else {
                    listener.onError(task.getException() != null ? task.getException().getMessage() : "No push token");
                }
            }
        });
    }
}
