/*
 * Click handler for a debug screen. It clears every default-app choice that names this package as
 * the preferred activity, then confirms with a short toast.
 */
package com.drabeza.standards.view.debuginfo;

import android.view.View;
import android.widget.Toast;

import com.drabeza.standards.R;

class DebugInfoClearDefaultsListener implements View.OnClickListener {

    final DebugInfoActivity activity;

    DebugInfoClearDefaultsListener(DebugInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
        Toast.makeText(activity, activity.getString(R.string.debug_info_defaults_cleared), Toast.LENGTH_SHORT).show();
    }
}
