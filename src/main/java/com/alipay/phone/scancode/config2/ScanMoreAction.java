/*
 * One entry of the page's more menu: its label text and target url.
 */
package com.alipay.phone.scancode.config2;

public final class ScanMoreAction {
    public String text;       // 入口文案
    public String url;        // 跳转目标URL
}
