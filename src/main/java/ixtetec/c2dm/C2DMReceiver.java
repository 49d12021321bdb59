/*
 * Handles incoming push messages in one of two ways, chosen by title. The title "[ADMIN]PING",
 * ignoring case, makes it build a status reply with local time, model, device and version code and
 * send it through the shared push manager. Any other title wakes the screen and opens the message
 * activity with the title and text. Errors are only logged, and only in debug mode.
 */
package ixtetec.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Calendar;

import ixtetec.env.Ixtetec;

public class C2DMReceiver extends C2DMBaseReceiver {
    public C2DMReceiver() {
        super("dummy@gmail.com");
    }

    public Context ctx;
    
    @SuppressWarnings("deprecation")
	@Override 
    public void onMessage(Context ctx, Intent i) { 
    	this.ctx = ctx;
    	
    	String title = i.getStringExtra("title");
    	String message = i.getStringExtra("msg");
        
        if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2DMReceiver onMessage "+title);
    	
    	if("[ADMIN]PING".equalsIgnoreCase(title)) {
        	Calendar cal = Calendar.getInstance();
        	int versionCode = 0;
        	try {
    			// If the package lookup fails, the version stays 0 and the reply is still sent.
    			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
        	
        	StringBuilder date = new StringBuilder();
        	date.append(cal.get(Calendar.YEAR)).append("-");            //년
        	
        	// Calendar.MONTH counts from zero, so one is added; no field is zero-padded, so five
        	// past nine shows as 9:5.
        	int month = cal.get(Calendar.MONTH)+1;
        	date.append(month).append("-");         //월
        	
        	int day = cal.get(Calendar.DAY_OF_MONTH);
        	date.append(day).append(" ");    //일
        	
        	int hour = cal.get(Calendar.HOUR_OF_DAY);
        	date.append(hour).append(":");            //시
        	
        	int minute = cal.get(Calendar.MINUTE);
        	date.append(minute).append(":");        //분
        	
        	int second = cal.get(Calendar.SECOND);
        	date.append(second);                     //초
        	
        	String strDate = date.toString();
        	
        	String model = android.os.Build.MODEL;
        	String device = android.os.Build.DEVICE;
        	int version = versionCode;
        	
        	StringBuilder replyMsg = new StringBuilder("[ADMIN]PING");
        	replyMsg.append("&date=").append(strDate).append("&model=").append(model);
            replyMsg.append("&device=").append(device).append("&version=").append(version);
            
            // Only spaces become %20, which covers the gap between date and time and any spaces in
            // model or device; the manager adds this string to the query unencoded.
            String sendMsg = replyMsg.toString().replace(" ", "%20");
            
            // sendAdminMsg does nothing until the manager has been initialised.
            C2dmManager.getInstance().sendAdminMsg(sendMsg); 
    	} else {
    		//화면이 꺼져있을 경우 깨운다.
    		PushWakeLock.acquireWakeLock(ctx);
    		
    		Intent intent = new Intent(ctx, C2DMMessageActivity.class);
    		
    		Bundle bundle = new Bundle();
    		bundle.putString("title", title);
    		bundle.putString("msg", message);
    		
    		intent.putExtras(bundle);
    		// Android refuses to start an activity from a non-activity context unless NEW_TASK is
    		// set.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		ctx.startActivity(intent);
    	}
    }
    
    @Override 
    public void onError(Context ctx, String errorId) {
    	if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2DMReceiver onError "+errorId);
    }
}
