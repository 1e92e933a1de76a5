/*
 * Steps through OnboardingActivity's NonSwipeableViewPager by filling each page's inputs and
 * pressing its button. The main looper is idled after each press so the page change lands before
 * the page index is checked. The answers are read back from the app's user preferences only after
 * the last page, and the main screen is identified by the class of the next started intent. A
 * second test checks that the hour input is capped.
 */
package com.drabeza.meditation.vivo.presentation.onboarding.view

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.ScheduleTime
import com.drabeza.meditation.vivo.presentation.base.view.NonSwipeableViewPager
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The question flow: the name page, the reminder time page and the last page; the answers are
 * saved together at the end, and the main screen opens.
 */
@RunWith(AppTestRunner::class)
class OnboardingActivityTest {

    @get:Rule
    val user = SignedInUser()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theAnswersAreSavedAtTheEndAndTheMainScreenOpens() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<NonSwipeableViewPager>(R.id.pager)!!

        activity.findViewById<EditText>(R.id.user_name_input)!!.setText("Ana")
        activity.findViewById<TextView>(R.id.go_to_continue_btn)!!.performClick(); idle()
        // The name page is index 0, so continuing lands on index 1, the reminder time page.
        assertEquals(1, pager.currentItem)

        activity.findViewById<EditText>(R.id.time_hour_input)!!.setText("7")
        activity.findViewById<EditText>(R.id.time_minute_input)!!.setText("30")
        activity.findViewById<TextView>(R.id.day_schedule_btn)!!.performClick(); idle()
        // Setting the time moves the pager to index 2, the last page.
        assertEquals(2, pager.currentItem)

        activity.findViewById<TextView>(R.id.experience_five_next_btn)!!.performClick(); idle()
        // The preferences are read only here, after the last press, when the answers are saved
        // together.
        val preferences = AppContextHolder.getUserPreferences()
        assertEquals("Ana", preferences.getUserProfile().userName)
        // Hour "7" and minute "30" are expected back as ScheduleTime(7, 30).
        assertEquals(ScheduleTime(7, 30), preferences.getScheduledMeditation())
        assertEquals(NavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun anHourAbove23IsCutTo23() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        idle()
        val hour = activity.findViewById<EditText>(R.id.time_hour_input)!!
        // No idle runs between set and read, so the cap from 27 to 23 takes effect as the text
        // changes.
        hour.setText("27")
        assertEquals("23", hour.text.toString())
    }
}
