/*
 * Handles a click on one category item by handing the clicked view, the item's JSON data and its
 * spm id, all captured at construction, to CategoryUtil.categoryClick.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.category.CategoryUtil;

class CategoryItemClickListener implements View.OnClickListener {

    final CategoryResolverBannerAdapter adapter;
    final JSONObject item;
    final String spmId;

    CategoryItemClickListener(CategoryResolverBannerAdapter adapter, JSONObject item, String spmId) {
        this.adapter = adapter;
        this.item = item;
        this.spmId = spmId;
    }

    @Override
    public void onClick(View view) {
        CategoryUtil.categoryClick(view, item, spmId);
    }
}
