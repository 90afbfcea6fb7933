/*
 * Process-wide static startup flags that all start false. Nothing here synchronizes them, so every
 * reader and writer shares them directly.
 */
package com.alipay.mobile.quinox.splash;

public class StartupConstants {
	/**
	 * mStartupFlag<br>
	 * 用于标记生命周期的起点， 默认为false<br>
	 */
	public static boolean mStartupFlag = false;
	/**
	 * mOnPauseFlag<br>
	 * 用于判断第一个页面是否已经退出<br>
	 */
	public static boolean mOnPauseFlag = false;
	/**
	 * mTabLauncherCallLogin<br>
	 * 用于标记登录页面是否已经创建<br>
	 */
	public static boolean mTabLauncherCallLogin = false;

	public static boolean mUILaunchWithAD = false;

	public static boolean mLoginActivityPausedFlag = false;
}
