/*
 * Backs a scrolling list whose rows are BaseAlipassInfoItem objects; each item builds its own row
 * view and reports its own view type. Paging is handled through the ScrollMoreListAdapter base,
 * which shows a footer while more rows load. hasMore allows another page only when both
 * hasMoreData and hasNextPage are true. getMoreFinish records whether the last load failed. The
 * next onMore then swaps the fail footer for a fresh loading view, and the footer is dropped once
 * no next page exists.
 */
package com.alipay.mobile.alipassapp.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.ArrayList;

public  final class ShopListAdapter extends ScrollMoreListAdapter {
    private boolean hasMoreData;
    /**
     * Set in getMoreFinish; when true, the next onMore replaces the current footer with a new
     * loading view.
     */
    private boolean loadFailed;
    /**
     * Read by hasMore and getMoreFinish; when false, the footer is removed after any load
     * finishes.
     */
    private boolean hasNextPage;

    private ArrayList<BaseAlipassInfoItem> items = new ArrayList<BaseAlipassInfoItem>();
    private ItemCallback listener;

    public interface LoadStateListener2 {

    }

    public interface ItemCallback {

    }

    protected ShopListAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The item both inflates and recycles its row, so the convertView it gets back matches its
        // own type only if getType is consistent.
        return items.get(position).getView(this.mContext, position, convertView);
    }
    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        return;
    }

    @Override
    protected boolean hasMore() {
        // Both flags must be true; either one alone stops further paging.
        return hasMoreData && hasNextPage;
    }

    @Override
    protected void onMore() {
        // Without a listener, nothing changes, not even the footer's visibility.
        if (listener != null) {
            if (mFootView != null) {
                mFootView.setVisibility(View.VISIBLE);
            }
            if (loadFailed) {
                // The old footer is taken out before mFootView is reassigned, and then the new
                // loading view is added in its place.
                removeFooterView();
                mFootView = getLoadingView();
                addFooterView();
            }
        }
    }

    @Override
    protected void onRetry() {
        // A click on the fail footer asks again the way a scroll to the end does.
        onMore();
    }

    @Override
    protected View getLoadingView() {
        View loadingView = LayoutInflater.from(mContext).inflate(com.alipay.mobile.ui.R.layout.refresh_loading, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed 55dp height, the same height the fail footer uses.
        lp.height = AlipassHelper.dpToPx(55.0F);
        loadingView.setLayoutParams(lp);
        return loadingView;
    }

    @Override
    protected View getFailView() {
        AUTextView tv = new AUTextView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = AlipassHelper.dpToPx(55.0F);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        // The fail footer is a centred text row that reads as a prompt to load more.
        tv.setText(R.string.alipass_load_more);
        return tv;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return 0 or 1 here, so every item's getType must
        // stay within that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void getMoreFinish(boolean success) {

        // Stored before the base class handles the result so that a later onMore knows the footer
        // must be swapped.
        loadFailed = !success;
        super.getMoreFinish(success);
        // Runs after the base update, whatever success was, so a final page leaves no footer.
        if (!hasNextPage) {
            removeFooterView();
        }
    }
}
