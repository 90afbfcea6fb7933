package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuResponse;

/** Pages of a dynamic list with filter menus. */
public interface O2oCommonMenuService {

    IntlCommonMenuResponse queryMenuContent(IntlCommonMenuRequest request);
}
