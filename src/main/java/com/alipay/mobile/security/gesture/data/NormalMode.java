/*
 * Represents the normal mode, named "normalStage2", over the inherited configItem list. isHit
 * scans the entries in order and returns true at the first one whose appId, view and url each
 * accept the given input through isFieldMatch; an empty configured field accepts any input.
 * convertToMe copies a base object's mode name and entries into a new instance.
 */
package com.alipay.mobile.security.gesture.data;

import android.text.TextUtils;

/**
 * 正常模式（公众号）
 *
 */
public class NormalMode extends GestureAppearModeBaseData {

    public NormalMode() {
        modeName = "normalStage2";
    }

    public static final NormalMode convertToMe(GestureAppearModeBaseData orig) {
        // orig must be non-null, and the new list shares orig's entry objects.
        NormalMode cvmodeinfo = new NormalMode();
        cvmodeinfo.modeName = orig.modeName;
        cvmodeinfo.configItem.clear();
        cvmodeinfo.configItem.addAll(orig.configItem);
        return cvmodeinfo;
    }

    /**
     * <p>
     * 根据公众号id,url,view判断公众号普通模式是否命中，某一配置项的三项都满足条件即返回true
     * </p>
     *
     * @param pid  公众号id
     * @param url  url地址
     * @param view 视图名称
     */

    public boolean isHit(String pid, String url, String view) {

        // With all three inputs empty, only an entry with all fields empty could match, so the
        // method returns false before scanning.
        if (TextUtils.isEmpty(pid) && TextUtils.isEmpty(url) && TextUtils.isEmpty(view)) {
            log("NormalMode hit false all in is null");
            return false;
        }

        boolean isTrue = false;
        int size = configItem.size();

        for (int i = 0; i < size; i++) {
            ConfigItemData configItemData = configItem.get(i);

            //公众号，视图，url必须都满足条件
            isTrue = true;

            isTrue = isTrue && isFieldMatch(pid, configItemData.appId);
            isTrue = isTrue && isFieldMatch(view, configItemData.view);
            isTrue = isTrue && isFieldMatch(url, configItemData.url);

            if (isTrue) {
                log("NormalMode hit yes: cid.id" + configItemData.appId + " view:" + configItemData.view + " url:" + configItemData.url+"-----------------");
                break;
            } else {
                log("NormalMode hit not: cid.id" + configItemData.appId + " view:" + configItemData.view + " url:" + configItemData.url);
            }
        }

        return isTrue;
    }

    /**
     * <p>
     * 需要匹配的对应项：在配置为空或者输入不为空且配置匹配才认为满足条件
     * </p>
     *
     * @param input   入参
     * @param pattern 模板(配置)
     * @return 配置为空，或输入不为空且与配置匹配时返回true，其他情况返回false
     */

    private static boolean isFieldMatch(String input, String pattern) {
        // Example: input url "a" against an empty configured url is accepted, while an empty input
        // url against configured url "a" is rejected before isContainAndEqual runs.
        return (TextUtils.isEmpty(pattern)) || (!TextUtils.isEmpty(input) && isContainAndEqual(input, pattern));
    }

    void log(String msg) {
    }
}
