/*
 * Starts a check through ArmManager. On the callback, it shows a non-cancelable alert with the
 * manager's message when the state is 3 or 20. State 1 only stores a fixed message.
 */
package ixtetec.arm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;

import ixtetec.env.Ixtetec;

import unnamed.SKArmExitListener;

public class SKArm implements ArmListener {
    private String message;
    private ArmManager manager;

    public void checkArm(Context context, String appId) {
        manager = new ArmManager();
        manager.setArmListener(this);
        manager.check(appId);
    }

    @Override
    public void onArmResult(){
    //SKT 3G 망 인지 유무
    switch(manager.nNetState){
    case(1):
        //SKT 망 사용중
        message = "\uc131\uacf5";
        break;
    case(3):
    case(20):
        //SKT 이외 망, 또는 망 이상
        message = manager.sResMsg;
        // setCancelable(false) leaves the button, handled by SKArmExitListener, as the only way to
        // close the alert.
        Dialog dialog = new AlertDialog.Builder(Ixtetec.getInstance().getActivity())
                        .setTitle("\uc54c\ub9bc")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("\ud655\uc778", new SKArmExitListener(this))
                        .create();
        dialog.show();
        break;
    }
    }
}
