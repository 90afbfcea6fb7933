package com.alipay.mobile.mrtc.api.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.mrtc.api.APCallListener;
import com.alipay.mobile.mrtc.api.APCallerInfo;
import com.alipay.mobile.mrtc.api.widget.ARTVCView;

/** The video call service: its two views, placing and ending a call, and the call's devices. */
public abstract class APMultimediaARTVCService extends ExternalService {

    public abstract ARTVCView getLocalView();

    public abstract ARTVCView getRemoteView();

    public abstract void makeCall(APCallerInfo callerInfo, APCallListener listener, Bundle extra);

    public abstract void hangup();

    public abstract void pause();

    public abstract void resume();

    public abstract void switchCamera();

    public abstract void switchSpeaker(boolean on);
}
