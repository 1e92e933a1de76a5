/*
 * Keeps SDK values in the app-private SharedPreferences file "kiwi_local_preferences", keyed by
 * PreferenceKey names, with a parallel "_last" slot for each key. It also hands out the user id
 * asynchronously: requestUserId queues a task on a single-thread executor, and the task waits on a
 * lock until the UserIdProvider callback sets userId. The task then runs validateUserId, which may
 * swap in a corrected id from AppInstallValidator and store it. The VALIDATED_USER_ID flag stops
 * validation from running again once it has succeeded or been skipped.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.user.service.model.AppInstallValidationResponse;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UserIdStore {

    private final SharedPreferences preferences;
    private final UserIdProvider userIdProvider;
    private AppInstallValidator validator;
    private String userId;
    /**
     * There is one worker thread, so a task still waiting for the provider blocks every later
     * requestUserId task queued behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public UserIdStore(final Context context) {
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
        userIdProvider = new HandlerChain2(context);
        validator = AppInstallValidator.getInstance(context);
    }

    /**
     * Returns the id unchanged once VALIDATED_USER_ID is true. If the app is not installed, the
     * flag is set without calling the service. If it is installed and a response comes back, the
     * id is replaced only for NEED_FIX_USER_ID, and the flag is set either way. A null response
     * leaves the flag false, so the next call asks again.
     */
    static String validateUserId(UserIdStore userIdStore, final String runtimeUserId) {
        String resultUserId = runtimeUserId;
        Boolean alreadyValidated = userIdStore.preferences.getBoolean(PreferenceKey.VALIDATED_USER_ID.name(), false);
        if (!alreadyValidated) {
            Boolean isInstalled = userIdStore.isInstalled();
            if (isInstalled) {
                AppInstallValidationResponse appInstallValidationResponse = userIdStore.validator.validate(resultUserId);
                if (appInstallValidationResponse != null) {
                    if (appInstallValidationResponse.getStatus().equals(AppInstallValidationResponse.ValidationCode.NEED_FIX_USER_ID.getValue())) {
                        KLog.i(userIdStore, "KIWI_SDK", "AppInstallValidationService told us that the " +
                                "userId was wrong." +
                                "UserId is being update from {0} to {1}", runtimeUserId, appInstallValidationResponse.getFixedUserId());
                        resultUserId = appInstallValidationResponse.getFixedUserId();
                        userIdStore.setString(PreferenceKey.USER_ID, appInstallValidationResponse.getFixedUserId());
                    }
                    userIdStore.preferences.edit().putBoolean(PreferenceKey.VALIDATED_USER_ID.name(), true).apply();
                } else {
                    KLog.w(userIdStore, "KIWI_SDK", "Could not retrieve a response from " +
                            "appInstallValidationService. Will try to validate userId {} later", runtimeUserId);
                }
            } else {
                userIdStore.preferences.edit().putBoolean(PreferenceKey.VALIDATED_USER_ID.name(), true).apply();
                KLog.d(userIdStore, "KIWI_SDK", "Will validate userId after install");
            }
        }
        return resultUserId;

    }

    public void setString(PreferenceKey key, String value) {
        // A null value is skipped, which leaves any stored value in place rather than removing it.
        if (value != null) {
            preferences.edit().putString(key.name(), value).apply();
        }
    }

    public String getString(PreferenceKey key) {
        return preferences.getString(key.name(), null);
    }

    public void setLong(PreferenceKey key, Long value) {
        if (value != null) {
            preferences.edit().putLong(key.name(), value).apply();
        }
    }

    public void remove2(PreferenceKey key){
        preferences.edit().remove(key.name()).apply();
    }

    public Long getLong(PreferenceKey key) {
        // A missing key yields 0, never null, despite the Long return type.
        return preferences.getLong(key.name(), 0);
    }

    public boolean isInstalled() {
        return preferences.getBoolean(PreferenceKey.IS_INSTALLED.name(), false);
    }

    public boolean markInstalled() {
        preferences.edit().putBoolean(PreferenceKey.IS_INSTALLED.name(), true).apply();
        return true;
    }

    public Future<String> requestUserId() {
        // Each request gets a fresh lock, so notifyAll in this request's callback wakes only this
        // request's task.
        final Object lock = new Object();
        final Future future = executor.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                synchronized (lock) {
                    // The loop rechecks userId after each wake-up; if userId is already set, the
                    // task does not wait at all.
                    while (userId == null) {
                        lock.wait();
                    }
                }
                KLog.d(this, "KIWI_SDK", "Got userId from provider: {}", userId);
                userId = validateUserId(UserIdStore.this, userId);
                return userId;
            }

        });

        // With a cached userId no provider call is made, and the task returns it straight away
        // after validation.
        if (userId == null) {
            userIdProvider.provideUserId(new UserIdProvider.Listener() {
                @Override
                public void onSuccess(String userId) {
                    UserIdStore.this.userId = userId;
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onFailure() {
                    // Cancelling with interruption breaks the task out of wait(), and get() on the
                    // returned future throws CancellationException.
                    future.cancel(true);
                }
            });
        }
        return future;
    }

    public void setLastString(PreferenceKey key, String value) {
        // For example, USER_ID is stored under "USER_ID_last", separate from its main value.
        if (value != null) {
            preferences.edit().putString(key.name() + "_last", value).apply();
        }
    }

    public String getLastString(PreferenceKey key) {
        return preferences.getString(key.name() + "_last", null);
    }

    public void removeLast(PreferenceKey key){
        preferences.edit().remove(key.name() + "_last").apply();
    }

    /**
     * The constant names are the stored keys, so renaming one loses access to values already
     * saved.
     */
    public static enum PreferenceKey {
        IS_INSTALLED,
        USER_ID,
        PUSH_TOKEN,
        ADVERTISING_ID,
        ANDROID_ID,
        IMEI,
        PLATFORM_ACCOUNT_EMAILS,
        VALIDATED_USER_ID,
        USER_INFO,
        SUBSCRIPTIONS,
        PURCHASES,
        SCENARIO,
        SHARED_SETTINGS,
        PRIVATE_SETTINGS,
        PRIVATE_SETTINGS_LAST_UPDATED_AT,
        SHARED_SETTINGS_LAST_UPDATED_AT
    }

}
