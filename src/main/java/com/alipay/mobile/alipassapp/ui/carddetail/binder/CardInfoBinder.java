/*
 * Binds a CardInfoResult model to a CardDetailDelegate2 view by passing it to refreshUi; both
 * casts assume exactly these types, otherwise a ClassCastException is thrown.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.binder;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.CardDetailDelegate2;
import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;

public final class CardInfoBinder implements DataBinder {
	@Override
	public final void viewBindModel(IDelegate view, Object model) {
		((CardDetailDelegate2) view).refreshUi((CardInfoResult) model);
	}
}
