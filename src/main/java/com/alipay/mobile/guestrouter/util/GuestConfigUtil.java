package com.alipay.mobile.guestrouter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The url prefixes a guest may open, from the config "guest_router_white_url_list" (a JSON array
 * of strings). Never null: no config, or one that does not parse, gives an empty list.
 */
public class GuestConfigUtil {

    static final String CONFIG_WHITE_URL_LIST = "guest_router_white_url_list";

    public static List<String> getWhiteUrlList() {
        List<String> list = new ArrayList<String>();
        ConfigService configService = MicroServiceUtil.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return list;
        }
        String value = configService.getConfig(CONFIG_WHITE_URL_LIST);
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        try {
            List<String> parsed = JSON.parseArray(value, String.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("GuestConfigUtil", e);
        }
        return list;
    }
}
