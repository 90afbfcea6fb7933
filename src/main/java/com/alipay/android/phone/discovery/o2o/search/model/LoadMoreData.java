/*
 * A load-more row whose type key is the same for every group. onLoadMore hands this object to the
 * listener given at construction, and does nothing when that listener is null.
 */
package com.alipay.android.phone.discovery.o2o.search.model;

public class LoadMoreData extends SearchBaseModel {
    private String groupId = "";
    private MoreListener listener;

    public LoadMoreData(String groupId, MoreListener listener) {
        this.groupId = groupId;
        this.listener = listener;
    }
    public String getGroupId() {
        return groupId;
    }

    /**
     * 获取数据类型标识
     */
    @Override
    public String getType() {
        return "loadMore";
    }

    public void onLoadMore() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public interface MoreListener {
        void onLoadMore(LoadMoreData d);
    }
}
