package com.alipay.android.phone.discovery.o2o.detail.route;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.AnchorDelegateData;

/** The anchor tab the user picked on the merchant page; the page scrolls to its blocks. */
public class AnchorSwitchMessage extends BaseMerchantMessage {
    public AnchorDelegateData.AnchorModel item;
}
