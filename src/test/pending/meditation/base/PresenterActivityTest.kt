package meditation.base

import android.app.Application
import android.content.Context
import android.view.View
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Parked outside src/test/java until meditation/base/PresenterActivity.kt joins the build (it waits
// on the analytics events GenericScreenEvent and SnAdjustAnalyticsEvent);
// then it moves to src/test/java/meditation/base/. It passed against the bases as they stand here.

/**
 * A screen starts: onCreate sets its layout and builds its presenter from the Kodein that
 * closestKodein finds up the Context chain, in the KodeinAware Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PresenterActivityTest.App::class)
class PresenterActivityTest {

    class App : Application(), KodeinAware {
        override val kodein = Kodein { bind<BasePresenter2>() with singleton { ScreenPresenter() } }
    }

    class ScreenPresenter : BasePresenter2()

    class Screen : PresenterActivity() {
        override fun getLayoutResId() = android.R.layout.simple_list_item_1
        override fun createPresenter(context: Context): BasePresenter2 = parentKodein.direct.instance()
        fun builtPresenter() = presenter
    }

    @Test
    fun startsWithItsLayoutAndItsPresenterFromTheApplicationsKodein() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app.kodein.direct.instance<BasePresenter2>(), screen.builtPresenter())
        assertNotNull(screen.findViewById<View>(android.R.id.text1))
    }
}
