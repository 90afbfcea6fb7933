/*
 * Holds the search settings parsed once from the global config key "o2o_search_config" in a lazily
 * created singleton, and exposes typed getters that fall back to defaults. The JSON is read only
 * when the instance is first built, so later changes to the global value are not seen. A null
 * config, which happens when the value is empty, makes every getter return its default.
 */
package com.alipay.android.phone.discovery.o2o.search.helper;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class SearchConfig {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile SearchConfig instance = null;

    private JSONObject config;

    private SearchConfig() {
        String jsonString = GlobalConfigHelper.getConfigValue("o2o_search_config");
        if (StringUtils.isNotEmpty(jsonString)) {
            config = JSONObject.parseObject(jsonString);
        }
    }

    /**
     * Returns null when there is no config or the key is absent; callers treat null as "use the
     * default".
     */
    private String getStringOption(String optionName) {
        if (config != null && config.containsKey(optionName)) {
            return config.getString(optionName);
        }
        return null;
    }

    public static SearchConfig getInstance() {
        if (instance == null) {
            synchronized (SearchConfig.class) {
                if (instance == null) {
                    instance = new SearchConfig();
                }
            }
        }
        return instance;
    }

    /***
     * @return 默认6条
     */
    public int getFirstScreenSize() {
        Integer size = null;
        if (config != null && config.containsKey("firstScreenSize")) {
            size = config.getInteger("firstScreenSize");
        }
        if (size != null) {
            // Configured values are raised to at least 4: a value of 2 gives 4, a value of 8 gives
            // 8, and an absent key gives 6.
            return Math.max(size, 4);
        }
        return 6;
    }

    /***
     * @return 默认 f1f1f1
     */
    public int getSearchBarColor() {
        String colorString = getStringOption("searchBarColor");
        if (StringUtils.isNotEmpty(colorString)) {
            try {
                // Color.parseColor throws on malformed strings; the error is logged and the code
                // falls through to the opaque default.
                return Color.parseColor(colorString);
            } catch (Exception e) {
                O2OLog.getInstance().error(MvpSearchhelper.TAG, colorString + ", " + e.getMessage());
            }
        }
        return 0xfff1f1f1;
    }

    /**
     * @return 默认 2
     */
    public float getSearchBarRadius() {
        Float radius = null;
        if (config != null && config.containsKey("searchBarRadius")) {
            radius = config.getFloat("searchBarRadius");
        }
        if (radius != null) {
            return radius;
        }
        return 2f;
    }

    /***
     * @return 默认false。
     * 列表搜索的缓存key是否需要带上城市
     */
    public boolean isCacheKeyCity() {
        return "Y".equals(getStringOption("cacheKeyCity"));
    }

    /***
     * @return 默认false。
     */
    public boolean isLowEndForce() {
        return "Y".equals(getStringOption("lbsForce"));
    }

    /***
     * @return 默认true。
     */
    public boolean isThroughToTop() {
        String value = getStringOption("throughToTop");
        // This defaults to on: only a non-empty value other than "Y", such as "N", turns it off.
        if (StringUtils.isEmpty(value) || "Y".equals(value)) {
            return true;
        }
        return false;
    }


    /**
     * 品类页是否显示地址  默认 Y
     */
    public boolean showCategoryAddress() {
        String address = getStringOption("categoryAddress");
        if (StringUtils.isNotEmpty(address)) {
            return "Y".equals(address);
        } else {
            // When this config has no value, a second global key decides, and anything except the
            // exact string "false" counts as on.
            return !"false".equals(GlobalConfigHelper.getConfigValue("O2OSEARCH_CATEGORY_ADDRESS_OPEN"));
        }
    }

}
