/*
 * Handles a tap on a sub-grid cell. It looks up the child category at that position, makes it the
 * grid's selection, redraws the grid and passes the category to the grid's category callback.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;

final class SubGridItemClickListener implements AdapterView.OnItemClickListener {
    final NewCategorySubGridView subGridView;

    SubGridItemClickListener(NewCategorySubGridView newCategorySubGridView) {
        this.subGridView = newCategorySubGridView;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CategoryModel category = (CategoryModel) this.subGridView.gridAdapter.getItem(position);
        // With no callback registered, the tap neither selects nor redraws anything, and a null
        // item at that position is ignored too.
        if (category != null && this.subGridView.itemClickListener != null) {
            this.subGridView.selectedCategory = category;
            this.subGridView.gridAdapter.notifyDataSetChanged();
            this.subGridView.itemClickListener.onCategoryClick(category);
        }
    }
}
