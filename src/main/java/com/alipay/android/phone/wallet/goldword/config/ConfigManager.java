package com.alipay.android.phone.wallet.goldword.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.goldword.model.OpenProtocolInfo;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.model.TemplateConfig;
import com.alipay.android.phone.wallet.goldword.model.WordSizeConfig;
import com.alipay.android.phone.wallet.goldword.model.WordWallTips;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.mobile.base.config.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the gold word switches and settings from the config service; JSON settings are parsed
 * into their models, and a value that is missing or does not parse gives the default.
 */
public class ConfigManager {
    public static final Logger logger = Logger.forClass(ConfigManager.class);

    private static final ConfigManager INSTANCE = new ConfigManager();
    private static ConfigService configService;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Finds the config service once; later calls do nothing. */
    public static synchronized void init() {
        if (configService == null) {
            configService = Misc.findExternalService(ConfigService.class);
        }
    }

    /** The keys the app preloads at start when they are not cached yet. */
    public List<String> getPreloadKeys() {
        return new ArrayList<String>(Arrays.asList("GoldWord_Status", "GoldWord_Templates",
                "GoldWord_TopWords", "GoldWord_ExtTtf", "GoldWord_FuWallStatus", "GoldWord_FuWallUrlTemplate",
                "GoldWord_HelpUrl", "GoldWord_EditButtonStatus", "GoldWord_AnimationStatus",
                "GoldWord_WordSize", "GoldWord_WordWallTips", "GoldWord_OpenProtocolInfo",
                "GoldWord_AtmosphereUrl"));
    }

    public static String getConfig(String key, String defaultValue) {
        init();
        String value = configService == null ? null : configService.getConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static <T> T getConfigObject(String key, Class<T> clazz) {
        String value = getConfig(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value, clazz);
        } catch (Exception e) {
            logger.error10("parse config " + key + " error: " + e);
            return null;
        }
    }

    private static <T> List<T> getConfigList(String key, Class<T> clazz) {
        String value = getConfig(key, null);
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = JSON.parseArray(value, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            logger.error10("parse config " + key + " error: " + e);
            return new ArrayList<T>();
        }
    }

    /** The template whose time window holds the server time now; BLACK_GOLD when none does. */
    public static Template getCurrentTemplate() {
        long now = Misc.getServerTime();
        for (TemplateConfig config : getConfigList("GoldWord_Templates", TemplateConfig.class)) {
            if (config != null && config.template != null && now >= config.start && now <= config.end) {
                return config.template;
            }
        }
        return Template.BLACK_GOLD;
    }

    /** The configured template with this id; the current template for an empty or unknown id. */
    public static Template getTemplate(String templateId) {
        if (!TextUtils.isEmpty(templateId)) {
            for (TemplateConfig config : getConfigList("GoldWord_Templates", TemplateConfig.class)) {
                if (config != null && config.template != null && templateId.equals(config.template.templateId)) {
                    return config.template;
                }
            }
        }
        return getCurrentTemplate();
    }

    public static List<WordSizeConfig> getWordSizeConfigs() {
        return getConfigList("GoldWord_WordSize", WordSizeConfig.class);
    }

    /** Never null: without a config the tip stays closed. */
    public static WordWallTips getWordWallTips() {
        WordWallTips tips = getConfigObject("GoldWord_WordWallTips", WordWallTips.class);
        return tips == null ? new WordWallTips() : tips;
    }

    public static OpenProtocolInfo getOpenProtocolInfo() {
        return getConfigObject("GoldWord_OpenProtocolInfo", OpenProtocolInfo.class);
    }

    public static String getAtmosphereUrl() {
        return getConfig("GoldWord_AtmosphereUrl", null);
    }
}
