package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import com.lorrezo.android.block.IDelegateData;

/** The one item of the question detail page's fixed tips2 row; it carries no data. */
public class QuestionDetailTips2Data implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
