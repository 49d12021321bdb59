package com.lanravo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Opens a screen; this one stays open underneath. */
public final class OpenScreenClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Class<?> screen;

    public OpenScreenClickListener(Activity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, this.screen));
    }
}
