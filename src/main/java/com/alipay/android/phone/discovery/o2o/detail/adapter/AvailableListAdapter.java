/*
 * A RecyclerView adapter for a list of shops that, when built from a detail page, sends the
 * originating shop id with its tracking data. Every row lives in one list of BaseShopInfo. Two
 * marker subclasses stand for a header row and a "loading more" footer, and getItemViewType picks
 * the row kind by checking which class each entry is. Callers add data with addHeader and
 * appendData, which change the list but do not notify the view, and remove the footer with
 * removeLoadingMore, which does notify. Shop rows open a shop page or a map page through scheme
 * URLs and log clicks with an index-based tracking tag.
 */
package com.alipay.android.phone.discovery.o2o.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobilecsa.common.service.rpc.model.BaseShopInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailableListAdapter extends RecyclerView.Adapter {

    /**
     * After construction this holds the caller's list itself, not a copy, so addHeader and
     * appendData also change the list the caller passed in.
     */
    List<BaseShopInfo> dataList = new ArrayList<BaseShopInfo>();
    boolean isFromDetail;
    String fromShopId;
    /**
     * When true, shop positions are moved down by one for tracking, which assumes the header sits
     * at position 0.
     */
    boolean hasHead = false;


    public AvailableListAdapter(List<BaseShopInfo> dataList, boolean isFromDetail, String shopId) {
        this.dataList = dataList;
        this.isFromDetail = isFromDetail;
        this.fromShopId = shopId;
    }

    /**
     * Appends the header at the end of the list, so it becomes row 0 only if the list is still
     * empty. Call it before any appendData. The view is not notified.
     */
    public void addHeader(String headTitle) {
        HeaderData headData = new HeaderData();
        headData.title = headTitle;
        dataList.add(headData);
        hasHead = true;
    }

    /**
     * A trailing loading marker is removed first, so at most one footer exists and it always stays
     * last. A null list leaves everything unchanged, even when canLoadMore is true. The caller
     * must call a notify method afterwards.
     */
    public void appendData(List<BaseShopInfo> newDataList, boolean canLoadMore) {
        if (newDataList != null) {
            if (!dataList.isEmpty() && dataList.get(dataList.size() - 1) instanceof LoadingMoreData) {
                dataList.remove(dataList.size() - 1);
            }
            dataList.addAll(newDataList);
            if (canLoadMore) {
                dataList.add(new LoadingMoreData());
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 1 is the loading footer, 2 is the header and 0 is a shop row;
        // onCreateViewHolder uses the same numbers.
        if (dataList.get(position) instanceof LoadingMoreData) {
            return 1;
        } else if (dataList.get(position) instanceof HeaderData) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            HeaderData data = (HeaderData) dataList.get(position);
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.bindData(data);
        } else if (type == 0) {
            AvailableItemViewHolder holder = (AvailableItemViewHolder) viewHolder;
            // Gives a zero-based shop index for tracking. With a header, position 3 gives index 2,
            // and the tag suffix becomes 3.
            int index = hasHead ? position - 1 : position;
            holder.bindData(dataList.get(position), index, fromShopId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int i) {
        RecyclerView.ViewHolder viewHolder;
        if (i == 1) {
            // The footer view is built in code instead of inflated: it fills the width, wraps its
            // height and sits centered with a 5dp top padding.
            O2OLoadingView loadingMoreView = new O2OLoadingView(parentView.getContext());
            loadingMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingMoreView.setPadding(0, CommonUtils.dp2Px(5f), 0, 0);
            loadingMoreView.setGravity(Gravity.CENTER);

            viewHolder = new LoadingMoreViewHolder(loadingMoreView);

        } else if (i == 2) {
            View headView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.available_shops_list_head, parentView, false);
            viewHolder = new HeaderViewHolder(headView);

        } else {
            View mView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.available_shop_item, parentView, false);
            viewHolder = new AvailableItemViewHolder(mView);
        }

        return viewHolder;
    }

    /**
     * Unlike appendData, this refreshes the view itself, and only when a footer was really
     * removed.
     */
    public void removeLoadingMore() {
        if (!dataList.isEmpty() && dataList.get(dataList.size() - 1) instanceof LoadingMoreData) {
            dataList.remove(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Header and footer extend BaseShopInfo only so they can be stored in the same list as shops;
     * as shop data they carry no values.
     */
    public class HeaderData extends BaseShopInfo {
        public String title;
    }

    public class LoadingMoreData extends BaseShopInfo {
    }

    private class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headText = (TextView) itemView.findViewById(R.id.header_text);
        }

        public void bindData(HeaderData itemData) {
            // An empty title hides the text and leaves a 10dp spacer row; otherwise the title text
            // is shown.
            if (TextUtils.isEmpty(itemData.title)) {
                headText.setVisibility(View.GONE);
                itemView.setMinimumHeight(CommonUtils.dp2Px(10f));
            } else {
                headText.setText(itemData.title);
            }

        }
    }

    private static class AvailableItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout shopWrapView;
        private TextView shopNameView;
        private TextView shopAddressView;
        private TextView shopDistanceView;
        private AUIconView dialZoneView;

        public AvailableItemViewHolder(View itemView) {
            super(itemView);
            shopWrapView = (RelativeLayout) itemView.findViewById(R.id.shop_wrap);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name);
            shopAddressView = (TextView) itemView.findViewById(R.id.shop_address);
            shopDistanceView = (TextView) itemView.findViewById(R.id.shop_distance);
            dialZoneView = (AUIconView) itemView.findViewById(R.id.dial_zone);
        }

        public void bindData(final BaseShopInfo itemData, final int index, final String fromShopId) {
            // Tracking parameters pair the originating shop with the shop in this row; both click
            // handlers below share them.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("shopid", fromShopId);
            params.put("objectid", itemData.shopId);

            shopNameView.setText(itemData.shopName);
            shopAddressView.setText(itemData.address);
            shopDistanceView.setText(itemData.distance);
            // A row without a shop id cannot open a detail page. Its click listener is cleared and
            // its background set to plain white, which also resets any state left from a recycled
            // holder.
            if (TextUtils.isEmpty(itemData.shopId)) {
                shopWrapView.setOnClickListener(null);
                int color = shopWrapView.getResources().getColor(R.color.white);
                shopWrapView.setBackgroundColor(color);
            } else {
                shopWrapView.setBackgroundResource(R.drawable.shops_item_bg);
                shopWrapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that come too fast in a row are dropped, so one quick double tap
                        // cannot open the page twice.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }

                        // The shop id is put into the detail scheme URL without URL encoding.
                        String schemeUrl = String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", itemData.shopId);
                        AlipayUtils.goScheme(schemeUrl);
                        MonitorLogWrap.behavorClick("UC-KB-151222-154", "other_shopdetail");
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b59.c183." + (index + 1), params);
                    }
                });
            }
            // The tag uses the one-based index, so the first shop is tagged ".1"; the tag is set
            // even when the row is not clickable.
            SpmMonitorWrap.setViewSpmTag("a13.b59.c183." + (index + 1), shopWrapView);

            // The map button works only when both coordinates are non-zero; a shop with either
            // value exactly 0.0 gets a grey icon and no listener.
            if (0.0 != itemData.latitude && 0.0 != itemData.longitude) {
                dialZoneView.setBackgroundResource(R.drawable.shops_item_bg);
                dialZoneView.setIconfontColor(0xFF00AAEE);
                dialZoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }

                        goMap(itemData, fromShopId);
                        MonitorLogWrap.behavorClick("UC-KB-151222-52", "gomap");
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b59.c183.d253_" + (index + 1), params);
                    }
                });
                SpmMonitorWrap.setViewSpmTag("a13.b59.c183.d253" + "_" + (index + 1), dialZoneView);
            } else {
                int color = dialZoneView.getResources().getColor(R.color.white);
                dialZoneView.setBackgroundColor(color);
                dialZoneView.setIconfontColor(0xFF888888);
                dialZoneView.setOnClickListener(null);
            }

        }


        /**
         * Builds a map scheme URL from the shop's coordinates, name, address and taxi URL. Each
         * text value is URL-encoded as UTF-8, falls back to the raw text if encoding throws, and
         * stays empty when missing. fromShopId is added without encoding.
         */
        public void goMap(BaseShopInfo itemData, String fromShopId) {
            String shopName = "";
            if (!TextUtils.isEmpty(itemData.shopName)) {
                try {
                    shopName = URLEncoder.encode(itemData.shopName, "UTF-8");
                } catch (Exception e1) {
                    shopName = itemData.shopName;
                }
            }
            String shopAddress = "";
            if (!TextUtils.isEmpty(itemData.address)) {
                try {
                    shopAddress = URLEncoder.encode(itemData.address, "UTF-8");
                } catch (Exception e1) {
                    shopAddress = itemData.address;
                }
            }
            String shopTaxiUrl = "";
            if (!TextUtils.isEmpty(itemData.taxiUrl)) {
                try {
                    shopTaxiUrl = URLEncoder.encode(itemData.taxiUrl, "UTF-8");
                } catch (Exception e1) {
                    shopTaxiUrl = itemData.taxiUrl;
                }
            }

            String url = "alipays://platformapi/startApp?appId=20000238&target=map&lat=%s&lon=%s&shopTitle=%s&shopAddress=%s&taxiUrl=%s&shopId=%s";
            // The coordinates are doubles formatted with %s, so their default string form is used.
            // For example, a latitude of 30.25 appears as "lat=30.25".
            url = String.format(url, itemData.latitude, itemData.longitude, shopName, shopAddress, shopTaxiUrl,  fromShopId);
            AlipayUtils.goScheme(url);
        }
    }
}
