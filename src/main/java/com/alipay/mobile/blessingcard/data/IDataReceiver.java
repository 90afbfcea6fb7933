package com.alipay.mobile.blessingcard.data;

import java.util.Map;

/**
 * 数据更新监听
 */
public interface IDataReceiver {
    /**
     * 数据更新
     * @param changes 数据
     * @param extra 数据源
     */
    void onDataChanged(Map<String, Object> changes, String extra);
}
