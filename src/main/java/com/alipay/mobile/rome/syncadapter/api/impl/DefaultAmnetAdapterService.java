package com.alipay.mobile.rome.syncadapter.api.impl;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;

import java.util.List;
import java.util.Map;

/**
 * The amnet service used when its implementation is not in the program: there is no amnet link,
 * so nothing is sent and the link is broken.
 */
public class DefaultAmnetAdapterService extends AmnetAdapterService {

    private static final String TAG = "DefaultAmnetAdapterService";

    @Override
    public void sendDataToSpanner(byte[] data, Map<String, String> extParams) {
        LogUtils.e(TAG, "sendDataToSpanner: no amnet link");
    }

    @Override
    public void sendDataToBizSys(byte[] data, Map<String, String> headers, Map<String, String> extParams) {
        LogUtils.e(TAG, "sendDataToBizSys: no amnet link");
    }

    @Override
    public void sendStatisticsInfo2Spanner(List<String> statisticsInfo) {
        LogUtils.e(TAG, "sendStatisticsInfo2Spanner: no amnet link");
    }

    @Override
    public int getConnState() {
        return LinkConstant.STATE_BROKEN;
    }
}
