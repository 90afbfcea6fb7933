/*
 * Supplies list rows from a list owned by the caller and drives paging through the scroll-to-end
 * support of ScrollMoreListAdapter. When the base class calls onMore, the adapter shows the footer
 * and asks LoadMoreListener for the next page. The caller adds rows, sets moreAvailable and then
 * calls getMoreFinish, which records whether the load failed and removes the footer once nothing
 * more is available.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.ArrayList;

/**
 * @description: 上划加载的ListView数据适配器
 */
public class MoreListAdapter extends ScrollMoreListAdapter {

    protected LayoutInflater inflater;

    /**
     * The caller's list object itself; getCount and getItem read it on each call.
     */
    protected ArrayList items;
    private LoadMoreListener listener;
    /**
     * True after a failed load, telling the next onMore to replace the footer with a fresh loading
     * view.
     */
    private boolean loadingFooter = false;
    /**
     * 是否还有更多
     */
    public boolean moreAvailable = false;

    public MoreListAdapter(Context context, ListView listView, ArrayList items, LoadMoreListener listener) {
        super(context, listView);
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected View getFailView() {
        AUTextView failView = new AUTextView(mContext);
        AbsListView.LayoutParams loadingParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        loadingParams.height = AlipassHelper.dpToPx(55.0f);
        failView.setLayoutParams(loadingParams);
        failView.setGravity(17);
        failView.setText(mContext.getString(R.string.alipass_load_more));
        return failView;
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
        return null;
    }

    @Override
    protected View getLoadingView() {
        View loadingView = LayoutInflater.from(mContext).inflate(com.alipay.mobile.ui.R.layout.refresh_loading, null);
        // 设置loadingview宽度撑满，高度为55dp
        AbsListView.LayoutParams loadingParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        loadingParams.height = AlipassHelper.dpToPx(55f);
        loadingView.setLayoutParams(loadingParams);
        return loadingView;
    }

    @Override
    public void getMoreFinish(boolean success) {
        // Set before calling super, so the flag holds this load's outcome whatever the base class
        // does with the footer.
        this.loadingFooter = !success;
        super.getMoreFinish(success);
        // Reads moreAvailable, so callers must set it before calling; when it is false the footer
        // is removed.
        if (!moreAvailable) {
            removeFooterView();
        }
    }

    @Override
    protected boolean hasMore() {
        return moreAvailable;
    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onMore() {
        // Without a listener nothing is requested and the footer is left as is.
        if (listener != null) {
            if (mFootView != null) {
                mFootView.setVisibility(View.VISIBLE);
            }
            // After a failure the current footer is taken out and a new loading view put in its
            // place before the next request.
            if (loadingFooter) {
                removeFooterView();
                mFootView = getLoadingView();
                addFooterView();
            }
            listener.onListMore();
        }
    }

    @Override
    protected void onRetry() {
        // A click on the fail footer asks again the way a scroll to the end does.
        onMore();
    }

    /**
     * 滑动监听接口
     */
    public interface LoadMoreListener {
        /**
         * 触发滑动加载事件，使用者可以监听后请求下一页数据
         */
        void onListMore();
    }
}
