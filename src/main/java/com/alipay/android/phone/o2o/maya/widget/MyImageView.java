package com.alipay.android.phone.o2o.maya.widget;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The layer's close button, laid on the activity's content; it keeps to the layer's visibility.
 */
class MyImageView extends ImageView {

    private final MayaView mMayaView;

    MyImageView(MayaView mayaView, Activity activity) {
        super(activity);
        mMayaView = mayaView;
    }

    @Override
    public int getVisibility() {
        return mMayaView.getVisibility() == VISIBLE ? super.getVisibility() : mMayaView.getVisibility();
    }
}
