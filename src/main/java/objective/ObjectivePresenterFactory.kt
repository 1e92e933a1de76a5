/*
 * Builds an ObjectivePresenter once the caller supplies the file manager, meditations repository
 * and network status. The remaining arguments come from the fragment, from global holders and
 * factories, or from the Kodein container, so the fragment's dependencies must be set before
 * invoke is called.
 */
package objective

import org.kodein.di.DKodein
import org.kodein.di.TT
import org.kodein.di.direct

import android.content.Context
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.objective.presenter.ObjectivePresenter
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import network.NetworkStatus
import com.drabeza.meditation.vivo.AppApplication

class ObjectivePresenterFactory(
    private val fragment: ObjectiveFragment,
    private val context: Context
) : (FileManagerRepository, MeditationsRepository, NetworkStatus) -> ObjectivePresenter {

    /**
     * Each call returns a new presenter, and repeated calls do not share one.
     */
    override fun invoke(
        safeFileManagerRepository: FileManagerRepository,
        safeMeditationsRepository: MeditationsRepository,
        safeInternetConnectionVerifier: NetworkStatus
    ): ObjectivePresenter {
        // The last two dependencies are resolved by type from the application's container
        return ObjectivePresenter(
            fragment, context,
            safeFileManagerRepository,
            safeMeditationsRepository,
            AppContextHolder.getUserPreferences(),
            safeInternetConnectionVerifier,
            AppComponentFactory.appContentStateUseCase(),
            AppComponentFactory.clearAppContentStateUseCase(),
            fragment.fetchNewContentUseCase!!,
            (AppApplication.kodeinInstance.direct as DKodein)
                .Instance(TT(ConfigRef()), null) as FetchMeditationsWithDurationUseCase,
            (AppApplication.kodeinInstance.direct as DKodein)
                .Instance(TT(ReminderStoreRef()), null) as Logger
        )
    }
}
