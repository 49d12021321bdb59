/*
 * Shows an incoming push message as a dialog over a blurred, title-less window that keeps the
 * screen on, then schedules a timer that hands this activity to a dismiss task once the screen-off
 * timeout passes.
 */
package ixtetec.c2dm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;

import unnamed.PushCloseListener;
import unnamed.PushOpenGameListener;
import unnamed.DismissTask;

public class C2DMMessageActivity extends Activity {
    private String title = null;
    private String message = null;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                             WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // getExtras returns null when the intent carries no extras, so this activity expects the
        // title and msg bundle that the receiver attaches.
        Bundle extra = getIntent().getExtras();
        title = extra.getString("title");
        message = extra.getString("msg");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Close", new PushCloseListener(this));
        builder.setNegativeButton("OK", new PushOpenGameListener(this));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
        
        // 화면 꺼짐 시간이 지나면 닫는다.
        int time = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15*1000);
        // The timeout is in milliseconds and falls back to 15 × 1000 = 15000 ms when the setting
        // is absent; the timer runs the task once after that delay.
        DismissTask task = new DismissTask(this);
        new Timer().schedule(task, (long)time);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

}
