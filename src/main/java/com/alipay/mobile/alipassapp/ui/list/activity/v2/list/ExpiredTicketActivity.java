package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

/**
 * Expired ticket list, opened from the current ticket list's title bar button with the same
 * extras. Its "PAST" time status asks the server for the expired tickets. The tree names no spm
 * of its own for this page, so it reports under the ticket list's spm.
 */
public class ExpiredTicketActivity extends BaseTicketListActivity {

    @Override
    protected String getItemOnClickSpmId() {
        return "a144.b1452.c2875.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1452";
    }

    @Override
    protected String getGroupType() {
        return "ticket";
    }

    @Override
    protected String getListType() {
        return "PAST";
    }
}
