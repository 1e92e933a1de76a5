/*
 * Captures the ArrayList<SpecialEventData> type so Gson can parse event JSON arrays.
 */
package app.subscription

import com.drabeza.meditation.vivo.data.model.SpecialEventData
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class SpecialEventListType internal constructor() : TypeToken<ArrayList<SpecialEventData>>()
