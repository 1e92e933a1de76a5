/*
 * Shows Google Play subscription plans in a RecyclerView, one inflated row per plan, and reports
 * taps through Listener. onCreateViewHolder inflates a row into the inner ViewHolder.
 * onBindViewHolder casts every holder back to that type, so only this adapter's own holders may
 * reach it. A bound row fills in the period and price text, can tint itself from the plan's
 * colours, and wires a click that sends the position, a button label, the activity and the renew
 * period to the listener.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySkuPlan
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationRenewPeriod
import com.drabeza.blockbuilder.billing.flow.R

import app.util2.inflate

class ChooseGooglePlayPlanAdapter(
    private val listener: Listener,
    private val activity: Activity,
    private val itemList: List<BillingConfigurationGooglePlaySkuPlan>,
    private val isGooglePlayPlanColorEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]

        (holder as ViewHolder).onBind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = parent.inflate(R.layout.item_google_play_plan_stage)

        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int =
        itemList.size

    private inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val background = rootView.findViewById<View?>(R.id.item_google_play_plan_background)
        private val renewPeriod = rootView.findViewById<TextView?>(R.id.item_google_play_plan_renew_period)
        private val renewPrice = rootView.findViewById<TextView?>(R.id.item_google_play_plan_renew_price)
        private val itemClickable = rootView.findViewById<View?>(R.id.item_clickable)

        fun onBind(item: BillingConfigurationGooglePlaySkuPlan, position: Int) {
            if (isGooglePlayPlanColorEnabled) {
                // Runs only when colouring is enabled. mutate() keeps the tint on this row's
                // drawable from changing state shared with other drawables from the same resource.
                // Color.parseColor throws IllegalArgumentException if the colour string cannot be
                // parsed.
                background?.background?.mutate()?.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_IN)
                renewPeriod?.setTextColor(Color.parseColor(item.textColor))
            }
            // Every bound plan needs a non-null skuRenewPeriod, since the !! here and below throw
            // on null.
            renewPeriod?.setText(item.skuRenewPeriod!!.renewPeriodText)
            // The plan's price, converted to Float, is the format argument of the period's price
            // string resource.
            val priceText = rootView.context.getString(
                item.skuRenewPeriod!!.googlePlayRenewPeriodPriceText,
                item.price?.toFloat()
            )
            renewPrice?.text = priceText
            // The label passed to the listener comes from the same renewPeriodText resource shown
            // in the row, so the tap carries the visible text.
            val buttonName = renewPeriod!!.context.getString(item.skuRenewPeriod!!.renewPeriodText)

            // The listener gets the position captured when the row was bound.
            itemClickable?.setOnClickListener {
                listener.onGooglePlayPlanClick(
                    position,
                    buttonName,
                    activity,
                    item.skuRenewPeriod
                )
            }
        }
    }

    interface Listener {
        fun onGooglePlayPlanClick(
            position: Int,
            buttonName: String,
            activity: Activity,
            renewPeriod: BillingConfigurationRenewPeriod?
        )
    }
}
