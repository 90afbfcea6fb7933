package com.alipay.mobile.bill.list.common.newList;


/** Shows the category window below its group (posted, in the bar's post mode). */
final class CategoryPostShowRunnable implements Runnable {
    final CategoryBarClickListener parent;

    CategoryPostShowRunnable(CategoryBarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.bar.categoryWindow.showAsDropDown(this.parent.bar.mCategoryGroup);
    }
}
