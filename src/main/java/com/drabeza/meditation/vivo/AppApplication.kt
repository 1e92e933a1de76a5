/*
 * Application class that builds the app's Kodein container and, in onCreate, starts the libraries
 * the app depends on in a fixed sequence. The container is built when the object is constructed.
 * onCreate first publishes it in kodeinInstance, then configures BlockBuilder, Firebase user
 * properties, push notifications, Adjust, Branch, the job manager, Remote Config and the RxJava
 * error handler. The three delegated fields are resolved from the container on first use, and
 * crashTracker receives failures from the job manager setup, RxJava and the embedded-app property
 * update. The companion also exposes two shared thread pools.
 */
package com.drabeza.meditation.vivo

import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.TypeToken
import org.kodein.di.bindings.Singleton

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.multidex.MultiDex

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.trackers.AdjustTracker
import com.drabeza.blockbuilder.core.blockBuilder
import com.drabeza.blockbuilder.core.injection.provideBlockBuilderFirebasePropertyManager
import com.drabeza.blockbuilder.push.sdk.PushNotificationModule
import com.drabeza.blockbuilder.push.sdk.config.NotificationConfiguration
import app.subscription.MeditationDownloadRepository
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.repository.DownloadRepository
import com.drabeza.meditation.vivo.presentation.splash.view.SplashActivity

import app.analytics.properties2.EmbeddedUserProperty
import app.analytics.properties.SubscriptionSkuProperty
import app.analytics.properties.UserAccessProperty
import app.analytics.properties.UserCarrierProperty
import app.di.AppModules
import app.jobs.localpush.CheckLocalPushUpdateJob
import logging.logTag
import network.ConnectivityNetworkStatus
import network.NetworkStatus
import reminder.MeditationJobCreator
import subscription.ForwardingCallback
import app.lifecycle.SessionLifecycleTracker
import userproperty.FirebaseUserPropertyKey

import io.branch.referral.Branch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors



/**
 * Builds its dependency container at construction and exposes it as kodein.
 */
open class AppApplication : Application(), KodeinAware {

    /**
     * Resolved lazily from kodein on first read, using the type carried by the TypeReference
     * subclass: UserPreferences here, EmbeddedApkUseCase and Logger below.
     */
    private val preferencesRepository 	by this.Instance(TT(ConfigTypeRef()), null)
    private val updateIsEmbeddedAppUserPropertyUseCase 	by this.Instance(TT(ServiceTypeRef()), null)
    private val crashTracker 	by this.Instance(TT(CrashTrackerTypeRef()), null)

    private val compositeDisposable = CompositeDisposable()

    // Dependency container: imported modules plus the application-level singleton bindings
    override val kodein: Kodein = Kodein {
        import(AppModules.applicationModule(this@AppApplication))
        import(AppModules.generalModule())

        import(AppModules.blockBuilderModule())
        import(AppModules.firebaseModule())
        import(AppModules.repositoriesModule())
        import(AppModules.useCasesModule())

        // Each Singleton binding creates its value once through the given provider object. Here
        // that value is the app-private SharedPreferences.
        Bind(TT(object : TypeReference<SharedPreferences>() {}.superType) as TypeToken<Any>, null, null)
            .with(Singleton(scope, contextType, TT(object : TypeReference<SharedPreferences>() {}.superType) as TypeToken<Any>, null, true, SharedPreferencesProvider(this@AppApplication)))

        // NetworkStatus is served by AnalyticsClientProvider, which builds a
        // ConnectivityNetworkStatus.
        Bind(TT(object : TypeReference<NetworkStatus>() {}.superType) as TypeToken<Any>, null, null)
            .with(Singleton(scope, contextType, TT(object : TypeReference<ConnectivityNetworkStatus>() {}.superType) as TypeToken<Any>, null, true, AnalyticsClientProvider(this@AppApplication)))

        // DownloadRepository is served by AppInfoProvider, which builds a
        // MeditationDownloadRepository.
        Bind(TT(object : TypeReference<DownloadRepository>() {}.superType) as TypeToken<Any>, null, null)
            .with(Singleton(scope, contextType, TT(object : TypeReference<MeditationDownloadRepository>() {}.superType) as TypeToken<Any>, null, true, AppInfoProvider(this@AppApplication)))

        Bind(TT(object : TypeReference<UserPreferences>() {}.superType) as TypeToken<Any>, null, null)
            .with(Singleton(scope, contextType, TT(object : TypeReference<UserPreferences>() {}.superType) as TypeToken<Any>, null, true, PreferencesRepositoryProvider))
    }

    /**
     * MultiDex.install has to run here, before onCreate, so that classes in secondary dex files
     * can load on older runtimes.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Reading the lateinit kodeinInstance before this line throws, so it is set before any
        // other startup step.
        kodeinInstance = kodein

        blockBuilder(BlockBuilderConfigAction(this@AppApplication))

        // Four custom user properties are added to BlockBuilder's Firebase property manager after
        // BlockBuilder is configured on the line above.
        val firebasePropertyManager = provideBlockBuilderFirebasePropertyManager()
        firebasePropertyManager.addCustomProperty(UserAccessProperty())
        firebasePropertyManager.addCustomProperty(SubscriptionSkuProperty())
        firebasePropertyManager.addCustomProperty(EmbeddedUserProperty())
        firebasePropertyManager.addCustomProperty(UserCarrierProperty())

        // AnalyticsParamsAction is handed to EventTracker as its custom-parameters action.
        EventTracker.registerAddCustomParametersAction(AnalyticsParamsAction)

        // Notifications use the letter icon and name SplashActivity by class name. The
        // configuration is set before init.
        PushNotificationModule
            .getInstance()
            .configuration(NotificationConfiguration(
                R.drawable.letter_icon,
                SplashActivity::class.java.name
            ))
            .init(applicationContext)

        // Adjust runs in the production environment with verbose logging, and it is started before
        // AdjustTracker is registered with EventTracker.
        AdjustConfig(this, getString(R.string.adjust_app_token), "production")
            .also {
                it.setLogLevel(LogLevel.VERBOSE)
            }
            .let { config ->
                Adjust.onCreate(config)
            }
        EventTracker.registerTracker(AdjustTracker())

        Branch.getAutoInstance(this@AppApplication)

        // A failure in job setup is logged and reported, but it does not stop startup.
        try {
            JobConfig.setForceAllowApi14(true)
            JobManager.create(this).addJobCreator(MeditationJobCreator())
        } catch (exception: Exception) {
            Log.e(this@AppApplication.logTag(), "An unexpected error happening while initializing JobManager", exception)
            crashTracker.logMessage("An unexpected error happening while initializing JobManager")
            crashTracker.logException(exception)
        }

        // Fetches are throttled to one per 3600 seconds (one hour), with the same 3600-second
        // fetch timeout.
        FirebaseRemoteConfig.getInstance()
            .also { remoteConfig ->
                remoteConfig.setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600L)
                        .setFetchTimeoutInSeconds(3600L)
                        .build()
                )
                remoteConfig.setDefaultsAsync(R.xml.config_file_default_values)
                // Fetch and activation finish asynchronously, and the result goes to
                // ForwardingCallback. The XML defaults apply until then.
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(ForwardingCallback(this@AppApplication))
            }

        registerActivityLifecycleCallbacks(SessionLifecycleTracker())

        // Without a handler, RxJava 2 passes errors it cannot deliver to the thread's
        // uncaught-exception handler. This handler logs and reports them instead.
        RxJavaPlugins.setErrorHandler { throwable ->
            Log.e(logTag(), "An uncaught RxJava exception have been detected.", throwable)
            crashTracker.logMessage("An uncaught RxJava exception have been detected.")
            crashTracker.logException(throwable)
        }

        FirebaseAnalytics.getInstance(this).let { analytics ->
            FirebaseUserPropertyKey.values().forEach {
                // Each FirebaseUserPropertyKey entry writes its key and current value once at
                // startup.
                analytics.setUserProperty(it.key, it.getValue())
            }
        }

        // Runs synchronously; a returned error means the update failed
        val updateError = updateIsEmbeddedAppUserPropertyUseCase.execute().blockingGet()
        // Startup goes on after a failed update. The error is only logged and sent to
        // crashTracker.
        if (updateError != null) {
            Log.e(logTag(), "Error updating embedded app info", updateError)
            crashTracker.logException(updateError)
        }

        CheckLocalPushUpdateJob.scheduleDailyJobNow()
        CheckLocalPushUpdateJob.scheduleDailyJob()
    }

    companion object {

        /**
         * Holds the same container as kodein once onCreate has run.
         */
        lateinit var kodeinInstance: Kodein

        /**
         * Shared pool of four threads, created when the companion object is first initialized.
         */
        @JvmStatic
        val fixedThreadPool: ExecutorService = Executors.newFixedThreadPool(4)

        /**
         * Runs submitted tasks one at a time, in submission order.
         */
        @JvmStatic
        val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
