package com.alipay.mobile.contactsapp.common;

import android.view.View;

public class IncomeManagerRpcParams {
    public String batchNo;
    public int childPosition;
    public View clickView;
    public String groupId;
    public int groupPosition;
    public String nickName;
    public String payUserId;
    public String status;
    public String userId;
    public String userName;
}
