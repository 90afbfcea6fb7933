/*
 * View and window helpers for the payee screens: a vertical offset for centering content, text
 * width measurement, bulk height and margin changes, recursive enabling, and window rendering
 * setup. getScreenSize caches the display size in a static array, and getContentWidth and
 * getRatioHeight both build on it.
 */
package com.alipay.mobile.payee.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;

public class ViewUtils {
    /**
     * Scales or caps the visual height, then returns half the 52.67dp height minus half that
     * visual height minus 6dp. If dip2px gives 52 for the 26dp cap, contentHeight 200 with
     * visualHeight 100 becomes 52*100/200 = 26, so 13 is subtracted. When the content fits, visual
     * heights above the cap are cut to it and smaller ones are kept.
     */
    public static int calcCenteredOffset(Context context,int contentHeight,int visualHeight){
        int clampedVisualHeight = DensityUtil.dip2px(context, 26f);
        if(contentHeight > visualHeight){
            visualHeight = (int) ((double)clampedVisualHeight * visualHeight / contentHeight);
        }else if(visualHeight > clampedVisualHeight){
            visualHeight = clampedVisualHeight;
        }

        float halfMaxViewHeight = DensityUtil.dip2px(context, 52.67f) / 2.0f;//中心点距离
        return (int) (halfMaxViewHeight - visualHeight/2.f - DensityUtil.dip2px(context, 6));
    }
    /**
     * Measures only the current text with the view's own paint, ignoring padding, and truncates
     * the result to whole pixels.
     */
    public static int measureTextWidth(TextView textView){
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * Writes the same height into each view's existing layout params and reassigns them so the
     * change takes effect on the next layout.
     */
    public static void setViewsHeight(int height, @NonNull View... viewsToHeightNeedChange) {
        for (View view : viewsToHeightNeedChange) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies the flag to the view itself, then depth-first to every descendant.
     */
    public static void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledRecursive(vg.getChildAt(i), enabled);
            }
        }
    }

    // KitKat gets an RGBA_8888 window format, other versions hardware acceleration
    public static void configureWindowRendering(Window window){
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            window.setFormat(PixelFormat.RGBA_8888);
        }else{
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    //[left,top,right,bottom]
    public static void setMargins(@Size(4) boolean[] marginsToChange, int size, View... views) {
        // Only the sides flagged true in the four-entry array are set to size; views whose layout
        // params are not MarginLayoutParams are left unchanged.
        for(int index = 0; index < views.length; ++index) {
            View view = views[index];
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (marginsToChange[0]) {marginLayoutParams.leftMargin = size;}
                if (marginsToChange[1]) {marginLayoutParams.topMargin = size;}
                if (marginsToChange[2]) {marginLayoutParams.rightMargin = size;}
                if (marginsToChange[3]) {marginLayoutParams.bottomMargin = size;}
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Holds width and height once read; a zero in either entry means they have not been measured
     * yet.
     */
    static int[] screenSize = new int[]{0,0};
    @NonNull
    @Size(2)
    public static int[] getScreenSize(Context context){
        // The display is queried only while an entry is zero, so later calls return the same array
        // without rereading it, even after rotation or with another context, and all callers share
        // that array and can modify it.
        if(screenSize[0] == 0 || screenSize[1] ==0) {
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        }
        return screenSize;
    }

    /**
     * Screen width minus 15dp on each side, with the shift doubling the margin; if 15dp is 45px, a
     * 1080 screen gives 1080 - 90 = 990.
     */
    public static int getContentWidth(Context context){
        return getScreenSize(context)[0]-(DensityUtil.dip2px(context,15)<<1);
    }
    /**
     * The height is 0.54 of the content width, truncated, plus twice 18dp when
     * ConfigManager.useCodeBuilder is set; a 990px content width gives 534, and twice dip2px(18)
     * is added on top when the flag is on.
     */
    public static int getRatioHeight(Context context){
        return (int)(getContentWidth(context) * 0.54)+(ConfigManager.useCodeBuilder ?(DensityUtil.dip2px(context, 42 - 24) <<1): 0);
    }
}
