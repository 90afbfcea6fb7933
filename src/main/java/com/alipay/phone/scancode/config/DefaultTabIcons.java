package com.alipay.phone.scancode.config;

/**
 * 扫码默认图标Id
 */
public final class DefaultTabIcons {
	public static final int SHORTCUT_ICON=R.drawable.scan_shortcut_icon;
	public static final int shortcutIcon=R.drawable.scan_shortcut_icon;
	public static final int TORCH_ON=R.drawable.scan_torch_on;
	public static final int TORCH_OFF=R.drawable.scan_torch_off;
	public static final int tabIconNormal=R.drawable.scan_tab_icon_normal;
	public static final int tabIconSelected=R.drawable.scan_tab_icon_selected;
}
