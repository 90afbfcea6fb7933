package com.alipay.android.phone.o2o.purchase.resultPage;

public class UseResultPageModel {
    public Comment comment;
    public String resultDesc;
    public String shopDesc;
    public String title;

    /** The comment entry of the result page: the comment page's link. */
    public static class Comment {
        public String jumpUrl;
    }
}
