package com.alipay.mobile.nebulabiz;

/**
 * Style resource ids for the themes and the dialog style.
 */
public final class R$style {
    public static final int AppThemeNew = 688390144;
    public static final int TransparentNoAnimationTheme = 688390145;
    public static final int h5noTitleTransBgDialogStyle;

    static {
        h5noTitleTransBgDialogStyle = 688390146;
    }
}
