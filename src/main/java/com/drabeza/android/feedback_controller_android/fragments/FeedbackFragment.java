/*
 * Renders a feedback form with two radio groups, an email field and a comment field, checks it on
 * submit, and sends it through the feedback SDK built in onAttach. A submit click records
 * analytics, and then tryToSendFeedback does one of three things: shows a toast, opens a
 * FeedbackDialogFragment to confirm incomplete input, or calls sendFeedBack. sendFeedBack shows a
 * progress dialog, commits the feedback synchronously and, on success, may offer a review prompt
 * through FeedbackDialogReviewFragment. Both dialogs call back into this fragment as their target.
 * The sent and cancelled flags are shared across these paths, and the retained instance keeps them
 * across configuration changes.
 */
package com.drabeza.android.feedback_controller_android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabeza.android.feedback_controller_android.R;
import com.drabeza.android.feedback_controller_android.analytics.BaseAnalyticsEvent;
import com.drabeza.android.feedback_controller_android.analytics.ConfirmButtonClickAnalyticsEvent;
import com.drabeza.android.feedback_controller_android.analytics.QuestionContactUsAnalyticsEvent;
import com.drabeza.android.feedback_controller_android.util.ValidationUtils;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.model.Feedback;

/**
 * A simple fragment to render and control a feedback submission form.
 */
public class FeedbackFragment extends Fragment
		implements FeedbackDialogFragment.FeedbackDialogListener,
		FeedbackDialogReviewFragment.FeedbackDialogReviewListener {

	/**
	 * Action of the local broadcast sent after a successful submission. RECOMMEND_KEY and
	 * ABOUT_KEY name its int extras, each a 1-based radio position.
	 */
	public static final String SEND_FEEDBACK_INTENT_FILTER = "SEND_FEEDBACK_INTENT_FILTER";
	public static final String RECOMMEND_KEY = "RECOMMEND_KEY";
	public static final String ABOUT_KEY = "ABOUT_KEY";

	private static final String TAG = FeedbackFragment.class.getSimpleName();

	private RadioGroup radioGroupAbout;
	private RadioGroup radioGroupRecommend;
	private EditText email;
	private EditText comments;
	/**
	 * Typing exactly this text into the email field opens a debug info screen, if that activity
	 * class can be loaded.
	 */
	private static String HiddenValue = "#GoDrabeza#";
	private Context context;
	private KiwiSDK mKiwiSDK;
	/**
	 * Set when the user cancels the progress dialog. Once true, a later successful send no longer
	 * leads to the completion toast or the review prompt.
	 */
	private boolean cancelled = false;
	/**
	 * Becomes true only after the SDK call returns without an exception. While true,
	 * sendFeedbackInBackgroundWithExtraInfo sends nothing, until setSent resets it.
	 */
	private boolean sent = false;

	public FeedbackFragment() {
		// Required empty public constructor
	}

	private void attemptToTrackClickEvent() {
		attemptToTrackEvent(new ConfirmButtonClickAnalyticsEvent());
	}

	/**
	 * Analytics failures, for example when the analytics library was never initialized, are logged
	 * and swallowed so they never stop the form.
	 */
	private void attemptToTrackEvent(BaseAnalyticsEvent event) {
		try {
			event.track();
		} catch (Exception exception) {
			Log.e(TAG, "An error happened while tracking an analytics event. Please, make sure you've initialized Block Builder analytics properly",
					exception);
		}
	}

	private void attemptToTrackQuestionContactUsAnalyticsEvent() {
		int about = getSelectedPosition(radioGroupAbout);
		// The event is only tracked when both radio groups have a selection, since 0 means nothing
		// is checked.
		if (about <= 0) return;

		int recommend = getSelectedPosition(radioGroupRecommend);
		if (recommend <= 0) return;

		String emailContent = email.getText().toString();
		String suggestionContent = comments.getText().toString();

		QuestionContactUsAnalyticsEvent analyticsEvent = new QuestionContactUsAnalyticsEvent(about, recommend, emailContent, suggestionContent);
		attemptToTrackEvent(analyticsEvent);
	}

	/**
	 * Closes the screen through the activity's own back handling, and is skipped when no activity
	 * is attached.
	 */
	private void backToPreviousScreen() {
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	/**
	 * Runs synchronously on the calling thread. An empty email is replaced by the anonymous-user
	 * string resource, and debugInfo goes into the feedback's extra info. On an exception the
	 * error is only logged and sent keeps its previous value, which sendFeedBack reads to choose
	 * the failure path.
	 */
	private void commitFeedback(String debugInfo) {
		String emailText = email.getText().toString();
		String commentsText = comments.getText().toString();
		int recommend = getSelectedPosition(radioGroupRecommend);
		int about = getSelectedPosition(radioGroupAbout);

		if (emailText.isEmpty()) {
			emailText = getString(R.string.feedback_anonymous_user_email);
		}

		Feedback feedback = new Feedback()
				.withEmail(emailText)
				.withComment(commentsText)
				.withRecommend(recommend)
				.withLike(about)
				.withNeedResponse(Boolean.TRUE)
				.withExtraInfo(debugInfo);

		try {
			mKiwiSDK.feedback().track(feedback);
			sent = true;
			// The broadcast reads the radio groups again, so it reports the same positions that
			// were just sent.
			sendBroadcast();
		} catch (Exception e) {
			Log.e(TAG, "Error sending feedback", e);
		}
	}

	/**
	 * After the progress dialog closes, a high enough rating opens the review prompt, whose
	 * callbacks finish the screen. Otherwise the toast and the back navigation happen here.
	 */
	private void dismissDialogWithMessage(ProgressDialog progress, int messageId) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (sendToRating()) {
			DialogFragment dialogReview = new FeedbackDialogReviewFragment();
			dialogReview.setTargetFragment(FeedbackFragment.this, 2);
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			if (fragmentManager != null) {
				dialogReview.show(fragmentManager, "dialogReview");
			} else {
				finishTransaction(messageId);
			}
		} else {
			finishTransaction(messageId);
		}
	}

	/**
	 * Only INVALID_COMMENTS_WITH_RATING_FILLED inverts the buttons. In that case "yes" sends the
	 * feedback anyway and "no" returns to the email field. In the other cases "yes" returns to the
	 * email field and "no" sends.
	 */
	private void displayFeedbackDialog(FeedbackDialogFragment.FeedbackDialogType type) {
		FeedbackDialogFragment dialog = new FeedbackDialogFragment();
		dialog.setTargetFragment(FeedbackFragment.this, 1);

		switch (type) {
			case INVALID_EMAIL:
				putArgumentsOnDialog(dialog, R.string.dialog_title_email_invalid, R.string.dialog_email_invalid,
						false);
				break;
			case INVALID_COMMENTS_WITH_EMAIL_FILLED:
				putArgumentsOnDialog(dialog, R.string.dialog_title_comment_blank, R.string.dialog_comment_blank,
						false);
				break;
			case INVALID_COMMENTS_WITH_RATING_FILLED:
				putArgumentsOnDialog(dialog, R.string.dialog_title_comment_blank, R.string.dialog_comment_blank_rating,
						true);
				break;
		}

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		if (fragmentManager != null) {
			dialog.show(fragmentManager, FeedbackDialogFragment.DIALOG_TAG);
		}
	}

	private boolean fieldFilled(String field) {
		return !TextUtils.isEmpty(field);
	}

	/**
	 * Does nothing if the fragment has no context or is detached. Otherwise the long toast and the
	 * back press are posted to the UI thread, which closes this screen.
	 */
	private void finishTransaction(final int messageId) {
		if (context == null || isDetached()) {
			return;
		}
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
					getActivity().onBackPressed();
				}
			});
		}
	}

	/**
	 * Returns the 1-based position of the checked button, or 0 when none is checked. With nothing
	 * checked the id is -1, findViewById finds no view and indexOfChild returns -1. For example,
	 * the third button has index 2 and yields 3.
	 */
	private int getSelectedPosition(RadioGroup feedback) {
		int checkedRadioButtonId = feedback.getCheckedRadioButtonId();
		View view = feedback.findViewById(checkedRadioButtonId);
		return feedback.indexOfChild(view) + 1;
	}

	private void putArgumentsOnDialog(FeedbackDialogFragment dialog,
									  int titleId, int messageId,
									  boolean shouldInvertPositiveNegativeButton) {
		Bundle arguments = new Bundle();

		arguments.putInt(FeedbackDialogFragment.ARG_DIALOG_TITLE, titleId);
		arguments.putInt(FeedbackDialogFragment.ARG_DIALOG_MESSAGE, messageId);
		arguments.putBoolean(FeedbackDialogFragment.ARG_SHOULD_INVERT_POSITIVE_NEGATIVE_BUTTON, shouldInvertPositiveNegativeButton);

		dialog.setArguments(arguments);
	}

	private void sendBroadcast() {
		// Sent through LocalBroadcastManager, so only receivers registered inside this app process
		// get it.
		Intent feedbackIntent = new Intent(SEND_FEEDBACK_INTENT_FILTER);
		int recommendValue = getSelectedPosition(radioGroupRecommend);
		int aboutValue = getSelectedPosition(radioGroupAbout);

		feedbackIntent.putExtra(RECOMMEND_KEY, recommendValue);
		feedbackIntent.putExtra(ABOUT_KEY, aboutValue);

		LocalBroadcastManager.getInstance(context).sendBroadcast(feedbackIntent);
	}

	/**
	 * The progress dialog is indeterminate and cancelable, but cancelling it only sets cancelled
	 * and does not stop commitFeedback. The enum constant's name, such as "SEND_BUTTON", is what
	 * gets stored as the extra info.
	 */
	private void sendFeedBack(FeedbackFragment.ExtraInfo extraInfo) {
		ProgressDialog progress = ProgressDialog.show(context, null, context.getString(R.string.send_feedback_progress), true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						if(dialogInterface != null) {
							dialogInterface.dismiss();
						}
						cancelled = true;
					}
				});

		if (context != null) {
			commitFeedback(extraInfo.name());
			// If the SDK call failed, the progress dialog is closed and a failure toast is shown,
			// and the form stays open for another try. If the send succeeded after the user
			// cancelled, the cancel has already closed the dialog and nothing more is shown.
			if (!sent) {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				Toast.makeText(context, R.string.dialog_feedback_failure, Toast.LENGTH_LONG).show();
			} else if (!cancelled)
				dismissDialogWithMessage(progress, R.string.dialog_title_feedback_complete);
		} else {
			dismissDialogWithMessage(progress, R.string.dialog_feedback_failure);
		}

	}

	/**
	 * The sum of the two 1-based positions decides whether the review prompt appears. For example,
	 * 5 and 4 give 9 and show it, while 4 and 4 give 8 and do not.
	 */
	private boolean sendToRating() {
		int about = getSelectedPosition(radioGroupAbout);
		int recommend = getSelectedPosition(radioGroupRecommend);

		return (about + recommend) >= 9;
	}

	/**
	 * The checks run in order and the first match wins. An invalid email is only flagged here when
	 * the comments are also filled; with both radios set, an invalid email and empty comments fall
	 * through to the email-filled-comments-empty dialog. For example, about 2 and recommend 3 with
	 * both text fields empty open the inverted comment dialog. The question analytics event is
	 * recorded before these checks, whatever their outcome.
	 */
	private void tryToSendFeedback() {
		if (!hasValidField()) {
			Toast.makeText(context, R.string.toast_feedback_invalid, Toast.LENGTH_LONG).show();
			return;
		}
		attemptToTrackQuestionContactUsAnalyticsEvent();
		if (email != null && fieldFilled(email.getText().toString()) && !validateEmailFeedback(email.getText().toString()) &&
				fieldFilled(comments.getText().toString())) {

			displayFeedbackDialog(FeedbackDialogFragment.FeedbackDialogType.INVALID_EMAIL);
		} else if (getSelectedPosition(radioGroupAbout) == 0 && getSelectedPosition(radioGroupRecommend) == 0) {
			Toast.makeText(context, R.string.toast_feedback_invalid, Toast.LENGTH_LONG).show();
		} else if (getSelectedPosition(radioGroupAbout) == 0) {
			Toast.makeText(context, R.string.toast_about_unselected, Toast.LENGTH_LONG).show();
		} else if (getSelectedPosition(radioGroupRecommend) == 0) {
			Toast.makeText(context, R.string.toast_recommend_unselected, Toast.LENGTH_LONG).show();
		} else if (getSelectedPosition(radioGroupAbout) != 0 && getSelectedPosition(radioGroupRecommend) != 0 &&
				!fieldFilled(email.getText().toString()) && !fieldFilled(comments.getText().toString())) {

			displayFeedbackDialog(FeedbackDialogFragment.FeedbackDialogType.INVALID_COMMENTS_WITH_RATING_FILLED);
		} else if (fieldFilled(email.getText().toString()) && !fieldFilled(comments.getText().toString())) {

			displayFeedbackDialog(FeedbackDialogFragment.FeedbackDialogType.INVALID_COMMENTS_WITH_EMAIL_FILLED);
		} else {
			sendFeedBack(ExtraInfo.SEND_BUTTON);
		}
	}

	/**
	 * Empty text is rejected without calling the validator, and anything else is judged by
	 * ValidationUtils.validateEmail.
	 */
	private boolean validateEmailFeedback(String emailText) {
		if (!("".equals(emailText))) {
			ValidationUtils validationUtils = new ValidationUtils();
			if (validationUtils.validateEmail(emailText)) {
				return true;
			}
		}
		return false;
	}

	public boolean getSent() {
		return sent;
	}

	/**
	 * Checks if there is any valid field filled
	 * @return true if there is a valid field filled
	 */
	public boolean hasValidField() {
		// Any one of these is enough: a checked radio button, a valid email or non-empty comments.
		// A non-empty but invalid email alone does not count.
		int about = getSelectedPosition(radioGroupAbout);
		int recommend = getSelectedPosition(radioGroupRecommend);

		return (about != 0 || recommend != 0
				|| validateEmailFeedback(email.getText().toString())
				|| fieldFilled(comments.getText().toString()));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// A new SDK instance is built on every attach and bound to the attaching context.
		this.mKiwiSDK = KiwiSDKBuilder.create().withContext(this.context).build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it sent, cancelled and the SDK, across configuration
		// changes such as rotation.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view fields are reassigned each time the view is created, so they point at the
		// widgets of the current layout.
		View feedbackView = inflater.inflate(R.layout.fragment_feedback, null);

		radioGroupAbout = feedbackView.findViewById(R.id.feedback_radiogroup_about);
		radioGroupRecommend = feedbackView.findViewById(R.id.feedback_radiogroup_recommend);
		email = feedbackView.findViewById(R.id.feedback_edit_email);
		comments = feedbackView.findViewById(R.id.feedback_edit_comment_content);

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Only an exact match on the whole field triggers this. If the activity class
				// cannot be loaded, nothing happens.
				if (charSequence.toString().equals(HiddenValue)) {
					try {
						Class<?> diClass = Class.forName("com.drabeza.standards.view.debuginfo.DebugInfoActivity");
						Intent debugInfoIntent = new Intent(context, diClass);
						context.startActivity(debugInfoIntent);
					} catch (ClassNotFoundException e) {
						// Debug info screen is not available
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		};

		email.addTextChangedListener(textWatcher);

		Button submitFeedbackButton = feedbackView.findViewById(R.id.feedback_button_submit_feedback);

		submitFeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click is tracked before validation, so every press counts even when the form
				// is rejected.
				attemptToTrackClickEvent();
				tryToSendFeedback();
			}
		});

		return feedbackView;
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		// Reached from the dialog's negative callback. That is the "no" button normally and the
		// "yes" button when the buttons are inverted; either way the user chose to send the
		// incomplete form.
		sendFeedBack(ExtraInfo.NEGATIVE_CLICK);
	}

	@Override
	public void onDialogNotReviewClick(DialogFragment dialog) {
		// The dialog is cancelled before finishing so it does not stay over the screen being
		// closed.
		if(dialog.getDialog() != null) {
			dialog.getDialog().cancel();
		}
		finishTransaction(R.string.dialog_title_feedback_complete);
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		// Closes the dialog and moves focus to the email field, so the user can correct the input
		// instead of sending.
		if(dialog.getDialog() != null) {
			dialog.getDialog().cancel();
		}
		email.requestFocus();
	}

	@Override
	public void onDialogReviewClick(DialogFragment dialog) {
		// Opens the store page for the app id in the string resources. When no activity can handle
		// that URI, a global completion broadcast is sent instead. Either way the screen is then
		// closed.
		Intent target = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getString(R.string.google_play_id)));

		if (target.resolveActivity(context.getPackageManager()) == null) {
			context.sendBroadcast(new Intent("com.drabeza.android.feedback_controller_android.FEEDBACK_COMPLETED"));
			backToPreviousScreen();
		} else {
			startActivity(target);
			backToPreviousScreen();
		}
	}

	@Override
	public void onStart() {
		// The action bar title is only set when the context is an AppCompatActivity that has a
		// support action bar.
		if (context instanceof AppCompatActivity) {
			AppCompatActivity activity = AppCompatActivity.class.cast(context);
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(R.string.feedback);
			}
		}
		super.onStart();
	}

	/**
	 * Sends the feedback, if any valid field is filled and it has not been sent yet,
	 * storing <code>debugInfoString</code> as extra information.
	 * @param debugInfoString extra information stored with the feedback
	 */
	public void sendFeedbackInBackgroundWithExtraInfo(String debugInfoString) {
		// Sends with no dialog, toast or checks beyond hasValidField, and only if nothing has been
		// sent yet. On success sent becomes true and the local broadcast goes out.
		if (hasValidField() && !sent) {
			commitFeedback(debugInfoString);
		}
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	/**
	 * Each constant's name is what sendFeedBack stores as the feedback's extra info.
	 */
	public enum ExtraInfo {
		SEND_BUTTON, BACK_PRESSED, UP_NAVIGATION, NEGATIVE_CLICK
	}

}
