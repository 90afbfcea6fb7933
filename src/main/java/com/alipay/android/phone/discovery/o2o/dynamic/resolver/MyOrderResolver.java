/*
 * Binds one order row in a template-driven list. prepare wraps the inflated view in a
 * MyOrderViewHolder that finds child views by tag. resolve turns the template data into an
 * OrderDetailDataModel and passes it to updateView, which fills logo, name, amounts and date,
 * shows an optional survey entry, and builds a comment-publishing URL from the order fields and
 * the list source. The item position then picks first-card or plain-row styling, and a long press
 * posts a RouteDetailMsg with that position. Missing data, an unknown payload type or any
 * exception inside the try hides the row.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.resolver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.discovery.o2o.dynamic.model.DynamicConstants;
import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.RouteDetailMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.common.widget.O2OShaderDrawable;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobilecsa.common.service.rpc.model.OrderExtendInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class MyOrderResolver implements IResolver {

	public MyOrderResolver() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Each call builds a fresh holder, so the tag lookups run once per prepared view, and resolve
	 * later casts the holder back to this type.
	 */
	@Override
	public com.lorrezo.android.mist.api.IResolver.ResolverHolder prepare(View view, Object o) {
		return new MyOrderResolver.MyOrderViewHolder(view);
	}

	/**
	 * Every path returns false, whether the row ends up shown or hidden; the only outcome is the
	 * itemView visibility and the bindings set below.
	 */
	@Override
	public boolean resolve(TemplateContext templateContext, com.lorrezo.android.mist.api.IResolver.ResolverHolder resolverHolder) {

		Object data = templateContext.data;
		MyOrderResolver.MyOrderViewHolder unSubmitMyViewHolder = (MyOrderResolver.MyOrderViewHolder) resolverHolder;

		if (data instanceof ItemContentData) {

			// Both the options object, which supplies list type and position, and the item payload
			// are required; either being null hides the row.
			if (((ItemContentData) data).obj == null) {
				unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
				return false;
			}

			if (((ItemContentData) data).itemData == null) {
				unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
				return false;
			}

			try {
				OrderDetailDataModel orderDetailDataModel = null;
				// A raw JSONObject is round-tripped through its JSON string into the model class,
				// and a payload that is already the model is used as is. Any other type leaves the
				// model null, so the row is hidden below.
				if (((ItemContentData) data).itemData instanceof JSONObject) {
					String json = ((JSONObject) ((ItemContentData) data).itemData).toString();
					orderDetailDataModel = JSON.parseObject(json,
					        OrderDetailDataModel.class);
				} else if (((ItemContentData) data).itemData instanceof OrderDetailDataModel) {
					orderDetailDataModel = (OrderDetailDataModel) ((ItemContentData) data).itemData;
				}

				String from = ((ItemContentData) data).obj.getString(DynamicConstants.LIST_TYPE);
				// fastjson's getIntValue gives 0 when the key is absent, so a missing position
				// takes the plain-row branch.
				final int position = ((ItemContentData) data).obj.getIntValue(DynamicConstants.POSITION);

				if (orderDetailDataModel != null) {
					unSubmitMyViewHolder.itemView.setVisibility(View.VISIBLE);
					// updateView runs before the position styling so that the first-card branch
					// can override the survey visibility updateView has just set.
					unSubmitMyViewHolder.updateView(orderDetailDataModel, from);

					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) unSubmitMyViewHolder.itemView
					        .getLayoutParams();

					// Drawable id looked up by name in the comment bundle; only rows other than
					// position 1 use it.
					int kb_view_order_item_bg = RUtils.getResource("com.alipay.android.phone.o2o.comment",
					        unSubmitMyViewHolder.itemView.getContext(), "@drawable/kb_view_order_item_bg");
					// Position 1 is styled as the first card: 10dp margins on all sides, waiting
					// title shown, divider hidden, survey block forced hidden, and a shader
					// background built from four 2dp values. Every other position gets zero
					// margins, no title, the divider and the drawable background, and the survey
					// stays as updateView left it.
					if (position == 1) {
						applyMargins(marginLayoutParams, 10);

						unSubmitMyViewHolder.surveyLayout.setVisibility(View.GONE);
						unSubmitMyViewHolder.waitTitle.setVisibility(View.VISIBLE);
						unSubmitMyViewHolder.mLineView.setVisibility(View.GONE);
						unSubmitMyViewHolder.itemView.setBackgroundDrawable(new O2OShaderDrawable(
						        CommonUtils.dp2Px(2),
						        CommonUtils.dp2Px(2),
						        CommonUtils.dp2Px(2),
						        CommonUtils.dp2Px(2)));

					} else {
						applyMargins(marginLayoutParams, 0);
						unSubmitMyViewHolder.waitTitle.setVisibility(View.GONE);
						unSubmitMyViewHolder.mLineView.setVisibility(View.VISIBLE);
						unSubmitMyViewHolder.itemView.setBackgroundResource(kb_view_order_item_bg);
					}
					// The listener captures the final position, so a long press reports the
					// position from this bind together with a null first argument, and consumes
					// the event.
					unSubmitMyViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							RouteManager.getInstance().post(
							        new RouteDetailMsg(null, position));
							return true;
						}
					});
				} else {
					unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
					return false;
				}

			} catch (Exception e) {
				// Reached on a parse failure, a layout params object that is not
				// MarginLayoutParams, or anything thrown inside updateView; the row is hidden and
				// false is returned as on every path.
				unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
			}
		} else {
			// Template data of any type other than ItemContentData hides the row.
			unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Writes one dp value, converted to pixels, into all four margins of the params in place; dm
	 * 10 sets each margin to dp2Px(10), and dm 0 clears them.
	 */
	private static void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int dm) {
		marginLayoutParams.bottomMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.topMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.leftMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.rightMargin = CommonUtils.dp2Px(dm);
	}

	/**
	 * Caches the tagged child views of one order row and rebinds them on each updateView call. The
	 * click listeners read the holder's from field at click time, so they see the value from the
	 * latest bind.
	 */
	public static class MyOrderViewHolder extends com.lorrezo.android.mist.api.IResolver.ResolverHolder {
		public View waitTitle;
		public View mLineView;
		/**
		 * Shared by all holders and overwritten by each constructor with the nearest supported
		 * size to 80x60 dp; updateView uses it when requesting the shop logo.
		 */
		private static Size imageSize;
		Context context;
		String from;
		private OrderDetailDataModel orderModel;
		public View itemView;
		private APImageView portraitView;
		private APTextView shopNameView;
		private APTextView descView;
		private APTextView timeView;
		private APLinearLayout commentButtonLayout;
		private APTextView commentButton;
		APRelativeLayout surveyLayout;
		private APTextView surveyTitleView;

		public MyOrderViewHolder(View view) {
			context = view.getContext();
			imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(80),
					CommonUtils.dp2Px(60));
			waitTitle = view.findViewWithTag("personal_label_title");
			// itemView is the child tagged order_details, not the view passed in; resolve shows,
			// hides, sizes and styles this child.
			itemView = view.findViewWithTag("order_details");

			portraitView = (APImageView) view.findViewWithTag("iv_portrait");
			shopNameView = (APTextView) view.findViewWithTag("tv_shop_name");
			descView = (APTextView) view.findViewWithTag("tv_desc");
			timeView = (APTextView) view.findViewWithTag("tv_time");
			mLineView = view.findViewWithTag("line_view_order");
			commentButtonLayout = (APLinearLayout) view.findViewWithTag("btn_comment_layout");
			commentButton = (APTextView) view.findViewWithTag("btn_comment");
			surveyLayout = (APRelativeLayout) view.findViewWithTag("layout_order_survey");
			surveyTitleView = (APTextView) view.findViewWithTag("tv_order_survey_title");
			if (Boolean.FALSE) {
				ClassVerifier.class.toString();
			}
		}

		/**
		 * The from value selects the tracking tags, the bizSource suffix and whether a click
		 * finishes the activity; the row and the button open the same URL.
		 */
		public void updateView(OrderDetailDataModel orderModel, String from) {
			this.orderModel = orderModel;
			this.from = from;
			String desc = this.orderModel.orderConsumeAmountText + " " + this.orderModel.orderSaveAmountText;
			long orderCreateTime = this.orderModel.orderCreateDate;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// orderCreateDate is taken as epoch milliseconds and formatted in the default time
			// zone as year-month-day, so 0 becomes 1970-01-01 in UTC.
			String orderPayDate = sdf.format(orderCreateTime);
			ImageBrowserHelper.getInstance().bindImage(portraitView, this.orderModel.shopLogo,
					com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail, imageSize.getWidth(), imageSize.getHeight(),
					"O2O_common");
			shopNameView.setText(this.orderModel.shopName);
			descView.setText(desc);
			timeView.setText(orderPayDate);

			OrderExtendInfo orderExtendInfo = this.orderModel.orderExtendInfo;
			// The survey entry appears only when extend info has a non-empty title; a click is
			// ignored when the jump URL is empty or CommonUtils.isFastClick returns true.
			if (orderExtendInfo != null && !TextUtils.isEmpty(orderExtendInfo.title)) {
				surveyLayout.setVisibility(View.VISIBLE);
				final String surveyTitle = orderExtendInfo.title;
				final String jumpUrl = orderExtendInfo.jumpUrl;
				surveyTitleView.setText(surveyTitle);
				surveyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!TextUtils.isEmpty(jumpUrl) && !CommonUtils.isFastClick()) {
							AlipayUtils.executeUrl(jumpUrl);
						}
					}
				});
			} else {
				surveyLayout.setVisibility(View.GONE);
			}

			// Only the button's visibility depends on isAlreadyComment; its text and listener are
			// still set below.
			if (this.orderModel.isAlreadyComment) {
				commentButtonLayout.setVisibility(View.GONE);
			} else {
				commentButtonLayout.setVisibility(View.VISIBLE);
			}
			// Stays null, leaving the button's current text, when no ConfigService is found; a
			// config that fails to parse or yields no object lands in the catch and gets the
			// default label.
			String commentButtonTextValue = null;
			try {
				ConfigService configService = (ConfigService) AlipayUtils
						.getExtServiceByInterface(ConfigService.class);
				// without a config service the button keeps its current text
				if (configService != null) {
					JSONObject commentButtonText = JSON.parseObject(configService
							.getConfig("O2O_COMMENT_BE_EVALUATED"));
					// A non-empty endTitle in the config JSON replaces the default label.
					if (!TextUtils.isEmpty(commentButtonText.getString("endTitle"))) {
						commentButtonTextValue = commentButtonText.getString("endTitle");
					} else {
						commentButtonTextValue = "去评价";
					}
				}

			} catch (Exception e) {
				commentButtonTextValue = "去评价";
				O2OLog.getInstance().debug("MyOrderResolver",
						"parse config error: MyOrderResolver: " + e.getMessage());
			}
			if (commentButtonTextValue != null) {
				commentButton.setText(commentButtonTextValue);
			}
			// The shop name is URL-encoded as UTF-8, so "A B" becomes "A+B"; the raw name is kept
			// if the charset is reported unsupported.
			String _shopName = this.orderModel.shopName;
			try {
				_shopName = URLEncoder.encode(_shopName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				_shopName = this.orderModel.shopName;
			}
			// The query is assembled in a fixed order: tradeNo, shopName, shopId, optional from,
			// orderId, orderBizType, then an optional bizSource pair. For orderId 42 it reads
			// tradeNo=42&shopName=...&shopId=...&orderId=42&orderBizType=...
			String url = "alipays://platformapi/startapp?appId=20000238&target=publishComment&tradeNo=%s";
			String url1 = String.format(url, this.orderModel.orderId);
			String append1 = "&shopName=" + _shopName + "&shopId=" + this.orderModel.shopId;

			url1 += append1;
			// An incoming FROM_COMMENT_RESULT is rewritten on the holder to
			// FROM_COMMENT_RESULT_SECOND before it is appended, and that rewritten value drives
			// the branches below and the click listeners.
			if (!TextUtils.isEmpty(this.from)) {
				boolean result = "FROM_COMMENT_RESULT".equals(this.from);
				if (result) {
					this.from = "FROM_COMMENT_RESULT_SECOND";
				}
				url1 += ("&from=" + this.from);
			}
			String append6 = "&orderId=" + this.orderModel.orderId;

			url1 += append6;
			String append3 = "&orderBizType=" + this.orderModel.orderBizType;

			url1 += append3;
			// Two builders hold the URL for the row click and the button click; both are filled
			// below with the same text and captured by the listeners.
			final StringBuilder appendItem = new StringBuilder();
			final StringBuilder appendCommt = new StringBuilder();

			// Only the two known sources set an SPM tag on the row and add a bizSource pair; any
			// other from value leaves the URL without them.
			if (TextUtils.equals(this.from, "FROM_WAITING_COMMENT")) {
				SpmMonitorWrap.setViewSpmTag("a13.b44.c103.d176", itemView);
				String append = "&bizSource=MY_WAIT_COMMENT_LIST&appClearTop=false";
				url1 += append;
			} else if (TextUtils.equals(this.from, "FROM_COMMENT_RESULT_SECOND")) {
				SpmMonitorWrap.setViewSpmTag("a13.b46.c114.d187", itemView);
				String append = "&bizSource=COMMENT_RESULT_SUCCESS&appClearTop=false";
				url1 += append;
			}
			appendItem.setLength(0);
			appendItem.append(url1);
			appendCommt.setLength(0);
			appendCommt.append(url1);

			// Only the waiting-comment click path sends this shop id map with its click event.
			final Map<String, String> spmMap = new HashMap<String, String>();
			spmMap.put("shopid", this.orderModel.shopId);

			// Logs the source-specific click events, then opens the URL. For
			// FROM_COMMENT_RESULT_SECOND it also finishes the host screen, which needs the
			// holder's context to be a BaseActivity.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.equals(from, "FROM_WAITING_COMMENT")) {
						MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");
						SpmMonitorWrap.behaviorClick(context, "a13.b44.c103.d176", spmMap);
					} else if (TextUtils.equals(from, "FROM_COMMENT_RESULT_SECOND")) {
						MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
						SpmMonitorWrap.behaviorClick(context, "a13.b46.c114.d187");
					}
					if (!TextUtils.isEmpty(appendItem.toString())) {
						AlipayUtils.executeUrl(appendItem.toString());
						if ("FROM_COMMENT_RESULT_SECOND".equals(from)) {
							((BaseActivity) context).finish();
						}
					}
				}
			});

			// Same logging, navigation and finishing as the row click, using its own copy of the
			// URL.
			commentButtonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.equals(from, "FROM_WAITING_COMMENT")) {
						MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");
						SpmMonitorWrap.behaviorClick(context, "a13.b44.c103.d176", spmMap);
					} else if (TextUtils.equals(from, "FROM_COMMENT_RESULT_SECOND")) {
						MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
						SpmMonitorWrap.behaviorClick(context, "a13.b46.c114.d187");
					}
					if (!TextUtils.isEmpty(appendCommt.toString())) {
						AlipayUtils.executeUrl(appendCommt.toString());
						if ("FROM_COMMENT_RESULT_SECOND".equals(from)) {
							((BaseActivity) context).finish();
						}
					}
				}
			});
		}
	}
}
