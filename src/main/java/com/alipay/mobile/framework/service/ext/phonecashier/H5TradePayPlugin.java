/*
 * Handles the tradePay and deposit bridge actions from web pages: each request becomes a cashier
 * payment, and the cashier service is started with a callback that answers over the bridge. The
 * first intercepted event caches its target page and reads that page's launch parameters once;
 * onRelease clears the page, so the next event reads them again. A tradePay request may carry an
 * order string, a trade number or both, and each form present gets its own boot attempt. Before
 * each boot the plugin sends a pre-pay intercept event and a pay-start event, and H5PayUtil adds
 * app or URL context to the order.
 */
package com.alipay.mobile.framework.service.ext.phonecashier;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

public class H5TradePayPlugin extends H5SimplePlugin{

	public static final String TAG = "H5TradePayPlugin";

	public static final String TRADE_PAY = "tradePay";
	public static final String DEPOSIT = "deposit";

	public static final String VERSION = "version";
	public static final String APPID = "appid";
	public static final String SYSTEM = "system";
	public static final String SYSTEM_CONTENT = "android";
	public static final String APPID_CONTENT = "alipay";
	/**
	 * Order string and pay type of the latest order-string payment, stored just before its
	 * pay-start event is sent.
	 */
	String orderInfo;
	String payType;
	String publicId;
	/**
	 * Page of the first intercepted event; while non-null, the launch parameters below are not
	 * read again.
	 */
	H5Page page;
	/**
	 * Defaults to true when the page bundle lacks safePayEnabled.
	 */
	private boolean safePayEnabled;
	/**
	 * Page-level fallback used when a tradePay request carries no bizContext of its own.
	 */
	private String bizContext;
	/**
	 * Defaults to true when closeAfterPayFinish is absent.
	 */
	private boolean closeAfterPay;
	/**
	 * True only when the page's bizScenario is exactly "scanApp".
	 */
	private boolean fromScan;

	/**
	 * Returns the parentAppId only for pages whose tinySource is "miniservice", otherwise an empty
	 * string, which callers take to mean no app id swap.
	 */
	private static String getMiniserviceParentAppId(Bundle bundle) {
		String parentAppId = "";
		if ("miniservice".equals(H5Utils.getString(bundle, "tinySource"))) {
			parentAppId = H5Utils.getString(bundle, "parentAppId", "");
		}
		return parentAppId;
	}

	/**
	 * Receives a payment result as JSON.
	 */
	interface ResultCallback {
		void onResult(JSONObject result);
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
		String action = event.getAction();
		
		if (page == null) {
			boolean isOK = true;
			if (!(event.getTarget() instanceof H5Page)) {
				H5Log.w(TAG, "target not page.");
				isOK = false;
			}
			else {
				page = (H5Page)event.getTarget();
				Bundle bundle = page.getParams();
				safePayEnabled = H5Utils.getBoolean(bundle, "safePayEnabled", true);
				H5Log.d(TAG, "safePayEnable " + safePayEnabled);
				bizContext = H5Utils.getString(bundle, "safePayContext");
				H5Log.d(TAG, "bizContext " + bizContext);
				publicId = H5Utils.getString(bundle, "publicId");
				H5Log.d(TAG, "publicId " + publicId);
				fromScan = "scanApp".equals(H5Utils.getString(bundle, "bizScenario"));
				H5Log.d(TAG, "fromScan " + fromScan);
				closeAfterPay = H5Utils.getBoolean(bundle, "closeAfterPayFinish", true);
				H5Log.d(TAG, "closeAfterPay " + closeAfterPay);
			}
			if (!isOK){
				H5Log.e(TAG, "failed to init payment page info.");
				bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
				return false;
			}
		}
		if (TRADE_PAY.equals(action)) {
			JSONObject params = event.getParam();
			String paramsStr = null;
			// paramsStr stays null for absent or empty params; it is later reported as the
			// pay-start "url".
			if (params != null && !params.isEmpty()) {
				paramsStr = params.toJSONString();
			}
			// One bridge callback serves both the order-string and trade-number boots of this
			// request.
			BridgeResultCallback callback = new BridgeResultCallback(this, bridgeContext);
			PhoneCashierServcie cashierService = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
																					.findServiceByInterface(PhoneCashierServcie.class.getName());
			if (cashierService == null) {
				H5Log.d(TAG, "cashierService is null.");
			}
			// A request-level bizContext takes priority; an empty one falls back to the page
			// value.
			String context = H5Utils.getString(params, "bizContext");
			if (TextUtils.isEmpty(context)) {
				context = bizContext;
			}
			H5Log.d(TAG, "set trade bizContext " + context);
			// The orderStr and tradeNO checks are separate ifs, not else-if, so a request with
			// both keys boots the cashier twice.
			if (params != null && params.containsKey("orderStr")) {
				H5Log.d(TAG, "tradePay orderStr way");
				String orderInfo = H5Utils.getString(params, "orderStr");
				H5Log.d(TAG, "orderInfo:" + orderInfo);
				// Scan-originated orders must carry business_scene=qrpay inside bizcontext; order
				// strings that already mention business_scene are left alone.
				if (fromScan){
                    if (orderInfo == null || orderInfo.length() == 0){
                        orderInfo = "bizcontext=\"{\"business_scene\":\"qrpay\"}\"";
                    }else{
                        if (!orderInfo.contains("business_scene")){
                            if (orderInfo.contains("bizcontext=\"\"")){
                                // Fills an empty bizcontext. For a=1&bizcontext="" the first quote
                                // in substr is at offset 11, so the insert at 12 gives
                                // a=1&bizcontext="{"business_scene":"qrpay"}".
                                int index = orderInfo.indexOf("bizcontext=\"\"");
                                String substr = orderInfo.substring(index);
                                int itemIndex = substr.indexOf("\"");
                                StringBuilder stringBuilder = new StringBuilder(substr);
                                String add = "{\"business_scene\":\"qrpay\"}";
                                stringBuilder.insert(itemIndex + 1, add);
                                substr = stringBuilder.toString();
                                orderInfo = orderInfo.substring(0, index) + substr;
                            }else if (orderInfo.contains("bizcontext=\"{")){
                                // Adds the key as the first member after the opening brace, so
                                // bizcontext="{"a":1}" becomes
                                // bizcontext="{"business_scene":"qrpay","a":1}".
                                int index = orderInfo.indexOf("bizcontext=\"{");
                                String substr = orderInfo.substring(index);
                                int itemIndex = substr.indexOf("{");
                                StringBuilder stringBuilder = new StringBuilder(substr);
                                String add =  "\"business_scene\":\"qrpay\",";
                                stringBuilder.insert(itemIndex + 1, add);
                                substr = stringBuilder.toString();
                                orderInfo = orderInfo.substring(0, index) + substr;
                            }else{
                                // No bizcontext field at all, so a new one is appended as another
                                // &-separated field.
                                orderInfo += "&bizcontext=\"{\"business_scene\":\"qrpay\"}\"";
                            }
                        }
                    }

				}
				// A bizcontext after a '&' or at the very start of orderInfo counts as present.
				if (!TextUtils.isEmpty(context) && !TextUtils.isEmpty(orderInfo) && !orderInfo.contains("&bizcontext=")
						&& !orderInfo.startsWith("bizcontext=")) {
					// For example "x=1" with context c becomes x=1&bizcontext="c". A bizcontext
					// added by the scan step above usually makes this step skip.
					orderInfo += "&bizcontext=\"" + context + "\"";
				}
				H5Log.d(TAG, "before tradePay addUseScan orderInfo " + orderInfo);
				// The use-scan value is merged only when the global switch is on and the page asks
				// for it.
				if (H5Utils.enableAddUseScan()
						&& H5PayUtil.needAddScanValue(page)) {
					orderInfo = H5PayUtil.generateTradePayUseScanOrderStr(orderInfo, H5PayUtil
							.getUseScanValue(page));
				}
				H5Log.d(TAG, "after tradePay addUseScan orderInfo " + orderInfo);
				JSONObject object = new JSONObject();
				object.put("orderStr", orderInfo);
				String className = "com.alipay.mobile.nebulacore.core.H5PageImpl";
				if (page != null){
					className = page.getClass().getName();
				}
				// Pages whose class name contains H5BasePage get the pre-pay event through the
				// global H5Service; other pages get it directly.
				if(!TextUtils.isEmpty(className) && className.contains("H5BasePage")) {
					H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
					if (null != h5Service) {
						H5Event.Builder builder = new H5Event.Builder();
						builder.action(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT);
						builder.param(object);
						h5Service.sendEvent(builder.build());
					}
				}
				else {
					page.sendEvent(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT, object);
				}
				//告诉H5统计关于支付的url
				JSONObject object2 = new JSONObject();
				object2.put("type", "jsapi");
				object2.put("url", paramsStr);
				object2.put("bzContext", orderInfo);
				payType = "jsapi";
				this.orderInfo = orderInfo;
				page.sendEvent("H5_AL_PAY_START", object2);
				
				PhoneCashierServcie cashierServcie = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
																							.findServiceByInterface(PhoneCashierServcie.class.getName());
				if (cashierServcie == null) {
					H5Log.d(TAG, "PhoneCashierServcie is null.");
				}
				else {
					H5Log.d(TAG, "startPayment orderInfo " + orderInfo);
					H5Log.d(TAG, "before generateTinybizContext4OrderStr orderInfo " + orderInfo);
					// The app id comes from the event target's params, not from the cached page.
					H5Page h5Page = (H5Page)event.getTarget();
					if (h5Page != null) {
						Bundle bundle = h5Page.getParams();
						String appId = H5Utils.getString(bundle, "appId");
						boolean isTinyApp = H5Utils.getBoolean(bundle, "isTinyApp", false);
						
						// Fallback lookup: tiny apps use parentAppId. Other pages ask H5ApiManager
						// for a webview tag key, and finding an app id under it marks the request
						// as a tiny app.
						if (TextUtils.isEmpty(appId)) {
							// 尝试再找下，兼容
							if (isTinyApp) {
								appId = H5Utils.getString(bundle, "parentAppId");
							} else {
								H5ApiManager h5ApiManagerProvider = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
								if (h5ApiManagerProvider != null) {
									appId = H5Utils.getString(bundle, h5ApiManagerProvider.getWebViewTag());
									if (!TextUtils.isEmpty(appId)) {
										isTinyApp = true;
									}
								}
							}
						}
						
						if (TextUtils.equals(TRADE_PAY, TRADE_PAY)) {
							if (isTinyApp) {
								// For a miniservice the parent id becomes appId and the page's own
								// id becomes subAppId; for example appId A with parent P builds
								// context with appId P and sub id A.
								String parentAppId = getMiniserviceParentAppId(bundle);
								String subAppId = "";
								if (!TextUtils.isEmpty(parentAppId)) {
									subAppId = appId;
									appId = parentAppId;
								}
								orderInfo = H5PayUtil.generateTinybizContext4OrderStr(orderInfo, appId, subAppId);
							} else {
								orderInfo = H5PayUtil.generateH5bizContext4OrderStr(orderInfo, h5Page.getUrl());
							}
						}
					}
					H5Log.d(TAG, "after generateTinybizContext4OrderStr orderInfo " + orderInfo);
					// No order object is passed here, so the callback has no cashier order for
					// this path.
					cashierServcie.boot(orderInfo, createCallback(callback, null));
				}
				
			}
			// Trade-number path: builds an order object instead of a string, and the cashier
			// service fills in the rest from the trade number.
			if (params != null && params.containsKey("tradeNO")) {
				H5Log.d(TAG, "tradePay tradeNO way");
				PhoneCashierOrderExp order = new PhoneCashierOrderExp();
				String tradeNo = H5Utils.getString(params, "tradeNO", "");
				// displayPayResult defaults to true and bizType to "trade" when the request leaves
				// them out.
				boolean displayPayResult = H5Utils.getBoolean(params, "displayPayResult", true);
				String bizType = H5Utils.getString(params, "bizType");
				if (TextUtils.isEmpty(bizType)) {
					bizType = "trade";
				}
				order.setBizType(bizType);
				String bizSubType = H5Utils.getString(params, "bizSubType");
				order.setBizSubType(bizSubType);
				
				String partnerId = H5Utils.getString(params, "partnerID");
				order.setPartnerID(partnerId);
				H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils
						.getProvider(H5ConfigProvider.class.getName());
				boolean useNewCashierAPI = true;
				// A config value of "NO" in any letter case selects the older showBizResultPage
				// setter. A missing provider or any other value keeps the newer displayPayResult
				// setter.
				if (configProvider != null 
						&& "NO".equalsIgnoreCase(configProvider.getConfig("h5_useNewCashierAPI"))) {
					useNewCashierAPI = false;
				}
				if (useNewCashierAPI) {
					order.setDisplayPayResult(displayPayResult);
				} else {
					order.setShowBizResultPage(displayPayResult);
				}
				order.setOrderNo(tradeNo);
				order.setBizContext(context);
				// Scan-originated orders also carry an app environment map of product version, app
				// id constant and system constant.
				if (fromScan) {
	                Map<String, String> ext = new HashMap<String, String>();
	                ext.put(VERSION, AppInfo.getInstance().getmProductVersion());
	                ext.put(APPID, APPID_CONTENT);
	                ext.put(SYSTEM, SYSTEM_CONTENT);
	                order.setAppenv(ext);
				}
				//设置日志，统计
				JSONObject authJson = new JSONObject();
				authJson.put("partner", partnerId);
				authJson.put("tradeNo", tradeNo);
				authJson.put("bizType", bizType);
				authJson.put("bizSubType", bizSubType);
				authJson.put("bizContext", context);
				// This JSON summary of the order fields is reported as bzContext in the pay-start
				// event below.
				String bzContext = authJson.toJSONString();
				
				JSONObject object = new JSONObject();
				object.put("tradeNo", tradeNo);
				String className = "com.alipay.mobile.nebulacore.core.H5PageImpl";
				if (page != null){
					className = page.getClass().getName();
				}
				
				if(!TextUtils.isEmpty(className) && className.contains("H5BasePage")) {
					H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
					if (null != h5Service) {
						H5Event.Builder builder = new H5Event.Builder();
						builder.action(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT);
						builder.param(object);
						h5Service.sendEvent(builder.build());
					}
				}
				else {
					page.sendEvent(H5Plugin.CommonEvents.H5_AL_PAY_BEFORE_INTERCEPT, object);
				}
				
				//告诉H5统计关于支付的tradeNo
				JSONObject object2 = new JSONObject();
				object2.put("type", "jsapi");
				object2.put("url", paramsStr);
				object2.put("bzContext", bzContext);
				object2.put("partnerId", partnerId);
				object2.put("tradeNo", tradeNo);
				object2.put("bizType", bizType);
				object2.put("bizSubType", bizSubType);
				object2.put("bizContext", context);
				// The boolean is sent as the string "YES" or "NO".
				object2.put("shouldDisplayResultPage", displayPayResult ? "YES" : "NO");
				page.sendEvent("H5_AL_PAY_START", object2);
				
				
				PhoneCashierServcie cashierServcie = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
																							.findServiceByInterface(PhoneCashierServcie.class.getName());
				if (cashierServcie == null) {
					H5Log.d(TAG, "PhoneCashierServcie is null.");
				}
				else {
					H5Log.d(TAG, "startPayment url " + null);
					H5Log.d(TAG, "before generateTinybizContext4CashierOrder bizContext " + order.getBizContext());
					H5Page h5Page = (H5Page)event.getTarget();
					if (h5Page != null) {
						Bundle bundle = h5Page.getParams();
						String appId = H5Utils.getString(bundle, "appId");
						boolean isTinyApp = H5Utils.getBoolean(bundle, "isTinyApp", false);
						
						if (TextUtils.isEmpty(appId)) {
							// 尝试再找下，兼容
							if (isTinyApp) {
								appId = H5Utils.getString(bundle, "parentAppId");
							} else {
								H5ApiManager h5ApiManagerProvider = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
								if (h5ApiManagerProvider != null) {
									appId = H5Utils.getString(bundle, h5ApiManagerProvider.getWebViewTag());
									if (!TextUtils.isEmpty(appId)) {
										isTinyApp = true;
									}
								}
							}
						}
						
						
						// Same app id resolution as the order-string path, but the context is
						// written into the order object instead of the string.
						if (isTinyApp) {
							String parentAppId = getMiniserviceParentAppId(bundle);
							String subAppId = "";
							if (!TextUtils.isEmpty(parentAppId)) {
								subAppId = appId;
								appId = parentAppId;
							}
							H5PayUtil.generateTinybizContext4CashierOrder(order, TextUtils.isEmpty(parentAppId) ? appId : parentAppId, subAppId);
						} else {
							H5PayUtil.generateH5bizContext4CashierOrder(order, h5Page.getUrl());
						}
						
					}
					H5Log.d(TAG, "after generateTinybizContext4CashierOrder bizContext " + order.getBizContext());
					// The use-scan value is added after the app or URL context, and only when
					// enabled and needed by the event target page.
					if (H5Utils.enableAddUseScan()
							&& H5PayUtil.needAddScanValue((H5Page) event.getTarget())) {
						H5PayUtil.generateCashierOrderUseScan(order, H5PayUtil.getUseScanValue((H5Page) event
								.getTarget()));
					}
					
					H5Log.d(TAG, "after addUseScan orderInfo " + order.getBizContext());

					// Unlike the order-string path, the order itself goes to the callback factory.
					cashierServcie.boot(order, createCallback(callback, order));
				}
				
			}
			return true;
		}
		else if (DEPOSIT.equals(action)) {
			// Deposit needs no order details: all fields are empty apart from bizType "deposit"
			// and the result-page flag.
			JSONObject params = event.getParam();
			// Defaults to true unless the request explicitly sets displayPayResult.
			boolean displayPayResult = true;
			if (params != null && params.containsKey("displayPayResult")) {
				displayPayResult = params.getBooleanValue("displayPayResult");
			}
			PhoneCashierOrder order = new PhoneCashierOrder();
			order.setBizType("deposit");
			order.setBizSubType("");
			order.setOrderNo("");
			order.setPartnerID("");
			// Deposit always uses the showBizResultPage setter, whatever the h5_useNewCashierAPI
			// config says.
			order.setShowBizResultPage(displayPayResult);

			PhoneCashierServcie cashierServcie = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
																						.findServiceByInterface(PhoneCashierServcie.class.getName());
			// Deposit results go through DepositCallback rather than the OrderCallback made by
			// createCallback.
			cashierServcie.boot(order, new DepositCallback(this, bridgeContext));
			return true;
		}
		return false;
	}
	
	/**
	 * Wraps the bridge callback in an OrderCallback bound to this plugin; order is null for
	 * order-string payments.
	 */
	private PhoneCashierCallback createCallback(ResultCallback callback, PhoneCashierOrder order) {
		return new OrderCallback(this, order, callback);
	}

	/**
	 * Copies sixteen order fields into object under matching keys, putting each getter's value as
	 * returned, null included.
	 */
	void putOrderInfo(PhoneCashierOrder order, JSONObject object) {
		object.put("assignedChannel", order.getAssignedChannel());
		object.put("bizContext", order.getBizContext());
		object.put("bizIdentity", order.getBizIdentity());
		object.put("bizSubType", order.getBizSubType());
		object.put("bizType", order.getBizType());
		object.put("callbackUrl", order.getCallbackUrl());
		object.put("deliverMobile", order.getDeliverMobile());
		object.put("forbidChannel", order.getForbidChannel());
		object.put("opType", order.getOpType());
		object.put("orderNo", order.getOrderNo());
		object.put("orderToken", order.getOrderToken());
		object.put("outTradeNumber", order.getOutTradeNumber());
		object.put("partnerID", order.getPartnerID());
		object.put("totalFee", order.getTotalFee());
		object.put("tradeFrom", order.getTradeFrom());
		object.put("userId", order.getUserId());
	}

	/**
	 * Copies the payment result fields into object. memo is left out when null, and resultCode is
	 * turned into a string by concatenation, so an int 5 becomes "5".
	 */
	void putPaymentResult(PhoneCashierPaymentResult result, JSONObject object) {
		object.put("body", result.getBody());
		object.put("callbackUrl", result.getCallBackUrl());
		String memo = result.getMemo();
		// strip braces wrapped around a URL-encoded memo
		if (!TextUtils.isEmpty(memo) && memo.contains("{%7B")) {
			memo = memo.replace("{", "").replace("}", "");
		}
		if (memo != null) {
			object.put("memo", memo);
		}
		object.put("notifyUrl", result.getNotifyUrl());
		object.put("originalString", result.getOriginalString());
		object.put("outTradeNo", result.getOutTradeNo());
		object.put("partner", result.getPartner());
		object.put("result", result.getResult());
		object.put("seller", result.getSeller());
		object.put("subject", result.getSubject());
		object.put("totalFee", result.getTotalFee());
		object.put("resultCode", "" + result.getResultCode());
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction(TRADE_PAY);
		filter.addAction(DEPOSIT);
	}

    @Override
    public void onRelease() {
        page = null;
    }
}
