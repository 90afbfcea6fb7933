/*
 * Lists a shop's voucher, discount or other offers through a template-driven adapter. onCreate
 * reads shopId, type and cityId, and treats a missing type as VOUCHER. It closes the page when
 * shopId is empty; otherwise it sets the title, creates the adapter and calls
 * requestMarketingList. onDataSuccessAtBg parses the first block of the response into the adapter,
 * and onSuccess updates the title count and refreshes the list or shows an empty view. Failures
 * show a toast or a retryable warning and are logged.
 */
package com.alipay.android.phone.discovery.o2o.detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.adapter.MerchantMarketingDynamicAdapter;
import com.alipay.android.phone.discovery.o2o.detail.delegate.SimpleListDelegate;
import com.alipay.android.phone.o2o.common.applydiscount.KbProtocolHelper;
import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.request.VoucherTypeRequest;
import com.alipay.mobilecsa.common.service.rpc.response.share.MarketingListResponse;
import com.alipay.mobilecsa.model.VoucherTypeModel;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 营销活动
 */
public class MerchantMarketingsActivity extends FragmentActivityPresenter<SimpleListDelegate> implements
		RpcExecutor.OnRpcRunnerListenerForData {
	/**
	 * Key in the block data whose JSON array holds the list items.
	 */
	public static final String DATALIST   = "marketingInfoList";
	public static final String VOUCHER    = "VOUCHER"; //代金券
	public static final String DISCOUNT   = "DISCOUNT"; //折扣券

	private VoucherTypeModel rpcModel;
	/**
	 * Set only for VOUCHER and 0 otherwise, so onSuccess puts an item count in the title only for
	 * vouchers.
	 */
	private int voucherNumTitleRes;
	private MerchantMarketingDynamicAdapter marketingAdapter;
	private String shopId;
	private String cityId;
	private String type;
	private RpcExecutor rpcExecutor;

	@Override
	protected Class<SimpleListDelegate> getDelegateClass() {
		return SimpleListDelegate.class;
	}

	@Override
	public HashMap<String, String> getExtParam() {
		HashMap<String, String> extParams = new HashMap<String, String>();
		if (getIntent() != null) {
			shopId = getIntent().getStringExtra("shopId");
			type = getIntent().getStringExtra("type");
		}
		extParams.put("shopid", shopId);
		extParams.put("exinfo", type);
		return extParams;
	}

	@Override
	public String getPageSpmId() {
		return "a13.b58";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			shopId = getIntent().getStringExtra("shopId");
			type = getIntent().getStringExtra("type");
			cityId = getIntent().getStringExtra("cityId");
		}

		if (TextUtils.isEmpty(type)) {
			type = VOUCHER;
		}

		// Without a shop id, the page closes after the toast and none of the list setup runs.
		if (TextUtils.isEmpty(shopId)) {
			toast(getString(R.string.error_params), Toast.LENGTH_SHORT);
			finish();
		} else {

			// moduleKey only feeds the open-page log: "quan" for vouchers, "discount" for
			// discounts, empty otherwise.
			String moduleKey = "";
			if (VOUCHER.equals(type)) {
				viewDelegate.setTitle(getString(R.string.shop_marketing_voucher));
				voucherNumTitleRes = R.string.shop_marketing_voucher_num;
				moduleKey = "quan";
			} else if (DISCOUNT.equals(type)) {
				viewDelegate.setTitle(getString(R.string.shop_marketing_all_discount));
				moduleKey = "discount";
			} else {
				viewDelegate.setTitle(getString(R.string.shop_marketing_all_reduce));
				moduleKey = "";
			}
			MonitorLogWrap.behavorOpenPage("UC-KB-151222-58", "moreyh", shopId, moduleKey);

			marketingAdapter = new MerchantMarketingDynamicAdapter(shopId, type,
					DtLogUtils.getDtLogMonitor(this));
			viewDelegate.setAdapter(marketingAdapter);
			requestMarketingList();
		}

	}

	@Override
	public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object rpcResult) {
		MarketingListResponse response = (MarketingListResponse) rpcResult;
		
		// Returns without touching the adapter when there is no first block or it has no data, so
		// onSuccess judges by the items the adapter already holds.
		if(null == response.blockList || response.blockList.isEmpty() 
				|| response.blockList.get(0) == null || response.blockList.get(0).data == null){
			return;
		}
		
		Block block = response.blockList.get(0);
		
		// Protocol status is updated from each usable response before its data is parsed.
		KbProtocolHelper.getInstance().setRpcProtocolStatus(this, response.lorrezoUserProtocol, response.signStatus);
		JSONObject dataObject = (JSONObject) JSON.toJSON(block.data);
		
		// The template is replaced only when the block carries a template id; otherwise the
		// adapter keeps the one it had.
		if (marketingAdapter != null && !TextUtils.isEmpty(block.templateId)) {
			TemplateModel templateModel = new TemplateModel(block.templateId, block.templateJson, null);
			marketingAdapter.setTemplateModel(templateModel, response.templateType);
		}
		marketingAdapter.parseDataListInWork(dataObject.getJSONArray(DATALIST));
	}

	@Override
	protected void onDestroy() {
		// Clears the listener first so results arriving after destruction no longer reach this
		// activity, then drops the model and releases the adapter.
		if (rpcExecutor != null) {
			rpcExecutor.clearListener();
		}
		rpcModel = null;
		if (marketingAdapter != null) {
			marketingAdapter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMessage, boolean hasViewPages) {
		// If items are already shown, only a toast appears. Otherwise a full warning view is shown
		// whose action reruns requestMarketingList. An empty message falls back to the generic
		// system error text.
		if (marketingAdapter != null && marketingAdapter.getItemCount() != 0) {
			viewDelegate.toast(
					TextUtils.isEmpty(errorMessage) ? getString(R.string.system_error) : errorMessage);
		} else {
			rpcExecutor.getRpcUiProcessor().showWarn(
					TextUtils.isEmpty(errorMessage) ? getString(R.string.system_error) : errorMessage,
					"",
					new Runnable() {
						@Override
						public void run() {
							requestMarketingList();
						}
					}
			);
		}

		Map<String, String> args = new HashMap<String, String>();
		args.put("SHOPID", shopId);
		args.put("REASON_CODE", errorCode);
		args.put("REASON_MSG", errorMessage);
		args.put("PAGE", "MERCHANT_DETAIL_LIST"); // 固定标签：商户详情-优惠列表
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_MARKETING_FAILED",
			O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_MARKETING_FAILED.value, args);
	}

	@Override
	public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMessage) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("SHOPID", shopId);
		args.put("REASON_CODE", String.valueOf(errorCode));
		args.put("REASON_MSG", errorMessage);
		args.put("PAGE", "MERCHANT_DETAIL_LIST"); // 固定标签：商户详情-优惠列表
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_MARKETING_FAILED",
			O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_MARKETING_FAILED.value, args);
	}

	@Override
	public void onSuccess(RpcExecutor rpcExecutor, Object rpcResult, boolean fromCache) {
		// For example, a VOUCHER list with 5 items sets the title from voucherNumTitleRes with 5,
		// while a DISCOUNT list keeps the title set in onCreate.
		if (marketingAdapter != null && marketingAdapter.getItemCount() != 0) {
			if (voucherNumTitleRes > 0) {
				viewDelegate.setTitle(getString(voucherNumTitleRes,
						marketingAdapter.getItemCount()));
			}
			marketingAdapter.notifyDataSetChanged();
		} else {
			rpcExecutor.getRpcUiProcessor().showEmptyView(getString(R.string.empty_tip), "", null);
		}
	}

	/**
	 * Builds the request, model and executor only on the first call. Retries reuse them and change
	 * only the last id, taken from the adapter before each run.
	 */
	private void requestMarketingList() {
		if (rpcModel == null) {
			VoucherTypeRequest request =  new VoucherTypeRequest();
			request.shopId = shopId;
			request.voucherType = type;
			request.cityId = cityId;
			request.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
			request.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
			request.lorrezoUserProtocol = KbProtocolHelper.getInstance().getProtocolKey();

			rpcModel = new VoucherTypeModel(request);
			rpcExecutor = new RpcExecutor(rpcModel, this);
			rpcExecutor.setListener(this);
		}

		rpcModel.setLastId(marketingAdapter.getLastId());
		rpcExecutor.run();
	}
}
