package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import com.lorrezo.android.block.DynamicModel;

/** A block of the question detail page; its static tips blocks read nothing from it. */
public class QuestionDetailBlockModel extends DynamicModel {
}
