package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

public class SummaryData implements com.lorrezo.android.block.IDelegateData {
    public String commentTagList;
    public String evarScore;
    public String star;
    public String totalCommentSum;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
