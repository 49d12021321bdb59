package ixtetec.arm;

import android.app.AlertDialog;
import android.app.Dialog;

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

import unnamed.LGArmExitListener;

public class LGArm implements LGUArmListener  {
    private String message;

    @Override
    public void onArmResult(){
    //네트워크 상태
    //  1 : 정상
    //  2 : 전용망
    //  3 : 네트워크 이상
    switch(((LGUArmManager) null).netState){
    case(1):
        //정상일때
        //결과값이 1 일때 정상 그외 예외 처리
        if(((LGUArmManager) null).resCode == 1){
            message = "\uc815\uc0c1(1)";
        }else{
            message = ((LGUArmManager) null).resMsg;
            Dialog dialog = buildDialog();
            dialog.show();
        }
        break;
    // States 2 and 3 always show the server message in a dialog.
    case(2):
    case(3):
        //예외처리
        //1. 전용망 일때
        //2. 네트워크 이상 일때
        message = ((LGUArmManager) null).resMsg;
        Dialog dialog = buildDialog();
        dialog.show();
        break;
    }
    }

    private Dialog buildDialog() {
        return new AlertDialog.Builder(null)
            .setTitle("\uc54c\ub9bc")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("\ud655\uc778", new LGArmExitListener(this))
            .create();
    }
}
