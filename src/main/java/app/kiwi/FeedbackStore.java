/*
 * Keeps a list of feedback requests as one JSON string under "feedbacks" in private shared
 * preferences. Reads decode that string with a list type reference, and writes always replace the
 * whole stored string.
 */
package app.kiwi;

import org.codehaus.jackson.type.TypeReference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackStore {

    private final TypeReference<List<FeedbackRequest2>> feedbacksType;
    private final SharedPreferences preferences;

    public void addFeedback(FeedbackRequest2 feedback) {
        List<FeedbackRequest2> feedbacks = this.getFeedbacks();
        feedbacks.add(feedback);
        String feedbacksJson = JsonUtils.writeValueAsString(feedbacks);
        // When serialization returns null, nothing is written and the stored list stays as it was.
        if(feedbacksJson != null) {
            this.preferences.edit().putString("feedbacks", feedbacksJson).apply();
        }
    }

    public FeedbackStore(Context context) {
        this.feedbacksType = new TypeReference<List<FeedbackRequest2>>() {};
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", 0);
    }

    public List<FeedbackRequest2> getFeedbacks() {
        String feedbacksJson = this.preferences.getString("feedbacks", null);
        // A missing key passes null to readValue; any null result is replaced by an empty
        // ArrayList so that callers can add to it.
        List<FeedbackRequest2> feedbacks = JsonUtils.readValue(feedbacksJson, this.feedbacksType);
        if(feedbacks == null) {
            feedbacks = new ArrayList<>();
        }

        return feedbacks;
    }

    public void saveFeedbacks(List<FeedbackRequest2> feedbacks) {
        String res = JsonUtils.writeValueAsString(feedbacks);
        // Overwrites the stored list as a whole; a null serialization result leaves the previous
        // value in place.
        if(res != null) {
            this.preferences.edit().putString("feedbacks", res).apply();
        }

    }
}
