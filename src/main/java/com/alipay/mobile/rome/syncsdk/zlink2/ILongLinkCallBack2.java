package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncsdk.ICommonCallback;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;

import java.util.Map;

/** The sync's side of the amnet (MMTP) link: its states, its coming up, the data it receives and the info its init carries. */
public interface ILongLinkCallBack2 extends ICommonCallback {

    void onLinkState(LinkState linkState);

    void onLinkOk();

    void processPacketSync(byte[] data, String extra);

    void processPacketSyncDirect(byte[] data);

    Map<String, String> collectInitMergeInfo();

    void dynamicBizConfigSwitchChanged(boolean enabled);
}
