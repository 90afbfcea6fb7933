/*
 * Reads emotion-board feature switches. GIF search is decided by the STICKER_CONFIG value from the
 * config service, and the red dot is decided by a locally stored string flag.
 */
package com.alipay.mobile.emotion.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

public class EmotionBoardHelper {

    public static final String EMOTION_SEARCH_CONFIG = "STICKER_CONFIG";

    public static Boolean gifSearchEnabled() {
        Boolean gif = true;
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String sticker_config = configService.getConfig(EMOTION_SEARCH_CONFIG);
            if (sticker_config != null) {
                // Any value under emotionboard_close, even "false", turns GIF search off. Only a
                // missing key, missing config or missing service keeps the default of true.
                Object close_td = JSONObject.parseObject(sticker_config).getString("emotionboard_close");
                if (close_td != null) {
                    gif = false;
                }
            }
        }
        return gif;
    }

    public static Boolean needShowRedDot() {
        Boolean needRedDot = false;
        String flag = StorageHelper.getString("search_new");
        // A missing flag means no red dot. Any stored value other than "false" (ignoring case)
        // turns it on.
        if (flag != null && !flag.equalsIgnoreCase("false")) {
            needRedDot = true;
        }
        return needRedDot;
    }

}
