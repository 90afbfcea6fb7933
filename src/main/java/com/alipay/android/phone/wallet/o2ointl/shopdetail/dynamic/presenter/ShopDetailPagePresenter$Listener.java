package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.presenter;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;

/**
 * Callback for a shop detail page request; isNewQuery tells a fresh query from a follow-up load.
 */
public interface ShopDetailPagePresenter$Listener {
	public void onSuccess(ShopDetailPageResponse response, boolean isNewQuery);

	void onFailure(O2oError error, boolean isNewQuery);

}
