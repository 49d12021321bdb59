package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ixtetec.env.Ixtetec;

import org.json.JSONObject;

/**
 * The privacy agreement: asks the hub whether this phone has agreed, and if not shows the hub's
 * agreement text for the user to accept. The answer is kept in the "pref" file: ENTAZ_AGREE once
 * accepted, ENTAZAGREE_TIME when last asked.
 */
public class AgreementChecker implements ResponseCallback, DialogInterface.OnClickListener {
	public String url;
	/**
	 * The context is taken when the object is created, so Ixtetec must be set up first.
	 */
	public Context context = Ixtetec.getInstance().getContext();

	public void requestAgreement(String url, String[][] params, String tag) {
		// The result arrives on the main thread through onRequestCallback.
		new HttpRequestTask(this).execute(new Object[] { url, params, tag });
	}

	@Override
	public void onRequestCallback(String tag, byte[] result) {
		try {
			// A null result from a failed request throws here and is caught, so nothing is saved.
			JSONObject json = new JSONObject(new String(result));
			if (json.optBoolean("agreed", false)) {
				save(true);
				return;
			}
			// The refusal and the time are recorded before asking; accepting overwrites them.
			save(false);
			// The negative button only closes the dialog, and the saved false stays.
			new AlertDialog.Builder(Ixtetec.getInstance().getActivity())
					.setTitle(json.optString("title"))
					.setMessage(json.optString("message"))
					.setCancelable(false)
					.setPositiveButton("\ub3d9\uc758", this)
					.setNegativeButton("\ucde8\uc18c", null)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		save(true);
	}

	private void save(boolean agreed) {
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences.Editor editor = context.getSharedPreferences("pref", 0).edit();
		editor.putBoolean("ENTAZ_AGREE", agreed);
		editor.putLong("ENTAZAGREE_TIME", System.currentTimeMillis());
		editor.commit();
	}
}
