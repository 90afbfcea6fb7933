package com.alipay.android.phone.discovery.envelope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.mobile.commonui.widget.APFlowTipView;

/**
 * The envelope pages' tip view (empty list, network error, server busy), with the pages' own type
 * numbers: 19 empty, 20 network error, 21 busy/warning.
 */
public class FlowTipView extends APFlowTipView {

    public FlowTipView(Context context) {
        super(context);
    }

    public FlowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipType(int type) {
        resetFlowTipType(type == 19 ? TYPE_EMPTY : type == 21 ? TYPE_WARNING : TYPE_NETWORK_ERROR);
    }

    public void setType(int type) {
        setTipType(type);
    }

    /** The tip text, and a retry action when a listener is given. */
    public void setTips(String text, View.OnClickListener listener) {
        setTips(text);
        if (listener != null) {
            setAction(getContext().getString(ResourceIds.StringRes2.try_again), listener);
        }
    }
}
