package com.alipay.mobilecommunity.common.service.rpc.model;

import java.util.List;

public class COMMenu {
    public String icon;
    public String name;
    public List<COMMenu> sonMenus;
    public String type;
    public String url;
}
