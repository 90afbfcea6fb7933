/*
 * Subclassing TypeReference records CategoryListRes as the generic supertype, which fastjson reads
 * at runtime to learn the target type despite erasure.
 */
package com.alipay.mobile.bill.list.ui;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

// Type token for deserializing CategoryListRes with fastjson.
final class CategoryListTypeReference extends TypeReference<CategoryListRes> {
    final BillListActivity activity;

    CategoryListTypeReference(BillListActivity aActivity) {
        this.activity = aActivity;
    }
}
