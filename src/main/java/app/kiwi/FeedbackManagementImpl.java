/*
 * One class serves three SDK facades. track builds a new FeedbackContext for each call and hands
 * the storing to BackgroundExecutor. subscribe stores the e-mail at once and registers a
 * newsletter item with SyncBufferManager, so a later sync sends it. The configuration getters read
 * SettingsStore on each call and keep nothing themselves.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;
import com.drabeza.kiwi.sdk.api.KiwiFeedbackManagement;
import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;
import com.drabeza.kiwi.sdk.api.model.Feedback;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Feedback, newsletter and configuration of the SDK; KiwiSdkImpl builds one instance for each,
 * told apart by the mode (0 configuration, 1 feedback, 3 newsletter). Feedback and newsletter
 * e-mails are kept and sent by the sync job.
 */
public class FeedbackManagementImpl implements KiwiFeedbackManagement, KiwiNewsletterManagement, KiwiConfigManagement {

    private final Context context;
    private final int mode;

    public FeedbackManagementImpl(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void track(Feedback feedback) {
        // A null feedback is rejected with a warning only; nothing is stored and nothing is
        // thrown.
        if (feedback == null) {
            KLog.w(this, "KIWI_SDK", "Feedback can not be null.");
            return;
        }
        // The FeedbackContext is built on the caller's thread; only FeedbackStorer's work runs
        // later on the executor.
        BackgroundExecutor.execute(new FeedbackStorer(new FeedbackContext(context), feedback));
    }

    @Override
    public void subscribe(String newsletterEmail) {
        // Input that is only spaces is rejected, but a non-blank e-mail is stored untrimmed and
        // with no format check.
        if (newsletterEmail == null || newsletterEmail.trim().isEmpty()) {
            KLog.w(this, "KIWI_SDK", "Newsletter e-mail can not be null or empty.");
            return;
        }
        // Stored on the caller's thread before the sync item is registered, so the sync job finds
        // the e-mail when it runs.
        new NewsletterEmailStore(context).addNewsletterEmail(newsletterEmail);
        SyncBufferManager.getInstance(context).registerAsync(SyncItemType.NEWSLETTER, true);
    }

    @Override
    public String getApplicationKey() {
        return SettingsStore.getInstance(context).getApplicationKey();
    }

    @Override
    public boolean isSandboxEnabled() {
        return SettingsStore.getInstance(context).isSandboxEnabled();
    }

    @Override
    public String getGcmSenderId() {
        return SettingsStore.getInstance(context).getSenderId();
    }

    @Override
    public String getManifestMetadata(String key) {
        return SettingsStore.getInstance(context).getManifestMetadata(key);
    }

    @Override
    @Deprecated
    public String getMainfestMetadata(String key) {
        // Deprecated alias that only forwards to getManifestMetadata.
        return getManifestMetadata(key);
    }
}
