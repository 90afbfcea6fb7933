package com.alipay.android.phone.discovery.envelope.templates.view;

import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;

import java.util.List;

/**
 * View side of the template screen (TemplateListActivity): loading, the first load's error, a label's
 * page error, the label strip and a label's templates.
 */
public interface TemplateView2 {
    void renderLabelList(List<GiftTagViewInfo> tagList);

    void showLabelPageLoadError(GiftTagViewInfo tag);

    void showLoading();

    void hideLoading();

    void renderLabelDetail(List<GiftHbTemplateViewInfo> hbTemplateList, List<GiftHbTemplateViewInfo> recommendHbTemplateList, String title, boolean hasMoreData, int pageSize);

    void loadPageSuccess(boolean hasMoreData, List<GiftHbTemplateViewInfo> hbTemplateList, int index);

    void hideInitError();

    void showInitError();
}
