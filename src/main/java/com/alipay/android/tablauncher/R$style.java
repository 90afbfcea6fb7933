/*
 * Integer identifiers for style and theme resources: page indicator defaults, the two indicator
 * widget styles and three dialog styles.
 */
package com.alipay.android.tablauncher;

public final class R$style {
    public static final int AppBaseTheme = 604504065;
    public static final int AppTheme = 604504066;
    public static final int Theme_PageIndicatorDefaults = 604504067;
    public static final int Widget_CirclePageIndicator = 604504068;
    public static final int Widget_TitlePageIndicator = 604504069;
    public static final int dialog = 604504070;
    public static final int dialog_activity = 604504071;
    public static final int dialog_activity_for_share = 604504072;
    /**
     * This theme holds the lowest value although it is declared last.
     */
    public static final int tablauncher_theme = 604504064;
}
