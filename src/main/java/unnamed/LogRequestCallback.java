/*
 * Logs, only in debug mode, whether a request returned data: null data counts as failure and any
 * array as success; the constructor ignores its argument.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;

/**
 * 해당 메세지 응답받는 곳
 */
public class LogRequestCallback implements ResponseCallback {
	public LogRequestCallback(Ixtetec ixtetec) {
	}

	@Override
	public void onRequestCallback(String key, byte[] data) {
		if(data==null) {
			if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager RegistListener FAIL");
		} else {
			if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager RegistListener SUCCESS");
		}
	}
}
