package com.alipay.mobile.contactsapp.membership.res;

import android.view.View;

public class ExtGroupBatchIncomeQueryRes {
    public View clickView;
    public GroupBatchIncomeQueryRes groupBatchIncomeQueryRes;
}
