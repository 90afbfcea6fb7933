package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShareInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.util.BaseShareHelper;

import java.util.List;

/**
 * The shop detail pages' share: the share panel built from the response's share channels, the
 * default channel's title, text and link filling every channel, the shop's logo (when it could be
 * loaded) as the picture, under the shop id as the share's business name.
 */
public class ShopDetailShareHelper extends BaseShareHelper {

    public ShopDetailShareHelper(Context context) {
        super(context);
    }

    public void show(View shareButton, ShopInfo shopInfo, List<ShareInfo> shareInfos, Bitmap logo, String cityCode) {
        ShareContentFactory factory = new ShareContentFactory(mContext);
        factory.initShareFactory(getDefaultChannelParam(shareInfos));
        factory.setBitmap(logo);
        share(shareButton, shopInfo == null ? null : shopInfo.shopId, factory, shareInfos);
    }
}
