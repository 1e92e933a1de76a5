/*
 * Base class for one stage of a flow: a fragment that inflates the layout its subclass names and
 * reports progress as a StageState to a listener found at attach time. onAttach looks for that
 * listener on the parent fragment, then the grandparent, then the hosting context. onDetach drops
 * it, so notify calls outside that window only log a warning. It also offers helpers to lock
 * orientation for a while, convert dp to pixels, hide the soft keyboard and show error toasts. It
 * inherits screen open and close analytics from TrackingFragment.
 */
package com.drabeza.blockbuilder.flow

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

abstract class StageFragment : TrackingFragment() {

    companion object {
        /**
         * Inside the companion, javaClass is the companion object's own class, so every subclass
         * logs under the same tag.
         */
        private val LOG_TAG by lazy { javaClass.simpleName }
    }

    private val MESSAGE_NO_LISTENER_ATTACHED =
        "It seems that you are trying to use a StageFragment without making its parent implement StageStateChangedListener. If you care about the result of this Stage, please do so."

    object Navigation {
        const val NEXT_SCREEN = "NEXT_SCREEN"
    }

    /**
     * Finished may carry an Intent with result data for the listener, and Error carries the
     * failure that ended the stage.
     */
    sealed class StageState {
        class Finished(val data: Intent? = null) : StageState()
        object Loading : StageState()
        object Idle : StageState()
        object Canceled : StageState()
        class Error(val throwable: Throwable) : StageState()
    }

    abstract val layoutResId: Int

    private object OrientationTimeout {
        const val DEFAULT_TIMEOUT_IN_MILLIS: Long = 5000
    }

    interface StageStateChangedListener {
        fun onStageStateChanged(stageState: StageState)
    }

    private var stateChangedListener: StageStateChangedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The first match wins, so a parent that implements the listener shadows any grandparent
        // or activity that also does.
        if (parentFragment is StageStateChangedListener) {
            stateChangedListener = parentFragment as StageStateChangedListener
        } else if (parentFragment?.parentFragment is StageStateChangedListener) {
            stateChangedListener = parentFragment?.parentFragment as StageStateChangedListener
        } else if (context is StageStateChangedListener) {
            stateChangedListener = context
        } else {
            BlockBuilderLogger.w(LOG_TAG, MESSAGE_NO_LISTENER_ATTACHED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        stateChangedListener = null
    }

    /**
     * Locks landscape now and returns to sensor orientation after the delay, 5000 ms by default.
     * activity is read again when the delay ends, and the reset is skipped if it is null
     * then.
     */
    protected fun forceLandscapeOrientation(delayInMillis: Long = OrientationTimeout.DEFAULT_TIMEOUT_IN_MILLIS) {
        activity?.apply { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        // Hands the orientation back to the sensor once the delay has passed
        Handler().postDelayed({
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }, delayInMillis)
    }

    protected fun forcePortraitOrientation(delayInMillis: Long = OrientationTimeout.DEFAULT_TIMEOUT_IN_MILLIS) {
        activity?.apply { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        // Hands the orientation back to the sensor once the delay has passed
        Handler().postDelayed({
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }, delayInMillis)
    }

    protected val Float.dp: Int
        get() {
            val displayMetrics = Resources.getSystem().displayMetrics
            // Adding 0.5 before truncating rounds to the nearest pixel: 10f at density 2.75 gives
            // 27.5 + 0.5 = 28. It uses the system display metrics, not this fragment's context.
            return (this * displayMetrics.density + 0.5f).toInt()
        }

    fun hideKeyboard() {
        // Each early return makes this a no-op: when the fragment is detached, no view has focus,
        // or the input service is unavailable.
        val activity = activity ?: return
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected fun notifyCanceledState() {
        notifyStateChanged(StageState.Canceled)
    }

    protected fun notifyErrorState(throwable: Throwable) {
        notifyStateChanged(StageState.Error(throwable))
    }

    protected fun notifyFinishedState(intent: Intent? = null) {
        notifyStateChanged(StageState.Finished(intent))
    }

    protected fun notifyIdleState() {
        notifyStateChanged(StageState.Idle)
    }

    protected fun notifyLoadingState() {
        notifyStateChanged(StageState.Loading)
    }

    protected fun notifyStateChanged(stageState: StageState) {
        // Without a listener, for example after onDetach or before onAttach, the state is dropped
        // once the warning is logged.
        if (stateChangedListener == null) {
            BlockBuilderLogger.w(LOG_TAG, MESSAGE_NO_LISTENER_ATTACHED)
        }
        stateChangedListener?.onStageStateChanged(stageState)
    }

    fun displayErrorWithMessage(message: String) {
        // A toast appears only while the fragment's view exists; before onCreateView or after the
        // view is destroyed, the message is silently dropped.
        view?.context?.also {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    fun displayErrorWithMessage(@StringRes messageId: Int) {
        view?.context?.also {
            Toast.makeText(it, messageId, Toast.LENGTH_LONG).show()
        }
    }
}
