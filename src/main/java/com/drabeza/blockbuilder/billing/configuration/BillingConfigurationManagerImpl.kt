/*
 * Answers billing platform and layout questions from one BillingConfiguration held for the
 * object's lifetime, reading it again on every call instead of caching it. The googlePlayConfig
 * and faqUrl properties pass their values through, null included. The other accessors reach
 * optional sections with safe calls and use elvis fallbacks, so a missing value gives a default:
 * platforms off, plan colours on, horizontal lists, 8 dp padding, no custom Play flow and no file
 * logger adapter. Only the pincode timeout logs an error when its value is absent.
 */
package com.drabeza.blockbuilder.billing.configuration

import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

internal class BillingConfigurationManagerImpl(
    private val billingConfiguration: BillingConfiguration
) : BillingConfigurationManager {

    override val googlePlayConfig: BillingConfigurationGooglePlaySubscriptionConfiguration?
        get() = billingConfiguration.googlePlay

    override val faqUrl: String?
        get() = billingConfiguration.faqUrl

    /**
     * Gives an empty list rather than null when carrierBilling or its skuGroups is missing, so
     * callers can iterate without null checks.
     */
    override fun availableSkuGroups(): List<BillingConfigurationSkuGroup> =
        billingConfiguration.carrierBilling?.skuGroups ?: emptyList()

    /**
     * A present value, including 0 or a negative number, is returned unchanged; only a null
     * carrierBilling section or a null timeout reaches failPincodeTimeout, which logs and gives
     * 10.
     */
    override fun pincodeTimeout(): Int =
        billingConfiguration.carrierBilling?.pincodeTimeoutInSeconds
            ?: failPincodeTimeout()

    override fun isCarrierBillingPlanColorEnabled(): Boolean =
        billingConfiguration.carrierBilling?.enablePlanColors ?: true

    /**
     * The on and off switches come from the platforms section, not from the carrierBilling or
     * googlePlay sections, and they count as false when either level is null.
     */
    override fun isCarrierBillingEnabled(): Boolean =
        billingConfiguration.platforms?.carrierBilling ?: false

    override fun isGooglePlayPlanColorEnabled(): Boolean =
        billingConfiguration.googlePlay?.enablePlanColors ?: true

    override fun isGooglePlayBillingEnabled(): Boolean =
        billingConfiguration.platforms?.playStore ?: false

    override fun isGiftCardBillingEnabled(): Boolean =
        billingConfiguration.platforms?.giftCard ?: false

    override fun carrierBillingPlanDirection(): PlanListDirection =
        billingConfiguration.carrierBilling?.planListDirection ?: PlanListDirection.HORIZONTAL

    override fun googlePlayPlanDirection(): PlanListDirection =
        billingConfiguration.googlePlay?.planListDirection ?: PlanListDirection.HORIZONTAL

    override fun carrierBillingListItemPadding(): Float =
        billingConfiguration.carrierBilling?.listItemPaddingInDp ?: 8f

    override fun googlePlayListItemPadding(): Float =
        billingConfiguration.googlePlay?.listItemPaddingInDp ?: 8f

    override fun shouldUseCustomGooglePlayFlow(): Boolean =
        billingConfiguration.googlePlay?.useCustomFlow ?: false

    override val isFileLoggerAdapterEnabled: Boolean
        get() = billingConfiguration.isFileLoggerAdapterEnabled ?: false

    // Logs the missing value and falls back to a default timeout in seconds.
    private fun failPincodeTimeout(): Int {
        BlockBuilderLogger.e(
            LOG_TAG,
            "Failed to get pincode timeout from billing configuration"
        )
        return 10
    }

    // Logs the missing value and falls back to a default delay in milliseconds.
    private fun failSuccessScreenDelay(): Long {
        BlockBuilderLogger.e(
            LOG_TAG,
            "Failed to get success screen delay time from billing configuration"
        )
        return 5000
    }

    private companion object {
        private const val LOG_TAG = "BLOCK_BUILDER_BILLING"
    }
}
