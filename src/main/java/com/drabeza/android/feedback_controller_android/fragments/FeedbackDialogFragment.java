/*
 * Shows a yes/no alert whose title, message and button wiring come from fragment arguments, and
 * reports the user's choice to its target fragment. onCreateDialog takes the target fragment as
 * the listener, reads the arguments into fields, builds the dialog and then attaches the click
 * handlers, so the fields are filled before setButtonListeners reads them. When inversion is set,
 * the "yes" label fires the negative callback and "no" fires the positive one.
 */
package com.drabeza.android.feedback_controller_android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drabeza.android.feedback_controller_android.R;

public class FeedbackDialogFragment extends DialogFragment {

	public final static String DIALOG_TAG = "dialog";

	public final static String ARG_DIALOG_TITLE = "ARG_DIALOG_TITLE";
	public final static String ARG_DIALOG_MESSAGE = "ARG_DIALOG_MESSAGE";
	public final static String ARG_SHOULD_INVERT_POSITIVE_NEGATIVE_BUTTON = "ARG_SHOULD_INVERT_POSITIVE_NEGATIVE_BUTTON";

	private FeedbackDialogListener mListener;

	private int title;
	private int message;

	private boolean shouldInvertPositiveNegativeButton;

	public enum FeedbackDialogType {
		INVALID_EMAIL,
		INVALID_COMMENTS_WITH_EMAIL_FILLED,
		INVALID_COMMENTS_WITH_RATING_FILLED;
	}

	/**
	 * Only keys present in the arguments overwrite the fields. An absent key leaves title and
	 * message at 0 and the inversion flag at false, and a null bundle changes nothing.
	 */
	public void getBundleArguments() {
		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.get(ARG_DIALOG_TITLE) != null) {
				title = bundle.getInt(ARG_DIALOG_TITLE);
			}

			if (bundle.get(ARG_DIALOG_MESSAGE) != null) {
				message = bundle.getInt(ARG_DIALOG_MESSAGE);
			}

			if (bundle.get(ARG_SHOULD_INVERT_POSITIVE_NEGATIVE_BUTTON) != null) {
				shouldInvertPositiveNegativeButton = bundle.getBoolean(ARG_SHOULD_INVERT_POSITIVE_NEGATIVE_BUTTON);
			}
		}
	}

	public interface FeedbackDialogListener {
		void onDialogPositiveClick(DialogFragment dialog);
		void onDialogNegativeClick(DialogFragment dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The target fragment must implement FeedbackDialogListener or this cast throws
		// ClassCastException. Both button handlers call through this field, so it has to be set
		// before the dialog is shown.
		mListener = (FeedbackDialogListener) getTargetFragment();

		FragmentActivity activity = getActivity();

		getBundleArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(message).setTitle(title);

		setButtonListeners(builder);

		return builder.create();
	}

	public void setButtonListeners(AlertDialog.Builder builder) {
		if (!shouldInvertPositiveNegativeButton) {
			builder.setPositiveButton(R.string.dialog_yes, new OnClickPositiveButton());
			builder.setNegativeButton(R.string.dialog_no, new OnClickNegativeButton());
		} else {
			builder.setPositiveButton(R.string.dialog_yes, new OnClickNegativeButton());
			builder.setNegativeButton(R.string.dialog_no, new OnClickPositiveButton());
		}
	}

	private class OnClickPositiveButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mListener.onDialogPositiveClick(FeedbackDialogFragment.this);
		}
	}

	private class OnClickNegativeButton implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mListener.onDialogNegativeClick(FeedbackDialogFragment.this);
		}
	}

}
