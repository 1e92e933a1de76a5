/*
 * Dialog that lets the user pick one entry of a QualitiesSpec and apply it as the new default.
 * newInstance packs the spec and the listener into arguments, onActivityCreated reads them back
 * and wires the cancel and apply buttons, and onResume builds one radio button per spec. Clicking
 * a radio button only records the choice; apply rewrites the isDefault flags in place and reports
 * the whole QualitiesSpec to the listener.
 */
package com.drabeza.blockbuilder.videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.drabeza.meditation.vivo.R
import java.io.Serializable

class VideoQualitiesDialog : AppCompatDialogFragment() {

    private var onQualityApplyListener: OnQualityApplyListener? = null
    private var qualitiesSpec: VideoContentSpec.QualitiesSpec? = null
    /**
     * The spec the user last clicked; it stays null until a radio button is clicked, and in that
     * case apply changes nothing.
     */
    private var selectedQuality: VideoContentSpec? = null

    private object Argument {
        const val QUALITIES_ARG = "QUALITIES_ARG"
        const val QUALITIES_LISTENER = "QUALITIES_LISTENER"
    }

    companion object {
        fun newInstance(qualitiesSpec: VideoContentSpec.QualitiesSpec, onQualityApplyListener: OnQualityApplyListener) : VideoQualitiesDialog {
            val arguments = Bundle()
            arguments.putSerializable(Argument.QUALITIES_ARG, qualitiesSpec)
            // The listener travels through the Bundle as a Serializable, which is why
            // OnQualityApplyListener extends Serializable.
            arguments.putSerializable(Argument.QUALITIES_LISTENER, onQualityApplyListener)
            val fragment = VideoQualitiesDialog()
            fragment.arguments = arguments

            return fragment
        }
    }

    private fun extractArguments() {
        qualitiesSpec = this.arguments?.getSerializable(Argument.QUALITIES_ARG) as VideoContentSpec.QualitiesSpec?
        onQualityApplyListener = this.arguments?.getSerializable(Argument.QUALITIES_LISTENER) as OnQualityApplyListener?
    }

    private fun initRadioButtons(qualitiesSpec: VideoContentSpec.QualitiesSpec) {
        // Without an attached activity no buttons are built; onResume tries again on a later
        // resume while the group is still empty.
        val activity = activity ?: return
        qualitiesSpec.specs.forEachIndexed { index, spec ->
            val radioButton = RadioButton(activity)
            // The id is the spec's index, so onSelectRadioButton can map a click back to
            // specs[id].
            radioButton.id = index
            radioButton.text = spec.quality
            radioButton.isChecked = spec.isDefault
            radioButton.setPadding(
                resources.getDimension(R.dimen.bb_controls_video_qualities_radio_padding).toInt(), 0, 0, 0
            )
            // Only buttons after the first get a top margin, which spaces each of them from the
            // one above.
            if (index > 0) {
                val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(
                    0,
                    resources.getDimension(R.dimen.bb_controls_video_qualities_radio_left_margin).toInt(),
                    0,
                    0
                )
                radioButton.layoutParams = layoutParams
            }
            radioButton.setOnClickListener {
                onSelectRadioButton(it)
            }

            // If the view or the radio group is missing, the button is discarded.
            getView()?.findViewById<RadioGroup>(R.id.video_qualities_radio_group)?.addView(radioButton)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view from onCreateView exists at this point, so setupListeners can find the cancel
        // and apply buttons.
        extractArguments()
        setupListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_video_qualities, container, false)
    }

    override fun onResume() {
        super.onResume()
        qualitiesSpec?.let {
            // Building only while the group is empty keeps repeated resumes from adding duplicate
            // buttons.
            if (view?.findViewById<RadioGroup>(R.id.video_qualities_radio_group)?.childCount == 0) {
                initRadioButtons(qualitiesSpec = it)
            }
        }
    }

    private fun onSelectRadioButton(radioButton: View) {
        qualitiesSpec?.specs?.get(radioButton.id)?.let {
            selectedQuality = it
        }
    }

    private fun setupListeners() {
        getView()?.findViewById<TextView?>(R.id.video_qualities_cancel)?.also {
            it.setOnClickListener{
                dismiss()
            }
        }

        getView()?.findViewById<TextView?>(R.id.video_qualities_apply)?.also {
            it.setOnClickListener {
                // Only a quality other than the current default becomes the new default and is reported.
                selectedQuality?.let { selected ->
                    val currentDefault = qualitiesSpec?.specs?.firstOrNull { spec ->
                        spec.isDefault
                    }
                    // Specs are compared by quality string. With 720p as the default and 1080p
                    // selected, all flags are cleared, 1080p is marked default and the listener
                    // gets qualitiesSpec; selecting 720p instead skips this and reports nothing.
                    if (currentDefault?.quality != selected.quality) {
                        qualitiesSpec?.specs?.forEach { spec ->
                            spec.isDefault = false
                        }
                        // If several specs share the selected quality string, only the first is
                        // marked.
                        qualitiesSpec?.specs?.firstOrNull { spec ->
                            spec.quality == selected.quality
                        }?.also { spec ->
                            spec.isDefault = true
                        }

                        qualitiesSpec?.also { spec ->
                            onQualityApplyListener?.onApply(spec)
                        }
                    }
                }
                // Dismisses whether or not anything was applied.
                dismiss()
            }
        }
    }

    interface OnQualityApplyListener: Serializable {
        fun onApply(qualitiesSpecs: VideoContentSpec)
    }

}
