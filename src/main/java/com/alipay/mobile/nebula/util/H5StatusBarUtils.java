package com.alipay.mobile.nebula.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;

/** The status bar over pages: its height and a see-through colour for immersive title bars. */
public class H5StatusBarUtils {

    /** The system lets apps colour the status bar. */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The configuration does not switch immersive status bars off. */
    public static boolean isConfigSupport() {
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_immersiveStatusBar"));
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the activity out under the status bar, coloured with color (alpha included). */
    public static void setTransparentColor(Activity activity, int color) {
        if (activity == null || !isSupport()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
