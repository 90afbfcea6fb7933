/*
 * Hosts the detail page for one order. onCreate reads the order number and source tag from the
 * intent, builds the presenter that fetches and renders the order, and creates a countdown helper.
 * Lifecycle callbacks are forwarded to the presenter and start or stop the countdown timer, so it
 * runs only between onResume and onPause. The back key goes through the order guide dialog first.
 * A page-refresh message reloads the data only when it names this page's order.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.selectshop.SelectShopFinishMsg;
import com.alipay.android.phone.o2o.purchase.util.CountDownUtil;
import com.alipay.android.phone.o2o.purchase.util.OrderGuideDialogUtil;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

/**
 * 商圈订单详情
 * 
 */
public class OrderDetailActivity extends ActivityPresenter<OrderDetailDelegate> {
	public static final String TAG = "OrderDetailActivity";
	private OrderDetailPresenter presenter;
    private CountDownUtil countDownUtil;
	/**
	 * Order shown by this page, compared with the order number in refresh messages and passed to
	 * the presenter.
	 */
	private String orderNo ;
	private String sourceFrom;
	
	@Override
	public void checkPageNeedRefresh(JSONObject data) {
		super.checkPageNeedRefresh(data);
		// The flag is reset first, so a message without data or for another order leaves the page
		// unrefreshed; for example, a message with orderNo 123 on the page for 456 keeps it false.
		mH5MessagePageRefresh = false;
		if(data != null){
			String msgOrderNo = data.getString("orderNo");
			if(TextUtils.equals(orderNo, msgOrderNo)){
				mH5MessagePageRefresh = true;
			}
		}	
	}
    
    public CountDownUtil getCountDownUtil() {
        return countDownUtil;
    }
    
	@Override
	protected Class<OrderDetailDelegate> getDelegateClass() {
		return OrderDetailDelegate.class;
	}

	@Override
	public HashMap<String, String> getExtParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Read again from the intent rather than from the field, giving an empty string when there
		// is no intent.
		String orderNo = (getIntent() != null ? getIntent().getStringExtra("orderNo") : "");
		map.put("objectid", orderNo);
		return map;
	}

	@Override
	public String getPageSpmId() {
		return "a13.b218";
	}

	@Override
	public void h5MsgRefreshPage() {
		super.h5MsgRefreshPage();
		// The dialog is shown before the reload, and the presenter dismisses it when the request
		// succeeds or fails.
		showProgressDialog("");
		presenter.loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Opens the load phase, which the presenter's loadData closes just before it opens the
        // request phase.
        LinkRecorder.getInstance().startLinkPhase(this, "BUY_ONLINE", "COMMODITY_ORDER_LOAD");
        
        orderNo = getIntent()!=null?getIntent().getStringExtra("orderNo"):"";
        sourceFrom = getIntent()!=null?getIntent().getStringExtra("sourceFrom"):"";
        if(getIntent()!=null){
        	String closeSelectShop = getIntent().getStringExtra("closeSelectShop");
        	// Boolean.valueOf is true only for the text true in any letter case, so any other
        	// value leaves the shop selection page alone.
        	if (!TextUtils.isEmpty(closeSelectShop) && Boolean.valueOf(closeSelectShop)) {
        		RouteManager.getInstance().post(new SelectShopFinishMsg());
			}
        }
        
        // The presenter starts a location lookup right away, and that lookup's callback makes the
        // first data request, so the page loads once location resolves or fails.
        presenter = new OrderDetailPresenter(this, viewDelegate,orderNo);
        if(viewDelegate != null){
        	viewDelegate.setSourceFrom(sourceFrom);
        }
        
        countDownUtil = new CountDownUtil();
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
        
        if (countDownUtil != null) {
            countDownUtil.onDestroy();
            countDownUtil = null;
        }
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When showDialog returns true, the guide dialog has taken the back press: the key is
        // consumed, and the activity finishes only from the dialog's click. Otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && OrderGuideDialogUtil.showDialog(OrderDetailActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        }, sourceFrom)) {
        	return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		if (CommonUtils.isDebug) {
        	O2OLog.getInstance().debug("CountDownUtil", "onPause");
		}
        if (countDownUtil != null) {
        	// Stopped here and restarted in onResume so countdowns do not tick while the page is
        	// hidden.
        	countDownUtil.stopTimer();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (CommonUtils.isDebug) {
        	O2OLog.getInstance().debug("CountDownUtil", "onResume");
		}
		if (null != presenter) {
            presenter.onResume();
        }
		if (countDownUtil != null) {
			countDownUtil.startTimer();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (null != presenter) {
            presenter.onStart();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != presenter) {
            presenter.onStop();
        }
	}
	
}
