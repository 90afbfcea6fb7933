/*
 * Updates the bar's category label when the category popup reports a selection, then calls the
 * bar's view event handler with false.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;

final class CategoryStatusChangeListener implements BillListStatusChangeListener {
    final CategoryBarClickListener parent;

    CategoryStatusChangeListener(CategoryBarClickListener categoryBarClickListener) {
        this.parent = categoryBarClickListener;
    }

    @Override
    public final void onStatusChanged(Object object) {
        String str;
        CategoryModel categoryModel = (CategoryModel) object;
        // A null selection or one with an empty id resets the label to the generic category
        // string.
        if (categoryModel == null || !StringUtils.isNotEmpty(categoryModel.id)) {
            this.parent.bar.mCategoryTextView.setText(this.parent.bar.getContext().getString(R.string.category));
        } else {
            // A category with an id but an empty name also falls back to the generic string, so a
            // blank name is never shown.
            if (StringUtils.isEmpty(categoryModel.name)) {
                str = this.parent.bar.getContext().getString(R.string.category);
            } else {
                str = categoryModel.name;
            }
            this.parent.bar.mCategoryTextView.setText(str);
        }
        this.parent.bar.viewEventHandler.onLoadStateChanged(false);
    }
}
