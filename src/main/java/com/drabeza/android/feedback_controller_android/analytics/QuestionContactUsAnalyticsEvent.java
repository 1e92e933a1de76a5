/*
 * Analytics event for a submitted contact-us question screen that carries the two ratings, the
 * email and the suggestion given to its constructor. It reports a fixed name, and its params are
 * rebuilt from these fields on every read.
 */
package com.drabeza.android.feedback_controller_android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * This analytics event is triggered when a user submits the question screen.
 */
public class QuestionContactUsAnalyticsEvent extends BaseAnalyticsEvent {

	private int rating;
	private int recommendation;
	private String email;
	private String suggestion;

	public QuestionContactUsAnalyticsEvent(int rating, int recommendation, String email, String suggestion) {
		super();
		this.rating = rating;
		this.recommendation = recommendation;
		this.email = email;
		this.suggestion = suggestion;
	}

	@Override
	public String getName() {
		return "question_contact_us";
	}

	@Override
	public Map<String, String> getParams() {
		// A new map is built on each call, so changing it does not touch the event. The two ints
		// are turned into text, so 4 becomes "4". Email and suggestion go in as given, including
		// null, which HashMap accepts.
		HashMap<String, String> params = new HashMap<>();

		params.put("screen_name", "contact_us");
		params.put("rating", String.valueOf(rating));
		params.put("recommendation", String.valueOf(recommendation));
		params.put("email", email);
		params.put("suggestion", suggestion);

		return params;
	}
}
