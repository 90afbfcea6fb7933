/*
 * One scan page as ScanConfigParser builds it: title, tab, toolbar, more-menu entries and page
 * listener.
 */
package com.alipay.phone.scancode.config2;

import com.alipay.mobile.scan.arplatform.config.PageListener;

import java.util.List;

public class ScanPageConfig {
    public String scanTitle;
    public TabConfig tab;

    public List<ScanMoreAction> moreActions;
    public ScanToolbarConfig toolbar;

    public PageListener listener;
}
