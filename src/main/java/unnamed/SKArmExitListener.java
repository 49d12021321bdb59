/*
 * Dialog handler that logs status 1 through ArmUtil and then kills the app's own process. In test
 * mode it only shows a toast and leaves the process running.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;
import android.widget.Toast;

import ixtetec.arm.ArmUtil;
import ixtetec.arm.SKArm;
import ixtetec.env.Ixtetec;

public final class SKArmExitListener implements DialogInterface.OnClickListener {
	private SKArm arm;

	public SKArmExitListener(SKArm arm) {
		this.arm = arm;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ArmUtil.logStatus("1");
		if (Ixtetec.getInstance().isTestMode()) {
			Toast.makeText(Ixtetec.getInstance().getContext(), "From ARM:This is TestMode", Toast.LENGTH_LONG).show();
			return;
		}
		Process.killProcess(Process.myPid());
	}
}
