package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.amnet.api.model.AcceptedData;

import java.util.Map;

/**
 * Takes what the long link receives on one channel (the push, sync, direct or RPC listener of the
 * amnet manager): each piece of data as it arrives, and back what the link gives up (its type,
 * extras and payload).
 */
public interface AcceptDataListener {

    void onAcceptedDataEvent(AcceptedData data);

    void recycle(byte type, Map<String, String> extra, byte[] payload);
}
