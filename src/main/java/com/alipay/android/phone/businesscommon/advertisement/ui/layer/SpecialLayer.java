/*
 * Centred-column layer. The content view is fixed at 253×316 dp, and a 30 dp close button sits
 * below it, centred, unless the bizExtInfo entry "LAYER_CLOSE_LOACTION" equals "right". In that
 * case the button goes above the content, aligned right. After laying out, the constructor wires
 * the clicks and accessibility, then starts loading at the fixed pixel size.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.ui.R;

import java.util.Map;

public class SpecialLayer extends AbstractLayer {

    public SpecialLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        super(ctx, spaceInfo, spaceObjectInfo);

        // A missing bizExtInfo or any value other than "right" keeps the close button below the
        // content.
        boolean closeOnRight = false;
        Map<String, String> spaceObjectExtInfoMap = spaceObjectInfo.bizExtInfo;
        if (spaceObjectExtInfoMap != null) {
            String layerCloseLocation = spaceObjectExtInfoMap.get("LAYER_CLOSE_LOACTION");
            if (TextUtils.equals(layerCloseLocation, "right")) {
                LogUtil2.logMessage("layer initView change ");
                closeOnRight = true;
            }
        }

        closeBtn.setImageResource(R.drawable.cdp_native_close_btn);
        LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH));
        // Right placement puts 28 dp below the button, between it and the content. The default
        // placement puts 28 dp above the button instead.
        if (closeOnRight) {
            closeBtnParams.bottomMargin = DensityUtil.dip2px(ctx, CLOSE_LINE_HEIGHT);
            closeBtnParams.gravity = Gravity.RIGHT;
        } else {
            closeBtnParams.topMargin = DensityUtil.dip2px(ctx, CLOSE_LINE_HEIGHT);
            closeBtnParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // The same pixel size serves as both the layout size and the load request size.
        int imgWidth = DensityUtil.dip2px(ctx, IMG_WIDTH);
        int imgHeight = DensityUtil.dip2px(ctx, IMG_HEIGHT);
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        coverParams.gravity = Gravity.CENTER_HORIZONTAL;

        // The column is vertical, so the order of addView decides whether the button sits above or
        // below the content.
        if (closeOnRight) {
            centerContainer.addView(closeBtn, closeBtnParams);
            centerContainer.addView(contentView, coverParams);
        } else {
            centerContainer.addView(contentView, coverParams);
            centerContainer.addView(closeBtn, closeBtnParams);
        }
        addView(centerContainer, centerContainerParam);

        setClickClose(closeBtn);
        setClickJump(contentView);
        setAccessibility();
        // Loading starts last, so a completed load always finds a fully built, wired layer.
        loadRes(imgWidth, imgHeight);
    }
}
