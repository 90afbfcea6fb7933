/*
 * Area-aware dynamic response that adds only a page title.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import java.io.Serializable;

public class IntlPromotionsListResponse extends WithAreaInfoDynamicResponse implements Serializable {
    public String pageTitle;
}
