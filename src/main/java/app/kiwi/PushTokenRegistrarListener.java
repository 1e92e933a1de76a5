package app.kiwi;

/**
 * Told whether the device's push token could be had.
 */
interface PushTokenRegistrarListener {

    void onSuccess(String pushToken);

    void onError(String errorMessage);
}
