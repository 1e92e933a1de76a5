/*
 * Persists one app content state in the cache under a fixed key. Saving stores only the state's
 * string value in a small persistence model. Fetching reads that model back and rebuilds the state
 * through AppContentState.fromValue, and clearing removes the key.
 */
package app.subscription

import com.drabeza.blockbuilder.persistence.BasePersistenceModel
import com.drabeza.blockbuilder.core.cache.CacheModule
import com.drabeza.meditation.vivo.domain.model.AppContentState
import io.reactivex.Single

class AppContentStateRepository(
    private val cacheModule: CacheModule,
) : app.repository.AppContentStateRepository {

    override fun fetchAppContentState(): Single<AppContentState> {
        // The cache read runs only when the Single is subscribed, and again on each subscription,
        // so it sees whatever was saved last.
        return Single.fromCallable { readAppContentState(this) }
    }

    override fun saveAppContentState(appContentState: AppContentState) {
        cacheModule.save(KEY, AppContentStatePersistenceModel(appContentState.value))
    }

    override fun clearAppContentState() {
        cacheModule.clear(KEY)
    }

    data class AppContentStatePersistenceModel(
        private val value: String
    ) : BasePersistenceModel {

        fun toAppContentState(): AppContentState? {
            return AppContentState.fromValue(value)
        }
    }

    companion object {
        private const val KEY = "AppContentStatePersistenceModel"

        private fun readAppContentState(appContentRepository: AppContentStateRepository): AppContentState? {
            val model = appContentRepository.cacheModule.read(KEY, AppContentStatePersistenceModel::class)
            return model?.toAppContentState()
        }
    }
}
