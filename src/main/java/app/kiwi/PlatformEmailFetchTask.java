/*
 * Runnable that fills the collector's platform account email from the stored preference, and asks
 * the collector to fetch it when the stored value is null or blank; with accounts disabled it only
 * logs.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

class PlatformEmailFetchTask implements Runnable {

    final UserInfoCollector fetcher;

    PlatformEmailFetchTask(UserInfoCollector fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        if (!fetcher.config.isAccountsDisabled()) {
            fetcher.platformAccountEmail = fetcher.store.getString(UserIdStore.PreferenceKey.PLATFORM_ACCOUNT_EMAILS);

            // A whitespace-only value such as "  " counts as missing and triggers a fetch.
            if (fetcher.platformAccountEmail == null || fetcher.platformAccountEmail.trim().isEmpty()) {
                fetcher.fetchPlatformAccountEmails();
            }
        } else {
            KLog.d(this, "KIWI_SDK", "Will not fetch platform account email because {} permission is disabled for Kiwi.", "android.permission.GET_ACCOUNTS");
        }
    }

}
