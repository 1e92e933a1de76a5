package app.kiwi;

import android.content.Context;
import android.content.Intent;

/**
 * What a tapped SDK notification opens: the app's launch screen, with the push values as extras.
 */
public final class AppSilentReceiver {

    private AppSilentReceiver() {
    }

    public static void handleNotificationOpen(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
