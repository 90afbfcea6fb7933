package com.alipay.mobile.tinyappcommon.api;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/** The share panel of tiny apps. */
public interface TinyAppSharePadService {

    boolean isUseTinySharePad(String paramString);

    void startShareTinyPad(H5Event paramH5Event, H5BridgeContext paramH5BridgeContext);
}
