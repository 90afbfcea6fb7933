package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import com.lorrezo.android.block.IDelegateData;

/** The one item of the question detail page's fixed tips row; it carries no data. */
public class QuestionDetailTipsData implements IDelegateData {

    @Override
    public Object uniqueKey() {
        return null;
    }
}
