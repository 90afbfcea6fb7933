/*
 * Adds one tips row to the list: preProcessInWorker creates the data, parse hands it on, and
 * requireDelegate registers the delegate that draws it.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class QuestionDetailTips2Block extends AbstractBlock<QuestionDetailBlockModel> {
    private QuestionDetailTips2Data data;

    public QuestionDetailTips2Block(QuestionDetailBlockModel model) {
        super(model);
    }

    @Override
    public void parse(List<IDelegateData> delegateDataList) {
        // Until preProcessInWorker has run, data is null and this block adds no row.
        if (data != null) {
            delegateDataList.add(data);
        }
    }

    @Override
    public void preProcessInWorker(boolean first) {
        data = new QuestionDetailTips2Data();
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegateList, int currentIndex) {
        // Takes the next view type: a currentIndex of 3 gives this delegate type 3 and returns 4
        // for the next block.
        delegateList.add(new QuestionDetailTips2Delegate(null, currentIndex));
        return ++currentIndex;
    }
}
