package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;

/**
 * Helpers on the home page's block data.
 */
public class BlockConstants {

    /**
     * Every key but the last names a nested object, the last one is read as text: ("ext",
     * "title") reads json.ext.title. A missing level gives null.
     */
    public static String getStringFromJSON(JSONObject json, String... keys) {
        JSONObject level = json;
        for (int i = 0; level != null && i < keys.length - 1; i++) {
            level = level.getJSONObject(keys[i]);
        }
        return level == null || keys.length == 0 ? null : level.getString(keys[keys.length - 1]);
    }

    /** Fills the block to with the content of the block from (the two share their id). */
    public static void copyBlock(BlockDetailInfo from, BlockDetailInfo to) {
        if (from == null || to == null) {
            return;
        }
        to.blockId = from.blockId;
        to.data = from.data;
        to.degradeInfo = from.degradeInfo;
        to.md5 = from.md5;
    }
}
