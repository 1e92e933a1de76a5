/*
 * Maps the subscription-screen test value from remote config to a Theme.
 */
package app.meditation.usecases

import app.subscription.RemoteConfigRepository

class ThemeUseCase(private val remoteConfigRepository: RemoteConfigRepository) {

    fun getTheme(): Theme {
        val remoteConfigString = remoteConfigRepository.getSubscriptionScreenTest()
        return Theme.fromStringValue(remoteConfigString)
    }

    enum class Theme(private val value: String) {
        DEFAULT("default"), IOS_LIKE("ios_like");

        companion object {
            /**
             * Matches the exact, case-sensitive stored value. Any other string, such as "IOS_LIKE"
             * or an unknown one, yields DEFAULT.
             */
            fun fromStringValue(stringValue: String): Theme {
                for (v in values()) {
                    if (v.value == stringValue) {
                        return v;
                    }
                }
                return DEFAULT
            }
        }
    }
}
