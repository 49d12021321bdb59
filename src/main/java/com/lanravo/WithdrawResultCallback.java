/*
 * Network callback for a withdraw request that first closes the progress dialog it was given. A
 * successful response is tracked, the user object in its data is saved, the activity's success
 * step runs and the activity finishes with RESULT_OK; an unsuccessful response or a transport
 * failure is tracked as failed and shown through the activity's error dialog.
 */
package com.lanravo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanravo.android.client.ui.Withdraw3Activity;

import org.json.JSONObject;

public final class WithdrawResultCallback implements NetworkCallbacks.NetworkCallback
{
    private Withdraw3Activity activity;
    private ProgressDialog dialog;

    public WithdrawResultCallback(Withdraw3Activity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(int requestType, NetworkResponse response)
    {
        // The dismissal is wrapped so that a dialog which can no longer be dismissed does not stop
        // the result handling.
        try { this.dialog.dismiss(); } catch (Exception e) {}

        if (response.success)
        {
            Analytics.trackEvent(this.activity.getLanravoResources(), this.activity, "Withdraw Success", null);
            // The response data must be a JSONObject holding a user object; that user is saved
            // before the success step runs.
            JSONObject data = (JSONObject)response.data;
            User user = new User(Analytics.getJSONObject(data, "user"));
            user.save(this.activity);
            Withdraw3Activity.onWithdrawSuccess(this.activity);
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
        else
        {
            Analytics.trackEvent(this.activity.getLanravoResources(), this.activity, "Withdraw Failed", null);
            this.activity.showErrorDialog(response.code, response.message);
        }
    }

    @Override
    public final void onFailure(int requestType, String message)
    {
        Analytics.trackEvent(this.activity.getLanravoResources(), this.activity, "Withdraw Failed", null);
        try { this.dialog.dismiss(); } catch (Exception e) {}
        this.activity.showErrorDialog(requestType, message);
    }

    @Override
    public void onFinished(NetworkResponse response)
    {
    }
}
