package com.alipay.android.phone.o2o.comment.publish.model;

import com.lorrezo.android.block.IDelegateData;

/** The "no replies yet" row a comment's detail list ends with. */
public class CommentEmptyData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return CommentEmptyData.class;
    }
}
