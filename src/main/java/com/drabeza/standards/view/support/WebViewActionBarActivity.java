/*
 * Shows a WebViewFragment for the URL passed in the intent and lets that fragment consume the back
 * button first. The tag TAG_WEB_VIEW_FRAGMENT links the fragment added in onCreate with the lookup
 * in onBackPressed.
 */
package com.drabeza.standards.view.support;

import backpress.BackPressFragment;

import web.BaseWebActivity;
import app.web.WebViewFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabeza.standards.R;

public class WebViewActionBarActivity extends BaseWebActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_WEB_VIEW_FRAGMENT");
        if (fragment instanceof BackPressFragment) {
            BackPressFragment backPressFragment = BackPressFragment.class.cast(fragment);
            // A true result means the fragment handled back itself, so the activity stays open.
            if (backPressFragment.handleBackPress()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.standards_activity_web_view);

        // Intent extras are read only on first creation. On recreation the fragment manager
        // restores the fragment together with its arguments.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("EXTRA_URL");
            boolean openTargetBlankInBrowser = getIntent().getBooleanExtra("EXTRA_OPEN_TARGET_BLANK_IN_BROWSER", false);

            // A missing URL throws and aborts onCreate, while the browser flag defaults to false
            // when absent.
            if (url == null) {
                throw new IllegalArgumentException("WebViewActionBarActivity requires an EXTRA_URL extra on the intent.");
            }

            Fragment fragment = new WebViewFragment();

            Bundle args = new Bundle();
            args.putString("ARGUMENT_URL", url);
            args.putBoolean("ARGUMENT_OPEN_TARGET_BLANK_IN_BROWSER", openTargetBlankInBrowser);
            // Landscape-only fullscreen video is always turned off for this screen.
            args.putBoolean("ARGUMENT_FULLSCREEN_VIDEO_ONLY_LANDSCAPE",false);
            fragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "TAG_WEB_VIEW_FRAGMENT");
            transaction.commit();
        }
    }
}
