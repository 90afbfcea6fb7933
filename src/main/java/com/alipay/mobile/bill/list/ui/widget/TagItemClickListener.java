package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

/** A tap on a tag chooses it or lets it go, and tells the layout's callback. */
final class TagItemClickListener implements View.OnClickListener {
    final LineWrapLayout layout;
    final BillTagInfo tagInfo;
    final FilterPanelCheckItemView itemView;

    TagItemClickListener(LineWrapLayout layout, BillTagInfo tagInfo, FilterPanelCheckItemView itemView) {
        this.layout = layout;
        this.tagInfo = tagInfo;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        if (layout.checkedTags.contains(tagInfo.id)) {
            layout.checkedTags.remove(tagInfo.id);
            itemView.setSelected(false);
        } else {
            layout.checkedTags.add(tagInfo.id);
            itemView.setSelected(true);
        }
        if (layout.callBack != null) {
            layout.callBack.onSelected();
        }
    }
}
