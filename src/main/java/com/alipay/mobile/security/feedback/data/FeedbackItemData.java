/*
 * Holds one feedback configuration entry and decides whether a given app id and view name fall
 * inside its scope. isInFeedbackItemData reads the scope string without regard to case and
 * combines two substring tests on the configured appId and view fields. NONE, a null scope or any
 * unrecognised scope value yields false.
 */
package com.alipay.mobile.security.feedback.data;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class FeedbackItemData {

    private static final String WHITE_SCOPE = "WHITE";
    private static final String BLACK_SCOPE = "BLACK";
    private static final String ALL_SCOPE = "ALL";
    private static final String NONE_SCOPE = "NONE";

    public int displayTime;
    public int limit;
    public long limitDuration;
    public String appId;
    /**
     * 文件名规则
     */
    public List<FileDatePatternData> fileDatePatternList;
    /**
     * 触发反馈控件的名称
     */
    public String view;

    /**
     * 反馈功能开放类型 ALL 全部命中 WHITE 只有白名单中的应用或控件命中 BLACK 黑名单中的应用或控件不命中 NONE 全部不命中
     */
    public String scope;


    private boolean isAllScopeHit() {
        return ALL_SCOPE.equalsIgnoreCase(scope);
    }

    private boolean isBlackScopeHit() {
        return BLACK_SCOPE.equalsIgnoreCase(scope);
    }

    private boolean isNoneScopeHit() {
        return NONE_SCOPE.equalsIgnoreCase(scope);
    }

    private boolean isWhiteScopeHit() {
        return WHITE_SCOPE.equalsIgnoreCase(scope);
    }

    /**
     * 验证scope是否命中
     */
    public boolean isInFeedbackItemData(String appId, String viewName) {
        boolean rst = false;
        if (isNoneScopeHit()) {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "scopeType is NONE");
        } else if (isAllScopeHit()) {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "scopeType is ALL");
            rst = true;
        } else if (isWhiteScopeHit()) {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "scopeType is WHITE");
            // WHITE hits if either the app id or the view name matches. BLACK hits only when
            // neither matches. So with both arguments empty, a BLACK entry returns true and a
            // WHITE entry returns false.
            if (isAppIdHit(appId) || isViewHit(viewName)) {
                rst = true;
            }
        } else if (isBlackScopeHit()) {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "scopeType is BLACK");
            if (!isAppIdHit(appId) && !isViewHit(viewName)) {
                rst = true;
            }
        }
        return rst;
    }

    /**
     * 判断appid是否命中
     */
    private boolean isAppIdHit(String appId) {
        boolean isHit = false;
        // This is a substring test, not equality: a configured "abc,def" hits for "def" and also
        // for "bc". An empty or null value on either side never hits.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(this.appId)) {
            isHit = this.appId.contains(appId);
        }
        return isHit;
    }

    /**
     * 判断截屏控件是否命中
     */
    private boolean isViewHit(String viewName) {
        boolean isHit = false;
        // The same substring rule as for app ids, applied to the configured view string.
        if (!TextUtils.isEmpty(viewName) && !TextUtils.isEmpty(view)) {
            isHit = view.contains(viewName);
        }
        return isHit;
    }
}
