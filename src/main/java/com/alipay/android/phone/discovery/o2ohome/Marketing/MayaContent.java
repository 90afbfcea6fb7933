package com.alipay.android.phone.discovery.o2ohome.Marketing;

import com.alipay.android.phone.o2o.maya.Config;

/**
 * A marketing space object's content when it is JSON: its kind (also the tab badge's style) and,
 * for a Maya mask, the Maya configuration to show.
 */
public class MayaContent {
    public String type;
    public Config maya;
}
