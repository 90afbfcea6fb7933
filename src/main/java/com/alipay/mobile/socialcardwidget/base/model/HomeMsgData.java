package com.alipay.mobile.socialcardwidget.base.model;

import java.util.List;

public class HomeMsgData {
    public List<HomeMsg> homeMsgList;
    public boolean isNew;
}
