/*
 * Request hook for the selection list: each QueryListReq gets the activity's time range, params
 * and scene code, plus a month-separator flag.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

final class SelectionRequestProcessor implements BillListRequestProcessor {
    final BillListSelectionActivity activity;

    SelectionRequestProcessor(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public final void onProcessReqEvent(QueryListReq queryListReq) {
        queryListReq.startTime = this.activity.startTime;
        queryListReq.endTime = this.activity.endTime;
        // This must follow the startTime and endTime assignments, because the whole request, range
        // included, is passed to shouldHideMonthSeparator, and the flag is the negation of its
        // answer.
        queryListReq.needMonthSeparator = !BillListStatisticQuerier.shouldHideMonthSeparator(queryListReq);
        queryListReq.extReq = this.activity.params;
        queryListReq.scene = this.activity.sceneCode;
    }
}
