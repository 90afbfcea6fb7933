package com.alipay.phone.scancode.config2;

/**
 * The tab of one scan page: its name, icons, colours and badge, as ScanConfigParser fills it.
 */
public class TabConfig {
    public String tabName;
    public String tabType;
    public String tabIconUrl;
    public String notSelectTabIcon;
    public String selectedTabIcon;
    public int notSelectColor;
    public int selectedColor;
    public int notSelectIconRes;
    public int selectedIconRes;
    public String sourceId;
    public String iconKey;
    public boolean showRedPoint;
    public String angleImage;
    public String eventKey;
}
