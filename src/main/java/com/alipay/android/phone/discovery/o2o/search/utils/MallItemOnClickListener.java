/*
 * Opens a mall page when a search result is tapped, then logs the click. The clicked view's tag
 * must be a SearchTemplateData whose hit.ext map supplies the action URL and shop details. The URL
 * is extended with the logo, distance and encoded shop name, then executed. After that, a
 * behaviour log and an SPM click event are recorded. Taps for which CommonUtils.isFastClick(1000)
 * returns true are ignored.
 */
package com.alipay.android.phone.discovery.o2o.search.utils;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MallItemOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick(1000)) {
            return;
        }
        if(v.getTag() instanceof SearchTemplateData){
            SearchTemplateData info = (SearchTemplateData)v.getTag();
            StringBuilder prepareUrl = new StringBuilder();
            // When actionParam is empty, nothing happens, not even logging. hit and hit.ext are
            // read without null checks, so both must be non-null.
            if (!TextUtils.isEmpty(info.hit.ext.get("actionParam"))) {
                prepareUrl.append(info.hit.ext.get("actionParam"));
                String shopName = "";
                if (!TextUtils.isEmpty(info.hit.ext.get("shopName"))) {
                    // shopName
                    // urlEncoding
                    try {
                        // The shop name is URL-encoded as UTF-8 so that spaces and non-ASCII
                        // characters survive as a query value. If the encoding is unsupported, the
                        // raw name is used.
                        shopName = URLEncoder.encode(
                                info.hit.ext.get("shopName"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        shopName = info.hit.ext.get("shopName");
                    }
                }
                if (!TextUtils.isEmpty(info.dtLogMonitor)) {
                    // Each parameter is added with a leading "&", which assumes actionParam
                    // already contains a query string.
                    prepareUrl.append("&dtLogMonitor=").append(
                            info.dtLogMonitor);
                }
                // The logo and distance values are appended without encoding.
                prepareUrl.append("&_logo=").append(info.hit.ext.get("shopLogoUrl"));
                prepareUrl.append("&_distance=").append(info.hit.ext.get("distance"));
                prepareUrl.append("&_merchantName=").append(shopName);

                AlipayUtils.executeUrl(prepareUrl.toString());
                MonitorLogWrap.behavorClick("UC-KB", "listmall", info.hit.ext.get("shopId"));

                Map<String, String> args = new HashMap<>();
                args.put("mallid", info.hit.ext.get("shopId"));
                // Results from the "taobao_shop" group are logged under c162 and all others under
                // c163, each followed by the item's list position. For example, position 3 outside
                // that group gives "a13.b53.c163.3".
                if(null != info.groupRecord && TextUtils.equals(info.groupRecord.groupId,"taobao_shop")){
                    SpmMonitorWrap.behaviorClick(v.getContext(),
                            "a13.b53.c162."+info.position, args);
                }else{
                    SpmMonitorWrap.behaviorClick(v.getContext(),
                            "a13.b53.c163."+info.position, args);
                }
            }
        }
    }
}
