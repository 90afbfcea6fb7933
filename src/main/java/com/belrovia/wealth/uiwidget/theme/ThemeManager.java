/*
 * Keeps the app's theme, light 100 or night 101, in a process-wide singleton, persisting it in
 * SharedPreferences and caching it in a field after the first read. A temporary lock overrides
 * what readers see without changing the stored value. Listeners register under string keys; update
 * writes the new theme, refreshes the cache and notifies each listener still alive. The tab
 * launcher resource list is rewritten per theme by swapping themed bundle names through light or
 * night mappings.
 */
package com.belrovia.wealth.uiwidget.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeManager {

    public static final String TAG = "ThemeManager";

    public static final int THEME_LIGHT = 100;
    public static final int THEME_NIGHT = 101;

    public static final String KEY_THEME = "current_theme";
    public static final String KEY_SP = "theme_manager";

    public static final String TABLAUNCHER_RESOURCE_BUNDLE = "com-belrovia-afwealth-tablauncher";
    /**
     * Set through setTabLauncherResources; getThemedTabLauncherResources reads it, so it must be
     * set first.
     */
    private String[] mTabLauncherResources;

    private Set<String> mThemedBundles;

    private Map<String, String> mLightThemeBundles;
    private Map<String, String> mNightThemeBundles;

    /**
     * -1 means not yet read from SharedPreferences; getStoredTheme fills it lazily and update
     * overwrites it.
     */
    private int currentTheme = -1;
    /**
     * -1 means no lock; any other value is returned by getCurrentTheme in place of the stored
     * theme.
     */
    private int lockedTheme = -1;
    /**
     * Values are weak references, so a collected listener is skipped during notification instead
     * of being kept alive by this map.
     */
    private ConcurrentHashMap<String, WeakReference<OnThemeChangedListener>> mListeners = new ConcurrentHashMap<String, WeakReference<OnThemeChangedListener>>();

    private static ThemeManager sInstance;

    /**
     * Changes only what getCurrentTheme reports; update still compares against and persists the
     * stored theme.
     */
    public void acquireThemeLock(int lockedTheme){
        this.lockedTheme = lockedTheme;
        LoggerFactory.getTraceLogger().info(TAG, "acquireThemeLock: " + lockedTheme);
    }

    public void releaseThemeLock(){
        this.lockedTheme = -1;
        LoggerFactory.getTraceLogger().info(TAG, "releaseThemeLock");
    }

    public static ThemeManager getInstance() {
        // The null check and creation run under the class lock, so two threads cannot each create
        // an instance.
        synchronized (ThemeManager.class) {
            if (sInstance == null) {
                sInstance = new ThemeManager();
            }
        }

        return sInstance;
    }

    public int getCurrentTheme() {
        if (lockedTheme != -1){
            return lockedTheme;
        }

        return getStoredTheme();
    }

    private int getStoredTheme() {
        // Reads preferences only on the first call, defaulting to THEME_LIGHT when nothing is
        // stored.
        if (currentTheme == -1) {
            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
            currentTheme = sp.getInt(KEY_THEME, THEME_LIGHT);
        }
        return currentTheme;
    }

    public void setTabLauncherResources(String[] resources) {
        this.mTabLauncherResources = resources;
    }

    public String[] getThemedTabLauncherResources(){
        int currentTheme = getCurrentTheme();
        return getThemedTabLauncherResources(currentTheme);
    }

    /**
     * Keeps the configured order: a name in mThemedBundles is swapped for its mapping for the
     * theme, or kept when unmapped, and other names pass through. For a theme other than 100 or
     * 101 a themed name is dropped, so the array can be shorter; with 101, a themed name missing
     * from the night map stays as is.
     */
    public String[] getThemedTabLauncherResources(int theme){
        List<String> resources = new ArrayList<>(mTabLauncherResources.length);

        for (String resource : mTabLauncherResources) {
            if (mThemedBundles.contains(resource)) {
                switch (theme) {
                    case 100:
                        replaceResource(resources, mLightThemeBundles, resource);
                        break;
                    case 101:
                        replaceResource(resources, mNightThemeBundles, resource);
                        break;
                }
            } else {
                resources.add(resource);
            }
        }

        return resources.toArray(new String[resources.size()]);
    }

    private void replaceResource(List<String> resources, Map<String, String> mapping, String resource) {
        if (mapping.containsKey(resource)) {
            resources.add(mapping.get(resource));
        } else {
            resources.add(resource);
        }
    }

    public void toggle(Context context) {
        int currentTheme = getCurrentTheme();
        // Any theme other than THEME_LIGHT, including a locked value, targets THEME_LIGHT.
        int targetTheme = currentTheme == THEME_LIGHT ? THEME_NIGHT : THEME_LIGHT;

        update(context, targetTheme);
    }

    public void update(Context context, int themeId) {
        if (context == null) {
            LoggerFactory
                    .getTraceLogger()
                    .info(TAG, "context is null, skip update theme process.");
            return;
        } else if (themeId == getStoredTheme()) {
            LoggerFactory
                    .getTraceLogger()
                    .info(TAG,
                            "Theme id has no change(" + themeId + "), skip update theme process.");
            return;
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "update theme with id: " + themeId);
        }

        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_THEME, themeId).apply();

        // Update currentTheme variable so we don't need to access SharedPreferences every time we use it.
        currentTheme = themeId;

        // The concurrent map's iterator tolerates registrations made by a listener during this
        // loop without throwing.
        for (WeakReference<OnThemeChangedListener> ref : mListeners.values()) {
            OnThemeChangedListener listener = ref.get();
            if (listener != null) {
                listener.onThemeChanged(themeId);
            }
        }
    }

    public void update(Context context, String cityId, String themeId) {
    }

    public boolean isNightTheme() {
        return getCurrentTheme() == THEME_NIGHT;
    }

    public boolean registerOnThemeChangedListener(String key, OnThemeChangedListener listener) {
        synchronized (this) {
            // TextUtils.isEmpty treats null as empty; an existing key is never replaced, and the
            // lock makes this check and the put one step.
            if (TextUtils.isEmpty(key) || listener == null || mListeners.containsKey(key)) {
                return false;
            }
            mListeners.put(key, new WeakReference<OnThemeChangedListener>(listener));
            return true;
        }
    }

    public void unregisterOnThemeChangedListener(String key) {
        synchronized (this) {
            if (mListeners.containsKey(key)) {
                mListeners.remove(key);
            }
        }
    }
}
