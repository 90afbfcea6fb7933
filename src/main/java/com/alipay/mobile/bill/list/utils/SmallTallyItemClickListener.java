package com.alipay.mobile.bill.list.utils;

import android.app.Activity;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.bill.list.common.models.BillItemFunctionModel;

import java.util.ArrayList;

/** Tells the controller's listener which of the offered functions was tapped. */
final class SmallTallyItemClickListener implements AUListDialog.OnItemClickListener {
    final BillItemMoreFunctionController controller;
    final Activity activity;
    final ArrayList<BillItemFunctionModel> functionModels;

    SmallTallyItemClickListener(BillItemMoreFunctionController controller, Activity activity,
                                ArrayList<BillItemFunctionModel> functionModels) {
        this.controller = controller;
        this.activity = activity;
        this.functionModels = functionModels;
    }

    @Override
    public final void onItemClick(int index) {
        if (controller.listener != null && index >= 0 && index < functionModels.size()) {
            controller.listener.onFunctionSelected(functionModels.get(index).functionType);
        }
    }
}
