/*
 * Data for an H5 plugin row; verifyData accepts it only with a non-empty url and sets md5 to that
 * url URL-encoded, or to a fixed string when there is none.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import android.text.TextUtils;

import java.net.URLEncoder;

public class H5SuperPluginDelegateData extends BaseDelegateData {

    public int maxHeight;

    // 是否与上下 block 有白块间隔
    public boolean between2Blank = false;

    public String url;

    public String appId;

    public String md5;

    @Override
    public boolean equals(Object o) {
        // Two items are equal only when both carry the same non-empty url.
        return !TextUtils.isEmpty(url) &&  (o instanceof H5SuperPluginDelegateData) && url.equals(((H5SuperPluginDelegateData)o).url);
    }

    @Override
    public boolean verifyData() {
        if(!TextUtils.isEmpty(url)) {
            md5 = URLEncoder.encode(url);
        } else {
            md5 = "H5SuperPluginDelegateData";
        }
        return !TextUtils.isEmpty(url);
    }
}
