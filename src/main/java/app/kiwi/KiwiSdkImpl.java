/*
 * Builds the SDK entry object for an Android context. It logs start-up, registers a job creator
 * with the Evernote job manager and checks the system configuration, failing fast if that check
 * fails. It then creates one manager per service area and enqueues background sync work. The
 * accessors return the managers made in the constructor, so each call yields the same instance.
 * flush() schedules sync at both refresh frequencies and logs errors rather than throwing them.
 */
package app.kiwi;

import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement;
import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement;
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement;
import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;
import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;
import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.KiwiPromocodeManagement;
import com.drabeza.kiwi.sdk.api.KiwiPurchaseManagement;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.KiwiUserManagement;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.sync.SyncJobManagerService;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class KiwiSdkImpl implements KiwiSDK {

	/**
	 * Every manager is final, built once in the constructor and given the same context.
	 */
	private final KiwiAccountManagement account;
	private final KiwiServicesImpl analytics;
	private final KiwiAuthenticationManagement auth;
	private final KiwiAuthenticationEmailPasswordManagement authEmailPassword;
	private final KiwiAuthenticationMsisdnPinManagement authMsisdnPin;
	private final KiwiConfigManagement config;
	private final Context context;
	private final FeedbackManagementImpl feedback;
	private final KiwiMediaManagement media;
	private final KiwiNewsletterManagement newsletter;
	private final KiwiProfileManagement profile;
	private final KiwiPromocodeManagement promocode;
	private final PurchaseManagementImpl purchase;
	private final KiwiServicesImpl services;
	private final SubscriptionManagementImpl2 subscription;
	private final UserManagementImpl user;

	public KiwiSdkImpl(final Context context) {

		this.context = context;
		KLog.i(this, "KIWI_SDK", "KiwiSDK initializing. Version: {0}", "0.22.3");

		// The job creator is registered before the configuration check, so it is already in place
		// even when start-up throws below.
		com.evernote.android.job.JobManager.create(context).addJobCreator(new SyncJobCreator());

		final SystemInformation systemInformation = new SystemInformation(
				context);
		// A failed check throws IllegalStateException, so no managers are built and the caller
		// gets no SDK object; the message points to the KIWI_SDK log.
		if (!systemInformation.checkConfiguration()) {
			throw new IllegalStateException(
					"Can't start KiwiSDK. See log tagged KIWI_SDK for details.");
		}

		// KiwiServicesImpl and FeedbackManagementImpl are each constructed more than once with
		// different integer arguments. This gives separate instances for analytics and services,
		// and for feedback, newsletter and config.
		this.analytics        = new KiwiServicesImpl(context, 2);
		this.user             = new UserManagementImpl(context);
		this.subscription     = new SubscriptionManagementImpl2(context);
		this.purchase         = new PurchaseManagementImpl(context);
		this.feedback         = new FeedbackManagementImpl(context, 1);
		this.services         = new KiwiServicesImpl(context, 0);
		this.promocode        = new PromocodeManagementImpl2(context);
		this.newsletter       = new FeedbackManagementImpl(context, 3);
		this.config           = new FeedbackManagementImpl(context, 0);
		this.auth             = new AuthenticationManager(context);
		this.authEmailPassword = new EmailPasswordAuthenticationManager(context);
		this.authMsisdnPin    = new MsisdnPincodeManager(context);
		this.account          = new KiwiAccountManager(context);
		this.media            = new MediaManagementImpl(context);
		this.profile          = new ProfileManagementImpl(context);

		// Sync work is enqueued only after every manager exists, as the last step of construction.
		SyncJobManagerService
				.enqueueWork(context, new Intent(context, SyncJobManagerService.class));

	}

	@Override public boolean initializedSuccessfuly() {
		// Returns true unconditionally, because a configuration failure has already thrown from
		// the constructor, so any existing instance passed the check.
		return true;
	}

	@Override public KiwiUserManagement user() {
		return user;
	}

	@Override public KiwiBillingManagement subscription() {
		return subscription;
	}

	@Override public KiwiPurchaseManagement purchase() {
		return purchase;
	}

	@Override public KiwiFeedbackManagement feedback() {
		return feedback;
	}

	@Override public KiwiServices services() {
		return services;
	}

	@Override public KiwiPromocodeManagement promocode() {
		return promocode;
	}

	@Override public KiwiNewsletterManagement newsletter() {
		return newsletter;
	}

	@Override public KiwiConfigManagement config() {
		return config;
	}

	@Override public KiwiAccountManagement account() {
		return account;
	}

	@Override public KiwiMediaManagement media() {
		return media;
	}

	@Override public KiwiAuthenticationManagement auth() {
		return auth;
	}

	@Override public KiwiAuthenticationEmailPasswordManagement authEmailPassword() {
		return authEmailPassword;
	}

	@Override public KiwiAuthenticationMsisdnPinManagement authMsisdnPin() {
		return authMsisdnPin;
	}

	@Override public KiwiAnalytics analytics() {
		return analytics;
	}

	@Override public KiwiProfileManagement profile() {
		return profile;
	}

	@Override public void flush() {
		try {
			KLog.d(this, "KIWI_SDK", "Flush KiwiSDK!");
			// Schedules both high- and low-frequency sync. If the first call throws, the second is
			// skipped, and the exception is logged instead of propagated.
			SyncJob.scheduleSync(context, RefreshFrequency.HIGH_FREQUENCY);
			SyncJob.scheduleSync(context, RefreshFrequency.LOW_FREQUENCY);
			KLog.d(this, "KIWI_SDK", "Flush successfully!");
		}
		catch (Exception e1) {
			KLog.e(this, "KIWI_SDK", "Unexpected error flushing.", e1);
		}
	}
}
