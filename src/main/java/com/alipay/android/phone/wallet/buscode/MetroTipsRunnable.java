/*
 * Fills the in and out tips panel from a QrQueryResponse and shows it;
 * BusCodeActivity.showQrResult posts it to the main-looper handler, so the views are touched on
 * the main thread. An exposure is logged when the panel is shown, and a tap on its button logs a
 * click under the same code, hides the panel and then calls the optional callback.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

import com.alipay.android.phone.wallet.buscode.dao.response.QrQueryResponse;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 地铁进出站提示
 */
final class MetroTipsRunnable implements Runnable {
    final BusCodeActivity activity;
    final QrQueryResponse response;
    final BusCodeActivity.ActionCallback callback;

    public MetroTipsRunnable(BusCodeActivity activity, QrQueryResponse response, BusCodeActivity.ActionCallback callback) {
        this.activity = activity;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Map<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("Cardtype", response.cardType);
        SpmUtil2.trackExposeWithParams(activity, "a56.b5664.c19446.d35220", trackParams);

        // The panel is looked up in the activity's layout on each run and the same view is reused,
        // so a second response overwrites the texts and replaces the button listener.
        final View tipsView = activity.findViewById(PassengerCodeResources.Id.inout_tips);
        AUTextView textView1 = (AUTextView) tipsView.findViewById(PassengerCodeResources.Id.metro_station_info);
        final AUButton button = (AUButton) tipsView.findViewById(PassengerCodeResources.Id.metro_action_button);
        AUTextView textView2 = (AUTextView) tipsView.findViewById(PassengerCodeResources.Id.metro_tips);
        textView1.setText(response.title);
        textView2.setText(response.desc);
        button.setText(response.btnTitle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> trackParams = new HashMap<String, String>();
                trackParams.put("Cardtype", response.cardType);
                SpmUtil2.trackClickWithParams(activity, "a56.b5664.c19446.d35220", trackParams);
                tipsView.setVisibility(View.GONE);
                // A null callback is allowed; the panel is hidden either way.
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        tipsView.setVisibility(View.VISIBLE);
    }

}
