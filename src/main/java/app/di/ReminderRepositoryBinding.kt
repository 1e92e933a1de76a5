package app.di

import app.meditation.usecases.ReminderRepository
import com.drabeza.blockbuilder.core.injection.provideContext
import app.repositories.CollectionsRepository
import v9.K_2

object ReminderRepositoryBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): ReminderRepository {
        val collectionsRepository =
            provider.a().b(K_2.a(CollectionsRepositoryProvider().a()), null) as CollectionsRepository
        // R.string.fake_objective_id_short_meditations
        val fakeObjectiveId = provideContext().getString(2131886437)
        return ReminderRepository(collectionsRepository, fakeObjectiveId)
    }
}
