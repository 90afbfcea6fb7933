package com.belrovia.wealth.uiwidget.theme;

/**
 * Theme change listener
 */
public interface OnThemeChangedListener {
    /**
     * Theme has been changed.
     * @param theme The new theme.
     */
    void onThemeChanged(int theme);
}
