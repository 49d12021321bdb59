/*
 * Shows an error dialog titled with "lanravo_error", with no positive button, and with an inflated
 * body whose forgot-password view opens LoginErrorForgotListener.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanravo.LoginErrorForgotListener;

public class LoginErrorDialogActivity extends LanravoDialogActivity {
    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        title = getString(getLanravoResources().getResourceId("lanravo_error"));
        // The title and hidePositiveButton are set here, before showCustomContent is called.
        hidePositiveButton = true;
        ViewGroup contentFrame = (ViewGroup) getLayoutInflater().inflate(getLanravoResources().getLayoutId("lanravo_i20_dialog_login_error"), null);
        final View forgotView = contentFrame.findViewById(getLanravoResources().getViewId("lanravoForgotPassword"));
        // The listener is attached before showCustomContent receives the inflated frame.
        forgotView.setOnClickListener(new LoginErrorForgotListener(this));
        showCustomContent(contentFrame);
    }
}
