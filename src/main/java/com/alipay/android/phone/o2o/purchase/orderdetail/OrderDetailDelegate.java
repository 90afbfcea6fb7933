/*
 * Owns the order detail screen's views: the title bar, the block list, an error tip view and a
 * bottom bar with cancel and pay buttons. initWidget must run before the other methods, because it
 * looks up every view, and the presenter attaches the adapter through setAdapter. bindData shows
 * the list and fills the buttons from a successful response. showErrorView swaps the list for the
 * error tip, which carries a retry action.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.purchase.orderdetail.widget.OrderDetailCancelButton;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.android.phone.o2o.purchase.util.OrderGuideDialogUtil;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * 订单详情UI
 * 
 */
public class OrderDetailDelegate extends AppDelegate {

	private APTitleBar	            titleBar;
	private RecyclerView            recyclerView;
	private APFlowTipView         	flowTipView;
	private LinearLayoutManager     layoutManager;
	private OrderDetailAdapter      adapter;
	private LinearLayout            buttonLayout;
	private OrderDetailCancelButton cancelButton;
	private TextView                payButton;
	private LinearLayout            progressView;
	/**
	 * Source tag from the launch intent, passed to the guide dialog on back navigation.
	 */
	private String                  sourceFrom;

	public void bindData(String orderNo, OrderDetailResponse rpcResult) {
		// The adapter's block system has already built the items from the response; this pulls
		// them into the list and hides any earlier error tip.
		if (adapter != null) {
			flowTipView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter.getItemData();
		}

		// The button bar is hidden unless the response data holds a buttonInfos array.
		if (rpcResult == null || rpcResult.data == null || !rpcResult.data.containsKey("buttonInfos") || !(rpcResult.data.get("buttonInfos") instanceof JSONArray)) {
			buttonLayout.setVisibility(View.GONE);
			return;
		}

		JSONArray buttonArray = (JSONArray) rpcResult.data.get("buttonInfos");
		if (buttonArray == null || buttonArray.isEmpty()
				|| buttonArray.size() != 2) {
			buttonLayout.setVisibility(View.GONE);
			return;
		} else {
			buttonLayout.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isNotBlank(orderNo)) {
			cancelButton.setData(orderNo);
		}
		// Each entry is matched on buttonType, ignoring case. CANCEL sets the cancel text,
		// WAIT_PAY sets the pay text and click action, and other types are ignored. A null entry
		// stops the loop, so later buttons keep their previous state.
		for (int i = 0; i < buttonArray.size(); i++) {
			JSONObject button = buttonArray.getJSONObject(i);
			if (button == null) {
				break;
			}

			if (StringUtils.equalsIgnoreCase(button.getString("buttonType"), "CANCEL")) {
				cancelButton.setText(button.getString("buttonDesc"));
			} else if (StringUtils.equalsIgnoreCase(button.getString("buttonType"), "WAIT_PAY")) {
				payButton.setText(button.getString("buttonDesc"));
				final JSONObject finalButton = button;
				final OrderDetailResponse finalRpcResult = rpcResult;
				// The target URI is read from the captured entry at click time and opened through
				// PurchaseUtil with the page's SPM id.
				payButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PurchaseUtil.handleTransfer(getContext(), finalButton.getString(Env.TARGETURI),
								OrderDetailEnv.SPMID, "", "");
					}
				});
			}
		}
	}

	public LinearLayout getProgressView() {
		return progressView;
	}

	@Override
	public int getRootLayoutId() {
	    return R.layout.o2o_order_detail;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		if (rootView != null) {
			titleBar = (APTitleBar) rootView.findViewById(R.id.title_bar);
			titleBar.setTitleText(getContext().getString(R.string.order_detail_title));
			titleBar.setBackButtonListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Rapid repeat taps are ignored. Otherwise the guide dialog gets the first
			    	// chance and finishes the activity from its click; the normal back press runs
			    	// only when no dialog is shown.
			    	if(!CommonUtils.isFastClick()){
			    		if (!OrderGuideDialogUtil.showDialog(getContext(), new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	getContext().finish();
				            }
				        }, sourceFrom)){
				        	getContext().onBackPressed();
				        }
			    	}
			    }
			});
			
			recyclerView = (RecyclerView) rootView.findViewById(R.id.order_detail_container);
			// With no item animator, the full reloads from getItemData redraw without change
			// animations.
			recyclerView.setItemAnimator(null);
			layoutManager = new LinearLayoutManager(getContext());
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setVerticalScrollBarEnabled(false);
			
			flowTipView = (APFlowTipView) rootView.findViewById(R.id.empty_view);
			
			buttonLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_button_ll);
			cancelButton = (OrderDetailCancelButton) rootView.findViewById(R.id.order_detail_button_cancel);
			payButton = (TextView) rootView.findViewById(R.id.order_detail_button_pay);
			progressView = (LinearLayout) rootView.findViewById(R.id.progress_bar);
		}
	}

	public void setAdapter(OrderDetailAdapter adapter) {
		this.adapter = adapter;
		// If initWidget has not bound the views yet, the adapter is only stored and is not
		// attached to the list.
		if (recyclerView != null) {
			recyclerView.setAdapter(adapter);
		}
	}
	
	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
	
	/**
	 * 显示错误提示
	 * 
	 * @param errorTip
	 *            DelegateErrorModel
	 */
	public void showErrorView(final DelegateErrorModel errorTip) {
		// A null model changes nothing on screen.
		if (errorTip != null) {
			recyclerView.setVisibility(View.GONE);
			flowTipView.setVisibility(View.VISIBLE);
			flowTipView.resetFlowTipType(errorTip.flowTipType);
			// An empty message, including the null the presenter passes for an empty response,
			// falls back to the generic error string.
			String errorMsg = TextUtils.isEmpty(errorTip.errorMsg) ? getContext().getString(R.string.error_tips) : errorTip.errorMsg;
			flowTipView.setTips(errorMsg);

			flowTipView.setAction(getContext().getString(R.string.try_once_again), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry does nothing when the model has no listener.
					if (errorTip.reTryListener != null) {
						errorTip.reTryListener.onClick(v);
					}
				}
			});
		}
	}
}
