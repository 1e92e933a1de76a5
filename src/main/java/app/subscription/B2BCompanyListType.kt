/*
 * Captures the ArrayList<B2BCompanyData> type so Gson can parse company JSON arrays.
 */
package app.subscription

import com.drabeza.meditation.vivo.data.model.B2BCompanyData
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class B2BCompanyListType internal constructor() : TypeToken<ArrayList<B2BCompanyData>>()
