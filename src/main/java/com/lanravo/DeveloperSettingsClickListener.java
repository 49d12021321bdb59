package com.lanravo;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/**
 * A simple on click listener that navigates to the system settings activity for
 * developer settings. Attempts to launch the special android intent for
 * settings, and to just open settings, if necessary
 */
public final class DeveloperSettingsClickListener implements DialogInterface.OnClickListener
{
    private LanravoBaseActivity activity;

    public DeveloperSettingsClickListener(LanravoBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Try to open developer settings directly
        try
        {
            // Some devices lack a developer settings screen and throw here.
            this.activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        }
        catch (Exception e)
        {
            // Fallback to general settings
            try
            {
                // If general settings also fail, the error is ignored and the dialog still closes.
                this.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
            catch (Exception e2)
            {
            }
        }

        dialog.dismiss();
    }
}
