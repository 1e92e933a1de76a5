/*
 * Supplies a Kodein module block, applied by invoking it on a builder, that registers how
 * FinishedMeditationPresenter is built around one FinishedMeditationDialogFragment.
 */
package app.meditation.finished

import app.core.AppContextHolder
import app.di.AppComponentFactory
import meditation.feedback.PostMeditationPresenter
import meditation.ui.FinishedMeditationPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

// Binds the finished-meditation presenter, created fresh on each lookup for the given fragment.
internal class PresenterRegistrationBlock(private val scope: FinishedMeditationDialogFragment) :
    (Kodein.Builder) -> Unit {
    override fun invoke(module: Kodein.Builder) {
        with(module) {
            bind<FinishedMeditationPresenter>() with provider {
                // The three instance() arguments are resolved by type from the enclosing container
                // when the provider runs, so a missing binding fails at lookup time, not at
                // registration.
                PostMeditationPresenter(
                    this@PresenterRegistrationBlock.scope,
                    AppContextHolder.getUserPreferences(),
                    instance(),
                    instance(),
                    instance(),
                    AppComponentFactory.appContentStateUseCase(),
                )
            }
        }
    }
}
