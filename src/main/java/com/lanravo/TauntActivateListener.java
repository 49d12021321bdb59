/*
 * Applies an activated taunt once its request succeeds. The taunt's text replaces both the
 * screen's taunt text and the public profile's status. The activity is then marked as having sent
 * a taunt, and a short toast repeats the text; the message itself is not read.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.android.client.ui.TauntActivity;

/** The taunt is the player's status now. */
public final class TauntActivateListener implements Handler.Callback {
  private final TauntActivity activity;
  private final Taunt taunt;

  public TauntActivateListener(TauntActivity activity, Taunt taunt) {
    this.activity = activity;
    this.taunt = taunt;
  }

  @Override
  public boolean handleMessage(Message message) {
    TauntActivity.getTauntText(activity).setText(taunt.text);
    TauntActivity.getPublicProfile(activity).statusText = taunt.text;
    // The flag is set only after both texts are updated.
    TauntActivity.setTauntSent(activity, true);
    Toast.makeText(activity, taunt.text, Toast.LENGTH_SHORT).show();
    return true;
  }
}
