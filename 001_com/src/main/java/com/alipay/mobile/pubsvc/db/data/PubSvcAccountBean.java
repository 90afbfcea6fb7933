package com.alipay.mobile.pubsvc.db.data;

import com.alipay.publiccore.core.model.account.LayoutModel;

import java.util.List;

/**
 * A public account as kept locally for the user: its chat page layout, biz type, follow state
 * ("0" not followed) and the third-party accounts the user bound to it.
 */
public class PubSvcAccountBean {
    public String mPublicId;
    public LayoutModel mAccountLayoutInfo;
    public String publicBizType;
    public String isFlowed;
    public List<PubSvcThirdAccountBean> mThirdPartyAccount;
}
