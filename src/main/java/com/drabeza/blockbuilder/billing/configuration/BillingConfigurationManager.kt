package com.drabeza.blockbuilder.billing.configuration

/**
 * View of the billing settings: each member returns a plain value even where the matching
 * configuration field is nullable, except googlePlayConfig and faqUrl.
 */
interface BillingConfigurationManager {

    /**
     * Indicates which flow should be used to start a Google Play purchase.
     *
     * @return true if the custom flow should be used, false otherwise.
     */
    fun shouldUseCustomGooglePlayFlow(): Boolean

    /**
     * Config to expose isFileLoggerAdapterEnabled.
     *
     * @return isFileLoggerAdapterEnabled returns true or false
     */
    val isFileLoggerAdapterEnabled: Boolean

    /**
     * Config to expose an FAQ URL.
     *
     * @return FAQ URL
     */
    val faqUrl: String?

    /**
     * Config to expose if carrier billing payment method is enabled.
     *
     * @return TRUE if carrier billing payment method should be displayed, otherwise returns FALSE.
     */
    fun isCarrierBillingEnabled(): Boolean

    /**
     * Config to expose if google play payment method is enabled.
     *
     * @return TRUE if google play payment method should be displayed, otherwise returns FALSE.
     */
    fun isGooglePlayBillingEnabled(): Boolean

    /**
     * Config to expose if gift card payment method is enabled.
     *
     * @return TRUE if gift card payment method should be displayed, otherwise returns FALSE.
     */
    fun isGiftCardBillingEnabled(): Boolean

    /**
     * Config to retrieve if carrier billing plans should display background colors.
     *
     * @return TRUE if plans containing background colors should display them, or FALSE otherwise.
     */
    fun isCarrierBillingPlanColorEnabled(): Boolean

    /**
     * Config to retrieve if Google Play plans should display background colors.
     *
     * @return TRUE if plans containing background colors should display them, or FALSE otherwise.
     */
    fun isGooglePlayPlanColorEnabled(): Boolean

    /**
     * Config to expose a list of sku groups.
     *
     * @return List of sku group
     */
    fun availableSkuGroups(): List<BillingConfigurationSkuGroup>

    /**
     * Config to expose a configuration for the google play subscription feature.
     *
     * @return Configuration of the google play subscription feature.
     */
    val googlePlayConfig: BillingConfigurationGooglePlaySubscriptionConfiguration?

    /**
     * Always yields an Int, even when no pincode timeout is configured.
     */
    fun pincodeTimeout(): Int

    /**
     * Google Play and carrier billing each have their own list direction and padding.
     */
    fun googlePlayPlanDirection(): PlanListDirection

    fun carrierBillingPlanDirection(): PlanListDirection

    fun googlePlayListItemPadding(): Float

    fun carrierBillingListItemPadding(): Float

    companion object {
        /**
         * Renaming this key changes every lookup that uses it.
         */
        const val CONFIG_KEY = "billing"
    }
}
