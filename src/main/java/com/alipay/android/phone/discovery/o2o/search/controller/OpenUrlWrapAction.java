/*
 * Action named openUrlWrap that takes a parameter map, appends up to ten extra query parameters to
 * its url and opens the result with AlipayUtils.executeUrl.
 */
package com.alipay.android.phone.discovery.o2o.search.controller;

import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

public class OpenUrlWrapAction implements NodeAction {
    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        if(!(o instanceof Map)) return;
        Map params = (Map) o;
        String url = CommonUtil.getString(params,"url");
        if(StringUtils.isEmpty(url.toString())) return;

        for(int i=0; i<10; i++){
            String key = CommonUtil.getString(params,i > 0 ? "key"+i: "key");
            String value = CommonUtil.getString(params,i > 0 ? "value"+i: "value");
            if(StringUtils.isEmpty(key)){
                break;
            }
            if(!url.contains(key)){
                url = url + (url.contains("?") ? "&" : "?")
                        + key + "=" + value;
            }
        }

        AlipayUtils.executeUrl(url);
    }

    @Override
    public String name() {
        return "openUrlWrap";
    }
}
