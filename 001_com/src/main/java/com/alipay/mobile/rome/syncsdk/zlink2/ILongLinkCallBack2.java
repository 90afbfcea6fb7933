package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncsdk.ICommonCallback;

/** The sync's side of the amnet (MMTP) link. */
public interface ILongLinkCallBack2 extends ICommonCallback {

    void dynamicBizConfigSwitchChanged(boolean enabled);
}
