package com.alipay.android.phone.wallet.o2ointl.common.dynamic.misc;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShareInfo;
import com.alipay.android.phone.wallet.o2ointl.base.util.BaseShareHelper;

import java.util.List;

/**
 * The common dynamic page's share button: the share panel built from the page response's share
 * channels, the default channel's title, text and link filling every channel, under the page type
 * as the share's business name.
 */
public class CommonDynamicPageShareHelper extends BaseShareHelper {

    public CommonDynamicPageShareHelper(Context context) {
        super(context);
    }

    public void show(View shareButton, String pageType, List<ShareInfo> shareInfos) {
        ShareContentFactory factory = new ShareContentFactory(mContext);
        factory.initShareFactory(getDefaultChannelParam(shareInfos));
        share(shareButton, pageType, factory, shareInfos);
    }
}
