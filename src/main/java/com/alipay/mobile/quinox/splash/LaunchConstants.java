/*
 * Shared string keys for the launch flow. They cover launcher activity class names compared by
 * LaunchUtil.isSchemeLaunch, intent extra names such as the boolean extra read by
 * LaunchUtil.isLaunchFromSchemeActivity, a test broadcast action and logging identifiers.
 */
package com.alipay.mobile.quinox.splash;

public class LaunchConstants {

    /**
     * alias欢迎页
     */
    public static final String ALIAS_LAUNCH_ACTIVITY = "com.alipay.mobile.quinox.LauncherActivity.alias";
    /**
     * Both this name and the alias above count as a scheme launch in LaunchUtil.isSchemeLaunch.
     */
    public static final String ALIAS_LAUNCH_ACTIVITY_ORI = "com.alipay.mobile.quinox.LauncherActivity";	
    
	/**
	 * 普通欢迎页
	 */
	public static final String NORMAL_LAUNCH_ACTIVITY = "com.eg.android.AlipayGphone.AlipayLogin";

    /**
     * 是否是scheme唤起标识
     */
	public static final String ALIPAY_SCHEME_LAUNCHER = "ALIPAY_SCHEME_LAUNCHER";

    /**
     * 是否是外部跳转
     */
    public static final String ALIPAY_SCHEME_FROM_OUTSIDE = "ALIPAY_SCHEME_FROM_OUTSIDE";
    
    public static final String TAB_LAUNCHER_FRAGMENT_LAUNCH = "TabLauncherFragmentLaunch";

    
    /**
     * 动态补丁测试广播
     */
    public static final String ANDFIX_TEST_BROADCAST = "com.alipay.mobile.ANDFIX_TEST_BROADCAST";
    public static final String ANDFIX_TEST_KEY = "AndFixTest";

    //性能监控用户行为收集
    public static final String loginSeedID = "loginTrace";
    public static final String loginCaseId = "UC-ZHAQ-56"; 



}
