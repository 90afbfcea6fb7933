/*
 * Binds a CardInfoResult model to a ReceivePreviewDelegate view by passing it to refreshUi; both
 * casts assume exactly these types, otherwise a ClassCastException is thrown.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.binder;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.ReceivePreviewDelegate;
import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;

public final class CardInfoAltBinder implements DataBinder {
	@Override
	public final void viewBindModel(IDelegate view, Object model) {
		((ReceivePreviewDelegate) view).refreshUi((CardInfoResult) model);
	}
}
