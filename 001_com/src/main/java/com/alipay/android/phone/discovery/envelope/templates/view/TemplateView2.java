package com.alipay.android.phone.discovery.envelope.templates.view;

import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;

import java.util.List;

/**
 * View side of the template screen; loading, empty and error states each have their own call next
 * to tag and template display.
 */
public interface TemplateView2 {
    void showTags(List<GiftTagViewInfo> tags);

    void showTag(GiftTagViewInfo tag);

    void showLoading2();

    void hideLoading2();

    void showTemplates(List<GiftHbTemplateViewInfo> templates, List<GiftHbTemplateViewInfo> extraTemplates, String tagId, boolean hasMore, int index);

    void updateTemplates(boolean hasMore, List<GiftHbTemplateViewInfo> templates, int index);

    void showEmpty();

    void showError();
}
