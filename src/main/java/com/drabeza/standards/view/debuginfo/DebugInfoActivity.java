package com.drabeza.standards.view.debuginfo;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeza.standards.R;

/**
 * The hidden debug screen that the feedback form opens for its secret e-mail text: this build's
 * package and version, and a button that clears the app's open-by-default choices.
 */
public class DebugInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standards_activity_debug_info);

        TextView info = findViewById(R.id.debug_info_text);
        info.setText(getPackageName() + "\n" + getApplicationInfo().targetSdkVersion);

        Button clearDefaults = findViewById(R.id.debug_info_clear_defaults);
        clearDefaults.setOnClickListener(new DebugInfoClearDefaultsListener(this));
    }
}
