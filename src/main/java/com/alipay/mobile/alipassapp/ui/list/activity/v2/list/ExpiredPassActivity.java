package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

/**
 * Expired voucher list, opened from the current voucher list's title bar button with the same
 * extras. Its "PAST" time status asks the server for the expired vouchers. The tree names no spm
 * of its own for this page, so it reports under the voucher list's spm.
 */
public class ExpiredPassActivity extends BasePassListActivity {

    @Override
    protected String getItemOnClickSpmId() {
        return "a144.b1451.c2625.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1451";
    }

    @Override
    protected String getGroupType() {
        return "voucher";
    }

    @Override
    protected String getListType() {
        return "PAST";
    }
}
