package com.alipay.android.render.engine.listener;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.render.engine.utils.OnValidClickListener;

import java.util.Map;

/**
 * Reports a tracker click with category "FORTUNEAPP" for each click that OnValidClickListener lets
 * through, using the tag s that was set on the view at construction, then runs onClickWithLog.
 */
public abstract class OnClickListenerWithLog extends OnValidClickListener {
    public Map<String, String> spmParams;
    private String spmTag;

    public OnClickListenerWithLog(View view, String s, Map<String, String> params) {
        this(view, s, params, false);
    }

    public OnClickListenerWithLog(View view, String s, Map<String, String> params,
        boolean allSpmClick) {
        spmTag = s;
        this.spmParams = params;
        SpmTracker.setViewSpmTag(view, s, allSpmClick);
    }

    @Override
    public void onValidClick(View object) {
        Context context = object.getContext();
        SpmTracker.click(context, spmTag, "FORTUNEAPP", spmParams);
        onClickWithLog(object);
    }

    /** The click's own action, run after the click is reported. */
    public void onClickWithLog(View v) {
    }

    /**
     * When a map is already held, it is cleared and refilled in place, so the map given to the
     * constructor is changed as well.
     */
    public void setSpmParams(Map<String, String> spmParams) {
        if (this.spmParams == null) {
            this.spmParams = spmParams;
            return;
        }
        this.spmParams.clear();
        this.spmParams.putAll(spmParams);
    }
}
