/*
 * Layer without a fixed-size column. The content view is centred directly in the layer and wraps
 * its content, with a close container placed above it through a RELATIVE ABOVE rule. Loading
 * requests the largest size. Once the content's real size is known, show scales it to a fraction
 * of the screen width taken from "LAYER_SCREEN_PER", keeping the aspect ratio. It also closes the
 * layer if the content ends up too close to the top to leave room for the close button.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.impl.AdFeedbackManager;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdHelper;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.ui.R;

public class StandardLayer extends AbstractLayer {
    /**
     * Kept as fields so that show can resize the content and close container after construction.
     */
    RelativeLayout.LayoutParams imgParam;
    RelativeLayout.LayoutParams closeContainerParam;

    final int STANDARD_CLOSE_BTN_WIDTH = 27;
    final int STANDARD_CLOSE_LINE_HEIGHT = 24;
    /**
     * A fixed id, so that the close container's ABOVE rule can refer to the content view.
     */
    private final int contentViewId = 1000001;

    public StandardLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo){
        super(ctx, spaceInfo, spaceObjectInfo);

        closeBtn.setImageResource(R.drawable.cdp_native_close_btn);
        LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH), DensityUtil.dip2px(ctx, STANDARD_CLOSE_BTN_WIDTH));
        closeBtnParam.bottomMargin = DensityUtil.dip2px(ctx, STANDARD_CLOSE_LINE_HEIGHT);
        closeBtnParam.gravity = Gravity.RIGHT;

        LinearLayout closeContainer = new LinearLayout(ctx);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        closeContainer.addView(closeBtn, closeBtnParam);
        contentView.setId(contentViewId);
        // Wraps its content until show sets explicit dimensions.
        imgParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, imgParam);

        closeContainerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeContainerParam.addRule(RelativeLayout.ABOVE, contentViewId);
        addView(closeContainer, closeContainerParam);

        setClickClose(closeBtn);
        setClickJump(contentView);
        setAccessibility();

        // The largest int is passed as the request size so that the request sets no tighter bound;
        // the displayed size is computed later in show.
        int imgWidth = Integer.MAX_VALUE;
        int imgHeight = Integer.MAX_VALUE;
        loadRes(imgWidth, imgHeight);
    }

    @Override
    void show() {
        if (AdHelper.checkMainActivity(ctx, spaceInfo)) {
            try {
                // Example: "0.8" on a 1080 px wide screen gives imgWidth 864. For content
                // measuring 600×800, imgHeight is then 864 × 800 / 600 = 1152.
                int imgWidth = (int)(Double.parseDouble(spaceObjectInfo.bizExtInfo.get("LAYER_SCREEN_PER")) * DisplayMetricsUtil.getWidthPixels(ctx));
                int imgHeight = (int) (imgWidth * 1d * contentRealSize.height / contentRealSize.width);
                imgParam.width = imgWidth;
                imgParam.height = imgHeight;
                // Matching the widths lines the right-aligned close button up with the content's
                // right edge.
                closeContainerParam.width = imgWidth;
                LogUtil2.logMessage("StandardLayer contentSize:" + imgWidth + " " + imgHeight);
            }catch (Exception e) {
                LogUtil2.logError("StandardLayer", e);
            }

            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Rect rect = new Rect();
                    contentView.getGlobalVisibleRect(rect);
                    LogUtil2.logMessage("StandardLayer contentView rect:" + rect);
                    // The threshold uses the base 30 dp and 28 dp constants, not the 27/24 dp
                    // values used for this layer's button.
                    int abandonTop = DensityUtil.dip2px(ctx, CLOSE_BTN_WIDTH) + DensityUtil.dip2px(ctx, CLOSE_LINE_HEIGHT);
                    // If the content's top in window coordinates is above this threshold, the
                    // layer closes itself on the layout pass.
                    if (rect.top < abandonTop) {
                        LogUtil2.logWarning("StandardLayer contentView.top invalid, close layer");
                        close();
                    }
                }
            });

            ViewGroup _content = (ViewGroup) ctx.findViewById(android.R.id.content);
            if (_content.findViewWithTag(spaceInfo.spaceCode) != null) {
                return;
            }
            setTag(spaceInfo.spaceCode);
            _content.addView(this);
            AdHelper.recordLastPopup(ctx, this);
            LogUtil2.logMessage("layer show!objectid:" + spaceObjectInfo.objectId);
            AdFeedbackManager.getInstance().feedbackByCode("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
        }
    }
}
