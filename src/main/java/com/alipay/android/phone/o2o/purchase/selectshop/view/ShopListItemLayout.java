/*
 * A single row of the shop list. It shows the name, address and distance, and handles two kinds of
 * tap. Tapping the row acts on the mode: "use" opens toUseUrl, and "show" opens a shop page built
 * from shopId. The order button appears only when both orderContent and orderUrl are set. Its taps
 * open orderUrl and log a click event, and each bind logs an exposure event. Both click paths read
 * the fields stored by the latest bindData call.
 */
package com.alipay.android.phone.o2o.purchase.selectshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.selectshop.SelectShopModel;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;

public class ShopListItemLayout extends FrameLayout implements View.OnClickListener {

	private View      contentView;
	
	private LinearLayout wrapLayout;
	
	private TextView  nameView;
	private TextView  addressView;
	private TextView  distanceView;
    private TextView goOrderButton;
	
	private SelectShopModel shopModel;
	private String mode;
	private String itemId;

	public ShopListItemLayout(Context context) {
		super(context);
		initViews();
	}
	
	public ShopListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
	
	public ShopListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
	
	private void initViews() {
		// Inflating with this view as the root attaches the layout to it and returns this view, so
		// the lookups below search the row's own children.
		contentView = inflate(getContext(), R.layout.available_shop_item, this);
		wrapLayout = (LinearLayout) contentView.findViewById(R.id.shop_wrap);
		nameView = (TextView) contentView.findViewById(R.id.shop_name);
		addressView = (TextView) contentView.findViewById(R.id.shop_address);
		distanceView = (TextView) contentView.findViewById(R.id.shop_distance);
        goOrderButton   = (TextView) contentView.findViewById(R.id.go_order_btn);
	}
	
	public void bindData(SelectShopModel shopModel, int position, String mode, String itemId) {
		// The fields are stored before the null check, so binding null clears the previous model
		// and makes later row taps return early.
		this.shopModel = shopModel;
		this.mode      = mode;
		this.itemId = itemId;
		if (null == shopModel) {
			return;
		}
		nameView.setText(this.shopModel.shopName);
		addressView.setText(this.shopModel.address);
		distanceView.setText(this.shopModel.distance);
		// Only the wrapper gets this listener, which matches the shop_wrap id check in onClick.
		wrapLayout.setOnClickListener(this);

		// Both the label and the target are needed; if either is empty, the button is removed from
		// the layout.
		if (TextUtils.isEmpty(this.shopModel.orderContent) || TextUtils.isEmpty(this.shopModel.orderUrl)) {
            goOrderButton.setVisibility(View.GONE);
		} else {
            goOrderButton.setVisibility(View.VISIBLE);
            // Rebuilds a solid rounded background with a 28dp corner radius on every bind.
            goOrderButton.setBackground(CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(28)).show());
            goOrderButton.setText(this.shopModel.orderContent);
            // Each bind sets a new listener that replaces the old one. The listener reads the
            // outer fields at tap time, so a recycled row acts on its latest shop.
            goOrderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated rapid taps that isFastClick reports are ignored, which avoids
                    // opening the order page twice.
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(ShopListItemLayout.this.shopModel.orderUrl);
                        HashMap<String, String> maps = new HashMap<String,String>();
                        maps.put("shopid", ShopListItemLayout.this.shopModel.shopId);
                        maps.put("itemid", ShopListItemLayout.this.itemId);
                        SpmMonitorWrap.behaviorClick(v.getContext() , "a13.b219.c20707.d37755",maps);
                    }
                }
            });
            // The exposure is logged on every bind that shows the button, so a row that scrolls
            // back into view logs it again.
            SpmMonitorWrap.setViewSpmTag("a13.b219.c20707.d37755", goOrderButton);
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("shopid", shopModel.shopId);
            maps.put("itemid", itemId);
            SpmMonitorWrap.behaviorExpose(nameView.getContext(), "a13.b219.c20707.d37755", maps);
		}

	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			final int id = v.getId();
			if (null == shopModel) {
				return;
			}
			if (id == R.id.shop_wrap) {
				// The mode is matched ignoring case. Modes other than "use" and "show" make row
				// taps do nothing.
				if (StringUtils.equalsIgnoreCase(mode, "use")) {
					AlipayUtils.executeUrl(shopModel.toUseUrl);
				} else if (StringUtils.equalsIgnoreCase(mode, "show")) {
					// The shop page opens only when shopId is non-blank.
					if (StringUtils.isNotBlank(shopModel.shopId)) {
						AlipayUtils.goScheme(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&appClearTop=false&shopId=%s", shopModel.shopId));
					}
				}
			}
		}
	}
}
