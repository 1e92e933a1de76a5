/*
 * Tracks a position in a playlist and a full-screen flag for a video player. setPlaylistParameters
 * seeds the index from initialPosition. moveToNextVideo and moveToPreviousVideo step the index and
 * return the video found there, and currentVideo reads it without moving it. The full-screen flag
 * is LiveData with at most one registered observer: setIsFullScreenObserver stores that observer
 * with its lifecycle owner, and setOrientation uses the pair to detach the observer while writing
 * and re-register it afterwards.
 */
package com.drabeza.blockbuilder.videoplayer.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.drabeza.blockbuilder.videoplayer.model.PlaylistParameters
import com.drabeza.blockbuilder.videoplayer.model.VideoParameters

class VideoPlayerViewModel : ViewModel() {

    private var playlistParameters: PlaylistParameters? = null
    /**
     * Kept so setOrientation can re-register the observer. It is null until
     * setIsFullScreenObserver runs, and until then setOrientation only writes the value.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var isFullScreenObserver: Observer<Boolean>? = null

    /**
     * Ranges from 0 up to the video count after moveToNextVideo. setPlaylistParameters copies
     * initialPosition without checking it.
     */
    private var currentPlaylistVideoIndex = 0

    /**
     * Starts without a value. toggleFullScreen maps unset to false, false to true and true to
     * false.
     */
    private val isFullScreen = MutableLiveData<Boolean>()

    /**
     * LiveData treats a re-registered observer as new, so it may still be handed the written value
     * once its owner is active.
     */
    private fun setOrientation(isLandscape: Boolean) {
        isFullScreenObserver?.let {
            isFullScreen.removeObserver(it)
        }
        isFullScreen.value = isLandscape

        lifecycleOwner?.let {
            isFullScreenObserver?.let { observer ->
                isFullScreen.observe(it, observer)
            }
        }
    }

    /**
     * Null until setPlaylistParameters runs, when the playlist has no video list, or when the
     * index is past the last video.
     */
    internal val currentVideo: VideoParameters?
        get() = playlistParameters?.videos?.getOrNull(currentPlaylistVideoIndex)

    internal val currentVideoIndex: Int
        get() = currentPlaylistVideoIndex

    internal fun moveToNextVideo(): VideoParameters? {
        // The index advances at most to one past the last video, even when this returns null.
        // With 3 videos at index 2 it becomes 3,
        // so moveToPreviousVideo then returns index 2. With no playlist the bound is 0.
        val size = playlistParameters?.videos?.size ?: 0
        if (currentPlaylistVideoIndex < size) currentPlaylistVideoIndex++
        return if (currentPlaylistVideoIndex < size) {
            playlistParameters?.videos?.get(currentPlaylistVideoIndex)
        } else {
            null
        }
    }

    /**
     * At index 0 nothing changes and null is returned.
     */
    internal fun moveToPreviousVideo(): VideoParameters? {
        return if (currentPlaylistVideoIndex > 0) {
            currentPlaylistVideoIndex -= 1
            playlistParameters?.videos?.get(currentPlaylistVideoIndex)
        } else {
            null
        }
    }

    /**
     * Null values reach the wrapper but are not passed to observerAction. Any earlier observer is
     * removed, so only the newest one stays registered.
     */
    fun setIsFullScreenObserver(lifecycleOwner: LifecycleOwner, observerAction: (Boolean) -> Unit) {
        val observer = Observer<Boolean> { fullScreen ->
            fullScreen?.let { observerAction(it) }
        }
        isFullScreenObserver?.let { isFullScreen.removeObserver(it) }
        this.lifecycleOwner = lifecycleOwner
        this.isFullScreenObserver = observer
        isFullScreen.observe(lifecycleOwner, observer)

    }

    internal fun setIsLandscape() {
        setOrientation(true)
    }

    internal fun setIsPortrait() {
        setOrientation(false)
    }

    internal fun setPlaylistParameters(playlistParameters: PlaylistParameters) {
        this.currentPlaylistVideoIndex = playlistParameters.initialPosition
        this.playlistParameters = playlistParameters
    }

    internal fun toggleFullScreen() {
        isFullScreen.value = isFullScreen.value == false
    }

    internal fun updateFullScreenValue(isFullScreen: Boolean) {
        this.isFullScreen.value = isFullScreen
    }
}
