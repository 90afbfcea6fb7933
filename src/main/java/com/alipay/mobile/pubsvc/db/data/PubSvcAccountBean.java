package com.alipay.mobile.pubsvc.db.data;

import com.alipay.publiccore.core.model.account.LayoutModel;

import java.util.List;
import java.util.Map;

/**
 * A public account as kept locally for the user: its chat page layout, biz type, follow state
 * ("0" not followed), the third-party accounts the user bound to it, and how its H5 pages open
 * (h5LaunchStyleParams: "showTitleBar", "showToolBar", "YES" to show).
 */
public class PubSvcAccountBean {
    public String mPublicId;
    public LayoutModel mAccountLayoutInfo;
    public String publicBizType;
    public String isFlowed;
    public List<PubSvcThirdAccountBean> mThirdPartyAccount;
    public Map<String, String> h5LaunchStyleParams;
}
