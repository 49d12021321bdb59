package com.lanravo;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/**
 * A simple on click listener that navigates to the system settings activity for
 * location settings.
 */
public final class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    private LanravoBaseActivity activity;

    public LocationSettingsClickListener(LanravoBaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Start activity for system location settings
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Location settings open first; the dialog is dismissed after starting the settings
        // activity.
        this.activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }
}
