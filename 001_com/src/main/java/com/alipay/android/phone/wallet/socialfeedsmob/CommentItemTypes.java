package com.alipay.android.phone.wallet.socialfeedsmob;

public class CommentItemTypes {
    public static String CommentItemType;
}
