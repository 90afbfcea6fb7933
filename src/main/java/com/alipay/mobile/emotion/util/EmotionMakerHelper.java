/*
 * Reads emotion-maker settings from the framework's ConfigService and extracts the remote package
 * id from an underscore-joined local id. Both config readers look the service up on every call and
 * fall back to a default when the service or the entry is missing.
 */
package com.alipay.mobile.emotion.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * EmotionMaker Utils
 *
 */
public class EmotionMakerHelper {

    public static final String EMOTION_MAKER_FLAG = "EmotionMaker";

    /**config cache key*/
    public static final String EMOTION_MAKER_CONFIG = "EmotionMakerConfig";


    /**
     * 获取packageId
     * @param packageId
     * @return
     */
    public static String getRemotePackageId(String packageId){
        String remotePkgId = "";

        if(packageId != null){
            String[] pkgIdArr = packageId.split("_");

            // Returns the segment after the first underscore, otherwise an empty string:
            // EmjMaker_123 gives 123, a_b_c gives b, and a null or underscore-free id gives empty.
            if(pkgIdArr.length >= 2){
                remotePkgId = pkgIdArr[1];
            }
        }

        return remotePkgId;
    }

    /**
     * 读取配置的emotionMaker开关
     * @return
     */
    public static boolean isMakerOnline() {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService !=null) {
            String  isOnline = configService.getConfig(EMOTION_MAKER_FLAG);
            if (isOnline !=null) {
                // Only a value equal to NO, in any letter case, turns the maker off; a missing
                // service or entry counts as online.
                return !isOnline.equalsIgnoreCase("NO");
            }
        }
        return true;
    }

    /**
     * 读取额外配置
     * @param key
     * @return
     */
    public static String readConfig(String key) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String configObj = configService.getConfig(EMOTION_MAKER_CONFIG);
            if (configObj != null) {
                // The entry is parsed as a JSON object on every call; a malformed entry throws
                // from parseObject and is not caught here, and an absent key yields null.
                JSONObject config = JSONObject.parseObject(configObj);
                return config.getString(key);
            }
        }
        return null;
    }
}
