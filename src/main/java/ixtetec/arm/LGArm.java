/*
 * Starts a check through LGUArmManager. When the listener callback fires, it reads the manager's
 * network state and result code. Any outcome other than state 1 with result 1 shows a
 * non-cancelable alert with the manager's message, and the alert's button is handled by
 * LGArmExitListener.
 */
package ixtetec.arm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import ixtetec.env.Ixtetec;

import unnamed.LGArmExitListener;

public class LGArm implements LGUArmListener  {
    private String message;
    private LGUArmManager manager;

    public void checkArm(Context context, String appId) {
        manager = new LGUArmManager();
        // Registering this object before check() lets onArmResult read the same manager through
        // the field.
        manager.setArmListener(this);
        manager.check(appId);
    }

    @Override
    public void onArmResult(){
    //네트워크 상태
    //  1 : 정상
    //  2 : 전용망
    //  3 : 네트워크 이상
    switch(manager.netState){
    case(1):
        //정상일때
        //결과값이 1 일때 정상 그외 예외 처리
        if(manager.resCode == 1){
            message = "\uc815\uc0c1(1)";
        }else{
            message = manager.resMsg;
            Dialog dialog = buildDialog();
            dialog.show();
        }
        break;
    case(2):
    case(3):
        //예외처리
        //1. 전용망 일때
        //2. 네트워크 이상 일때
        message = manager.resMsg;
        Dialog dialog = buildDialog();
        dialog.show();
        break;
    }
    }

    private Dialog buildDialog() {
        return new AlertDialog.Builder(Ixtetec.getInstance().getActivity())
            .setTitle("\uc54c\ub9bc")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("\ud655\uc778", new LGArmExitListener(this))
            .create();
    }
}
