/*
 * The two actions offered by the scan page menu: Report and Help.
 */
package com.alipay.mobile.scan.widget;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * @Description: 扫码页面菜单
 */
public enum ScanMenuAction {
    Report,
    Help;

    public static ChangeQuickRedirect changeQuickRedirect;
}
