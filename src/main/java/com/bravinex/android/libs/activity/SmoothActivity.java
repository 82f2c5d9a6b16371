/*
 * An Activity base whose OnCreate helper runs the framework onCreate, installs the given layout
 * resource and stores a name; its touch listener consumes nothing.
 */
package com.bravinex.android.libs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class SmoothActivity extends Activity implements View.OnTouchListener {

    private String activityName;

    public void OnCreate(Bundle savedInstanceState, int layout,
            String activityName) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        this.activityName = activityName;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to other handlers.
        return false;
    }
}
