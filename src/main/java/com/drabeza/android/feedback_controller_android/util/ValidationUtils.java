package com.drabeza.android.feedback_controller_android.util;

import android.util.Patterns;

/**
 * Checks on the feedback form's fields.
 */
public class ValidationUtils {

	/**
	 * True when the text is an e-mail address by Android's own pattern.
	 */
	public boolean validateEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
