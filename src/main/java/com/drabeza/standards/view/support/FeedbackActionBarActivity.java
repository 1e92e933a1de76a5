/*
 * Hosts a FeedbackFragment full-screen under FragmentTags.tag(1). When the user leaves by back or
 * up, it looks the fragment up by that tag and sends its feedback in the background, labelled with
 * how the user left, unless it was already sent.
 */
package com.drabeza.standards.view.support;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabeza.android.feedback_controller_android.fragments.FeedbackFragment;

import web.BaseWebActivity;

import tags.FragmentTags;

public class FeedbackActionBarActivity extends BaseWebActivity {
    private void sendFeedbackWithExtraInfo(String extraInfo) {
        // Does nothing if no fragment with this tag is attached or if it is not a
        // FeedbackFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentTags.tag(1));

        if (fragment instanceof FeedbackFragment) {
            FeedbackFragment feedbackFragment = (FeedbackFragment) fragment;
            if (!feedbackFragment.getSent()) {
                feedbackFragment.sendFeedbackInBackgroundWithExtraInfo(extraInfo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sent before super, which may finish the activity.
        sendFeedbackWithExtraInfo(FeedbackFragment.ExtraInfo.BACK_PRESSED.name());
        super.onBackPressed();
    }

    /**
     * Left empty because the content view is built directly in onCreate.
     */
    @Override
    protected void setUpContent(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout contentContainer = new FrameLayout(this);
        // The fragment transaction below targets this id, so the container must carry it.
        contentContainer.setId(android.R.id.content);

        setContentView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FeedbackFragment mHomeFragment = new FeedbackFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, mHomeFragment, FragmentTags.tag(1));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            sendFeedbackWithExtraInfo(FeedbackFragment.ExtraInfo.UP_NAVIGATION.name());
        }
        return super.onOptionsItemSelected(item);
    }
}
