/*
 * Filter bar above the bill list, inflated into itself, with a filter group, a category group and
 * a search button. Callers set the listener, event handler, user id and category data, then call
 * bindDefaultEvent to attach the click listeners, each built with this bar. The bar keeps
 * references to its filter and category popup windows so dismissAllWindow can close whichever is
 * showing.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

public class BillListFilterBar extends APLinearLayout {
    public View mFilterGroup;
    public APTextView mFilterTextView;
    public APImageView mFilterImageView;

    public View mCategoryGroup;
    public APTextView mCategoryTextView;
    public APImageView mCategoryImageView;
    public boolean isPostModeShow;
    public View mSearchButton;

    /**
     * Defaults to true; changed only through setFilterClickEnable.
     */
    boolean filterClickEnabled = true;

    public interface BillListFilterPopupListener {
        void onPopupsDismissed();

        void onFilterWindowChanged(FilterPopUpWindow popupWindow);

        void onCategoryWindowChanged(NewCategoryFilterPopUpWindow categoryFilterPopUpWindow);
    }

    /**
     * Popup windows referenced by this bar; they may be null, which tryDismissWindow allows for.
     */
    FilterPopUpWindow       filterWindow;
    NewCategoryFilterPopUpWindow categoryWindow;

    BillListFilterPopupListener filterBarListener;

    BillListViewEventHandler viewEventHandler;
    CategoryListRes categoryData;

    boolean dataLoaded;
    String userId;

    private static final int LAYOUT_ID = R.layout.bill_list_filter_bar;

    public BillListFilterBar(Context context) {
        super(context);
        init(context);
    }

    public BillListFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this bar as parent attaches the layout's views directly to it before
        // initViews looks them up.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this);
        initViews();
    }

    void initViews() {
        mFilterGroup         = this.findViewById(R.id.filter_group);
        mFilterTextView      = (APTextView) this.findViewById(R.id.filter_group_text);
        mFilterImageView     = (APImageView)this.findViewById(R.id.filter_group_arrow);

        mCategoryGroup       = this.findViewById(R.id.category_group);
        mCategoryTextView    = (APTextView) this.findViewById(R.id.category_group_text);
        mCategoryImageView   = (APImageView)this.findViewById(R.id.category_group_arrow);

        mSearchButton        = this.findViewById(R.id.search_btn);
    }

    /**
     * Needs the views found by initViews, which both constructors ensure; the bar body itself also
     * gets a listener.
     */
    public void bindDefaultEvent(){
        mFilterGroup.setOnClickListener(new FilterBarClickListener(this));
        mCategoryGroup.setOnClickListener(new CategoryBarClickListener(this));
        mSearchButton.setOnClickListener(new FilterBarActionClickListener(this));
        this.setOnClickListener(new BarBodyClickListener(this));
    }

    /**
     * Closes the category popup before the filter popup, each only if it exists and is showing.
     */
    public void dismissAllWindow() {
        tryDismissWindow(categoryWindow);
        tryDismissWindow(filterWindow);
    }

    /**
     * False when there is no context, or when the context is an Activity that BillListUtils
     * reports as no longer alive; a context that is not an Activity counts as valid.
     */
    boolean isContextValid() {
        return !(getContext() == null
                || (getContext() instanceof Activity) && !BillListUtils.isActivityAlive((Activity)getContext()));
    }

    public void setViewEventHandler(BillListViewEventHandler viewEventHandler) {
        this.viewEventHandler = viewEventHandler;
    }

    public NewCategoryFilterPopUpWindow getCategoryWindow() {
        return categoryWindow;
    }

    public FilterPopUpWindow getFilterWindow() {
        return filterWindow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFilterClickEnable(boolean clickEnable) {
        this.filterClickEnabled = clickEnable;
    }

    public void setFilterBarListener(BillListFilterPopupListener filterBarListener) {
        this.filterBarListener = filterBarListener;
    }

    /**
     * Stores the reference only; nothing here refreshes an open window.
     */
    public void setNewCategoryData(CategoryListRes newCategoryData) {
        categoryData = newCategoryData;
    }

    /**
     * Null or hidden windows are left alone, so repeated calls have no further effect.
     */
    void tryDismissWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
