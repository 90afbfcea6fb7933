/*
 * Adapter for the privilege list with a privilege delegate and a footer delegate. setPrivileges
 * replaces every item, adds one trailing entry and redraws the whole list.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PrivilegeInfo;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbHyqyActivity;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.FooterAdapterDelegate;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.PrivilegeAdapterDelegate;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;

import java.util.List;

/**
 * 会员权益列表的适配器，列表末尾追加一个空项
 */
public final class OperationAdapter extends AbsRecyclerViewAdapter {

    public OperationAdapter(KbHyqyActivity activity) {
        super();
        mDelegatesManager.addDelegate(new PrivilegeAdapterDelegate(activity));
        mDelegatesManager.addDelegate(new FooterAdapterDelegate(activity));
    }

    public final void setPrivileges(List<PrivilegeInfo> items) {
        mItems.clear();
        mItems.addAll(items);
        // The item count is always the number of privileges plus one, and even an empty list gets
        // this "" item.
        mItems.add("");
        notifyDataSetChanged();
    }

}
