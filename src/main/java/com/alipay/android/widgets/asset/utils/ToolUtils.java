/*
 * Builds the tab bar's title colours and icon from a tab configuration model, falling back to
 * bundled resources. Both results are state lists: pressed and selected share the highlight value,
 * and the empty state, added last, is the default. A state list uses the first entry that matches
 * the view's state.
 */
package com.alipay.android.widgets.asset.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.alipay.android.launcher.tabbar.TabbarConfigModel;
import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.AssetWidgetGroup;

public class ToolUtils {

    /**
     * Custom colours apply only when both flags are true; otherwise, or if parsing throws, the
     * bundled tabbar text colour list is returned.
     */
    public static ColorStateList createTitleColorList(Context context, TabbarConfigModel tabbarConfigModel, boolean isTextChangeColor, boolean isTextSelectable) {
        if (isTextChangeColor && isTextSelectable) {
            try {
                String normalColor = tabbarConfigModel.getDefaultTitleColor();
                String pressedColor = tabbarConfigModel.getSelectTitleColor();
                if(TextUtils.isEmpty(normalColor)){
                    // An empty default colour yields null instead of the bundled list.
                    return null;
                }
                if (TextUtils.isEmpty(pressedColor)) { // 默认高亮色和非高亮色一样
                    pressedColor = normalColor;
                }
                // An unparseable colour string throws here, and the catch then falls through to
                // the bundled list.
                int normalIntColor = Color.parseColor(normalColor);
                int pressedIntColor = Color.parseColor(pressedColor);
                AssetLogger.logDebug("ToolUtils", "normal color = " + normalColor + "pressedColor = " + pressedColor);
                // The empty state matches every view, so it must stay last or it would hide the
                // pressed and selected colours.
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{}};
                int[] colors = new int[]{pressedIntColor, pressedIntColor, normalIntColor};
                ColorStateList colorList = new ColorStateList(states, colors);
                return colorList;
            } catch (Exception e) {
                AssetLogger.logErrorMessage("ToolUtils", e.toString());
            }

        }
        return context.getResources().getColorStateList(com.alipay.mobile.antui.R.color.tabbar_text_color);
    }


    /**
     * If loading through the given context throws, a monitor event is reported and the icon is
     * reloaded through AssetWidgetGroup's context wrapper.
     */
    private static Drawable getAssetIcon(Context applicationContext) {
        Drawable drawable;
        
        try {
            drawable = applicationContext
                .getResources().getDrawable(com.alipay.android.phone.wealth.home.R.drawable.tab_bar_asset);
        } catch (Exception e) {
            AssetLogger.reportMonitor("BIZ_WEALTHHOME", "CONTEXT_ERROR");
            drawable = new AssetWidgetGroup.AssetWidgetGroupContext(applicationContext).getResources()
                .getDrawable(com.alipay.android.phone.wealth.home.R.drawable.tab_bar_asset);
        }
        return drawable;
    }


    /**
     * The selectable path returns null when the model has no default image; a missing selected
     * image reuses the default one.
     */
    public static Drawable createTabDrawable(Context applicationContext, TabbarConfigModel tabbarConfigModel, boolean isTextSelectable) {
        Drawable selected;
        StateListDrawable stateListDrawable = null;
        int textDrawableWidth = 0; // 图片大小
        if (isTextSelectable) {
            Drawable selectDrawable = tabbarConfigModel.getSelectedImage();
            Drawable normalDrawable = tabbarConfigModel.getDefaultImage();
            if (normalDrawable != null) {
                if (selectDrawable == null) {
                    selectDrawable = normalDrawable;
                }
                stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(
                    new int[]{android.R.attr.state_pressed}, selectDrawable);
                stateListDrawable.addState(
                    new int[]{android.R.attr.state_selected}, selectDrawable);
                stateListDrawable.addState(new int[]{}, normalDrawable);
            }
            // Model icons get square bounds of this dimension; 72 px gives bounds 0, 0, 72, 72.
            textDrawableWidth = applicationContext.getResources().getDimensionPixelSize(
                R.dimen.tab_bar_background_size);
            if (stateListDrawable != null) {
                stateListDrawable.setBounds(0, 0, textDrawableWidth, textDrawableWidth);
            }
            selected = stateListDrawable;
        } else {
            selected = getAssetIcon(applicationContext);
            // The bundled icon uses its own minimum width and height as bounds.
            selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        }
        return selected;
    }
}
