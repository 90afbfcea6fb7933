/*
 * Holds the page-level state that rendering needs: the Android Context, Env, MistItem, display
 * metrics, an accessibility flag and a main-thread Handler. Display metrics and the accessibility
 * flag are read once in the constructor and are not refreshed later. The constructor also writes
 * the static density, so every instance shares the value from the most recently constructed
 * context.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.module.ModuleRegistry;

/**
 * MistContext代表一个页面级别的Context
 */
public class MistContext {

    /**
     * 渲染过程中MistItem
     */
    public final MistItem item;

    public final Context context;

    public final Env env;

    /**
     * 系统无障碍服务及触摸浏览均开启时为true
     */
    public final boolean isAccessibilityEnable;

    /**
     * Static and overwritten by each constructor call, so code that reads it without an instance
     * sees the latest context's density.
     */
    public static float density;
    /**
     * Bound to the main looper whatever thread creates it; runOnUiThread always posts, so the task
     * runs later even when the caller is already on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());


    public final DisplayMetrics displayMetrics;

    public MistContext(Context context, Env env, MistItem item) {
        this.context = context;
        this.env = env;
        this.item = item;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        isAccessibilityEnable = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public ModuleRegistry getModuleRegistry() {
        return env.getModuleRegistry();
    }

    public Handler getUiHandler(){
        return uiHandler;
    }

    public boolean isAppX() {
        return env.isAppX;
    }

    /**
     * Returns false whenever the item or its expression context is null.
     */
    public boolean isDebug() {
        return this.item != null && this.item.getExpressionContext() != null && this.item.getExpressionContext().isDebug();
    }

    public void runOnUiThread(Runnable task) {
        this.uiHandler.post(task);
    }

}
