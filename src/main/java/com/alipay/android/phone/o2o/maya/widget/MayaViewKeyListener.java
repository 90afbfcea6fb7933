package com.alipay.android.phone.o2o.maya.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Set on whichever view inside the layer has focus, so the back key reaches the layer.
 */
class MayaViewKeyListener implements View.OnKeyListener {

    private final MayaView mMayaView;

    MayaViewKeyListener(MayaView mayaView) {
        mMayaView = mayaView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return mMayaView.onKeyDown(keyCode, event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            return mMayaView.onKeyUp(keyCode, event);
        }
        return false;
    }
}
