package com.alipay.mobile.bill.list.common;

import android.app.Activity;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;

/**
 * The result of one delete of {@link BillListItemDeletor}: on success a toast says so and the
 * deletor's callback drops the bill; on failure a system error toast shows.
 */
public class DeleteBillSubscriber extends RpcSubscriber<OperateRes> {
    final BillListItemDeletor deletor;
    final Activity activity;
    final BillListItemModel model;

    public DeleteBillSubscriber(BillListItemDeletor deletor, Activity activity, BillListItemModel model) {
        super(activity);
        this.deletor = deletor;
        this.activity = activity;
        this.model = model;
    }

    @Override
    protected void onSuccess(OperateRes res) {
        super.onSuccess(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getString(R.string.delete_success), 0).show();
        if (this.deletor.callback != null) {
            this.deletor.callback.onItemDeleted(this.model);
        }
    }

    @Override
    protected void onFail(OperateRes res) {
        super.onFail(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, this.activity.getString(R.string.bill_system_error_tip), 0).show();
    }
}
