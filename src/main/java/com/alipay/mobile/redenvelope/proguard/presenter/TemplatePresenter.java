/*
 * Presenter contract between the template view and its loader: entering the page and selecting a
 * label start loads, and the loader reports success or failure through the on callbacks.
 */
package com.alipay.mobile.redenvelope.proguard.presenter;

import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;

public interface TemplatePresenter {

	void onEnterPage();

	void loadPage(int i);

	void onLoadPageSuccess(GiftHbTemplatePageResult pageResult);

	void onInitSuccess(GiftHbTemplateResult hbTemplateAll);

	void selectLabel(GiftTagViewInfo label);

	GiftTagViewInfo getSelectedLabel();

	void onLoadPageError(GiftTagViewInfo labelInfo);

	void onInitError();
}
