/*
 * Asks the user whether to leave a review, offering a review button and a neutral "not now"
 * button, and forwards each choice to the target fragment, which must implement
 * FeedbackDialogReviewListener. The context kept in onAttach is the one the AlertDialog is built
 * with, so this depends on the lifecycle running onAttach before onCreateDialog.
 */
package com.drabeza.android.feedback_controller_android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.drabeza.android.feedback_controller_android.R;

public class FeedbackDialogReviewFragment extends DialogFragment {

	private FeedbackDialogReviewListener mListener;
	private Context activity;

	public interface FeedbackDialogReviewListener {
		void onDialogReviewClick(DialogFragment dialog);
		void onDialogNotReviewClick(DialogFragment dialog);
	}

	@Override
	public void onAttach(Context activity) {
		// A null context is ignored, which keeps any context stored earlier.
		if (activity != null){
			this.activity = activity;
		}
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mListener = (FeedbackDialogReviewListener) getTargetFragment();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(R.string.dialog_review_message).setTitle(R.string.dialog_review_title);

		builder.setPositiveButton(R.string.dialog_review_positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListener.onDialogReviewClick(FeedbackDialogReviewFragment.this);
			}
		});

		builder.setNeutralButton(R.string.dialog_review_not_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListener.onDialogNotReviewClick(FeedbackDialogReviewFragment.this);
			}
		});

		return builder.create();
	}
}
