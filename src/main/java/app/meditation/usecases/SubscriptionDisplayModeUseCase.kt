/*
 * Reads the subscription test string from remote config and turns it into a
 * SubscriptionDisplayMode. The parsing and any default are handled by
 * SubscriptionDisplayMode.fromStringValue.
 */
package app.meditation.usecases

import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode

class SubscriptionDisplayModeUseCase(private val remoteConfigRepository: RemoteConfigRepository) {

    fun getDisplayMode() : SubscriptionDisplayMode {
        val remoteConfigString = remoteConfigRepository.getSubscriptionTest()
        return SubscriptionDisplayMode.fromStringValue(remoteConfigString)
    }
}
