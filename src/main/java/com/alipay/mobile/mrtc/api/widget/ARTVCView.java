package com.alipay.mobile.mrtc.api.widget;

import android.content.Context;
import android.view.SurfaceView;

import com.alipay.mobile.mrtc.api.enums.APScalingType;

/** The surface a call's local or remote video is drawn on. */
public class ARTVCView extends SurfaceView {
    private APScalingType scalingType;

    public ARTVCView(Context context) {
        super(context);
    }

    public void setAPScalingType(APScalingType scalingType) {
        this.scalingType = scalingType;
    }
}
