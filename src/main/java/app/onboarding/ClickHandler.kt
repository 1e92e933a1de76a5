/*
 * Handles the two buttons of the schedule page, chosen by type. Confirming reads both time fields,
 * warns with a toast if either is blank, and otherwise tracks the answer, moves the host to page 2
 * and passes both strings to setNames; skipping does the same with nulls. The host activity must
 * be an OnboardingActivity, since both branches cast to it.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.view.View
import android.widget.EditText
import android.widget.Toast
import analytics.OnboardingSkippedEvent
import com.drabeza.meditation.vivo.presentation.onboarding.view.OnboardingActivity
import onboarding.OnboardingQuestion

// type 0 confirms the entered time, any other type skips the step
class ClickHandler(val fragment: ScheduleTimeFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val context = fragment.activity
                if (context != null) {
                    val name = fragment.requireView().findViewById<EditText>(R.id.time_hour_input)!!.text.toString()
                    val lastName = fragment.requireView().findViewById<EditText>(R.id.time_minute_input)!!.text.toString()
                    // Trimming only serves this check; the untrimmed text is what gets tracked and
                    // passed on, so " 7" and "30" track " 7:30".
                    if (name.trim().isEmpty() || lastName.trim().isEmpty()) {
                        Toast.makeText(context, R.string.onboarding_day_get_name_and_last_name_warn, Toast.LENGTH_SHORT).show()
                    } else {
                        OnboardingQuestion("$name:$lastName").track()
                        with(context as OnboardingActivity) {
                            selectPage(2)
                            setNames(name, lastName)
                        }
                    }
                }
            }
            else -> {
                // The skip is tracked before the activity check, so it is counted even when the
                // fragment has no activity.
                OnboardingSkippedEvent(1).track()
                val context = fragment.activity
                if (context != null) {
                    with(context as OnboardingActivity) {
                        selectPage(2)
                        setNames(null, null)
                    }
                }
            }
        }
    }
}
