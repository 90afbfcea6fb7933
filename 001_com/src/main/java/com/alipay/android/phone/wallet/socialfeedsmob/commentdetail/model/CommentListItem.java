package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model;

import java.util.List;

public class CommentListItem {
    public List<Object> data;
    public String type;
}
