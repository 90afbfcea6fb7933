/*
 * Fills in each outgoing list request for the search selection activity. It adds the text in the
 * search box, a month-separator flag that is off for statistic queries, and the activity's params
 * and sceneCode.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

final class SearchRequestProcessor implements BillListRequestProcessor {
    final BillListCommonSearchSelectionActivity activity;

    SearchRequestProcessor(BillListCommonSearchSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public final void onProcessReqEvent(QueryListReq req) {
        // The keyword is read from the edit view each time a request is built, so every request
        // carries the text shown at that moment.
        req.searchKeyWords = this.activity.searchBar.getSearchEditView().getText().toString();
        req.needMonthSeparator = !BillListStatisticQuerier.isStatisticQuery(req);
        req.extReq = this.activity.params;
        req.scene = this.activity.sceneCode;
    }
}
