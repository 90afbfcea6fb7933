package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;
import java.util.List;

public class COMMenu extends Message {
    public String icon;
    public String name;
    public List<COMMenu> sonMenus;
    public String type;
    public String url;
}
