/*
 * Each constant holds one fixed path, read through getPath. The groups cover user install and
 * profile calls, sign-in and credential calls, account linking, billing, promo codes, media
 * tracking, events, feedback, the newsletter and two service lookups.
 */
package app.kiwi;

/**
 * The SDK server's calls, each a path under the base URL that SettingsStore reads from the
 * manifest.
 */
public enum ApiEndpoint {

    /**
     * Every path begins with "/api/1.0", so moving to another server version means editing each
     * constant.
     */
    INSTALL("/api/1.0/user/install"),
    IDENTIFY_USER("/api/1.0/user/identify"),
    VALIDATE_APP_INSTALL("/api/1.0/user/validateAppInstall"),
    USER_PROFILE_UPDATE("/api/1.0/user/profile"),
    UPDATE_PRIVATE_SETTINGS("/api/1.0/user/privateSettings"),
    UPDATE_SHARED_SETTINGS("/api/1.0/user/sharedSettings"),
    SEND_TAGS("/api/1.0/user/tags"),
    FETCH_FULL_PROFILE("/api/1.0/user/fullProfile"),
    SIGN_IN("/api/1.0/auth/signIn"),
    SIGN_UP("/api/1.0/auth/signUp"),
    REFRESH_TOKEN("/api/1.0/auth/refreshToken"),
    FORGOT_PASSWORD("/api/1.0/auth/forgotPassword"),
    CHANGE_PASSWORD("/api/1.0/auth/changePassword"),
    RESEND_CONFIRMATION_EMAIL("/api/1.0/auth/resendConfirmationEmail"),
    CHECK_CREDENTIAL("/api/1.0/auth/checkCredential"),
    LINK_ACCOUNT_CREDENTIAL("/api/1.0/auth/linkCredential"),
    MAGIC_TOKEN_SIGN_IN("/api/1.0/auth/magicTokenSignIn"),
    SEND_PINCODE("/api/1.0/auth/pincode/send"),
    VALIDATE_PINCODE("/api/1.0/auth/pincode/validate"),
    START_TIM_AUTHENTICATION("/api/1.0/auth/tim/start"),
    START_UOL_AUTHENTICATION("/api/1.0/auth/uol/start"),
    /**
     * The sbt group repeats sign-in, sign-up, password recovery and profile calls under its own
     * "/auth/sbt" prefix.
     */
    SBT_SIGN_IN("/api/1.0/auth/sbt/signIn"),
    SBT_SIGN_UP("/api/1.0/auth/sbt/signUp"),
    SBT_FORGOT_PASSWORD("/api/1.0/auth/sbt/forgotPassword"),
    SBT_GET_PROFILE("/api/1.0/auth/sbt/profile"),
    SBT_UPDATE_PROFILE("/api/1.0/auth/sbt/updateProfile"),
    SBT_VERIFY_EMAIL("/api/1.0/auth/sbt/verifyEmail"),
    LINK_SUBSCRIPTION_WITH_ACCOUNT("/api/1.0/account/linkSubscription"),
    UPDATE_ACCOUNT_CONTEXT("/api/1.0/account/context"),
    REGISTER_SUBSCRIPTION("/api/1.0/billing/registerSubscription"),
    RESTORE_SUBSCRIPTION("/api/1.0/billing/restoreSubscription"),
    SYNC_SUBSCRIPTION("/api/1.0/billing/syncSubscription"),
    REGISTER_PURCHASE("/api/1.0/billing/registerPurchase"),
    VALIDATE_PROMOCODE("/api/1.0/promocode/validate"),
    MEDIA_TRACK("/api/1.0/media/track"),
    SEND_EVENTS("/api/1.0/events"),
    SEND_FEEDBACK("/api/1.0/feedback"),
    NEWSLETTER_SUBSCRIBE("/api/1.0/newsletter/subscribe"),
    DISCOVER_COUNTRY("/api/1.0/services/geolocation"),
    DATE_TIME("/api/1.0/services/dateTime");

    /**
     * The path is final and set once in the constructor, so a constant's path cannot change at run
     * time.
     */
    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    /**
     * Returns the path alone, with a leading slash and no host; for example, SIGN_IN gives
     * "/api/1.0/auth/signIn".
     */
    public String getPath() {
        return path;
    }
}
