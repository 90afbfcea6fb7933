/*
 * Binds a templated voucher-recommendation block made of a category-tab header, voucher item rows
 * and a footer "more" link, and builds the tab views for the tab widget. Binding the header stores
 * the shop id, the tab template and the category count in fields that buildTabItem and the click
 * handlers read later, so the header must be bound before tabs are built or clicked. A tab click
 * posts an update message carrying the chosen category id through RouteManager and logs the click.
 * ItemHolder styles each voucher row, reports its exposure with a status from checkItemStatus, and
 * limits the divider height once layout is done.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicVoucherBtnWidget;
import com.alipay.android.phone.discovery.o2o.detail.widget.MerchantTabWidget;
import com.alipay.android.phone.discovery.o2o.util.BindHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.HashMap;
import java.util.Map;

/**
 * 特惠推荐
 */
public class DynamicFastRecommendVoucherResolver implements DynamicVerticalBlock.IListCommonResolver, MerchantTabWidget.IMerchantTabItem, IResolver{

	/**
	 * Template name for tab items, read from the header's _config.tab_item; buildTabItem inflates
	 * it when there is no view to reuse.
	 */
	String tabItemTpl;
	/**
	 * Shop id from the last bound header; the tab click handler and the footer logging read it, so
	 * it is null until a header has been bound.
	 */
	private String shopId;
	/**
	 * Category count from the last non-empty header; buildTabItem divides the screen width by it,
	 * so it must be set before tabs are built.
	 */
	private int itemCount = 0;

	/**
	 * Binds one voucher row. The casts require the data to be a JSONObject and the holder to be
	 * the ItemHolder made by prepare. Returns false after binding.
	 */
	@Override
	public boolean resolve(TemplateContext context, ResolverHolder holder) {
		JSONObject data = (JSONObject) context.data;
		ItemHolder itemHolder = (ItemHolder) holder;

		itemHolder.bindData(data);
		return false;
	}

	@Override
	public ResolverHolder prepare(View view, Object data) {
		return view != null ? new ItemHolder(view) : null;
	}

	/**
	 * Only "header" gets a holder. Any other type, "footer" included, gets null, and the footer
	 * branch below never uses the holder.
	 */
	@Override
	public ResolverHolder prepareCommonView(String type, View view) {
		ResolverHolder holder = null;
		if ("header".equals(type)) {
			holder = new HeaderViewHolder(view);
		}
		return holder;
	}

	/**
	 * Handles "header" and "footer". The header branch needs _shopInfo and _config objects in
	 * data.
	 */
	@Override
	public void afterBindCommonView(String type, final View itemView, ResolverHolder _holder, final JSONObject data) {
		if ("header".equals(type)) {
			JSONObject shopInfo = data.getJSONObject("_shopInfo");
			shopId = shopInfo.getString("shopId");

			final HeaderViewHolder holder = (HeaderViewHolder) _holder;

			tabItemTpl = data.getJSONObject("_config").getString("tab_item");

			// Registers this resolver with the widget so that it calls buildTabItem and
			// doSelectTab for each tab.
			holder.tabWidget.setTabItemResolver(this);
			holder.tabWidget.setTabClickListener(new MerchantTabWidget.OnTabClickListener() {
				@Override
				public void doClick(Object adapter) {
					JSONObject jsonObject = (JSONObject) adapter;

					UpdateFastVoucherBlockMessage message = new UpdateFastVoucherBlockMessage();
					message.extInfo = new HashMap<String, String>();
					message.blockId = "detail_fast_recommend_voucher";
					message.shopId = shopId;
					// The tab index is zero-based. The position logged below adds one to match the
					// 1-based _position stored on each category.
					message.tabIndex = holder.tabWidget.getCurrentSelected();
					message.extInfo.put("recommend_voucher_category_id", jsonObject.getString("categoryId"));

					RouteManager.getInstance().post(message);

					Map<String, String> params = new HashMap<String, String>();
					int position = holder.tabWidget.getCurrentSelected() + 1;
					params.put("shopid", shopId);
					params.put("catid", jsonObject.getString("categoryId"));
					SpmMonitorWrap.behaviorClick(itemView.getContext(), "a13.b43.c8456_" + position + ".d15072", params);
				}
			});

			final JSONArray categoryList = data.getJSONArray("categoryList");
			if (categoryList != null && !categoryList.isEmpty()) {
				holder.tabWidget.setVisibility(View.VISIBLE);
				holder.tabTopLine.setVisibility(View.VISIBLE);

                // The count is stored before the tabs are built, because buildTabItem needs it to
                // size each tab.
                itemCount = categoryList.size();
				int tabPager = 0;
				// Stamps a 1-based _position on each category and keeps the last index flagged
				// _isSelected. With flags on indexes 1 and 3, tabPager ends at 3; with no flag it
				// stays 0.
				for (int i = 0; i < itemCount; i++) {
					categoryList.getJSONObject(i).put("_position", i + 1);
                    if(categoryList.getJSONObject(i).getBoolean("_isSelected") != null && categoryList.getJSONObject(i).getBoolean("_isSelected")){
                        tabPager = i;
                    }
				}

                // Flags the chosen tab so buildTabItem draws it selected. When no category was
                // flagged, this selects the first one.
                categoryList.getJSONObject(tabPager).put("_isSelected", true);

				holder.tabWidget.initTab(categoryList, tabPager, true);
			} else {
				// With no categories, both the tab row and its top line are hidden.
				holder.tabWidget.setVisibility(View.GONE);
				holder.tabTopLine.setVisibility(View.GONE);
			}
		}
		else if("footer".equals(type)){
			// 更多处理
			final int tabIndex = data.getIntValue("_tabIndex");
			// Exposure is logged only once per footer data object. The _isExpose marker set below
			// stops later rebinds of the same data from logging again.
			if (data.getJSONObject("_common").containsKey("hasMore") && data.getJSONObject("_common").getBoolean("hasMore")){
				if (!data.containsKey("_isExpose")){
					data.put("_isExpose", true);

					// A missing or empty categoryId is logged as "all".
					String catId = data.getJSONObject("_tab").getString("categoryId");
					if (TextUtils.isEmpty(catId)) {
						catId = "all";
					}
					Map<String, String> params= new HashMap<String, String>();
					params.put("shopid", shopId);
					params.put("catid", catId);
					SpmMonitorWrap.behaviorExpose(itemView.getContext(), "a13.b43.c8456_" + tabIndex + ".d14979", params);
				}
			}
			// The footer layout must contain a view tagged fast_recommend_more.
			View more = itemView.findViewWithTag("fast_recommend_more");
			SpmMonitorWrap.setViewSpmTag("a13.b43.c8456_" + tabIndex + ".d14979", more);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click that follows the previous one too quickly is ignored.
					if (CommonUtils.isFastClick()) {
						return;
					}
					String catId = data.getJSONObject("_tab").getString("categoryId");
					if (TextUtils.isEmpty(catId)) {
						catId = "all";
					}
					Map<String, String> params= new HashMap<String, String>();
					params.put("shopid", shopId);
					params.put("catid", catId);
					SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c8456_" + tabIndex + ".d14979", params);
					// The URL is read at click time, so it reflects the footer data as it stands
					// then.
					final String url = data.getJSONObject("_common").getString("actionUrl");
					AlipayUtils.executeUrl(url);
				}
			});
		}
	}

	/**
	 * Reuses convertView when one is given and inflates tabItemTpl otherwise. It then sizes,
	 * labels and styles the tab from the category JSONObject passed as adapter.
	 */
	@Override
	public View buildTabItem(ViewGroup parent, View convertView, Object adapter) {

		if(convertView == null){
			convertView = MistLayoutInflater.from(parent.getContext()).inflate(tabItemTpl, parent, false, "LORREZO@detail_fast_recommend_voucher_tab.item");
		}
		JSONObject jsonObject = (JSONObject)adapter;

		TextView checkedText = (TextView)convertView.findViewWithTag("checkedText");
		// A fresh view gets a default width of 57dp and the full parent height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)convertView.getLayoutParams();
		if (params == null){
			params = new LinearLayout.LayoutParams(CommonUtils.dp2Px(57.0f), ViewGroup.LayoutParams.MATCH_PARENT);
		}

		//分类数量不超过4个 则平均填充
        if (itemCount <= 4) {
			// With at most four categories, each tab gets an equal share of the screen width; for
			// example, three tabs on a 1080px screen are 360px each.
			params.width = CommonUtils.getScreenWidth() / itemCount;
        } else {
			/**
			 * 大于4个的情况
			 * 结构为 |--间距--|--主区--|--间距--|--主区--|--间距--|--主区--|... (依次)
			 */
			// 主区+间距的总宽度小于屏幕宽度时，扣除间距后平均分配主区宽度
            if ((CommonUtils.dp2Px(57.0f) + CommonUtils.dp2Px(23.0f)) * itemCount  < CommonUtils.getScreenWidth()) {
				// Tabs are widened only when 57dp plus 23dp per tab fits the screen. If dp2Px
				// gives 114px and 46px, five tabs need 800px, which is less than 1080, so each
				// becomes (1080 - 230) / 5 = 170px wide.
				params.width = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(23.0f) * itemCount) / itemCount;
			}
			// 左右间距 14dp、9dp
			params.leftMargin = CommonUtils.dp2Px(14.0f);
			params.rightMargin = CommonUtils.dp2Px(9.0f);
		}

		convertView.setLayoutParams(params);

		checkedText.setText(jsonObject.getString("categoryName"));

		boolean isSelected = false;
		// A tab counts as selected only when _isSelected is true; a missing flag means not
		// selected.
		if(((JSONObject) adapter).getBoolean("_isSelected") != null && ((JSONObject) adapter).getBoolean("_isSelected")){
			isSelected = true;
		}
		convertView.findViewWithTag("selected").setVisibility(isSelected ? View.VISIBLE : View.GONE);
		checkedText.setTextColor(isSelected ? 0xFFFB6165 : 0xFF000000);

		// The tag uses the 1-based _position stamped when the header was bound.
		SpmMonitorWrap.setViewSpmTag("a13.b43.c8456_" + jsonObject.getIntValue("_position") + ".d15072", convertView);

		return convertView;
	}

	/**
	 * Toggles a tab's look and writes the state back as _isSelected on the category JSONObject
	 * held in the view's tag. A later buildTabItem with the same data therefore draws the same
	 * state. The view's tag must hold that JSONObject.
	 */
	@Override
	public void doSelectTab(View view, boolean isChecked) {
		view.findViewWithTag("selected").setVisibility(isChecked ? View.VISIBLE : View.GONE);
		((TextView)view.findViewWithTag("checkedText")).setTextColor(isChecked ? 0xFFFB6165 : 0xFF000000);
		((JSONObject) view.getTag()).put("_isSelected", isChecked);
    }

	/**
	 * Finds the header's tab widget and separator line by tag. Both must exist in the header
	 * layout.
	 */
	public static class HeaderViewHolder extends ResolverHolder {

		MerchantTabWidget tabWidget;
		View tabTopLine;

		public HeaderViewHolder(View parent) {
			tabWidget = (MerchantTabWidget) parent.findViewWithTag("recommend_category_container");
			tabTopLine = parent.findViewWithTag("tab_top_line");
		}
	}

	/**
	 * Holds the views of one voucher row. The constructor styles them once, and bindData updates
	 * them for each item.
	 */
	public static class ItemHolder extends ResolverHolder {
		View contentWrap;

		View view;

		TextView useLimitDesc;

		TextView subTitle2;

		TextView mainDesc;

		TextView tag_itemUnit;

		View middleLine;

		DynamicVoucherBtnWidget btnWidget;

		TextView couponPromoTv;

		public ItemHolder(View itemView) {
			view = itemView;
			contentWrap = itemView.findViewWithTag("item_content_wrap");

			// Rounded, stroked background for the row content, built once for each holder.
			Drawable draw = CommonShape.build().setColor(0xFFFFF7F7).setStroke(1, 0xFFFED9D9).setRadius(CommonUtils.dp2Px(3.0f)).show();
			contentWrap.setBackgroundDrawable(draw);

			couponPromoTv = (TextView) itemView.findViewWithTag("couponPromoTv");
			couponPromoTv.setBackgroundDrawable(CommonShape.build().setRadius(3f).setColor(0xFFFFF6F6).setStroke(1, 0xFFFEBEC0).show());
			mainDesc = (TextView) itemView.findViewWithTag("tag_mainDesc");
			useLimitDesc = (TextView) itemView.findViewWithTag("tag_useLimitDesc");
			subTitle2 = (TextView) itemView.findViewWithTag("tag_subTitle2");
			middleLine = itemView.findViewWithTag("tag_middleLine");
			tag_itemUnit = (TextView) itemView.findViewWithTag("tag_itemUnit");
			btnWidget = (DynamicVoucherBtnWidget) itemView.findViewWithTag("tag_btn");
			// Each button state restyles the text. btnDisabled and btnText clear the button
			// background, while btnNormal draws a filled pill and sets the label to "免费领".
			btnWidget.setBtnCallback(new DynamicVoucherBtnWidget.BtnCallback() {
				// Per holder, the progress drawable is looked up and set only on the first
				// progressView call.
				boolean isInit = false;

				@Override
				public void btnDisabled(TextView btnText) {
					btnText.setBackgroundResource(0);
					btnWidget.setBackgroundDrawable(null);
					btnText.setTextColor(0xFFCCCCCC);
					btnText.getPaint().setFakeBoldText(false);
					btnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
				}

				@Override
				public void btnText(TextView btnText) {
					btnText.setBackgroundResource(0);
					btnWidget.setBackgroundDrawable(null);
					btnText.setTextColor(0x99FB6165);
					btnText.getPaint().setFakeBoldText(false);
					btnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
				}

				@Override
				public void btnNormal(TextView btnText) {
					btnText.setBackgroundResource(0);
					btnText.setTextColor(0xFFFFFFFF);
					btnText.getPaint().setFakeBoldText(true);
					btnWidget.setBackgroundDrawable(CommonShape.build().setRadius(100f).setColor(0xFFFB6165).show());
					btnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
					btnText.setText("免费领");
				}

				@Override
				public void progressView(ProgressBar progressBar) {
					if (!isInit) {
						int animInt = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", btnWidget.getContext(), "@drawable/detail_first_progree");
						progressBar.setIndeterminateDrawable(progressBar.getResources().getDrawable(animInt)); //添加动画
						isInit = true;
					}

				}
			});
			// Logs a claim-button click. A missing _tab is logged as "all", but an empty
			// categoryId inside _tab is passed through as it is.
			btnWidget.setOnReceiveCallBack(new DynamicVoucherBtnWidget.ReceiveSpmCallBack() {
				@Override
				public void behaviorClick(JSONObject itemData) {
					Map<String, String> params = new HashMap<String, String>();
					String catId = itemData.getJSONObject("_tab") != null ? itemData.getJSONObject("_tab").getString("categoryId") : "all";
					params.put("shopid", itemData.getJSONObject("_shopInfo").getString("shopId"));
					params.put("catid", catId);
					params.put("itemid", itemData.getString("mid"));

					int index = itemData.getIntValue("_index");
					int pager = itemData.getIntValue("_tabIndex");
					SpmMonitorWrap.behaviorClick(btnWidget.getContext(), "a13.b43.c8456_" + pager + ".d14978_" + index, params);
				}
			});

			// On a failed claim where hasUnused is reported, the item is marked so that
			// checkItemStatus later returns "立即使用" for it.
			btnWidget.setOnApplyCallBack(new DynamicVoucherBtnWidget.ApplyCallBack() {
				@Override
				public void onSuccess(JSONObject resultJson) {
				}

				@Override
				public void onFail(JSONObject applyVoucherItem, boolean hasUnused) {
					if (hasUnused) {
						applyVoucherItem.put("hasUnused", true);
					}
				}
			});
		}

		/**
		 * Reports a merged exposure for the item, keyed by its _index. The tab index serves both
		 * as the pos value and as part of the SPM prefix.
		 */
		protected void mergeExpose(JSONObject data) {
			Map<String, String> params = new HashMap<String, String>();
			String catId = data.getJSONObject("_tab") != null ? data.getJSONObject("_tab").getString("categoryId") : "all";
			params.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
			params.put("catid", catId);
			params.put("itemid", data.getString("mid"));
			String itemStatus = DynamicFastRecommendVoucherResolver.checkItemStatus(data);
			int pager = data.getIntValue("_tabIndex");
			params.put("semtype", "item");
			params.put("semspace", "a1.b1.c52.d118");
			params.put("itemstatus", itemStatus);
			params.put("pos", String.valueOf(pager));
			SpmMonitorWrap.mergeExpose(view.getContext(), "a13.b43.c8456_" + pager, params, data.getIntValue("_index"));
		}

		/**
		 * Binds the button and reports exposure first, then schedules the divider sizing and sets
		 * the text styles straight away.
		 */
		public void bindData(final JSONObject data) {
			int index = data.getIntValue("_index");
			int tabIndex = data.getIntValue("_tabIndex");
			btnWidget.bindData(data, "a13.b43.c8456_" + tabIndex + ".d14978_" + index);
			mergeExpose(data);
			// Posted so the text views have been measured before their heights are read.
			middleLine.post(new Runnable() {
				@Override
				public void run() {
					// The main description counts towards the height only when it is not struck
					// through.
					int maxHeight = Math.max(useLimitDesc.getMeasuredHeight(), subTitle2.getMeasuredHeight());
					if (data.getIntValue("needStrikethrough") != 1) {
						maxHeight = Math.max(maxHeight, mainDesc.getMeasuredHeight());
					}
					int height = middleLine.getMeasuredHeight();
					//控制最高间距
					if (height > 0 && maxHeight > 0) {
						// Takes the smaller of the divider and the tallest text, or whichever is
						// non-zero. A 120px divider with 80px of text gives 80; a 0px divider
						// gives 80.
						height = middleLine.getMeasuredHeight() > maxHeight ? maxHeight : middleLine.getMeasuredHeight();
					} else {
						height = maxHeight;
					}

					// Whatever the inputs, the height is capped at 97dp.
					if(height > CommonUtils.dp2Px(97.0f)) {
						height = CommonUtils.dp2Px(97.0f);
					}
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)middleLine.getLayoutParams();
					if (linearParams == null) {
						linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
					}
					linearParams.height = height;
					middleLine.setLayoutParams(linearParams);
				}
			});

			// Strikethrough is applied to the use-limit text when needStrikethrough is 1.
			BindHelper.setStrikeThrough(useLimitDesc, (data.getIntValue("needStrikethrough") == 1));
			// Without giftDesc, the subtitle shows only when subTitle is set, and the row uses a
			// 32dp minimum divider and 20dp main text. With giftDesc, the subtitle is hidden and
			// the main text shrinks to 13dp.
			if (TextUtils.isEmpty(data.getString("giftDesc"))) {
				if (TextUtils.isEmpty(data.getString("subTitle"))) {
					subTitle2.setVisibility(View.GONE);
				} else {
					subTitle2.setVisibility(View.VISIBLE);
				}

				middleLine.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, middleLine.getResources().getDisplayMetrics()));
				mainDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
			} else {
				subTitle2.setVisibility(View.GONE);
				middleLine.setMinimumHeight(0);
				mainDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			}

		}
	}


	/**
	 * Derives the status text reported with exposure. For example, oversold with no unused voucher
	 * gives "已领光", and autoObtain without oversold gives "立即使用".
	 */
	public static String checkItemStatus(JSONObject data) {
		boolean autoObtain = false, hasUnused = false;
		if (data.containsKey("autoObtain") && data.getBoolean("autoObtain")) {
			autoObtain = true;
		}

		if (data.containsKey("hasUnused") && data.getBoolean("hasUnused")) {
			hasUnused = true;
		}

		// getBooleanValue treats a missing oversold as false. Having an unused voucher outranks
		// oversold.
		if (data.getBooleanValue("oversold") && !hasUnused) {
			return "已领光";
		}

		// "免费领" is returned only when the item is neither auto-obtained nor holds an unused
		// voucher.
		if (!autoObtain && !hasUnused) {
			return "免费领";
		}

		return "立即使用";
	}
}
