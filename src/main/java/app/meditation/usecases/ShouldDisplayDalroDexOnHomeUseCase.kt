/*
 * Decides whether DalroDex may be shown on home. The remote enabled flag must be true, the
 * manufacturer must be samsung ignoring case, and the SDK must be above O_MR1. The checks run in
 * that order and stop at the first false. Device facts are read straight from Build.
 */
package app.meditation.usecases

import android.os.Build
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import io.reactivex.Single
import util2.IntWrapper

class ShouldDisplayDalroDexOnHomeUseCase(
    private val isAndroidGreaterThanOreoUseCase: IsAndroidGreaterThanOreoUseCase,
    private val isSamsungDeviceUseCase: IntWrapper,
    private val isDalroDexEnabledUseCase: DalroDexUseCase
) {

    private fun executeIsAndroidGreaterThanOreo(): Single<Boolean> {
        // O_MR1 is API 27, so this is true from API 28 upward.
        return Single.just(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
    }

    private fun executeIsSamsungDevice(): Single<Boolean> {
        // The ignoreCase argument makes values like Samsung or SAMSUNG match as well.
        return Single.just(Build.MANUFACTURER.equals("samsung", true))
                .flatMap {
                    isSamsungDevice ->
                    if (isSamsungDevice) {
                        executeIsAndroidGreaterThanOreo()
                    } else {
                        Single.just(false)
                    }
                }
    }

    fun execute(): Single<Boolean> {
        return isDalroDexEnabledUseCase.observeDalroDexEnabled()
                                            .setupCommonSchedulers()
                                            .flatMap { isDalroDexEnabled ->
                                                if (isDalroDexEnabled) {
                                                    executeIsSamsungDevice()
                                                } else {
                                                    // When the feature is disabled, no device checks are
                                                    // made.
                                                    Single.just(false)
                                                }
                                            }
    }
}
