package com.bravinex.android.libs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class SmoothActivity extends Activity implements View.OnTouchListener {

    private String ActivityName;

    /**
     * Capital O: this is not the lifecycle onCreate, so it runs only when a caller invokes it
     * explicitly.
     */
    public void OnCreate(Bundle savedInstanceState, int layout,
            String pexActivityName) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ActivityName = pexActivityName;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
