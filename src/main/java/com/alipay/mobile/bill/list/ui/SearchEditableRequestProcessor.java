/*
 * Request hook for the search editable list: each QueryListReq it receives gets the text now in
 * the search bar as its keywords and the activity's tagId as its batchTagId.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

final class SearchEditableRequestProcessor implements BillListRequestProcessor {
    final BillListSearchEditableActivity activity;

    SearchEditableRequestProcessor(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public final void onProcessReqEvent(QueryListReq queryListReq) {
        // The text is read when the request is processed, not when this object is built.
        queryListReq.searchKeyWords = this.activity.searchBar.getSearchEditView().getText().toString();
        queryListReq.batchTagId = this.activity.tagId;
    }
}
