package com.drabeza.android.feedback_controller_android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * This analytics event is triggered when a user taps the feedback form's confirm button, before
 * the form is checked.
 */
public class ConfirmButtonClickAnalyticsEvent extends BaseAnalyticsEvent {

	@Override
	public String getName() {
		return "confirm_button_click";
	}

	@Override
	public Map<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();

		params.put("screen_name", "contact_us");

		return params;
	}
}
