/*
 * Builds the page shown after a ride code is used, choosing between a payment layout for "BUS_PAY"
 * or "METRO_PAY" and a code-scan layout for any other page type. inflate must be called first: it
 * records the page type, fills in the chosen layout, reports an exposure, wires the done button,
 * and fills the optional service and partner blocks from JSON strings in the response. The view is
 * also a result callback for an ad request. When that request succeeds, it looks up ads under the
 * page type and shows the first one in the ad image. Every click reports its own spmId, picked by
 * whether the page is a payment page.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.util.CommonUtils2;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.android.phone.wallet.buscode.dao.response.ImaspResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ResultPageResponse;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.Money;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultPageView extends FrameLayout implements SimpleRpcHelper.ResultCallback<ImaspResponse> {
	private static final String RMB = "¥";
	/**
	 * Set equal to the page type in inflate and used as the key into the ad response's
	 * contentInfos map.
	 */
	private String booth;
	private ImageView adView;
	private String pageType;
	public ResultPageView(Context context) {
		super(context);
		this.setBackgroundColor(0xFFFFFFFF);
		// Being clickable keeps taps from reaching views underneath this full-screen page.
		this.setClickable(true);
	}
	private void updateAdView(final ImaspResponse.ImaspContentInfo content){
		// The ad is wired only when both an image and a link are present. Otherwise the ad view is
		// left as the layout defines it.
		if (!TextUtils.isEmpty(content.logo) && !TextUtils.isEmpty(content.linkUrl)){
			CommonUtils2.loadImage(adView,content.logo);
			adView.setContentDescription("广告");
			adView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					JumpUtil.processSchema(content.linkUrl);
					Map<String, String> args = new HashMap<String, String>();
					// Payment pages and scan pages report clicks under different spmId values.
					if ("METRO_PAY".equals(pageType) || "BUS_PAY".equals(pageType)){ 
						args.put("spmId", "a56.b9062.c21705.d39821");
					}else{
						args.put("spmId", "a56.b9063.c21709.d39825");
					}
					EventBusManager.getInstance().post(args,"SPM");
				}
				
			});
		}
	}
	
	private void updateBottomView(ResultPageResponse response){
		
		JSONObject infoObj = null;
		
		try{
			// A missing or malformed JSON string leaves infoObj null, and the section is skipped
			// instead of failing.
			infoObj = JSON.parseObject(response.servicePartnerInfo);
		}catch(Exception e){
			
		}
		
		if (infoObj != null){
			
			String title = infoObj.getString("title");
			final String jumpUrl = infoObj.getString("jumpUrl");
			
			TextView bottomView = (TextView) ResultPageView.this.findViewById(PassengerCodeResources.Id.service_partner_info);
			
			bottomView.setText(title);
			
			// The title is shown even without a link, but then no click handler is attached.
			if (!TextUtils.isEmpty(jumpUrl)){
				bottomView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					
						Map<String, String> args = new HashMap<String, String>();
						if ("METRO_PAY".equals(pageType) || "BUS_PAY".equals(pageType)){ 
							args.put("spmId", "a56.b9062.c21706.d39822");
						}else{
							args.put("spmId", "a56.b9063.c21710.d39826");
						}
						EventBusManager.getInstance().post(args,"SPM");
						
						JumpUtil.processSchema(jumpUrl);
					}});
			}
		}
	}
	
	private void updateShhView(ResultPageResponse response){
		
		JSONObject jo = null;
		
		try{
			jo = JSON.parseObject(response.publicCoreInfo);
		}catch(Exception e){
		}
		
		if (jo != null){
			String logo = jo.getString("logo");
			String title = jo.getString("title");
			String desc = jo.getString("desc");
			String btnTitle = jo.getString("btnTitle");
			final String jumpUrl = jo.getString("jumpUrl");
			
			View shhView = ResultPageView.this.findViewById(PassengerCodeResources.Id.shh_view);
			// Made visible only when the JSON parses, so without publicCoreInfo the block stays as
			// the layout defines it.
			shhView.setVisibility(View.VISIBLE);
			
			ImageView logoView = (ImageView)shhView.findViewById(PassengerCodeResources.Id.logo);
			TextView titleView = (TextView)shhView.findViewById(PassengerCodeResources.Id.title);
			TextView descView = (TextView)shhView.findViewById(PassengerCodeResources.Id.desc);
			AUButton btnView = (AUButton)shhView.findViewById(PassengerCodeResources.Id.action_btn);
			
			CommonUtils2.loadImage(logoView,logo);
			titleView.setText(title);
			descView.setText(desc);

			// The button is hidden unless both its label and its link are present.
			if (TextUtils.isEmpty(btnTitle) || TextUtils.isEmpty(jumpUrl)){
				btnView.setVisibility(View.GONE);
			}else{
				btnView.setText(btnTitle);
				btnView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						JumpUtil.processSchema(jumpUrl);
						
						Map<String, String> args = new HashMap<String, String>();
						if ("METRO_PAY".equals(pageType) || "BUS_PAY".equals(pageType)){ 
							args.put("spmId", "a56.b9062.c21704.d39820");
						}else{
							args.put("spmId", "a56.b9063.c21708.d39824");
						}
						EventBusManager.getInstance().post(args,"SPM");
						
					}});
			}
		}
	}
	
	public View inflate(ResultPageResponse response){
		this.pageType = response.pageType;
		this.booth = response.pageType;
		
		// The page type decides both the layout and the exposure id, and every later click handler
		// tests it again.
		if ("BUS_PAY".equals(pageType) || "METRO_PAY".equals(pageType)){
			HashMap<String, String> exposeParamsMap = new HashMap<String, String>();
			exposeParamsMap.put("pageType", pageType);
			SpmUtil2.trackExposeWithParams(getContext(), "a56.b9062", exposeParamsMap);
			
			LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.pay_result_page_v50, this);
			TextView title = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.title);
			TextView paidMoney = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.paid_money);
			TextView desc = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.desc);
			TextView rmbSymbol = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.rmb_symbol);
			rmbSymbol.setText(RMB);
			title.setText(response.title);
			paidMoney.setText(response.paidAmount);
			desc.setText(response.desc);
			
			LinearLayout orderItemsHolder = (LinearLayout) findViewById(PassengerCodeResources.Id.order_item_holder);
			// Clears earlier rows so repeated inflates do not stack them.
			orderItemsHolder.removeAllViews();
			
			List<PayResultPageItem> itemViewList = new ArrayList<PayResultPageItem>();
			//优惠金额
			if (!TextUtils.isEmpty(response.discountAmount)){
				//大于0时
				Money zero = new Money();
				Money money = new Money(response.discountAmount);
				if (money.greaterThan(zero)){
					int red = Color.parseColor("#F15A4A");
					PayResultPageItem item = new PayResultPageItem(getContext());
					item.setLeftTextColor(red);
					item.setLeftText("优惠金额");
					item.setRightText(RMB+response.discountAmount);
					item.setRightTextColor(red);
					itemViewList.add(item);
				}
			}
			//颜色#333333，#999999
			final int color999999 = Color.parseColor("#999999");
			final int color333333 = Color.parseColor("#333333");
			if (!TextUtils.isEmpty(response.startStation)){
				PayResultPageItem item = new PayResultPageItem(getContext());
				item.setLeftTextColor(color999999);
				// The start row label depends on the ride type: an entry-station label for metro,
				// a route label for bus.
				item.setLeftText("METRO_PAY".equals(pageType) ? "进站站点" : "乘坐线路");
				item.setRightText(response.startStation);
				item.setRightTextColor(color333333);
				itemViewList.add(item);
			}
			if (!TextUtils.isEmpty(response.endStation)){
				PayResultPageItem item = new PayResultPageItem(getContext());
				item.setLeftTextColor(color999999);
				item.setLeftText("出站站点");
				item.setRightText(response.endStation);
				item.setRightTextColor(color333333);
				itemViewList.add(item);
			}
			
			
			// Rows are added in a fixed order: discount, start, end. Any row whose field is empty
			// is skipped.
			for (int i = 0; i < itemViewList.size(); i++){
				orderItemsHolder.addView(itemViewList.get(i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			}
			
		}else{
			HashMap<String, String> exposeParamsMap = new HashMap<String, String>();
			exposeParamsMap.put("pageType", pageType);
			SpmUtil2.trackExposeWithParams(getContext(), "a56.b9063", exposeParamsMap);
			
			LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.qr_result_page_v50, this);
			TextView title = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.title);
			TextView station = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.station);
			TextView desc = (TextView)ResultPageView.this.findViewById(PassengerCodeResources.Id.desc);
			title.setText(response.title);
			station.setText(response.stationName);
			desc.setText(response.desc);
		}
		// Found only after the layout is inflated. Both layouts are expected to contain this id,
		// since onSuccess relies on it.
		this.adView = (ImageView)ResultPageView.this.findViewById(PassengerCodeResources.Id.adview);
		TextView done = (TextView)findViewById(PassengerCodeResources.Id.done);
		done.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				((ViewGroup)ResultPageView.this.getParent()).removeView(ResultPageView.this);
				EventBusManager.getInstance().postByName("RESULT_PAGE_DISMISS");
				
				Map<String, String> args = new HashMap<String, String>();
				if ("METRO_PAY".equals(pageType) || "BUS_PAY".equals(pageType)){ 
					args.put("spmId", "a56.b9062.c21707.d39823");
				}else{
					args.put("spmId", "a56.b9063.c21707.d39823");
				}
				EventBusManager.getInstance().post(args,"SPM");
			}});
		
		// Both sections look up views inside the layout, so they must run after it is inflated.
		updateShhView(response);
		
		updateBottomView(response);
		
		return this;
	}
	@Override
	public void onError(int errorCode, String errorMsg) {
		
	}
	@Override
	public void onSuccess(ImaspResponse response) {
		// Ads are looked up under the page type, and only the first entry for it is shown. A
		// missing key or an empty list shows nothing.
		if (response.contentInfos != null && response.contentInfos.size() > 0){
			List<ImaspResponse.ImaspContentInfo> contentInfos = response.contentInfos.get(booth);
			if (contentInfos != null && contentInfos.size() > 0){
				updateAdView(contentInfos.get(0));
			}
		}
	}
}
