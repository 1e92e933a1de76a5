package com.drabeza.android.feedback_controller_android.analytics;

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent;

import java.util.Map;

/**
 * This class exists to disable Block Builder analytics settings overriding
 */
public abstract class BaseAnalyticsEvent extends AnalyticsEvent {

	/**
	 * Final and ignored, so the name and params always come from getName() and getParams().
	 */
	@Override
	public final void setName(String name) {
		// No-op
	}

	@Override
	public final void setParams(Map<String, String> params) {
		// No-op
	}
}
