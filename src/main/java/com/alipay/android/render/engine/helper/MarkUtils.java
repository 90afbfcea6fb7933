/*
 * Shows bubble and red-point marks on views, logs their display, and reports clicks and exposures.
 * Marks with a spaceCode report through advertisement feedback and those with badgeInfo through
 * the badge service; plain marks are hidden from their view on click. Clicks record a tag in the
 * group's cache through AssetMarkTagCacheHelper. reportType chooses what is reported: 0 means
 * click and exposure, 1 means click only and 2 means exposure only.
 */
package com.alipay.android.render.engine.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;

/**
 * 标注处理
 */
public class MarkUtils {

    /**
     * 上报标注点击
     */
    public static void reportMarkClick(BaseMarkModel baseMarkModel, View bubbleTextView, View redPointView) {
        if (baseMarkModel != null) {
            if (baseMarkModel.reportType == 0 || baseMarkModel.reportType == 1) {
                LoggerUtils.info("MarkUtils", "markClickReport : " + baseMarkModel);
                if (!TextUtils.isEmpty(baseMarkModel.spaceCode)) {
                    AdvertServiceHelper.reportUserFeedback(baseMarkModel.spaceCode, baseMarkModel.objectId, "CLICK");
                    AssetMarkTagCacheHelper.getInstance().cacheAssetTag(baseMarkModel.groupTag, "", "", "");
                } else if (baseMarkModel.badgeInfo != null) {
                    AdvertServiceHelper.reportBadgeAction(BadgeSDKService.ACTION.CLICK, baseMarkModel.badgeInfo);
                    AssetMarkTagCacheHelper.getInstance().cacheAssetTag(baseMarkModel.groupTag, "", "", "");
                } else {
                    // Only the view matching the mark type is hidden; other mark types hide
                    // nothing but still record their tag.
                    if (TextUtils.equals(baseMarkModel.markType, "bubble")) {
                        if (bubbleTextView != null) {
                            bubbleTextView.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(baseMarkModel.markType, "redpoint")
                            || TextUtils.equals(baseMarkModel.markType, "text_redpoint")) {
                        if (redPointView != null) {
                            redPointView.setVisibility(View.GONE);
                        }
                    }
                    AssetMarkTagCacheHelper.getInstance().cacheAssetTag(baseMarkModel.groupTag, baseMarkModel.assetType, baseMarkModel.markType, baseMarkModel.markTag);
                }
            }
            LoggerUtils.logMarkClick(baseMarkModel.assetType, baseMarkModel.markType);
        }
    }

    /**
     * 打印气泡标注log
     */
    public static boolean logBubbleMark(BaseMarkModel baseMarkModel) {
        if (baseMarkModel != null && TextUtils.equals(baseMarkModel.markType, "bubble")
                && !TextUtils.isEmpty(baseMarkModel.markValue)) {
            LoggerUtils.logMarkShow(baseMarkModel.assetType, baseMarkModel.markType, getMarkId(baseMarkModel));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示气泡标注
     */
    public static boolean showBubbleMark(BaseMarkModel baseMarkModel, TextView bubbleTextView) {
        if (baseMarkModel != null && TextUtils.equals(baseMarkModel.markType, "bubble")
                && !TextUtils.isEmpty(baseMarkModel.markValue)) {
            bubbleTextView.setVisibility(View.VISIBLE);
            bubbleTextView.setText(baseMarkModel.markValue);
            LoggerUtils.logMarkShow(baseMarkModel.assetType, baseMarkModel.markType, getMarkId(baseMarkModel));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示红点
     */
    public static boolean showRedPoint(BaseMarkModel baseMarkModel, View redPointView) {
        if (baseMarkModel != null && (TextUtils.equals(baseMarkModel.markType, "redpoint") ||
                TextUtils.equals(baseMarkModel.markType, "text_redpoint"))) {
            redPointView.setVisibility(View.VISIBLE);
            LoggerUtils.logMarkShow(baseMarkModel.assetType, baseMarkModel.markType, getMarkId(baseMarkModel));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上报标注曝光
     */
    public static void reportMarkExposure(BaseMarkModel baseMarkModel) {
        if (baseMarkModel.reportType == 0
                || baseMarkModel.reportType == 2) {
            LoggerUtils.info("MarkUtils", "markExposeReport : " + baseMarkModel);
            if (!TextUtils.isEmpty(baseMarkModel.spaceCode)) {
                AdvertServiceHelper.reportUserFeedback(baseMarkModel.spaceCode, baseMarkModel.objectId, "SHOW");
            } else if (baseMarkModel.badgeInfo != null) {
                AdvertServiceHelper.reportBadgeAction(BadgeSDKService.ACTION.SHOW, baseMarkModel.badgeInfo);
            }
        }
    }

    /**
     * Prefers bizId and falls back to objectId when bizId is empty.
     */
    private static String getMarkId(BaseMarkModel baseMarkModel) {
        return TextUtils.isEmpty(baseMarkModel.bizId) ? baseMarkModel.objectId : baseMarkModel.bizId;
    }
}
