/*
 * Bar that tells the user how long ago they last viewed this list and sends a refresh request for
 * the label when tapped. The tracking code is picked in the constructor from the host: a
 * HeadlineActivity, or one of two product ids from the logging context. Otherwise it stays null.
 * showTip decides visibility from the time since the last view and stores the label id that a
 * later tap sends.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class HeadLineLastRefresh extends FrameLayout {
    private String spmCode;
    private TextView tipText;
    private String labelId;

    public HeadLineLastRefresh(Context context) {
        super(context);
        // Only the first matching case sets spmCode. It is used both for tagging the view and for
        // the click and exposure events.
        if(getContext() instanceof HeadlineActivity){
            spmCode = "a13.b1681.c300.d4542";
        }else if(LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            spmCode = "a13.b42.c300.d4542";
        }else if(LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            spmCode = "a13.b4184.c300.d4542";
        }
        LayoutInflater.from(context).inflate(R.layout.kb_headline_refresh, this);
        tipText = (TextView)findViewById(R.id.refreshText);
        SpmMonitorWrap.setViewSpmTag(spmCode, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does not reload directly. It posts a merchant request with the "refresh"
                // identifier through RouteManager for whoever listens for it.
                SpmMonitorWrap.behaviorClick(getContext(),spmCode);
                //trigger refresh event
                RouteMsgMerchantRequest routeMsgMerchantRequest = new RouteMsgMerchantRequest();
                routeMsgMerchantRequest.setLabelId(labelId);
                routeMsgMerchantRequest.setIdentifier("refresh");
                RouteManager.getInstance().post(routeMsgMerchantRequest);
            }
        });
    }

    /**
     * Shows the tip only when asked and when less than three hours have passed since logTime.
     * Under one hour a fixed text is used; otherwise whole hours are shown. For example, 2.5 hours
     * is 9,000 s, which is under 10,800 s, and gives 2 hours. A logTime in the future gives a
     * negative distance and the under-one-hour text.
     */
    public void showTip(String labelId,boolean isShow, long logTime) {
        if(isShow){
            long distance = System.currentTimeMillis() - logTime;
            //less than 3 hours
            if(distance/1000 < 3 * 60 * 60){
                // The label id is updated only when the tip becomes visible, so a hidden tip keeps
                // the id from its last display.
                this.labelId = labelId;
                setVisibility(VISIBLE);
                SpmMonitorWrap.behaviorExpose(getContext(), spmCode, null);
                if(distance < 1000 * 3600){
                    tipText.setText("刚刚看到这里，点击刷新");
                }else{
                    long hours = distance / (1000 * 3600);
                    tipText.setText(String.format("%s个小时前看到这里，点击刷新", hours));
                }
            }else{
                O2OLog.getInstance().debug("HeadLineLastRefresh", "more than 3 hours");
                setVisibility(GONE);
            }
        }else{
            setVisibility(GONE);
        }
    }
}
