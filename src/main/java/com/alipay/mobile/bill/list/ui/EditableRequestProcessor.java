/*
 * Fills in each outgoing list request for the selection activity. Month separators are requested
 * except for statistic queries, and the activity's params and sceneCode are copied into extReq and
 * scene.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

final class EditableRequestProcessor implements BillListRequestProcessor {
    final BillListCommonSelectionActivity activity;

    EditableRequestProcessor(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isNeedProcessReq() {
        // Always true, so every request passes through onProcessReqEvent.
        return true;
    }

    @Override
    public final void onProcessReqEvent(QueryListReq req) {
        req.needMonthSeparator = !BillListStatisticQuerier.isStatisticQuery(req);
        req.extReq = this.activity.params;
        req.scene = this.activity.sceneCode;
    }
}
