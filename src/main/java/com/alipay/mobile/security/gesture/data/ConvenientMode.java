/*
 * Represents the convenient mode, named "fastStage2", over the inherited configItem list.
 * getAllOnNames joins the names of the entries whose on is 1. isHit takes the first entry that
 * matches any one of appId, url or view and reports whether that entry is on. convertToMe copies a
 * base object's mode name and entries into a new instance.
 */
package com.alipay.mobile.security.gesture.data;

/**
 * 便捷模式
 *
 */
public class ConvenientMode extends GestureAppearModeBaseData {

    public ConvenientMode() {
        modeName = "fastStage2";
    }

    /**
     * <p>
     * 拿到所有开启的快捷模式的名字
     * </p>
     *
     * @param spliter 分隔符
     */

    public String getAllOnNames(String spliter) {


        // A null list gives null, while a list with no entries switched on gives an empty string.
        if (configItem == null) {
            return null;
        }

        int size = configItem.size();

        StringBuilder names = new StringBuilder();

        for (int i = 0; i < size; i++) {
            ConfigItemData configItemData = configItem.get(i);
            if (configItemData.on != null && 1 == configItemData.on) {
                names.append(configItemData.name).append(spliter);
            }
        }


        String namesStr = names.toString();

        // Trims the trailing separator. Example: entries A (on=1), B (on=0) and C (on=1) joined
        // with "," build "A,C," and return "A,C".
        int index = namesStr.lastIndexOf(spliter);

        if (-1 != index) {
            namesStr = namesStr.substring(0, index);
        }

        return namesStr;

    }

    /**
     * orig must be non-null. The new list holds the same entry objects as orig, and the mode name
     * from the constructor is replaced by the one from orig.
     */
    public static final ConvenientMode convertToMe(GestureAppearModeBaseData orig) {
        ConvenientMode cvmodeinfo = new ConvenientMode();
        cvmodeinfo.modeName = orig.modeName;
        cvmodeinfo.configItem.clear();
        cvmodeinfo.configItem.addAll(orig.configItem);
        return cvmodeinfo;
    }


    /**
     * <p>
     * 根据公众号id,url,view找到第一个满足任一条件的配置项，返回该项是否开启
     * </p>
     *
     * @param pid 公众号id
     * @param url url地址
     * @param view 视图名称
     */

    public boolean isHit(String pid,String url,String view) {

        int size = configItem.size();

        ConfigItemData accountSelectData = null;

        for (int i = 0; i < size; i++) {

            ConfigItemData configItemData = configItem.get(i);

            //公众号是否在便捷模式设置列表中
            log("isHit appid:"+ configItemData.appId+" url:"+configItemData.url+" view:"+configItemData.view);
            // The order of entries decides the result: the first entry that matches on any single
            // field wins even if it is off, so a later entry that is on is never consulted.
            if (isContainAndEqual(pid,configItemData.appId)|| isContainAndEqual(url, configItemData.url) || isContainAndEqual(view, configItemData.view)) {
                accountSelectData = configItemData;
                break;
            }


        }

        if (null == accountSelectData) {
            return false;
        }

        // When no entry matches, the result is not hit, and a matched entry whose on is null also
        // counts as off.
        return accountSelectData.on != null && accountSelectData.on == 1 ? true : false;
    }

    void log(String msg) {
    }
}
