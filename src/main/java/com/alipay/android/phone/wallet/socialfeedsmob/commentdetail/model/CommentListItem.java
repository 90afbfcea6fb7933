package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model;

import com.alipay.android.phone.wallet.socialfeedsmob.CommentItemTypes;

/** One row of a feed's comment page: its kind and what it shows (a list of users, a comment ...). */
public class CommentListItem {
    public Object data;
    public CommentItemTypes.CommentItemType type;
}
