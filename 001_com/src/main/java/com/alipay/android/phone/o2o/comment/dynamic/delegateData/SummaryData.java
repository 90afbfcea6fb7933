package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

public class SummaryData {
    public String commentTagList;
    public String evarScore;
    public String star;
    public String totalCommentSum;
}
