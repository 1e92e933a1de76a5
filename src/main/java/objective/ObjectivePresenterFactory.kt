package objective

import android.content.Context
import core.AppContextHolder
import factory.UseCaseFactory
import app.logging.Logger2
import app.objective.presenter.ObjectivePresenter
import app.meditation.usecases.FetchMeditationsWithDurationUseCase
import repository.FileManagerRepository
import repository.MeditationsRepository
import network.NetworkStatus
import com.drabeza.meditation.vivo.AppApplication
import v9.K_2
import v9.o_2
import z9.b_2

/**
 * Only the three repositories come in as arguments. The other dependencies come from the fragment
 * and app-wide providers at invocation time.
 */
class ObjectivePresenterFactory(
    private val fragment: ObjectiveFragment,
    private val context: Context
) : (FileManagerRepository, MeditationsRepository, NetworkStatus) -> ObjectivePresenter {

    /**
     * Arguments are positional and must follow ObjectivePresenter's constructor order. If a
     * container lookup yields another type, the as cast throws ClassCastException here.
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
            AppContextHolder.provideUserPreferences(),
            safeInternetConnectionVerifier,
            UseCaseFactory.provideFetchAppContentStateUseCase(),
            UseCaseFactory.provideClearAppContentStateUseCase(),
            fragment.billingHelper,
            (o_2.b(AppApplication.kodeinInstance()) as b_2)
                .b(K_2.a(ConfigRef().a()), null) as FetchMeditationsWithDurationUseCase,
            (o_2.b(AppApplication.kodeinInstance()) as b_2)
                .b(K_2.a(ReminderStoreRef().a()), null) as Logger2
        )
    }
}
