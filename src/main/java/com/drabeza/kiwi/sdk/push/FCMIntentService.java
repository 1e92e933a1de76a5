/*
 * Receives Firebase Cloud Messaging pushes and records a PUSH_RECEIVED event for each one. Unless
 * the publication id was already seen, it then acts on the push type: it builds and posts a
 * notification, does nothing for SDK-silent pushes, or forwards app-silent pushes as explicit
 * broadcasts to receivers listed in SettingsStore. buildNotification makes sure a channel exists,
 * fills in text and icons, and wires a tap to a broadcast to NotificationReceiver that carries all
 * the push extras; dispatchNotification then posts the result. The protected methods let a
 * subclass change each step of that path.
 */
package com.drabeza.kiwi.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.push.model.PushParameter;
import com.drabeza.kiwi.sdk.receiver.NotificationReceiver;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.KeepPublicProtectedClassMemberNames;
import com.drabeza.kiwi.sdk.util.push.PushPayloadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import app.kiwi.AppSilentReceiver;
import app.kiwi.EventTracker2;
import app.kiwi.PushPublicationRegistry;
import app.kiwi.SettingsStore;

@KeepPublicProtectedClassMemberNames
public class FCMIntentService extends FirebaseMessagingService {

    /**
     * Maps the numeric push-type extra to what onMessageReceived does with the push. INVALID has
     * no case of its own there, so it lands in the default branch, which only logs a warning.
     */
    public enum PushAction {
        CREATE_NOTIFICATION(0),
        SDK_SILENT(1),
        APP_SILENT(2),
        INVALID(-1);

        Integer value;

        PushAction(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }

        /**
         * Parses the decimal text and looks it up through fromValue, so "2" gives APP_SILENT and
         * "5" gives null. A null or non-numeric value makes parseInt throw, which is logged and
         * also gives null, so callers must treat null as an unknown type.
         */
        public static PushAction fromString(String value) {
            try {
                Integer typeInt = Integer.parseInt(value);
                return fromValue(typeInt);
            } catch (Exception e) {
                KLog.e(FCMIntentService.class, TAG, "Error while trying to convert actionType: {0} to integer", value);
                return null;
            }
        }

        /**
         * Scans every constant and compares the boxed values with equals, so a null argument
         * matches nothing and returns null.
         */
        public static PushAction fromValue(Integer value) {
            for (PushAction action : PushAction.values()) {
                if (action.getValue().equals(value)) {
                    return action;
                }
            }

            return null;
        }
    }

    public static final String TAG = "KIWI_SDK";
    public static final String KIWI_PUSH_NOTIFICATION = "KIWI_PUSH_NOTIFICATION";
    public static final String KIWI_DEFAULT_CHANNEL_ID = "default";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        KLog.i(this, TAG, "Received error: {0}", e.getMessage(), e);
    }

    @Override
    public void onDeletedMessages() {
        KLog.i(this, TAG, "Received deleted messages notification.");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Converting the message to an Intent lets the rest of this method and the notification
        // path read the push data as plain string extras.
        Intent message = remoteMessage.toIntent();
        Context context = this.getApplicationContext();

        KLog.d(this, TAG, "Received message. Extras: {0}", message.getExtras());

        String publicationId = message.getStringExtra(PushParameter.PUBLICATION_ID.getKeyName());

        MediaInfo mediaInfo = PushPayloadUtils.extractMediaInfoFromPushPayload(message);

        // The receipt event is tracked for every push, before and regardless of the duplicate
        // check below, so repeated deliveries are still counted.
        Event event = new Event().withEventType(EventType.PUSH_RECEIVED);

        // A blank id is left out of the payload, but only a null id skips the duplicate check, so
        // an empty string is still passed to the registry.
        if (publicationId != null && !publicationId.trim().isEmpty()) {
            event.addToPayload(PushParameter.PUBLICATION_ID.getKeyName(), publicationId);
        }

        if (mediaInfo != null) {
            event.setEventMediaInfo(mediaInfo);
        }

        EventTracker2.getInstance(context).track(event);

         // Pushes without a publication id are always handled. Otherwise registerIfNew decides,
         // and a false result drops the push after an error log.
         if (publicationId == null || isNewPublication(publicationId, context)) {
             PushAction action = PushAction.fromString(message.getStringExtra(PushParameter.PUSH_TYPE.getKeyName()));
             // A missing or unparseable push type falls back to showing a notification.
             if (action == null) action = PushAction.CREATE_NOTIFICATION;

             KLog.d(this, TAG, "Action to perform: {0}", action);

             switch (action) {
                 case CREATE_NOTIFICATION:
                     showNotification(context, message);
                     break;

                 case SDK_SILENT:
                     KLog.d(this, TAG, "Kiwi silent notification.");
                     break;

                 case APP_SILENT:
                     KLog.d(AppSilentReceiver.class, TAG, "App silent notification received - it will be handled by app.");

                     String actionUri = message.getStringExtra(PushParameter.PUSH_ACTION.getKeyName());
                     if (actionUri != null) {
                         KLog.d(AppSilentReceiver.class, TAG, "Action uri received: {0}.", actionUri);
                     } else {
                         // Without an explicit action, the broadcast action becomes the package
                         // name plus a fixed suffix, e.g.
                         // com.example.app.KIWI_DEFAULT_SILENT_NOTIFICATION. The same string is
                         // then used as the settings key suffix for finding receivers.
                         actionUri = context.getPackageName() + ".KIWI_DEFAULT_SILENT_NOTIFICATION";

                         KLog.d(AppSilentReceiver.class, TAG,
                             "Did not receive any action uri. Will start broadcast with intent action = {0}",
                             actionUri);
                     }

                     List<ComponentName> components = new ArrayList<>();
                     SettingsStore settingsStore = SettingsStore.getInstance(context);
                     // receiver class names are stored comma separated per action
                     String receiverClassNames = settingsStore.getString("silent." + actionUri, "").trim();
                     // An empty or blank setting yields no receivers, so no broadcast is sent.
                     // Otherwise each comma-separated piece is used as a class name as it stands,
                     // e.g. "a.B,a.C" gives two receivers.
                     List<String> receiverClassNameList = receiverClassNames.equals("")
                             ? Collections.<String>emptyList()
                             : Arrays.asList(receiverClassNames.split(","));
                     for (String receiverClassName : receiverClassNameList) {
                         KLog.d(AppSilentReceiver.class, TAG,
                             "Found AppSilentReceiver: {0}.",
                             receiverClassName);

                         // Each ComponentName is bound to this app's package, so only receivers
                         // inside the app are addressed.
                         components.add(new ComponentName(context, receiverClassName));
                     }

                     for (ComponentName component : components) {
                         final Bundle extras = message.getExtras();

                         Intent broadcast = new Intent(actionUri);
                         broadcast.putExtras(extras);
                         // Setting the component makes each broadcast explicit, so it is delivered
                         // only to that receiver, with the action and all push extras copied onto
                         // it.
                         broadcast.setComponent(component);

                         context.sendBroadcast(broadcast);

                         KLog.d(AppSilentReceiver.class, TAG,
                             "Broadcast sent with intent: {0}", broadcast);
                     }
                     break;

                 default:
                     KLog.w(this, TAG, "Action {0} will not be handled.", action);
                     break;
             }
         } else {
             KLog.e(this, TAG,
                 "Had Already received this push publication. It will not be processed. PublicationId: {0}",
                 publicationId);
         }
    }

    /**
     * Any failure while building or posting is logged and swallowed, so the service returns
     * normally. This includes the IllegalArgumentException thrown for a push with no text.
     */
    private void showNotification(Context context, Intent message) {
        Notification notification;

        try {
            notification = buildNotification(context, message);
            dispatchNotification(notification, context, message);
        } catch (Exception e) {
            KLog.e(this, TAG, "Exception occurred creating notification. message: {0}", e.getMessage(), e);
        }
    }

    /**
     * Build notification from intent
     * @param context application context
     * @param intent push intent
     * @return created notification
     */
    protected Notification buildNotification(Context context, Intent intent) {
        String title = intent.getStringExtra(PushParameter.NOTIFICATION_ALERT.getKeyName());

        String message = intent.getStringExtra(PushParameter.NOTIFICATION_MESSAGE.getKeyName());

        String ticker = intent.getStringExtra(PushParameter.NOTIFICATION_TICKER.getKeyName());

        // At least one of title, message or ticker must be non-empty. For example, a push with
        // only a ticker still produces a notification, with an empty title and text.
        if ((title == null || "".equals(title)) &&
            (message == null || "".equals(message)) &&
            (ticker == null || "".equals(ticker))) {
            throw new IllegalArgumentException("Cannot create notification without proper fields.");
        }

        // The channel id is resolved first because the compat builder takes it at construction.
        final String channelId = ensureNotificationChannel(intent);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        // Auto-cancel clears the notification when the user taps it, at the same moment the tap
        // broadcast below is sent.
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        mBuilder.setTicker(ticker);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);

        mBuilder.setSmallIcon(getSmallIcon(context, intent));
        mBuilder.setLargeIcon(getLargeIcon(context, intent));

        // Big-text style shows the full message when the notification is expanded, instead of a
        // single truncated line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        mBuilder.setStyle(bigTextStyle);

        Intent notificationIntent = getNotificationIntent(context, intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by those of the latest push.
        PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notificationPendingIntent);

        // Subclasses adjust the builder here, after all defaults are set, so their changes take
        // precedence.
        customizeNotification(mBuilder, context, intent);

        KLog.d(this, TAG, "About to create notification with following parameters: ticker={0}, title={1}," +
                        " message={2}, intentAction={3}, extras: {4}",
                ticker, title, message, notificationIntent.getAction(), notificationIntent.getExtras());

        return mBuilder.build();
    }

    protected void dispatchNotification(Notification notification, Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is fixed at 0, each new notification replaces the one this service is
        // currently showing instead of stacking.
        int notificationId = 0;
        mNotificationManager.notify(notificationId, notification);
    }

    protected Intent getNotificationIntent(Context context, Intent intent) {
        // The action is the package name plus KIWI_PUSH_NOTIFICATION, e.g.
        // com.example.app.KIWI_PUSH_NOTIFICATION, and the explicit class targets
        // NotificationReceiver. Copying all extras lets that receiver track and handle the open
        // with the original push data.
        String action = context.getPackageName() + "." + KIWI_PUSH_NOTIFICATION;

        Intent notificationReceiverIntent = new Intent(context, NotificationReceiver.class);
        notificationReceiverIntent.setAction(action);
        notificationReceiverIntent.putExtras(intent.getExtras());

        return notificationReceiverIntent;
    }

    protected void customizeNotification(NotificationCompat.Builder notificationBuilder, Context context, Intent intent) {
        // to be implemented by subclasses to add some customization to the notifications.
    }

    /**
     * Default implementation will return the app icon, if available.
     * To customize, you can override this method and provide your own implementation.
     */
    protected int getSmallIcon(Context context, Intent incomingMessageIntent) {
        int smallIcon;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A zero icon id means the app declares no icon, so the platform alert drawable is used
        // instead; the builder needs a non-zero small icon.
        if (applicationInfo != null && applicationInfo.icon != 0) {
            smallIcon = applicationInfo.icon;
        } else {
            smallIcon = android.R.drawable.ic_dialog_alert;
        }
        return smallIcon;
    }

    /**
     * Override this method and return a valid bitmap for the large icon, or leave it alone
     */
    protected Bitmap getLargeIcon(Context context, Intent intent) {
        // Returning null means no large icon is set on the notification.
        return null;
    }

    private String ensureNotificationChannel(Intent intent) {
        // Before Android O, channels do not exist, so the default id is returned without creating
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return KIWI_DEFAULT_CHANNEL_ID;
        }

        // The push may name its own channel; otherwise "default" is used.
        final String channelID = Optional.ofNullable(intent.getStringExtra(PushParameter.NOTIFICATION_CHANNEL_ID.getKeyName()))
                .orElse(KIWI_DEFAULT_CHANNEL_ID);

        // The manager comes from this service's own context, not from the context passed to
        // buildNotification.
        final NotificationManager notificationManager = getSystemService(NotificationManager.class);

        if (notificationManager != null) {

            // The channel is created each time a notification is built, with default importance
            // and a name derived from the id.
            final NotificationChannel channel = new NotificationChannel(channelID,
                    getChannelName(channelID), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

        } else {
            // Without a manager, the default id is returned even though no channel with that id is
            // created here.
            return KIWI_DEFAULT_CHANNEL_ID;
        }

        return channelID;
    }

    /**
     * Turns an id into a readable name by uppercasing its first character and replacing
     * underscores with spaces. For example, "promo_offers" becomes "Promo offers" and "x" becomes
     * "X"; an empty id stays empty.
     */
    private String getChannelName(String channelID) {
        return Optional.ofNullable(channelID)
                .map(str -> {
                    return str.equals("") ? str :
                            str.length() == 1 ? str.toUpperCase() : str.toUpperCase().charAt(0) + channelID.substring(1);
                }).get().replaceAll("_", " ");
    }

    /**
     * A new registry is created on each call. A true result from registerIfNew is taken to mean
     * the id is new and the push should be processed.
     */
    private boolean isNewPublication(String publicationId, Context context) {
        PushPublicationRegistry registry = new PushPublicationRegistry(context);
        return registry.registerIfNew(publicationId);
    }
}
