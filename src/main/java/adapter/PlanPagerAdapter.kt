/*
 * Pages the alternative subscription screen's benefit texts: each page is a centred TextView built
 * on demand from one string resource. It is added to the pager's container when created and
 * removed when the pager drops it.
 */
package adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.drabeza.meditation.vivo.R

/**
 * The alternative subscription screen's pager of what a subscription gives: one text a page.
 */
class PlanPagerAdapter : PagerAdapter() {

    /**
     * Array order is page order, so position 0 shows the meditations benefit.
     */
    private val pages = intArrayOf(
        R.string.subscription_alternative_benefit_meditations,
        R.string.subscription_alternative_benefit_offline,
        R.string.subscription_alternative_benefit_programs
    )

    override fun getCount() = pages.size

    /**
     * The page view itself serves as the key object, so an identity check suffices.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        TextView(container.context).apply {
            setText(pages[position])
            gravity = Gravity.CENTER
        }.also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
