/*
 * Connects config sync pushes to a PageRouterDataManager. It subscribes only to
 * "pageswitch_android" and hands each value pushed for that key to initPagerDataWithJson, which
 * re-parses the routing rules.
 */
package com.alipay.mobile.pagerouter.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步监听
 */
final class RouterSyncListener implements ConfigService.SyncReceiverListener {

    final PageRouterDataManager manager;

    public RouterSyncListener(PageRouterDataManager manager) {
        this.manager = manager;
        keys = new ArrayList<String>();
        keys.add("pageswitch_android");
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    List<String> keys;

    @Override
    public final List<String> getKeys() {
        // Returns the live list, so a caller that changes it changes the subscription.
        return keys;
    }

    /**
     * 路由配置同步到达时重新解析路由数据
     */
    @Override
    public final void onSyncReceiver(String key, String value) {
        // The key is checked again here, so values for any other key are ignored.
        if ("pageswitch_android".equals(key)) {
            manager.initPagerDataWithJson(value);
        }
    }

}
