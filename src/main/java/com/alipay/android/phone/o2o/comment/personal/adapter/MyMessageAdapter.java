/*
 * Lists stored messages with a message delegate registered as 0 and a load-more delegate
 * registered as 1. updateMessageMsg shows or hides the load-more row by adding or removing a
 * single MessageMsg instance at the end of mItems. The caller is left to notify the view.
 */
package com.alipay.android.phone.o2o.comment.personal.adapter;

import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.MessageAdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.MoreAdapterDelegate;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.MessageMsg;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;

import java.util.List;

public class MyMessageAdapter extends AbsRecyclerViewAdapter {
    /**
     * One shared instance per adapter, so contains and remove find the same row that was added.
     */
    private MessageMsg messageMsg = new MessageMsg();
    public MyMessageAdapter(MyMessageActivity activity, OnItemLongClickListener itemLongClickListener,
                            List<MyMessage> items) {
        super(itemLongClickListener);
        mDelegatesManager.addDelegate(new MessageAdapterDelegate(activity, 0));
        mDelegatesManager.addDelegate(new MoreAdapterDelegate(activity, 1));

        // A null list leaves mItems as the base class set it.
        if (items !=  null) {
            mItems = items;
        }
    }

    public void updateMessageMsg(boolean needToLoadMore) {
        if (needToLoadMore) {
            // The contains check keeps at most one load-more row, always appended at the end.
            if (!mItems.contains(messageMsg)) {
                mItems.add(mItems.size(), messageMsg);
            }
        } else {
            if (mItems.contains(messageMsg)) {
                mItems.remove(messageMsg);
            }
        }
    }
}
