/*
 * Request hook for the editable bill list: it reports that requests need processing and, when
 * handed a QueryListReq, writes the hosting activity's current tagId into batchTagId and turns
 * month separators on.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

final class EditableListRequestProcessor implements BillListRequestProcessor {
    final BillListEditableActivity activity;

    EditableListRequestProcessor(BillListEditableActivity billListEditableActivity) {
        this.activity = billListEditableActivity;
    }

    @Override
    public final boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public final void onProcessReqEvent(QueryListReq queryListReq) {
        queryListReq.batchTagId = this.activity.tagId;
        queryListReq.needMonthSeparator = true;
    }
}
