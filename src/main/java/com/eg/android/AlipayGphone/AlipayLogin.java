package com.eg.android.AlipayGphone;

import com.alipay.mobile.quinox.LauncherActivity_2;

/**
 * The program's launcher activity (the manifest's MAIN/LAUNCHER entry): the quinox launcher,
 * which hosts the launcher agent and through it the tab launcher.
 */
public class AlipayLogin extends LauncherActivity_2 {
}
