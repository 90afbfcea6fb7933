package com.alipay.android.phone.o2o.maya.widget;

import android.view.View;

/**
 * The layer's close button closes the layer.
 */
class CloseClickListener implements View.OnClickListener {

    private final MayaView mMayaView;

    CloseClickListener(MayaView mayaView) {
        mMayaView = mayaView;
    }

    @Override
    public void onClick(View v) {
        mMayaView.close();
    }
}
