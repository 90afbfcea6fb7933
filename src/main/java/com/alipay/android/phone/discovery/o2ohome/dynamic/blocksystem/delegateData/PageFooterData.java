package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.lorrezo.android.block.IDelegateData;

import java.util.Map;

/** The footer row after a shop area's last page: the block's key and the page's shared values. */
public class PageFooterData implements IDelegateData {
    public String uniqueKey;
    public Map<String, Object> mShareData;
    public boolean _fromHomePage;

    public PageFooterData(String uniqueKey, Map<String, Object> shareData) {
        this.uniqueKey = uniqueKey;
        this.mShareData = shareData;
    }

    @Override
    public Object uniqueKey() {
        return uniqueKey;
    }
}
