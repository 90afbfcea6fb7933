/*
 * Contract for plugins that turn a scan action, parsed fields and raw text into route entries.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.scan.biz.RouteInfo;

import java.util.List;
import java.util.Map;

public interface RoutePlugin {
    public List<RouteInfo> route3(String action, Map<String, String> data, String rawData);
}
