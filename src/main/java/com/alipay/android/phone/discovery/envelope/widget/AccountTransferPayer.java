/*
 * Starts a cashier payment for an existing trade number and turns the cashier's outcome into
 * success or failure for a callback supplied by the caller. payForOrder builds a quoted
 * key="value" order string from the signed-in user's extern token and the trade details, wraps the
 * caller's callback in PayCallback, and boots the cashier service. PayCallback forwards code 9000
 * as success. For codes 8000 and 6004 it opens a fixed scheme URL and reports failure. Any other
 * code, or a cashier failure, closes the order by RPC on a background thread, and the caller's
 * result then comes from that close result. The Activity passed in is used only for the progress
 * dialog and the failure alert.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.giftprod.biz.crowd.gw.GiftTradeOrderService;
import com.alipay.giftprod.biz.crowd.gw.request.TradeOrderCloseReq;
import com.alipay.giftprod.biz.crowd.gw.result.TradeOrderCloseResult;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 转账独立出来的支付流程
 */
public final class AccountTransferPayer implements CashierCallbackHandler{
    
    /**
     * Fixed values this payer always passes to payForOrder. bizType goes into the order string and
     * prodType into any order-close request. displayResult is written negated, so true becomes
     * display_pay_result="false".
     */
    private String bizType = "biz_account_transfer";
    private int prodType = 1;
    private boolean displayResult = true;
    /**
     * Handed to PayCallback for dialogs; a null activity just makes the dialog helpers do nothing.
     */
    private Activity activity;
    
    
    public AccountTransferPayer(Activity activity){
    	this.activity = activity;
    }

    
    /**
     * Entry point for CashierCallbackHandler. It passes a null bizNo, so this path never adds a
     * contact_fast_payee pair, and it returns whatever payForOrder returns.
     */
    @Override
	public final boolean handleResult(String tradeNO,
			PhoneCashierCallback callback) {
		return payForOrder(activity,tradeNO , null,
				callback, displayResult, bizType,prodType);
	}
    
    
    /**
     * Returns true once the cashier has been booted, not when payment succeeds; the outcome
     * arrives later through the callback.
     */
    public static boolean payForOrder(Activity activity,String tradeNO,String bizNo,PhoneCashierCallback callback,boolean displayResult,String bizType,int productType){
		
		
		boolean result = false;
		PhoneCashierServcie phoneCashierServcie =AlipayServices.getExtServiceByInterface(PhoneCashierServcie.class);
		
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayServices.getMicroApplicationContext());
		// Both the user info and the cashier service must be present. Otherwise nothing is booted,
		// the callback is never called and false is returned.
		if(userInfo != null && phoneCashierServcie != null){
			
			// Each value is wrapped in double quotes and the pairs are joined with &. Example:
			// tradeNO "T1", bizType "biz_account_transfer" and displayResult true give
			// ...&trade_no="T1"&biz_type="biz_account_transfer"&display_pay_result="false".
			String content = "extern_token=\"" + userInfo.getExtern_token()+ "\"" +
					"&logon_id=\"\"&biz_sub_type=\"\"&bizcontext=\"\"&app_name=\"alipay\"" +
					"&trade_no=\"" + tradeNO + "\""+
					"&biz_type=\""+bizType+"\""+
					"&display_pay_result=\"" + String.valueOf(!displayResult) + "\"";
			
			PayCallback payCallback = new PayCallback(activity,callback,tradeNO,productType,bizType);
			// A null or blank bizNo leaves the string unchanged; otherwise contact_fast_payee is
			// appended as the last pair.
			if(StringUtils.isNotBlank(bizNo)){
				content =  content + "&contact_fast_payee=\"" + bizNo + "\"";
			}
			// 日志中不输出 extern_token
			LoggerFactory.getTraceLogger().debug("UniversalPayFrontChooser",
					"pay externalInfo trade_no=" + tradeNO + ", biz_type=" + bizType);
			// The cashier receives the wrapper, so the caller's callback only hears the outcome
			// after PayCallback has mapped it.
			phoneCashierServcie.boot(content, payCallback);
			result = true;
		}
		
		return result;
		
	}
    
    /**
	 * 支付回调包装
	 */
	static final class PayCallback implements PhoneCashierCallback {
		
		/**
		 * activity and prodType are reused when closing the order. orderNo is the trade number
		 * given to payForOrder, and payCallback is the caller's callback that receives the final
		 * result.
		 */
		protected Activity activity ;
		private PhoneCashierCallback payCallback;
		
		private String orderNo; //订单号
		protected int prodType; //产品类型
		protected String bizType; //业务类型
	

		public PayCallback(Activity activity, PhoneCashierCallback payCallback,String orderNo,int prodType,String bizType) {
			this.activity = activity;
			this.payCallback = payCallback;
			this.orderNo = orderNo;
			
			this.prodType = prodType;
			this.bizType = bizType;
		}
		
		/**
		 * Opens the URL through the scheme service, and does nothing when that service can't be
		 * found.
		 */
		public static void goScheme( String url) {
			SchemeService schemaService = AlipayServices.findServiceByInterface(SchemeService.class);
			if (schemaService != null){
				schemaService.process(Uri.parse(url));
			}
		}
		
		
		
		/**
		 * Passed straight through, without closing the order.
		 */
		@Override
		public final void onInstallFailed() {
			payCallback.onInstallFailed();
			
		}

		/**
		 * The caller is not told here; it hears success or failure only after the background close
		 * finishes.
		 */
		@Override
		public final void onPayFailed(PhoneCashierPaymentResult arg0) {
			
			backgroundCloseOlder(activity, orderNo, prodType);
		}

		@Override
		public final void onPaySuccess(PhoneCashierPaymentResult arg0) {
			// A null result counts as failure and is forwarded as null.
			if(arg0 == null){
				payCallback.onPayFailed(arg0);
			}else{
				if(arg0.getResultCode() == 9000){
					payCallback.onPaySuccess(arg0);
				}else if(arg0.getResultCode() == 8000 || arg0.getResultCode() == 6004){
					// For these two codes the fixed scheme is opened first, then failure is
					// reported without closing the order.
					goScheme("alipays://platformapi/startapp?appId=20000003");
					payCallback.onPayFailed(arg0);
				}else{
					// Every other code takes the same path as onPayFailed.
					backgroundCloseOlder(activity, orderNo, prodType);
				}
			}
		}
		
		/**
		 * Shows a progress dialog on the calling thread, then asks the server by RPC to close the
		 * order and maps its answer onto the caller's callback. That callback is therefore invoked
		 * on the background thread.
		 */
		private void backgroundCloseOlder(final Activity activity, final String orderNo, final int prodType) {
				
				showProgressDialog(activity ,"");
		        BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						try{
							TradeOrderCloseReq tradeOrderCloseReq = new TradeOrderCloseReq();
			                tradeOrderCloseReq.orderNo = orderNo;
			                tradeOrderCloseReq.prodType = prodType;
			                GiftTradeOrderService service = AlipayServices.getRpcProxy(GiftTradeOrderService.class);
			                // With no RPC proxy the alert is shown and the method returns; the
			                // finally block still dismisses the dialog.
			                if(service == null){
			                	alertToBill(activity);
			                	return;
			                }
			                TradeOrderCloseResult result = service.closeTradeOrder(tradeOrderCloseReq);
			                // Only a successful result with code 1000 becomes success, reported as
			                // a new result carrying code 9000, the same code as a direct cashier
			                // success. Code 1003 is a failure with no alert. Any other code, an
			                // unsuccessful or null result, or an exception shows the alert before
			                // reporting failure with null.
			                if(result != null && result.success) {
			                	if(StringUtils.equalsIgnoreCase(result.resultCode, "1000")){
			                		PhoneCashierPaymentResult paymentResult = new PhoneCashierPaymentResult();
			                		paymentResult.setResultCode(9000);
			                		payCallback.onPaySuccess(paymentResult);
			                	} else if(StringUtils.equalsIgnoreCase(result.resultCode, "1003")){
			                		payCallback.onPayFailed(null);
			                	} else{
			                		alertToBill(activity);
			                		payCallback.onPayFailed(null);
			                	}
			                } else{
			                	alertToBill(activity);
			                	payCallback.onPayFailed(null);
			                }
						}catch (Exception e) {
							alertToBill(activity);
							LoggerFactory.getTraceLogger().error("StackTrace", e);
							payCallback.onPayFailed(null);
						} finally {
							// Runs on every path, including the early return, and is called from
							// the background thread.
							dismissProgressDialog(activity);
						}
					}
				});
		    }
		    
	           
		    /**
		     * Posts a dialog whose button opens the same fixed scheme as onPaySuccess. Only a
		     * BaseActivity or BaseFragmentActivity can show it; any other activity gets nothing.
		     */
		    public static void alertToBill(final Activity activity){
		    		if(activity == null || activity.isFinishing()){
		    			return;
		    		}
		    		activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because the activity may finish between posting and
							// running.
							if(activity == null || activity.isFinishing()){
				    			return;
				    		}
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									goScheme("alipays://platformapi/startapp?appId=20000003");
									
								}
							};
							String tips = activity.getString(ResourceIds.StringRes2.gift_pay_fail);
							
							if(activity instanceof BaseActivity){
								((BaseActivity)activity).alert("", tips, activity.getString(ResourceIds.StringRes2.check_bill_list), listener, null, null, null);
							}else if(activity instanceof BaseFragmentActivity){
								((BaseFragmentActivity)activity).alert("", tips, activity.getString(ResourceIds.StringRes2.check_bill_list), listener, null, null, null);
							}
							
						}
					});
		    		
		    	}
		    
		    /**
		     * backgroundCloseOlder passes empty tips. Like the dismiss below, this does nothing
		     * for a null or finishing activity, or for one of neither base type.
		     */
		    protected void showProgressDialog(Activity activity,String tips){
		    	if (activity == null || activity.isFinishing()) {
					return;
				}
		    	if(activity instanceof BaseActivity){
		    		((BaseActivity)activity).showProgressDialog(tips);
		    	}else if(activity instanceof BaseFragmentActivity){
		    		((BaseFragmentActivity)activity).showProgressDialog(tips);
		    	}
		    	
		    }
		    
		    public final void dismissProgressDialog(Activity activity){
		    	if (activity == null || activity.isFinishing()) {
					return;
				}
		    	if(activity instanceof BaseActivity){
		    		((BaseActivity)activity).dismissProgressDialog();
		    	}else if(activity instanceof BaseFragmentActivity){
		    		((BaseFragmentActivity)activity).dismissProgressDialog();
		    	}
		    }

	}

    
}
