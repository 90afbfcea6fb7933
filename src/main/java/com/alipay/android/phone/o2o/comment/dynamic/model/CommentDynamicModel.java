package com.alipay.android.phone.o2o.comment.dynamic.model;

import com.lorrezo.android.block.DynamicModel;

/**
 * One block of a comment page (its template, data and the values its blocks share).
 */
public class CommentDynamicModel extends DynamicModel {
}
