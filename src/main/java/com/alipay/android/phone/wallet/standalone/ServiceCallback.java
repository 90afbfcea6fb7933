/*
 * Receives results from the host service and reacts by action name: a tip result is shown through
 * TipUpdater on the UI thread, and a page-open result finishes the activity. Any other action is
 * ignored.
 */
package com.alipay.android.phone.wallet.standalone;

import android.os.Bundle;
import android.os.IBinder;

import com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneServiceCallBack;

final class ServiceCallback implements IStandAloneServiceCallBack {
    final BarcodeFragment fragment;

    ServiceCallback(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        String action = resultData.getString("ACTION_KEY");
        if ("ACTION_GET_TIP".equals(action)) {
            String tip = resultData.getString("KEY_TIP");
            String tipUrl = resultData.getString("KEY_TIP_URL");
            StringBuilder sb = new StringBuilder();
            sb.append("tip ").append(tip).append(" action url ").append(tipUrl);
            // UI changes are posted with runOnUiThread, so onResult does not itself need to run on
            // the UI thread for the tip.
            fragment.getActivity().runOnUiThread(new TipUpdater(fragment , tip, tipUrl));
        } else if ("ACTION_NOTIFY_BARCODE_PAGE_OPEN".equals(action)) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
