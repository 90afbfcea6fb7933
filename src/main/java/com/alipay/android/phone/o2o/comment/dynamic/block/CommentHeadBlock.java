/*
 * Header block of the comment page. In the worker it parses the model's JSON into a summary, parse
 * then contributes that summary as a single row, and requireDelegate registers one head delegate
 * that consumes one view type.
 */
package com.alipay.android.phone.o2o.comment.dynamic.block;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.comment.dynamic.delegate.CommentHeadDelegate;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.SummaryData;
import com.alipay.android.phone.o2o.comment.dynamic.model.CommentDynamicModel;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class CommentHeadBlock extends AbstractBlock<CommentDynamicModel> {

    private SummaryData summaryData;

    public CommentHeadBlock(CommentDynamicModel model) {
        super(model);
    }

    public String getTotalCommentSum(){
        // Null until preProcessInWorker has parsed non-null biz data.
        return summaryData != null ? summaryData.totalCommentSum : null;
    }

    @Override
    public void parse(List<IDelegateData> datas) {
        // Adds nothing when no summary was parsed, so the header row is simply absent.
        if (summaryData != null) {
            datas.add(summaryData);
        }
    }

    @Override
    public void preProcessInWorker(boolean isSandBoxResult) {

        if (model.bizData != null) {
            summaryData = JSON.parseObject(model.bizData.toString(), SummaryData.class);
        }
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int startViewType) {
        delegates.add(new CommentHeadDelegate(model.templateModel, startViewType));
        // Exactly one view type is used, so the next block starts one higher.
        return startViewType + 1;
    }
}
