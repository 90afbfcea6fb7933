/*
 * An asset tile with a title, a content line, an icon, a bubble and a red-point badge. setData
 * fills these views from an AssetProfilesModel. It also writes values back into that model: its
 * iconUrl and its log params profit_type, red_point, bubble_id, ob_type and ob_id. It then sets a
 * click action and obtains an exposure for the model's spmId. onExposure later sends a tracker
 * event built from those same model fields, so the click and exposure logs share one set of
 * params.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.exposure.Exposure;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.ConstantUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUAutoResizeTextView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

/**
 * 资产模块
 */
public class HorizontalItemV2View extends AURelativeLayout implements ExposureListener {
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 内容
     */
    private AUAutoResizeTextView contentView;
    /**
     * 图标
     */
    private AUImageView iconView;
    /**
     * 气泡
     */
    private AssetBubbleView bubbleView;
    /**
     * 红点
     */
    private BadgeView badgeView;
    /**
     * 资产模块数据模型
     */
    private AssetProfilesModel profileModel;
    /**
     * 隐藏资产的占位文案
     */
    private String hideStatusText;
    /**
     * 曝光
     */
    private Exposure exposure;

    /**
     * 构造
     * @param context context
     */
    public HorizontalItemV2View(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 构造
     * @param context
     * @param attrs
     */
    public HorizontalItemV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.fortune_home_view_horizontal_v2, this);
        // The tile gets horizontal padding from fh_margin and no vertical padding.
        int padding = getResources().getDimensionPixelOffset(R.dimen.fh_margin);
        setPadding(padding, 0, padding, 0);
        // Clipping is turned off so the bubble and the badge can draw outside the tile.
        setClipChildren(false);
        setClipToPadding(false);
        titleView = (TextView) findViewById(R.id.fh_tv_title);
        contentView = (AUAutoResizeTextView) findViewById(R.id.fh_tv_content);
        iconView = (AUImageView) findViewById(R.id.fh_iv_title);
        bubbleView = (AssetBubbleView) findViewById(R.id.bubble_view);
        badgeView = (BadgeView) findViewById(R.id.fh_badge);
        // The badge is a point with a count of 1. Whether it shows is decided in setData.
        badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        hideStatusText = getResources().getString(R.string.hide_status_text);
    }

    /**
     * This stays null until setData receives a non-null model, and each such call replaces it.
     */
    public Exposure getExposure() {
        return exposure;
    }

    @Override
    public View getView(final String pExternalSpmId) {
        return this;
    }

    @Override
    public void onExposure(final String exposureId) {
        // With no model yet, only a debug line is logged, and no event is sent.
        if (profileModel != null) {
            String spmIdCopy = profileModel.spmId;
            final SpmTrackerEvent event = new SpmTrackerEvent(getContext(), spmIdCopy, "FORTUNEAPP",
                    profileModel.extraLogParams, profileModel.mark, 2);

            SpmTrackerManager.getInstance().putEvent(spmIdCopy, event);
        } else {
            LoggerUtils.d("HorizontalItemView", "onExposure:### no valid data found.");
        }
    }

    /**
     * 填充数据
     * @param pProfilesModel
     */
    public void setData(AssetProfilesModel pProfilesModel, boolean pHideProfitStatus) {
        // A null model hides the tile but keeps its layout space. The previous profileModel stays
        // stored.
        if (pProfilesModel == null) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            profileModel = pProfilesModel;
            // Colours are set before the text, and values that are not configured leave the
            // current colours as they are.
            setStyle(profileModel.cardTypeId, profileModel.assetType);
            if (!TextUtils.isEmpty(profileModel.title)) {
                titleView.setText(profileModel.title);
            } else {
                // The title comes from the model title if present, then from the string resource
                // mapped from assetType, and otherwise from the raw assetType.
                if (ConstantUtils.assetTitleMap.get(profileModel.assetType) != null) {
                    String text = getResources().getString(ConstantUtils.assetTitleMap.get(profileModel.assetType));
                    titleView.setText(text);
                } else {
                    // title为空，且assetType没有对应的文案资源
                    titleView.setText(profileModel.assetType);
                }

            }
            // 默认文案
            if (pHideProfitStatus) {
                contentView.setText(hideStatusText);
            } else {
                contentView.setText(profileModel.desc);
            }
            // Remote config keyed by ASSET_ plus the asset type may override the icon URL, and the
            // result is written back into the model.
            profileModel.iconUrl = ColorUtils.getConfigValue("ASSET_" + profileModel.assetType, profileModel.iconUrl);
            // The icon source is chosen in order: the URL first, then a non-zero iconRes, and
            // otherwise the icon is hidden.
            if (!TextUtils.isEmpty(profileModel.iconUrl)) {
                ImageLoadUtils.loadImage(iconView, profileModel.iconUrl, R.dimen.fh_tag_title_text_size);
                iconView.setVisibility(VISIBLE);
            } else {
                if (profileModel.iconRes != 0) {
                    iconView.setImageResource(profileModel.iconRes);
                    iconView.setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                }
            }

            String redPointValue = "0";
            String bubbleIdValue = "0";

            // profit_type stays DEFAULT only when colorStatus is 2. Any other value, for example
            // 1, gives AMT.
            profileModel.extraLogParams.put("profit_type", "DEFAULT");
            if (profileModel.colorStatus != 2) {
                profileModel.extraLogParams.put("profit_type", "AMT");
            }

            // Both marks are hidden first, so a mark shown for earlier data does not remain when
            // the new mark shows neither.
            badgeView.setVisibility(GONE);
            bubbleView.setVisibility(GONE);

            // At most one mark is shown. The bubble is tried only when no red point is shown, so
            // bubble_id is "1" only when red_point is "0".
            if (MarkUtils.showRedPoint(profileModel.mark, badgeView)) {
                redPointValue = "1";
            } else if (MarkUtils.showBubbleMark(profileModel.mark, bubbleView)) {
                bubbleIdValue = "1";
            }
            profileModel.extraLogParams.put("red_point", redPointValue);
            profileModel.extraLogParams.put("bubble_id", bubbleIdValue);

            // When logExt is missing or has no ob_id, ob_id falls back to the asset type.
            String logId = "";
            if (profileModel.logExt != null) {
                JSONObject jsonObject = profileModel.logExt;
                logId = jsonObject.getString("ob_id");
                profileModel.extraLogParams.put("ob_type", jsonObject.getString("ob_type"));
            }

            //对于一些没有配置ob_id的渠道　默认使用 assetType
            profileModel.extraLogParams.put("ob_id", TextUtils.isEmpty(logId) ? pProfilesModel.assetType : logId);
            // The listener reads the profileModel field when the click happens, so it acts on the
            // most recently set model. The mark click is reported before the follow action runs.
            setOnClickListener(new OnClickListenerWithLog(this, profileModel.spmId, profileModel.extraLogParams) {
                @Override
                public void onValidClick(final View v) {
                    MarkUtils.reportMarkClick(profileModel.mark, bubbleView, badgeView);
                    FollowActionHelper.handleAction(getContext(), profileModel.appId, profileModel.followAction, null);
                }
            });
            // This exposure is made for the model's spmId and is available through getExposure.
            // Each call to setData replaces it.
            exposure = ExposureManager.getInstance().obtainExposure(this, profileModel.spmId);
        }
    }

    /**
     * @param cardTypeId
     * @param assetType
     */
    public void setStyle(String cardTypeId, String assetType) {
        // The config keys are GRADIENT_ plus the asset type plus _TITLE or _CONTENT. For example,
        // assetType FUND gives GRADIENT_FUND_TITLE. A result of 0 means no colour is configured,
        // and the current text colour is kept.
        String key = "GRADIENT_" + assetType;
        int titleColor = ColorUtils.getConfigColor(cardTypeId, key + "_TITLE", true, 0);
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        int contentColor = ColorUtils.getConfigColor(cardTypeId, key + "_CONTENT", true, 0);
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }
    }
}
