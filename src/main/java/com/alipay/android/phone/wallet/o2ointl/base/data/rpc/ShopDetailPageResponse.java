/*
 * Shop detail page response built on DynamicDetailReponse rather than WithAreaInfoDynamicResponse.
 * It therefore has no areaInfo and instead carries a city code, shop and pay info, a
 * recommendation text and share entries.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.PayInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShareInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShopInfo;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicDetailReponse;

import java.io.Serializable;
import java.util.List;

public class ShopDetailPageResponse extends DynamicDetailReponse implements Serializable {
    public List<ShareInfo> shareInfo;
    public ShopInfo shopInfo;
    public String cityCode;
    public String recommendDesc;
    public PayInfo payInfo;
}
