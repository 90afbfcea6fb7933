package com.belrovia.wealth.qengine.core.utils;

import android.text.TextUtils;

import com.alipay.mfinwormhole.shared.model.SubscribeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the push channel's subscription items.
 */
public class QEngineSyncUtil {

    /**
     * One item per non-empty symbol, keyed by the symbol, asking for the sync names of dataType
     * (see QEngineConstants.convertRpcDataTypeToSyncDataType); null when there is nothing to
     * subscribe.
     */
    public static Map<String, SubscribeItem> initItemMapFromSymbolList(List<String> symbolList, int dataType) {
        String expectDataType = QEngineConstants.convertRpcDataTypeToSyncDataType(dataType);
        if (symbolList == null || symbolList.isEmpty() || TextUtils.isEmpty(expectDataType)) {
            return null;
        }
        Map<String, SubscribeItem> itemMap = new HashMap<String, SubscribeItem>();
        for (String symbol : symbolList) {
            if (!TextUtils.isEmpty(symbol)) {
                SubscribeItem item = new SubscribeItem();
                item.code = symbol;
                item.expectDataType = expectDataType;
                itemMap.put(symbol, item);
            }
        }
        return itemMap;
    }
}
