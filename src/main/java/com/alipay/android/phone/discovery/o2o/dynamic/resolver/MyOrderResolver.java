package com.alipay.android.phone.discovery.o2o.dynamic.resolver;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.discovery.o2o.dynamic.model.DynamicConstants;
import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.RouteDetailMsg;
import com.alipay.android.phone.o2o.common.widget.O2OShaderDrawable;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

public class MyOrderResolver implements IResolver {

	public MyOrderResolver() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public com.lorrezo.android.mist.api.IResolver.ResolverHolder prepare(View view, Object o) {
		return new MyOrderResolver$MyOrderViewHolder(view);
	}

	/**
	 * Binds order data to the row and always returns false; any unusable input hides the row
	 * instead of throwing.
	 */
	@Override
	public boolean resolve(TemplateContext templateContext, com.lorrezo.android.mist.api.IResolver.ResolverHolder resolverHolder) {

		Object data = templateContext.data;
		MyOrderResolver$MyOrderViewHolder unSubmitMyViewHolder = (MyOrderResolver$MyOrderViewHolder) resolverHolder;

		// Anything other than ItemContentData hides the row.
		if (data instanceof ItemContentData) {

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
				// Item data may arrive as a raw JSONObject, which is reparsed into the model, or
				// as the model itself; any other type leaves the model null and hides the row.
				if (((ItemContentData) data).itemData instanceof JSONObject) {
					String json = ((JSONObject) ((ItemContentData) data).itemData).toString();
					orderDetailDataModel = JSON.parseObject(json,
					        OrderDetailDataModel.class);
				} else if (((ItemContentData) data).itemData instanceof OrderDetailDataModel) {
					orderDetailDataModel = (OrderDetailDataModel) ((ItemContentData) data).itemData;
				}

				String from = ((ItemContentData) data).obj.getString(DynamicConstants.LIST_TYPE);
				// getIntValue yields 0 when the key is absent, so a missing position takes the
				// else branch styling.
				final int position = ((ItemContentData) data).obj.getIntValue(DynamicConstants.POSITION);

				if (orderDetailDataModel != null) {
					unSubmitMyViewHolder.itemView.setVisibility(View.VISIBLE);
					unSubmitMyViewHolder.updateView(orderDetailDataModel, from);

					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) unSubmitMyViewHolder.itemView
					        .getLayoutParams();

					int kb_view_order_item_bg = RUtils.getResource("com.alipay.android.phone.o2o.comment",
					        unSubmitMyViewHolder.itemView.getContext(), "@drawable/kb_view_order_item_bg");
					// Position 1 gets a 10dp margin, the section title, no divider and a rounded
					// shaded background; the other positions sit flush with a divider and the
					// plain item background.
					if (position == 1) {
						applyMargins(marginLayoutParams, 10);

						// Hides the survey that updateView may have just shown for this row.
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
					// A long press posts the row position with a null first argument to the route
					// manager.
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
				unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
			}
		} else {
			unSubmitMyViewHolder.itemView.setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Applies the same dp margin on all four sides, converted to pixels; 0 clears them.
	 */
	private static void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int dm) {
		marginLayoutParams.bottomMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.topMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.leftMargin = CommonUtils.dp2Px(dm);
		marginLayoutParams.rightMargin = CommonUtils.dp2Px(dm);
	}
}
