/*
 * Collects device and app details once per process and serves them through getters, along with an
 * install id and a scenario id kept in local preferences. The constructor runs on the caller's
 * thread. It reads the package info and throws RuntimeException if that fails, then records OS,
 * locale, time zone and build values. It queues two tasks on one single-thread executor, first the
 * install id load and then AppInfoLoader, so they run in that order. getAppInstallId blocks on the
 * first task's future the first time it is called and caches the result.
 */
package app.kiwi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AppInfo {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
     * one instance.
     */
    private static AppInfo instance;

    /**
     * Single worker thread, so submitted tasks run one at a time in the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    final SettingsStore deviceStorage;
    private final LocalPreferences preferences;

    private String appInstallId;
    private Future<String> appInstallIdFuture;

    private String platform;
    private String osVersion;
    private String country;
    private String language;
    private String timezoneOffsetHours;
    private String manufacturer;
    private String model;
    private Long installedAt;
    private String appVersion;
    private String sdkVersion;
    
    /**
     * Package-private with no setter in this class; the getters below return whatever these hold,
     * or null if they were never assigned.
     */
    String externalId;
    String externalKey;
    
    public static synchronized AppInfo getInstance(Context ctx) {
        if (instance == null) {
            // Keeps the application context rather than the one passed in, so a short-lived
            // context is not held by the singleton.
            instance = new AppInfo(ctx.getApplicationContext());
        }
        return instance;
    }

    private AppInfo(Context ctx) {
    	deviceStorage = SettingsStore.getInstance(ctx);
    	
        // Must be assigned before loadAppInstallIdAsync, which reads preferences synchronously for
        // the install time.
        preferences = new LocalPreferences(ctx);
        loadAppInstallIdAsync();

        final String packageName = ctx.getPackageName();
        final PackageManager pm;
        final PackageInfo pkgInfo;

        try {
            pm = ctx.getPackageManager();
            if (pm == null) {
                throw new RuntimeException("Can't recovery package manager!");
            }
            pkgInfo = pm.getPackageInfo(packageName, 0);
        }
        catch (final PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't recovery package info using package name " + packageName, e);
        }

        this.platform = "ANDROID";
        this.osVersion = String.valueOf(Build.VERSION.RELEASE);

        final Locale locale = Locale.getDefault();
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
        final long timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // The offset includes daylight saving at this moment, and toHours truncates toward zero:
        // +5:30 (19,800,000 ms) gives "5" and -3:30 gives "-3".
        this.timezoneOffsetHours = String.valueOf(TimeUnit.MILLISECONDS.toHours(timezoneOffset));
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.appVersion = pkgInfo.versionName;
        // Outside debug mode any "-SNAPSHOT" suffix is removed; this literal has none, so both
        // branches give "0.22.3".
        this.sdkVersion = !deviceStorage.isDebug() ? "0.22.3"
					.replace("-SNAPSHOT", ""): "0.22.3";

				executor.execute(new AppInfoLoader(this, ctx));
	}

	public void loadAppInstallIdAsync() {
        // Clears the cached id so the next getAppInstallId waits on the new future instead of
        // returning the old value.
        appInstallId = null;
		// Start an asynchronous process do load appInstallId.
		appInstallIdFuture = executor.submit(new Callable<String>() {
            @Override
			public String call() throws Exception {
                // If doesn't have, create a new appInstallId and stores.
                if (!preferences.hasInstallId()) {
                    preferences.initInstallation();
                }
                return preferences.readString(LocalPreferences.PreferenceKey.APP_INSTALL_ID);
            }
            });

        Long installInstantMiliseconds = preferences
                .readLong(LocalPreferences.PreferenceKey.APP_INSTALLED_AT);

        // A missing or zero stored time leaves installedAt unchanged, and it stays null until a
        // non-zero value is read.
        if (installInstantMiliseconds != null && !installInstantMiliseconds.equals(0L)) {
            this.installedAt = installInstantMiliseconds;
        }
    }

    public void setScenarioId(Long scenarioId) {
        // Will override previous set scenario.
        if (scenarioId != null) {
            // A null argument is ignored, so it cannot clear a stored scenario.
            preferences.writeLong(LocalPreferences.PreferenceKey.APP_SCENARIO_ID, scenarioId);
        }
    }

    public String getAppInstallId() {
        if (appInstallId == null) {
            try {
                if(appInstallIdFuture == null) {
                    loadAppInstallIdAsync();
                }
                // Blocks until the executor has run the load task.
                appInstallId = appInstallIdFuture.get();
            } catch (Exception e) {
                // On failure the id stays null and null is returned; a later call waits on the
                // same future again.
                KLog.e(this, "KIWI_SDK", "FAILED to get appInstallId from asynchronous execution.", e);
            }
        }
        return appInstallId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimezoneOffsetHours() {
        return timezoneOffsetHours;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public Long getInstalledAt() {
        return installedAt;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public Long getScenarioId() {
        Long scenarioId = preferences.readLong(LocalPreferences.PreferenceKey.APP_SCENARIO_ID);
        // A zero, negative or missing stored value reads as no scenario and returns null.
        if (scenarioId != null && scenarioId > 0) {
            return scenarioId;
        }

        return null;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getExternalKey() {
        return externalKey;
    }
}
