package com.alipay.android.phone.o2o.maya.widget;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * A click on an image laid over a tracked view: the page gets the event (its name and group).
 */
class TrackClickListener implements View.OnClickListener {

    private final MayaView mMayaView;
    private final JSONObject mEvent;

    TrackClickListener(MayaView mayaView, JSONObject event) {
        mMayaView = mayaView;
        mEvent = event;
    }

    @Override
    public void onClick(View v) {
        if (mMayaView.mAdapter != null && mMayaView.mWebView != null) {
            mMayaView.mAdapter.sendToWeb(mMayaView.mWebView, "Maya.Task.Track", mEvent, null);
        }
    }
}
