/*
 * Base class for transfer-out fragments. onAttach casts the hosting activity to
 * FundTransferOutHost and stores it in host for subclasses to use. The two static helpers reach
 * the application's micro-app context and the id of the top running app.
 */
package com.alipay.mobile.fund.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.biz.FundTransferOutHost;

public abstract class FundTransferOutBaseFragment extends Fragment {

    /**
     * Assigned in onAttach and null before the fragment is attached.
     */
    protected FundTransferOutHost host;

    protected static MicroApplicationContext getMicroApplicationContext4() {
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    protected static String getTopRunningAppId() {
        MicroApplication app = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
        // falls back to a fixed app id when no app is running
        return app != null ? app.getAppId() : "20000032";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (FundTransferOutHost) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's description, so an activity that lacks the interface
            // fails at attach time with a readable message.
            throw new ClassCastException(activity.toString() + " must implement FundTransferOutHost");
        }
    }
}
