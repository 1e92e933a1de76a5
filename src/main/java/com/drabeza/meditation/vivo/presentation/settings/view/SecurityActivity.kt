/*
 * Shows the security settings screen, whose two rows open the personal-data download and exclusion
 * flows. Row clicks go to SecurityPresenter, whose dependency comes from a Kodein container
 * extended from the parent one. openPersonalDataDownload and openPersonalDataExclusion are the
 * SecurityView callbacks that turn a ZendeskPrivacyInfo into strings and start the matching
 * activity.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view.ChooseAuthOptionLongClickListener
import com.drabeza.blockbuilder.privacy.flow.PersonalDataDownloadActivity
import com.drabeza.blockbuilder.privacy.flow.PersonalDataExclusionActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.ZendeskPrivacyInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import settingspresenter.SecurityPresenter
import settingsview.SecurityView

class SecurityActivity : PresenterActivity(), SecurityView, KodeinAware {

    /**
     * Returned below as the Adjust screen token, while resName is returned as the Firebase screen
     * name.
     */
    private val resId = "lmgj8n"
    private val resName = "calmapp:assinantes:configuracoes:seguranca"

    // Extends the Kodein container provided by the base activity
    override val kodein: Kodein = Kodein.lazy {
        // Kodein.lazy builds this container on first use, such as the instance lookup in
        // createPresenter.
        extend(parentKodein)
    }

    /**
     * These getters search the view tree on every access and yield null when the id is absent.
     */
    private val close get() = findViewById<ImageView>(R.id.close)
    private val personalDataDownloadItem get() = findViewById<ProfileItem>(R.id.personalDataDownloadItem)
    private val personalDataExclusionItem get() = findViewById<ProfileItem>(R.id.personalDataExclusionItem)

    companion object {
        const val initialIndex = 0
    }

    override val adjustAnalyticsScreenToken: String get() {
        return resId
    }

    override val firebaseAnalyticsScreenName: String get() {
        return resName
    }

    override fun createPresenter(context: Context): BasePresenter2 {

        // The type of the second argument is inferred from SecurityPresenter's constructor and
        // resolved from the container.
        return SecurityPresenter(
            this,
            kodein.direct.instance()
        )
    }

    override fun getLayoutResId() = R.layout.activity_security

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wiring happens after super.onCreate, and the safe calls skip any row that is not found.
        close?.setOnClickListener { super.onBackPressed() }
        personalDataDownloadItem?.setOnClickListener {
            (presenter as SecurityPresenter).requestPrivacyInfoForDownload()
        }
        personalDataExclusionItem?.setOnClickListener {
            (presenter as SecurityPresenter).requestPrivacyInfoForExclusion()
        }
        // The exclusion row also reacts to a long press, through a listener that is given this
        // activity.
        personalDataExclusionItem?.setOnLongClickListener(ChooseAuthOptionLongClickListener(this))
    }

    /**
     * Resolves the string resource ids in info and passes them, with the app name, to the download
     * activity's intent.
     */
    override fun openPersonalDataDownload(info: ZendeskPrivacyInfo) {
        val zendeskUrl: String = getString(info.zendeskUrlRes)
        val zendeskAppID: String = getString(info.zendeskAppIdRes)
        val zendeskClientId: String = getString(info.zendeskClientIdRes)
        val appName: String = getString(R.string.app_name)
        startActivity(
            PersonalDataDownloadActivity.createIntent(
                this,
                zendeskUrl,
                zendeskAppID,
                zendeskClientId,
                appName
            )
        )
    }

    /**
     * Same steps as the download case, but the intent targets the exclusion activity.
     */
    override fun openPersonalDataExclusion(info: ZendeskPrivacyInfo) {
        val zendeskUrl: String = getString(info.zendeskUrlRes)
        val zendeskAppID: String = getString(info.zendeskAppIdRes)
        val zendeskClientId: String = getString(info.zendeskClientIdRes)
        val appName: String = getString(R.string.app_name)
        startActivity(
            PersonalDataExclusionActivity.createIntent(
                this,
                zendeskUrl,
                zendeskAppID,
                zendeskClientId,
                appName
            )
        )
    }

}
