/*
 * Container fragment for the account settings flow. Once its activity is created, it checks that a
 * user is logged in and then navigates to AccountSettingsFragment. The login check must come
 * first: when no user is logged in it throws BillingFlowException, so navigation never happens.
 * Stage state changes are ignored.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow

import android.os.Bundle
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.accountSettings.flow.view.AccountSettingsFragment
import com.drabeza.blockbuilder.billing.exception.BillingFlowException
import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment

/**
 * Flow fragment that hosts the Account Settings screen for logged in users.
 */
class BillingAccountSettingsFragment : BaseFlowFragment() {

    /**
     * Lazy, so the auth module is first obtained when assertUserIsLoggedIn runs in
     * onActivityCreated.
     */
    private val authModule: AuthModule by lazy { provideAuthModule() }

    companion object {
        fun newInstance(): BillingAccountSettingsFragment {
            return BillingAccountSettingsFragment()
        }
    }

    override fun onStageStateChanged(stageState: StageFragment.StageState) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        assertUserIsLoggedIn()
        AccountSettingsFragment.newInstance().let {
            navigateTo(it, true)
        }
    }

    private fun assertUserIsLoggedIn() {
        // blockingGet holds the calling lifecycle thread until the auth module's Single emits or
        // fails.
        val userNotLogged = authModule.isUserNotLogged().blockingGet()

        if (userNotLogged) {
            throw BillingFlowException("User is not logged. Billing Account Settings flow can only be used with logged in users")
        }
    }

}
