/*
 * Static helpers that restyle an APTitleBar: they set its background and the status bar color, or
 * put custom views in its left, middle and right areas. The color and attach methods return the
 * same titleBar so calls can be chained. Null input is treated differently. applyTitleBarBgColor,
 * attachMiddleView and attachRightView throw IllegalArgumentException, while attachLeftView
 * returns null.
 */
package com.alipay.android.app.birdnest.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.listener.ScrollTitleChangeListener;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;

public class TitleBarHelper {
    /**
     * Status bar color applied when applyTitleBarBgColor gets an empty color.
     */
    private static int defaultStatusBarColor = -5197648;                           //statusBar默认颜色

    /**
     * set titlebar background color
     */
    public static APTitleBar applyTitleBarBgColor(APTitleBar titleBar,String colorValue) {
        // The bar's context must be an Activity because the status bar color is set on that
        // activity.
        if(titleBar == null || !(titleBar.getContext() instanceof Activity)){
            throw new IllegalArgumentException("titleBar is null or content is invalid!");//throw exception
        }
        final Activity activity = (Activity) titleBar.getContext();
        // restore to default color
        if (TextUtils.isEmpty(colorValue)) {
            // An empty color only resets the status bar; the title bar background is not changed.
            StatusBarUtils.setStatusBarColor(activity, defaultStatusBarColor);
        } else {
            try {
                // titleBarBgColor validity check.
                if (!colorValue.startsWith("#")) {
                    // Accepts values without a leading "#": "ff6600" becomes "#ff6600". An
                    // unparsable value throws inside the try, is logged, and leaves both colors as
                    // they were.
                    colorValue = "#" + colorValue;
                }
                final int color = Color.parseColor(colorValue);
                titleBar.handleScrollChange(1, new ScrollTitleChangeListener() {
                    @Override
                    public void onChange(boolean status) {
                        //不处理，留空
                    }
                });
                titleBar.getTitlebarBg().setBackgroundColor(color);
                // The status bar gets black at alpha 79 laid over the bar color, which gives a
                // darker shade. For white, each channel becomes 255×(1−79/255)=176, so the result
                // is #FFB0B0B0.
                StatusBarUtils.setStatusBarColor(activity,
                        ColorUtils.compositeColors(Color.argb(79, 0, 0, 0), color));
            } catch (Throwable t) {
                FBLogger.e("TitleBarHelper", t);
            }
        }
        return titleBar;
    }

    /**
     * 在标题栏左侧添加一个view
     */
    public static APTitleBar attachLeftView(APTitleBar titleBar, View leftView){
        if(titleBar == null || leftView == null){
            return null;
        }
        // The back button is hidden and then removed, and its child index is recorded so leftView
        // can take its slot.
        APImageButton backButton = titleBar.getImageBackButton();
        backButton.setVisibility(View.GONE);
        APRelativeLayout topLayout = (APRelativeLayout)backButton.getParent();
        int backButtonIndex = -1;
        for(int i=0;i<topLayout.getChildCount();i++){
            View view = topLayout.getChildAt(i);
            if(view.equals(backButton)){
                backButtonIndex = i;
                break;
            }
        }
        // After removal the later children shift down by one, so the recorded index now addresses
        // the slot the button occupied.
        topLayout.removeView(titleBar.getImageBackButton());

        //未找到返回按钮或其位于首位时添加到末尾
        if(backButtonIndex <= 0){
            backButtonIndex = topLayout.getChildCount();
        }
        // Full parent width, pinned to the left edge and centered vertically.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        topLayout.addView(leftView,backButtonIndex,layoutParams);
        return titleBar;
    }

    /**
     * 设置TitleBar中间布局
     */
    public static APTitleBar attachMiddleView(APTitleBar titleBar, View middleView){
        if(titleBar == null || middleView == null){
            throw new IllegalArgumentException("titleBar or middleView is null");
        }
        APRelativeLayout topLayout = titleBar.getTitleBarTopRl();
        if(topLayout != null){
            // All existing children, such as the default title, are cleared, so middleView alone
            // fills the area, centered. If there is no top layout, nothing is attached but
            // titleBar is still returned.
            topLayout.removeAllViews();
            topLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            topLayout.addView(middleView,layoutParams);
        }
        return titleBar;
    }

    /**
     * 设置TitleBar右侧布局
     */
    public static APTitleBar attachRightView(APTitleBar titleBar, View rightView){
        if(titleBar == null || rightView == null){
            throw new IllegalArgumentException("titleBar or rightView is null");
        }
        APRelativeLayout rightLayout = titleBar.getGenericButtonParent();
        // Clears any existing generic buttons so rightView replaces them, then makes the container
        // visible.
        rightLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightLayout.addView(rightView,params);
        titleBar.setGenericButtonVisiable(true);
        return titleBar;
    }
}
