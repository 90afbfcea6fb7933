package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;

/**
 * A block of the question detail page; its static tips blocks read nothing from it. It is named
 * by its block name ("question_detail_tips" ...), whose class QuestionDetailBlockConfig gives; it
 * needs no template.
 */
public class QuestionDetailBlockModel extends DynamicModel {
    public String blockName;

    @Override
    public String getBlockName(AbstractBlock block) {
        return blockName;
    }

    @Override
    public String getNativeId() {
        return QuestionDetailBlockConfig.parseBlockId(blockName);
    }

    @Override
    public boolean isTemplateValid(boolean downloadResult) {
        return QuestionDetailBlockConfig.isContainsBlock(blockName);
    }
}
