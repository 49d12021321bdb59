package ixtetec.billing.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import unnamed.BillingHelper;
import unnamed.BillingHelperImpl;
import unnamed.BillingListener;
import unnamed.BillingManager;

/**
 * 인앱 결제 처리용 액티비티의 기반 클래스
 */
public abstract class AbstractBillingActivity extends Activity implements BillingListener {
    private BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 결제 헬퍼 객체를 생성한다.
        billingHelper = new BillingHelperImpl(this, this);

        // 생성한 결제 헬퍼 객체를 결제 매니저에게 전달한다.
        BillingManager.setHelper(billingHelper);

        // 결과 값들을 받을 페이지를 등록한다.
        BillingManager.setListener(AbstractBillingActivity.this);

        // 컨텍스트를 등록한다.
        BillingManager.setContext(this);

        // Setup starts only if the new helper is not already set up. The manager gets its helper,
        // listener and context first, in the order above.
        if (!billingHelper.isSetupDone()) {
            BillingManager.startSetup(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper 객체를 더이상 사용하지 않을 때는 해제한다.
        BillingManager.dispose(billingHelper);
        // The listener is cleared after disposal so the manager keeps no reference to this
        // destroyed activity.
        BillingManager.setListener(null);
    }

    public abstract void onBillingConnected();

    public abstract void onBillingDisconnected();

    public abstract void onBillingError();
}
