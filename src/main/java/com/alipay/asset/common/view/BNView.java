/*
 * Hosts a BirdNest template card that starts hidden and becomes visible only once BNViewManager
 * returns rendered content. setData stores the template id, data, exposure key and card style,
 * then renders. The template service callback renders again when this template's status is ADD,
 * UPDATE or EXIST, and hides the card when there is no status. The overridden setVisibility adds a
 * bottom divider by card style whenever the card turns visible, and it reports every visibility
 * change to the observer, including the GONE set in the constructor.
 */
package com.alipay.asset.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.BNViewManager;
import com.alipay.android.widgets.asset.utils.ExposureLogger;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.antui.api.VisibilityChangeObserver;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.Map;

public class BNView extends AUFrameLayout implements HandleBirdResponseCallback {

    private String templateId;

    private String exposureKey;

    private View contentView;

    private VisibilityChangeObserver visibilityObserver;

    private JSONObject templateData;

    private int cardStyle;

    private View bottomDivider;

    public BNView(Context context, VisibilityChangeObserver observer) {
        super(context);
        visibilityObserver = observer;
        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    private void showCard() {
        // The previous contentView is passed so the manager can reuse it; a null result hides the
        // card. getContext() must be an Activity, or the cast throws.
        contentView = BNViewManager.renderView((Activity) getContext(), contentView, templateId, templateData, this);

        if (contentView != null) {
            AssetLogger.logDebug("BNView", "bnCardShow");
            // This also removes the divider; showBottomDivider adds it back because its parent is
            // null again.
            removeAllViews();
            addView(contentView);
            setVisibility(View.VISIBLE);
            BNViewManager.registerView(templateId, contentView);
            // 曝光记录
            ExposureLogger.recordSpm(templateId, exposureKey);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void showBottomDivider(boolean marginLeft) {
        AssetLogger.logDebug("BNView", "showBottomDivider, hasMarginLeft : " + marginLeft);
        // The divider is created once and reused; only its layout params change between calls.
        if (bottomDivider == null) {
            bottomDivider = new View(getContext());
            bottomDivider.setBackgroundColor(0xffeeeeee);
        }

        // The height is 1 raw pixel, not dp, so the line is thinner on dense screens.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        if (marginLeft) {
            // 14dp is converted to pixels for the current screen density.
            params.leftMargin = DensityUtil.dip2px(getContext(), 14f);
        } else {
            params.leftMargin = 0;
        }
        bottomDivider.setLayoutParams(params);
        bottomDivider.setVisibility(VISIBLE);
        if (bottomDivider.getParent() == null) {
            addView(bottomDivider, params);
        }
    }

    @Override
    public void callback(Map<String, BirdNestEngine.TemplateStatus> map) {
        // Hides the card when the map is null, the template id is empty, or the map has no status
        // for this template.
        if (map == null || TextUtils.isEmpty(templateId) || map.get(templateId) == null) {
            setVisibility(View.GONE);
            return;
        }

        BirdNestEngine.TemplateStatus status = map.get(templateId);
        AssetLogger.logDebug("BNView", "status : " + status);
        // Any other status leaves the card's visibility and content unchanged.
        if (BirdNestEngine.TemplateStatus.ADD.equals(status) || BirdNestEngine.TemplateStatus.UPDATE.equals(status)
                || BirdNestEngine.TemplateStatus.EXIST.equals(status)) {
            AssetLogger.logDebug("BNView", "card open");
            showCard();
        }
    }

    public void setData(String templateId, JSONObject data, String spmId, int cardStyle) {
        this.templateId = templateId;
        this.exposureKey = spmId;
        this.templateData = data;
        this.cardStyle = cardStyle;
        showCard();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // For styles 16 and 18 the divider spans the full width, and for 17 and 19 it is inset
        // 14dp; any other style, including the 0 present before setData, gets no divider. Hiding
        // leaves an existing divider attached.
        if (visibility == View.VISIBLE) {
            // 卡片样式 16、18 的分隔线无左边距，17、19 有左边距
            switch (cardStyle) {
                case 16:
                case 18:
                    showBottomDivider(false);
                    break;
                case 17:
                case 19:
                    showBottomDivider(true);
                    break;
                default:
                    break;
            }
        }
        // The constructor sets the observer before calling setVisibility(GONE), so the observer
        // also receives that first change.
        if (visibilityObserver != null) {
            visibilityObserver.visibilityChanged(visibility);
        }
    }
}
