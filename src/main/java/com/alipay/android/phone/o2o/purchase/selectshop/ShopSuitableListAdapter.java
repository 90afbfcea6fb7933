/*
 * Adapter that feeds shop rows to ShopListView. adjustDataList sets the list to show. On every
 * getView, the row's ShopDetail is converted into a SelectShopModel and bound to a reused
 * ShopListItemLayout found through a ViewHolder tag. The mode and itemId given at construction
 * pass unchanged to each row.
 */
package com.alipay.android.phone.o2o.purchase.selectshop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.o2o.purchase.selectshop.view.ShopListItemLayout;
import com.alipay.mobilecsa.common.service.rpc.model.ShopDetail;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 适用门店列表Adapter
 */
public class ShopSuitableListAdapter extends BaseAdapter {

	private Context context;
	private List<ShopDetail> shopList;
	private String mode;
	private String itemId;
	
    public ShopSuitableListAdapter(Context context, String mode, String itemId){
        this.context      = context;
        this.mode         = mode;
        this.itemId 	  = itemId;
    }
    
    /**
     * Reads each field from the shop's data map by key and casts it. Returns null when the shop or
     * its data map is missing. If a cast fails, or lat or lon is absent so that toString throws,
     * the exception is logged and the model is returned with only the fields set before the
     * failure.
     */
    private static SelectShopModel toShopModel(ShopDetail shop) {
    	SelectShopModel shopModel = new SelectShopModel();
    	if (null == shop || null == shop.data) {
    	    return null;
    	}
    	try {
            shopModel.shopId = shop.shopId;
            shopModel.shopName = (String) shop.data.get("shopName");
            shopModel.address = (String) shop.data.get("shopAddress");
            shopModel.taxiUrl= (String) shop.data.get("taxiUrl");
            shopModel.distance= (String) shop.data.get("distance");
            shopModel.toUseUrl= (String) shop.data.get("toUseUrl");
            shopModel.telNos= (List) shop.data.get("telNos");
            // Going through toString parses either a number or a numeric string; for example,
            // "30.27" gives 30.27.
            shopModel.latitude= Double.valueOf(shop.data.get("lat").toString());
            shopModel.longitude= Double.valueOf(shop.data.get("lon").toString());
            shopModel.orderContent= (String) shop.data.get("orderContent");
            shopModel.orderUrl= (String) shop.data.get("orderUrl");
    	} catch (Exception e) {
    		O2OLog.getInstance().getExceptionMsg(e);
    	}
    	return shopModel;
    }
    
    /**
     * Keeps the caller's list itself, not a copy; the view appears to change only after
     * notifyDataSetChanged.
     */
    public void adjustDataList(List<ShopDetail> shopList) {
        this.shopList = shopList;
    }
	
	@Override
	public int getCount() {
		// A list that was never set counts as zero rows.
		return (null == shopList) ? 0 : shopList.size();
	}

	@Override
	public ShopDetail getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	
	/**
	 * Cached in the row's tag, so a recycled row is reached without looking up its views again.
	 */
	private static class ViewHolder {
		ShopListItemLayout itemLayout;
		ViewHolder(ShopListItemLayout itemLayout) {
			this.itemLayout = itemLayout;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			ShopListItemLayout itemLayout = new ShopListItemLayout(context);
			convertView = itemLayout;
			convertView.setTag(new ViewHolder(itemLayout));
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A null conversion is bound as an empty model, which sets the texts to null; a recycled
		// row therefore shows no leftover data from its previous shop.
		SelectShopModel shopModel = toShopModel(shopList.get(position));
		if (null == shopModel) {
			holder.itemLayout.bindData(new SelectShopModel(), position, mode, itemId);
		} else {
			holder.itemLayout.bindData(shopModel, position, mode, itemId);
		}
		return convertView;
	}
}
