package com.alipay.android.phone.o2o.comment.dynamic.model;

import com.lorrezo.android.block.DynamicModel;

/** One order waiting for a comment, as a template block. */
public class ItemWaitCommentBlockModel extends DynamicModel {
}
