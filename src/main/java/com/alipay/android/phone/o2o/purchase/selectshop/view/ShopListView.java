/*
 * A list view of shops with a header line and a loading footer. Each updateSuitableList call hands
 * the adapter the shop list to show. The first call also creates the adapter and sets the header
 * text by mode. The footer is dropped once no more pages remain, and each update logs an exposure
 * event. After removeContext, updates are ignored.
 */
package com.alipay.android.phone.o2o.purchase.selectshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.selectshop.ShopSuitableListAdapter;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.ShopDetail;

import java.util.HashMap;
import java.util.List;

/**
 * 门店列表
 */
public class ShopListView extends ListView {
	private Context context;
	private View loadingFooter;
	private ShopSuitableListAdapter adapter;
	private View headerView;
	private String itemId;
	
	public ShopListView(Context context) {
		this(context, null);
	}
	
	public ShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// The header and footer are added here, before any setAdapter call, which older ListView
		// versions require.
		headerView =  inflater.inflate(R.layout.available_shops_list_head, this, false);
		addHeaderView(headerView);
		loadingFooter = inflater.inflate(com.alipay.mobile.ui.R.layout.refresh_loading, this, false);
		addFooterView(loadingFooter);
	}
	
	/**
	 * With the context cleared, later updateSuitableList calls return at once and do nothing.
	 */
	public void removeContext() {
		if (null != adapter) {
			adapter = null;
		}
		context = null;
	}
	
	/**
	 * Only shows or hides the footer; once updateSuitableList has removed it from the list, this
	 * has no visible effect.
	 */
	public void setLoading(boolean isLoading) {
	    if (isLoading) {
	        loadingFooter.setVisibility(View.VISIBLE);
	    } else {
	        loadingFooter.setVisibility(View.GONE);
	    }
	}
	
	public void updateSuitableList(List<ShopDetail> goodsShopList, boolean hasMore,
            long shopTotalCount, String mode, String itemId) {
		if (null == context) {
			return;
		}
		  this.itemId = itemId;
	    // getAdapter stays null only until the first setAdapter. The header text is therefore set
	    // once, and with "show" it keeps the total from the first call: if the first page reports
	    // 35, later pages leave 35.
	    if (null == this.getAdapter()) {
	    	adapter = new ShopSuitableListAdapter(context, mode, itemId);
	    	setAdapter(adapter);
	    	TextView header   = (TextView)headerView.findViewById(R.id.header_text);
	    	header.setVisibility(View.VISIBLE);
            if (StringUtils.equalsIgnoreCase(mode, "use")) {
                header.setText(context.getString(R.string.select_shop_use));
            } else if (StringUtils.equalsIgnoreCase(mode, "show")) {
                header.setText(context.getString(R.string.available_shop_info, shopTotalCount));
            }
	    }
	    // Removing the footer is permanent; no code here adds it back.
	    if (this.getFooterViewsCount() > 0 && !hasMore) {
	        this.removeFooterView(loadingFooter);
	    }
	    // The new list replaces the old one rather than being appended to it, so the rows shown
	    // are exactly goodsShopList.
	    adapter.adjustDataList(goodsShopList);
	    adapter.notifyDataSetChanged();
	    HashMap<String, String> maps = new HashMap<String,String>();
	    maps.put("itemid", this.itemId);
	    SpmMonitorWrap.behaviorExpose(this.context, "a13.b219.c20707", maps);
	}
}
