package com.alipay.mobile.mrtc.impl;

import android.os.Bundle;

import com.alipay.mobile.mrtc.api.APCallListener;
import com.alipay.mobile.mrtc.api.APCallerInfo;
import com.alipay.mobile.mrtc.api.APRoomInfo;
import com.alipay.mobile.mrtc.api.service.APMultimediaARTVCService;
import com.alipay.mobile.mrtc.api.widget.ARTVCView;

import java.util.UUID;

/**
 * Stand-in for the video call engine (the mrtc bundle's native media and room server, not in the
 * tree). A call gets a room of its own, reported to the caller's listener; no media flows and no
 * other side joins, so the caller keeps waiting. Each page gets views of its own; they draw nothing.
 */
public class APMultimediaARTVCServiceImpl extends APMultimediaARTVCService {
    @Override
    public ARTVCView getLocalView() {
        return new ARTVCView(getMicroApplicationContext().getApplicationContext());
    }

    @Override
    public ARTVCView getRemoteView() {
        return new ARTVCView(getMicroApplicationContext().getApplicationContext());
    }

    @Override
    public void makeCall(APCallerInfo callerInfo, APCallListener listener, Bundle extra) {
        listener.onCallRoomInfo(new APRoomInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }

    @Override
    public void hangup() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void switchSpeaker(boolean on) {
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
