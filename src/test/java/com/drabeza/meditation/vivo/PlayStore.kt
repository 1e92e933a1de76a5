package com.drabeza.meditation.vivo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import com.google.android.gms.internal.play_billing.zzd
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Play Store's billing service as the Play Billing Library (4.0.0) binds it: subscriptions are
 * supported, the store gives the prices of the skus it lists, and it sells nothing: every other
 * request, a purchase among them, answers that the user left without paying (USER_CANCELED).
 * zzd is the library's own name for the service's interface.
 */
class PlayStore(private val prices: Map<String, String>) : zzd {

    private val binder = object : Binder() {
        override fun queryLocalInterface(descriptor: String) = this@PlayStore
    }

    /** Requests that are not for prices, as (method, sku or type), in order. */
    val requests = mutableListOf<Pair<String, String?>>()

    init {
        val app = RuntimeEnvironment.getApplication()
        val service = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.android.vending.billing.InAppBillingService.BIND"))
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder)
    }

    override fun asBinder() = binder

    private fun response(code: Int) = Bundle().apply { putInt("RESPONSE_CODE", code) }

    private fun unpaid(method: String, item: String?): Bundle = synchronized(requests) { requests += method to item }.let { response(1) }

    private fun skuDetails(query: Bundle?): Bundle = response(0).apply {
        putStringArrayList("DETAILS_LIST", ArrayList(query?.getStringArrayList("ITEM_ID_LIST").orEmpty().mapNotNull { sku ->
            prices[sku]?.let { """{"productId":"$sku","type":"subs","price":"$it","price_amount_micros":0,"price_currency_code":"BRL","title":"$sku","description":""}""" }
        }))
    }

    override fun zza(version: Int, packageName: String?, type: String?) = 0
    override fun zzb(version: Int, packageName: String?, type: String?) = 0
    override fun zzc(version: Int, packageName: String?, type: String?, extras: Bundle?) = 0
    override fun zzd(version: Int, packageName: String?, type: String?, query: Bundle?) = skuDetails(query)
    override fun zzk(version: Int, packageName: String?, type: String?, query: Bundle?) = skuDetails(query)
    override fun zzl(version: Int, packageName: String?, type: String?, query: Bundle?, extras: Bundle?) = skuDetails(query)
    override fun zze(version: Int, packageName: String?, type: String?, extras: Bundle?) = unpaid("zze", type)
    override fun zzf(version: Int, packageName: String?, sku: String?, type: String?, payload: String?) = unpaid("buy", sku)
    override fun zzg(version: Int, packageName: String?, sku: String?, type: String?, payload: String?, extras: Bundle?) = unpaid("buy", sku)
    override fun zzh(version: Int, packageName: String?, a: String?, b: String?, extras: Bundle?) = unpaid("zzh", a)
    override fun zzi(version: Int, packageName: String?, a: String?, b: String?) = unpaid("zzi", a)
    override fun zzj(version: Int, packageName: String?, a: String?, b: String?, extras: Bundle?) = unpaid("zzj", a)
    override fun zzm(version: Int, packageName: String?, a: String?, b: String?, extras: Bundle?) = unpaid("zzm", a)
}
