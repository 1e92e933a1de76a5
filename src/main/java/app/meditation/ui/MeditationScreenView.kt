/*
 * Defines what a meditation screen must do. It shows meditation lists, collections together with
 * their meditations, tags, details and per-meditation durations or files. It also toggles progress
 * and error state, shows an empty state and starts the player with its settings. Its methods only
 * push data to the view and return nothing, except getContext2.
 */
package app.meditation.ui

import android.content.Context
import com.drabeza.meditation.vivo.data.model.TagData
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration

interface MeditationScreenView {

    fun showMeditationList(meditation: List<Meditation>)
    fun setProgressVisible(visible: Boolean)
    fun showCollections(collections: List<Collection>, meditations: List<Meditation>)
    fun hideError()
    fun showMeditationDetails(meditation: Meditation)
    fun setMeditationDurations(meditation: Meditation, durations: List<Int>)
    fun setMeditationFile(meditation: Meditation, file: File)
    fun startPlayer(header: String, duration: Duration, meditationId: Long, autoLoop: Boolean, lastPositionMillis: Int, byteCPU: Boolean, byteOpenGL: Int, modBandwidth: Int)
    fun notifyMeditationChanged(meditation: Meditation)
    fun hideProgress()
    fun showEmptyState()
    fun showTags(tags: List<TagData.TagDataObject>)
    /**
     * The Context may be null, so callers must check it before use.
     */
    fun getContext2(): Context?
}
