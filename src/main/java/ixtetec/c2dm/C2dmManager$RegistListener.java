package ixtetec.c2dm;

import android.util.Log;

import ixtetec.env.Ixtetec;

import unnamed.ResponseCallback;

/**
 * 해당 메세지 응답받는 곳
 */
public class C2dmManager$RegistListener implements ResponseCallback {
	/**
	 * Only logs, in debug mode, whether the data came back null or not.
	 */
	@Override
	public void onRequestCallback(String key, byte[] data) {
		if(data==null) {
			if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager RegistListener FAIL");
		} else {
			if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager RegistListener SUCCESS");
		}
	}
}
