/*
 * Helpers for the account screens: input backgrounds that follow focus, input margins, hiding the
 * soft keyboard, a shake effect, and an image title bar. initFocusChangeBackground wraps any
 * existing focus listener so that each focus change first swaps the wrapper background through
 * applyFocusBackground. initFullChainTitlebar checks a remote config switch, then reads a
 * serializable model from the intent, sizes an image view from it and loads the image into the
 * title bar. It also copies the model onto the activity's own intent.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.model.FullChainConfigModel;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.CommonUtil;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.android.security.smarttest.model.FullChainInfoModel;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

@SuppressLint({"NewApi"})
public class WidgetUtil {

    // When focused, uses the drawable from UIConfigManager if there is one, else the bundled focus
    // drawable. When unfocused, always uses the bundled unfocus drawable.
    private static void applyFocusBackground(View view, boolean z) {
        if (z) {
            Drawable inputBackgroundLineFocused = UIConfigManager.getInputBackgroundLineFocused();
            if (inputBackgroundLineFocused == null) {
                view.setBackgroundResource(R.drawable.bg_input_focus);
                return;
            } else {
                setViewBackgroudDrawable(view, inputBackgroundLineFocused);
                return;
            }
        }
        view.setBackgroundResource(R.drawable.bg_input_unfocus);
    }

    // True only when the config JSON parses to a model whose showTitleBar is exactly "true", with
    // case kept. Any Throwable, such as malformed JSON, is logged and gives false.
    private static boolean isFullChainTitlebarEnabled() {
        try {
            String config = ConfigResolver.getConfig("CFG_FULLCHAININ_KEY");
            LoggerFactory.getTraceLogger().info("fullchain", "isFullChainTitlebarEnable content:" + config);
            FullChainConfigModel fullChainConfigModel = (FullChainConfigModel) JSON.parseObject(config, FullChainConfigModel.class);
            if (fullChainConfigModel != null) {
                if ("true".equals(fullChainConfigModel.getShowTitleBar())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("fullchain", "isFullChainTitlebarEnable content:");
            return false;
        }
    }

    // The editText must already hold RelativeLayout.LayoutParams or the cast throws. Rule 9 is
    // ALIGN_PARENT_LEFT. The left margin is the larger of dp_85 and dp_10 plus i2, so if these
    // resolve to 85 and 10 pixels, i2 = 50 gives 85 and i2 = 100 gives 110. That margin is
    // returned; i becomes the top margin.
    public static int adjustInputLayout(Resources resources, EditText editText, int i, int i2) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.addRule(9);
        int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dp_10);
        int dimensionPixelOffset2 = resources.getDimensionPixelOffset(R.dimen.dp_85);
        int dimensionPixelOffset3 = resources.getDimensionPixelOffset(R.dimen.dp_10);
        int max = Math.max(dimensionPixelOffset2, dimensionPixelOffset + i2);
        layoutParams.setMargins(max, i, dimensionPixelOffset3, 0);
        editText.setLayoutParams(layoutParams);
        return max;
    }

    // "input_method" is the InputMethodManager service name. Any exception, such as from a null
    // view, is only logged.
    public static void closeInputMethod(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            AliUserLog.d("WidgetUtil", "closeInputMethod exception" + e.getMessage());
        }
    }

    // Chains only the listener set at call time. The unfocused background is applied at once,
    // whatever the current focus.
    public static void initFocusChangeBackground(final View warpView, EditText editText) {
        final android.view.View.OnFocusChangeListener onFocusChangeListener = editText.getOnFocusChangeListener();
        applyFocusBackground(warpView, false);
        editText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean z) {
                // The background changes before the earlier listener runs, so that listener sees
                // the new background.
                applyFocusBackground(warpView, z);
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(view, z);
                }
            }
        });
    }

    // Returns true only after an image view is installed and its load has been started.
    public static boolean initFullChainTitlebar(Activity activity, Intent intent, AUTitleBar aUTitleBar) {
        boolean z = false;
        try {
            // On these early exits the title view is cleared and the intent extras are left
            // untouched.
            if (!isFullChainTitlebarEnabled() || intent == null || activity == null) {
                aUTitleBar.setTitleView(null);
                return false;
            }
            FullChainInfoModel fullChainInfoModel = (FullChainInfoModel) intent.getSerializableExtra("fullChainInfo");
            if (fullChainInfoModel == null) {
                aUTitleBar.setTitleView(null);
            } else {
                String str = fullChainInfoModel.titlebarImgUrl;
                // The model's sizes are divided by 3 with integer division and then treated as dp.
                // 270x90 gives 90x30 dp, and any size under 3 becomes 0, which clears the title.
                int i = fullChainInfoModel.titlebarImgWidth / 3;
                int i2 = fullChainInfoModel.titlebarImgHeight / 3;
                if (TextUtils.isEmpty(str) || i <= 0 || i2 <= 0) {
                    aUTitleBar.setTitleView(null);
                } else {
                    // Cap the title image height at 30dp, scaling the width to keep the aspect ratio
                    if (i2 > 30) {
                        // Example: 300x135 becomes 100x45, so the width is (int)(30.0/45*100) = 66
                        // and the height is 30.
                        i = (int) (30.0 / i2 * i);
                        i2 = 30;
                    }
                    int dp2Px = CommonUtil.dp2Px(activity, i);
                    int dp2Px2 = CommonUtil.dp2Px(activity, i2);
                    ImageView imageView = new ImageView(activity);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(dp2Px, dp2Px2));
                    aUTitleBar.setTitleView(imageView);
                    ((MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName())).loadImage(str, imageView, null);
                    z = true;
                }
            }
            // Runs for a null model and for unusable sizes too. This puts the model, or null,
            // under "fullChainInfo" in activity.getIntent(), which can be a different object from
            // the intent passed in.
            Bundle bundle = new Bundle();
            bundle.putSerializable("fullChainInfo", fullChainInfoModel);
            activity.getIntent().putExtras(bundle);
            return z;
        } catch (Throwable th) {
            AliUserLog.w("fullchain", "reg full chain e", th);
            return z;
        }
    }

    // Uses setBackground on API 16 and later and the older setBackgroundDrawable below it. A null
    // view is ignored.
    public static void setViewBackgroudDrawable(View view, Drawable drawable) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    // CycleInterpolator(3) maps progress through sin(2π·3·t), so the offset swings between -10 and
    // +10 pixels three times in 400 ms and ends at 0.
    public static void shake(View view) {
        if (view != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
            translateAnimation.setInterpolator(new CycleInterpolator(3.0f));
            translateAnimation.setDuration(400);
            view.startAnimation(translateAnimation);
        }
    }
}
