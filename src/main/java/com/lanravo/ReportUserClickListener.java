/*
 * Opens the customer service contact screen prefilled to report the profile being viewed, after
 * logging the click.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;
import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Handles report user button clicks on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class ReportUserClickListener implements View.OnClickListener {
    private ProfileActivity activity;
    
    public ReportUserClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        ProfileActivity.trackScreen(activity, "Profile: Click Report User");
        Intent contact = new Intent(this.activity, ContactCustomerServiceActivity.class);
        // The issue extra fixes the topic, and the message extra starts with a line naming the
        // reported username taken from ProfileActivity.
        contact.putExtra("issue", "Report Abuse");
        contact.putExtra("message", "Username: " + ProfileActivity.getUsername(this.activity));
        this.activity.startActivity(contact);
    }
}
