/*
 * Badge shown on each wealth row, as a red point or as text. Whether it shows depends on comparing
 * the current mark tag with the tag the user last read, keyed by user id plus widget id.
 * setMarkTag binds the tag: non-"cache" types show whenever a tag is present, while "cache" types
 * go through updateFlag. updateFlag lazily loads the read tag from secure storage into an
 * AssetCacheHelper map, with separate maps and storage keys for adverts and other rows. ackClick,
 * called on row click, stores the current tag as read and then re-runs updateFlag, which hides the
 * badge.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.SecurityStorageUtils;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

/**
 * 每个小的模块view的气泡
 *
 */
public class WealthWidgetMsgFlag extends BadgeView {

    /**
     * 手机缓存介入
     */
    private String cachedTag = null;

    /**
     * 从feeds中附带的信息
     */
    private String markTag;

    /**
     * 文字内容
     */
    private String markText = "";

    /**
     * 是否是广告
     */
    private boolean isAdvert;

    /**
     * Need two-arg constructor to inflate view
     *
     * @param context
     */
    public WealthWidgetMsgFlag(Context context) {
        this(context, null);
    }

    public WealthWidgetMsgFlag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WealthWidgetMsgFlag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 用户点击规则。在项点击以后，需要缓存 已读标识
     */
    public void ackClick() {
        // Nothing happens without a tag. The stored tag is written only when it differs from the
        // cached one, but the badge is refreshed either way.
        if (!TextUtils.isEmpty(markTag)) {
            if (!TextUtils.equals(cachedTag, markTag)) {
                if (isAdvert) {
                    //广告格式缓存
                    AssetCacheHelper helper = AssetCacheHelper.getInstance();
                    String widgetId = getWidgetId();
                    String currentTag = markTag;
                    String userId = UserInfoCacher.getInstance().getUserId();
                    // Written both to the in-memory map and to secure storage, so the read state
                    // survives a restart; the advert key prefix differs from the non-advert one.
                    helper.stringCache.put(userId + widgetId, currentTag);
                    SecurityStorageUtils.getInstance().saveString("widget_advert_redPoint_preference" + userId + widgetId, currentTag);
                    AssetLogger.logDebug("WealthWidgetMsgFlag", "put advert cacheTag=" + currentTag + " : " + userId + "|" + widgetId);
                } else {
                    AssetCacheHelper helper = AssetCacheHelper.getInstance();
                    String widgetId = getWidgetId();
                    String currentTag = markTag;
                    String userId = UserInfoCacher.getInstance().getUserId();
                    helper.stringCacheBackup.put(userId + widgetId, currentTag);
                    SecurityStorageUtils.getInstance().saveString("widget_redPoint_preference" + userId + widgetId, currentTag);
                    AssetLogger.logDebug("WealthWidgetMsgFlag", "put cacheTag=" + currentTag + " : " + userId + "|" + widgetId);
                }
            }
            // After the write above the cached tag equals markTag, so updateFlag hides the badge.
            updateFlag();
        }
    }

    /**
     * 控制显示，消息气泡
     *
     * @param show
     */
    public void setFlagShow(boolean show) {
        // An empty or null markText shows a red point; any other text is shown as message text.
        // false sets the badge GONE.
        if (show) {
            if (TextUtils.isEmpty(markText)) {
                setRedPoint(show);
            } else {
                setMsgText(markText);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setMarkTag(String markTag, String widgetId, String markType, String markValue, boolean isAdvert) {
        // markText is replaced on every call, so a later call without a value switches the badge
        // back to a red point.
        markText = markValue;
        // Direct mark types show the badge exactly when the tag is non-empty, with no read-state
        // tracking; markTag and isAdvert are set only on the "cache" path.
        if (!TextUtils.equals(markType, "cache")) {
            //如果不是cache的，表示，直接从接口中取得的值，那么就直接显示
            boolean show = !TextUtils.isEmpty(markTag);
            setFlagShow(show);
        } else {
            // A "cache" type with no tag hides the badge.
            if (TextUtils.isEmpty(markTag)) {
                setFlagShow(false);
            } else {
                this.markTag = markTag;
                this.isAdvert = isAdvert;
                setWidgetId(widgetId);
                updateFlag();
            }
        }
    }

    public void setMarkTag(String markTag, String widgetId, String markType, boolean isAdvert) {
        // Passes an empty mark value, so this overload always gives a red point when shown.
        setMarkTag(markTag, widgetId, markType, "", isAdvert);
    }

    /**
     * 更新消息气泡在缓存中的状态
     */
    protected void updateFlag() {
        // Example: stored read tag "A" with current tag "B" shows the badge; after ackClick stores
        // "B", the next update hides it.
        String currentTag = markTag;
        if (isAdvert) {
            //广告格式缓存
            AssetCacheHelper helper = AssetCacheHelper.getInstance();
            String widgetId = getWidgetId();
            String userId = UserInfoCacher.getInstance().getUserId();
            AssetLogger.logDebug("WealthWidgetMsgFlag", "advert userId=" + userId);
            // Storage is read only when the map has no entry for this user and widget; later
            // updates use the map.
            if (helper.stringCache.get(userId + widgetId) == null) {
                String storedTag = AssetCacheHelper.getRedPointPreference(userId, widgetId);
                AssetLogger.logDebug("WealthWidgetMsgFlag", "get advert cacheTag=" + storedTag + " : " + userId + "|" + widgetId);
                helper.stringCache.put(userId + widgetId, storedTag);
            }
            cachedTag = helper.stringCache.get(userId + widgetId);
        } else {
            AssetCacheHelper helper = AssetCacheHelper.getInstance();
            String widgetId = getWidgetId();
            String userId = UserInfoCacher.getInstance().getUserId();
            AssetLogger.logDebug("WealthWidgetMsgFlag", "userId=" + userId);
            // Non-advert tags default to an empty string when nothing is stored, which then sits
            // in the map and prevents re-reading storage.
            if (helper.stringCacheBackup.get(userId + widgetId) == null) {
                String storedTag = SecurityStorageUtils.getInstance().getString("widget_redPoint_preference" + userId + widgetId, "");
                AssetLogger.logDebug("WealthWidgetMsgFlag", "get cacheTag=" + storedTag + " : " + userId + "|" + widgetId);
                helper.stringCacheBackup.put(userId + widgetId, storedTag);
            }
            cachedTag = helper.stringCacheBackup.get(userId + widgetId);
        }
        AssetLogger.logDebug("WealthWidgetMsgFlag", "isAdvert=" + isAdvert + ", cacheTag=" + cachedTag + ", currentTag=" + currentTag);
        // Equal tags mean the user has already seen this tag, so the badge is hidden.
        if (StringUtils.equals(cachedTag, currentTag)) {
            setFlagShow(false);
            AssetLogger.logDebug("WealthWidgetMsgFlag", "show=false;" + getWidgetId() + "|" + markTag);
        } else {
            setFlagShow(true);
            AssetLogger.logDebug("WealthWidgetMsgFlag", "show=true;" + getWidgetId() + "|" + markTag);
        }
    }
}
