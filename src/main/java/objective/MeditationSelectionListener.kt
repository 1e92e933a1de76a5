/*
 * Handles a tap on an SOS meditation by sending up to three analytics events and then handing the
 * meditation to the fragment's presenter. If the fragment has no presenter, only the events that
 * don't need it are sent and nothing opens. If it has no objective, the plan selection event is
 * skipped.
 */
package objective

import analytics.adjust.ContentAdjustEvent
import app.analytics.events.PlanSelectionEvent
import meditation.objective.ui.SosAdapter
import com.drabeza.meditation.vivo.domain.model.Meditation
import tracking.ObjectiveMeditationEvent

class MeditationSelectionListener(
    private val fragment: ObjectiveFragment
) : SosAdapter.OnSosClickListener {
    override fun onSosClick(meditation: Meditation) {
        ContentAdjustEvent(meditation.name, 0).track()

        // This event reads the fragment's objective, while the one below reads the presenter's
        // objective.
        fragment.objective?.let { objective ->
            PlanSelectionEvent(objective.name, meditation.name, 0).track()
        }

        fragment.objectivePresenter?.let { presenter ->
            val safeIsSubscribed = fragment.isSubscribed

            // The last argument is true when the meditation is not free.
            val objectiveMeditationEvent = ObjectiveMeditationEvent(
                presenter.objective.name,
                presenter.objective.id,
                meditation.name,
                meditation.id,
                !meditation.isFree
            )

            objectiveMeditationEvent.track()

            presenter.onMeditationClicked(
                meditation,
                safeIsSubscribed
            )
        }
    }
}
