package com.alipay.android.phone.discovery.o2o.dynamic.model;

import com.lorrezo.android.block.DynamicModel;

/**
 * One block of a comment list page (its template and data).
 */
public class CommentDynamicModel extends DynamicModel {
}
