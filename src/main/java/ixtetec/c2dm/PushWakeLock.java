/*
 * Holds at most one static wake lock that turns the screen on brightly and keeps it lit briefly
 * after release; acquiring again while a lock is held does nothing.
 */
package ixtetec.c2dm;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class PushWakeLock {
	private static PowerManager.WakeLock wakeLock = null;
	
	public static void acquireWakeLock(Context context) {
		Log.e("PushWakeLock", "Acquiring cpu wake lock");
		
		if(wakeLock==null) {
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			
			// 화면을 밝게 켜서 깨우고, 해제 후에도 잠시 켜진 상태를 유지한다.
			int levelWakeLock = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
			int flagName      = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
			wakeLock = pm.newWakeLock(levelWakeLock|flagName, "I'm your father");
			
			wakeLock.acquire();
		}
	}
	
	public static void releaseWakeLock() {
		Log.e("PushWakeLock", "Releasing cpu wake lock");
		if(wakeLock!=null) {
			wakeLock.release();
			// Clearing the field lets the next acquire call create and take a fresh lock.
			wakeLock = null;
		}
	}
}
