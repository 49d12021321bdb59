package unnamed;

import ixtetec.env.Ixtetec;

/** Member registration: once the hub has answered, the device counts as registered. */
public class RegistRequestCallback implements ResponseCallback {
	private Ixtetec ixtetec;

	public RegistRequestCallback(Ixtetec ixtetec) {
		this.ixtetec = ixtetec;
	}

	@Override
	public void onRequestCallback(String tag, byte[] result) {
		// A failed request (null) leaves ETZMEMBER as it was. The body is stored trimmed, decoded
		// with the platform's default charset.
		if (result != null) {
			ixtetec.saveLocalPreference("ETZMEMBER", new String(result).trim());
		}
	}
}
