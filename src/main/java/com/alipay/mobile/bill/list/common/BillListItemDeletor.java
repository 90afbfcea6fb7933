package com.alipay.mobile.bill.list.common;

import android.app.Activity;

import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

/**
 * Deletes one bill of a list on the server. The list page builds the RPC runner (one at a time:
 * an earlier delete is cancelled); the result subscriber, {@code DeleteBillSubscriber}, tells
 * the callback when the bill is gone.
 */
public class BillListItemDeletor {

    /** Told when a bill was deleted, so the page can drop it from its list. */
    public interface DeleteCallback {
        void onItemDeleted(BillListItemModel model);
    }

    public final Activity activity;
    public RpcRunner rpcRunner;
    public DeleteCallback callback;

    public BillListItemDeletor(Activity activity) {
        this.activity = activity;
    }
}
