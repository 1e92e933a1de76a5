/*
 * Shows carrier billing plan groups in a RecyclerView, one row per BillingConfigurationSkuGroup.
 * Each row displays the group's renew period and a price text built from its first SKU, and can be
 * tinted with the group's colors. A tap sends the item and the strings shown for it to the
 * Listener.
 */
package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.flow.R
import app.util2.inflate

class ChooseCarrierPlanSkuGroupAdapter(
    private val listener: Listener,
    private val itemList: List<BillingConfigurationSkuGroup>,
    private val skuGroupColorsEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).onBind(itemList[position])
    }

    /**
     * There is only one view type, so every row inflates the same layout and onBindViewHolder can
     * safely cast to the inner ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.inflate(R.layout.item_carrier_plan_stage)
        )
    }

    private inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * The view lookups are nullable, so a layout that lacks any of these views just skips that
         * part of the binding.
         */
        private val background: View? = rootView.findViewById(R.id.item_carrier_plan_background)

        private val renewPeriod: TextView? = rootView.findViewById(R.id.item_carrier_plan_renew_period)
        private val renewPrice: TextView? = rootView.findViewById(R.id.item_carrier_plan_renew_price)

        private val itemClickable: View? = rootView.findViewById(R.id.item_clickable)

        fun onBind(item: BillingConfigurationSkuGroup) {
            if (skuGroupColorsEnabled) {
                // mutate() keeps the tint off other rows that share the drawable's state, and
                // parseColor throws on a malformed color string.
                background?.background?.mutate()?.setColorFilter(Color.parseColor(item.skuGroupColor), PorterDuff.Mode.SRC_IN)
                renewPeriod?.setTextColor(Color.parseColor(item.skuGroupTextColor))
            }

            // A group with no SKUs or no price shows 0, and a first SKU priced 4.99 gives 4.99f.
            val price = item.skus?.firstOrNull()?.price?.toFloat() ?: 0f

            // skuRenewPeriod must be non-null, and the !! throws otherwise.
            val renewPeriodText = rootView.context.getString(item.skuRenewPeriod!!.renewPeriodText)
            renewPeriod?.text = renewPeriodText
            val renewPricePeriodText = rootView.context.getString(
                item.skuRenewPeriod!!.carrierBillingRenewPeriodPriceText,
                price
            )
            renewPrice?.text = renewPricePeriodText

            // This name is null when the renewPeriod view is missing, which is why the listener's
            // name parameter is nullable.
            val renewPeriodName = renewPeriod?.context?.getString(item.skuRenewPeriod!!.renewPeriodText)

            itemClickable?.setOnClickListener {
                listener.onSkuGroupClick(item, renewPeriodName, renewPeriodText, renewPricePeriodText)
            }
        }
    }

    interface Listener {
        fun onSkuGroupClick(
            skuGroup: BillingConfigurationSkuGroup,
            renewPeriodName: String?,
            renewPeriodText: String,
            renewPricePeriodText: String
        )
    }
}
