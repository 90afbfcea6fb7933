/*
 * Shows which payment channel the user will pay with and lets them switch channel or add a card
 * through TLPhoneCashierImpl. initView wires the RPC proxy, cashier and user, and drops the static
 * cached response when the user changes. queryDefaultTransferInChannel runs off the UI thread. It
 * reuses the cached response inside the timeout window, otherwise it calls the RPC. On status
 * "100" it takes the product and trade codes and the channel-type lists from the reply, then
 * parseChannelInfo picks the account, bank or add-card view, each drawn on the UI thread. A failed
 * query shows a prompt whose tap repeats the query, and a successful payment callback clears the
 * cache and re-renders from the payment result.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mcomment.biz.lfc.rpc.LifeCirclePBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelReqPB;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelRespPB;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.data.PayChannelInfo;
import com.alipay.mobile.socialchatsdk.chat.ui.SocialRewardActivity;
import com.alipay.mobile.socialchatsdk.chat.ui.SocialRewardActivity_;
import com.alipay.mobile.socialchatsdk.chat.util.TLPhoneCashierImpl;
import com.alipay.mobile.socialchatsdk.chat.util.Util;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@EFragment(resName = "social_front_paychannle_layout")
public class SocialFrontPayChannelFragment extends Fragment implements PhoneCashierCallback{
    
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private BaseFragmentActivity hostActivity;

    private LifeCirclePBService pbService;

    public static final String TAG = "FrontPayChannelFragment";

    /**
     * Default cashier product code, replaced by the server's bizProduct after each successful
     * query.
     */
    private String bizProductCode = "ttc10004";//收银台请求需要的业务类型
    
    /**
     * Default trade source, replaced by the server's tradeFrom after each successful query.
     */
    private String tradeFromCode = "3008";//收银台请求需要的业务来源

    private TLPhoneCashierImpl cashierImpl;//收银台调用impl;

    private UserInfo userInfo;//当前用户信息；

    @ViewById(resName = "frontpay_channelDetailLayout")
    protected APLinearLayout detailLayout;//渠道详情区域
    
    @ViewById(resName = "pay_channel_loading")
    protected APProgressBar loadingBar;//进度条；
    
    @ViewById(resName = "frontpay_payChannel")
    protected APTextView payChannelText;//当前支付方式展示区域
    
    @ViewById(resName = "frontpay_modifyChannel")
    protected APTextView modifyChannelText;//更换支付方式文本区域
    
    private List<String> accountChannels = new ArrayList<String>();//'ACCOUNT'类型的渠道列表

    private List<String> bankChannels = new ArrayList<String>();//'BANKCARD'类型的渠道列表

    private PayChannelInfo payChannelInfo = null;//支付方式信息
    
    /**
     * The three static cache fields are shared by every instance of this fragment, so a response
     * fetched on one screen can be reused by the next one within the timeout.
     */
    private static String lastUserId = null;
    
    private static long lastFetchTime = 0;
    
    /**
     * Overwritten by each query's timeout argument and reused when the error prompt retries the
     * query.
     */
    private double cacheTimeoutSeconds = 180;
    
    /**
     * Holds only responses fetched from the RPC that did not require binding a new card; cache
     * hits never refresh it or its timestamp.
     */
    private static GetConsultBizChannelRespPB cachedResponse = null;

    private final View.OnClickListener addCardListener = new View.OnClickListener() {
    	public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
            	return;
            }
            try {
                // Any exception here, including one from a missing user, is logged rather than
                // propagated to the click handler.
                if (userInfo.getUserId() != null) {
                    cashierImpl.callCashierServiceAddCard(userInfo.getUserId(), bizProductCode);
                }
            } catch (Exception e) {
            	LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
    }; 

    private void switchChannel() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchChannle()", new Class[0], Void.TYPE).isSupported){
        	return;
        }
        try {
            if (userInfo.getUserId() != null) {
            	SocialRewardActivity activity = (SocialRewardActivity_)getActivity();
                // Passes the assigned channel, or an empty string when none is known, and the
                // reward amount from the host activity, or an empty string when detached.
                cashierImpl.callCashierServiceSwitch(userInfo.getUserId(), userInfo.getExtern_token(), bizProductCode, tradeFromCode, payChannelInfo != null ? payChannelInfo.assignedChannel : "","",activity != null ? activity .amount : "");
            }
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    private final View.OnClickListener switchChannelListener = new View.OnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
        	if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
	            return;
	        }
        	
        	Util.SPM_CLICK(v, ((SocialRewardActivity_)getActivity()).isInputState());
            switchChannel();
        }
    };

    private final View.OnClickListener selectChannelListener = new View.OnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
        	if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
            	return;
            }
        	// The progress dialog shown here is dismissed in the query's finally block. Passing
        	// true makes a successful query open the cashier's channel switch straight away.
        	hostActivity.showProgressDialog("");
        	queryDefaultTransferInChannel(true, cacheTimeoutSeconds);
        }
    };
   
    public String getAssignedChannel() {
        // Null after renderAddCard or renderChannelError, since both clear payChannelInfo.
        return this.payChannelInfo != null ? this.payChannelInfo.assignedChannel : null; 
    }

    @AfterViews
    public void initView() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported){
			return;
		}
        
        FragmentActivity fragmentActivity = this.getActivity();
        // Everything here is set up only inside a BaseFragmentActivity; in any other host the
        // service, cashier and user fields stay null.
        if (fragmentActivity != null && fragmentActivity instanceof BaseFragmentActivity) {
        	hostActivity = (BaseFragmentActivity) fragmentActivity;
        	
            pbService = ((RpcService) hostActivity.getActivityApplication().getServiceByInterface(
                    RpcService.class.getName())).getRpcProxy(LifeCirclePBService.class);
            cashierImpl = new TLPhoneCashierImpl(this);

            userInfo = UserInfoHelper.getInstance().getUserInfo(
                    AlipayApplication.getInstance().getMicroApplicationContext());
            //清除缓存数据
            if(userInfo != null){
            	// TextUtils.equals treats two nulls as equal, so the first run with a real user
            	// id, or any change of user, resets the cache. This keeps one user's channel reply
            	// from being shown to another.
            	if(!TextUtils.equals(userInfo.getUserId(), lastUserId)){
            		lastFetchTime = 0;
            		cachedResponse = null;
            	}
            	lastUserId = userInfo.getUserId();
            }
        }
    }

    @Override
    public void onInstallFailed() {
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
    	
    	if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onPaySuccess(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, Void.TYPE).isSupported){
    		return;
    	}
    	// Only result code 10000 is acted on. Clearing the cache makes the next query go to the
    	// RPC instead of showing the channel held before payment.
    	if (result.getResultCode() == 10000) {
			lastFetchTime = 0;
			cachedResponse = null;
			parseChannelInfo(Util.makePayChannelInfo(result));
		}
    }

    /**
     * 当快速通道支付成功，加卡成功等会得到渠道信息，根据该信息，设置当前的支付渠道；
     */
    public void parseChannelInfo(PayChannelInfo result) {
       
    	if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "parseChannelInfo(com.alipay.mobile.socialchatsdk.chat.data.PayChannelInfo)", new Class[]{PayChannelInfo.class}, Void.TYPE).isSupported){
    		return;
    	}
        
    	this.payChannelInfo = result;
    	
        if(payChannelInfo != null){
			// The channel type is looked up first in the account list, then in the bank list. For
			// example, with ACCOUNT "A,B" and channelType "B" the account view is drawn. An
			// unknown type or a null result falls back to the add-card view.
			if (accountChannels != null && accountChannels.contains(payChannelInfo.channelType)) {
				renderAccountPay();
			}
			else if (bankChannels != null && bankChannels.contains(payChannelInfo.channelType)) {
				renderBankPay();
			} else {
				renderAddCard();
			}
        }else{
        	renderAddCard();
        }
    }  

    /**
	 * 查询默认支付渠道
	 * 如果当前没有默认渠道，则显示加卡
	 * 如果当前有默认渠道，则显示该渠道
	 * @param isRpcRequest 为true时查询后直接进入选择渠道，RPC异常会继续抛出
	 * @param timeout 缓存的有效期（秒）
	 */
    @Background
    public void queryDefaultTransferInChannel(final boolean isRpcRequest, double timeout) {
    	
    	if(PatchProxy.proxy(new Object[]{new Byte(isRpcRequest ? (byte) 1 : (byte) 0),new Double(timeout)}, this, changeQuickRedirect, false, "queryDefaultTransferInChannel(boolean,double)", new Class[]{boolean.class, double.class}, Void.TYPE).isSupported){
    		return;
    	}
    	cacheTimeoutSeconds = timeout;
    	GetConsultBizChannelRespPB result = null;
    	boolean isCache = false;
        try {
        	// Math.abs keeps the window valid if the clock moves backwards. A timeout of 180 means
        	// a 180000 ms window. Resetting lastFetchTime to 0 always forces a miss.
        	if (Math.abs(System.currentTimeMillis() - lastFetchTime) <= (cacheTimeoutSeconds * 1000)  && cachedResponse != null) {
        		result = cachedResponse;
        		isCache = true;
        	}else{
    	        GetConsultBizChannelReqPB req = new GetConsultBizChannelReqPB();
    	        result = pbService.getConsultBizChannel(req);
        	}
        } catch (RpcException re) {
        	LoggerFactory.getTraceLogger().error(TAG, "queryDefaultTransferInChannel error " + re);
            // When the exception is rethrown, the finally block still runs first. With result null
            // there, it shows the error prompt before the exception leaves the method.
            if(isRpcRequest){
            	throw re;
            }
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, "queryDefaultTransferInChannel error " + e);
        } finally {
        	
            // Dismissed on every path, including cache hits, failures and the rethrow.
            hostActivity.dismissProgressDialog();
            if (result != null && result.resultStatus.equalsIgnoreCase("100")) {
            	
                bizProductCode = result.bizProduct;
                tradeFromCode = result.tradeFrom;
                //支持的支付方式取服务器下行数据
                if(result.extInfos != null ){
                	// extInfos maps ACCOUNT and BANKCARD to comma-separated type names, so "X,Y"
                	// becomes [X, Y]. A missing key keeps the previous list. Arrays.asList returns
                	// a fixed-size list.
                	JSONObject extInfos = JSON.parseObject(result.extInfos);
                	String account = extInfos.getString("ACCOUNT");
                	if(account != null){
                		String[] split = account.split(",");
                		if(split != null){
                			this.accountChannels = Arrays.asList(split); 
                		}
                	}
                	
                	String bankCard = extInfos.getString("BANKCARD");
                	if(bankCard != null){
                		String[] split = bankCard.split(",");
                		if(split != null){
                			this.bankChannels = Arrays.asList(split);
                		}
                	}
                }
                
                // A reply that needs a new card shows the add-card view and is never cached.
                if(result.needBindNewCard){
                	parseChannelInfo(null);
                }else{
                	if(!isCache){
    					cachedResponse = result;
    					lastFetchTime = System.currentTimeMillis();
		            }
                	parseChannelInfo(Util.makePayChannelInfo(result));
                }
                
                // The channel switch opens after rendering whenever the query was user-initiated,
                // even when the add-card view was just drawn.
                if (isRpcRequest) {
    		        selectChannel();
                }
            } else {
            	renderChannelError();
            }
        }
    }

    @UiThread
    public void renderAccountPay() {
    	
    	if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderAccountPay()", new Class[0], Void.TYPE).isSupported){
    		return;
    	}
        try {
        	// Runs on the UI thread. Failures such as views not yet injected are logged rather
        	// than thrown.
        	detailLayout.setVisibility(View.VISIBLE);
        	loadingBar.setVisibility(View.GONE);
        	payChannelText.setVisibility(View.VISIBLE);
        	payChannelText.setTextColor(getResources().getColor(R.color.reward_channel_color));
        	
        	modifyChannelText.setVisibility(View.VISIBLE);
        	modifyChannelText.setText(getResources().getString(R.string.social_reward_change_channle));
            modifyChannelText.setOnClickListener(switchChannelListener);
            payChannelText.setOnClickListener(switchChannelListener);
            payChannelText.setText(String.format(getResources().getString(R.string.social_reward_pay_with), payChannelInfo.channelTypeName));//channelTypeName
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @UiThread
    public void renderAddCard() {
    	if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderAddCard()", new Class[0], Void.TYPE).isSupported){
    		return;
    	}
        try {
        	detailLayout.setVisibility(View.VISIBLE);
        	loadingBar.setVisibility(View.GONE);
            // Clearing the channel here makes getAssignedChannel return null and switchChannel
            // send an empty channel.
            payChannelInfo = null;
            payChannelText.setVisibility(View.GONE);
            payChannelText.setTextColor(getResources().getColor(R.color.reward_link_bg));
            
            modifyChannelText.setVisibility(View.VISIBLE);
            modifyChannelText.setText(getResources().getString(R.string.social_reward_channel_add_card));
            modifyChannelText.setOnClickListener(addCardListener);
            payChannelText.setOnClickListener(addCardListener);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @UiThread
    public void renderBankPay() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderBankPay()", new Class[0], Void.TYPE).isSupported){
			return;
		}
        try {
        	detailLayout.setVisibility(View.VISIBLE);
        	loadingBar.setVisibility(View.GONE);
        	payChannelText.setVisibility(View.VISIBLE);
        	payChannelText.setTextColor(getResources().getColor(R.color.reward_channel_color));
        	
        	modifyChannelText.setText(getResources().getString(R.string.social_reward_change_channle));
        	modifyChannelText.setVisibility(View.VISIBLE);
            
            // Produces, for example, "BankX（1234）" with full-width parentheses around the card's
            // last four digits.
            String bankName = payChannelInfo.bankName + "（" + payChannelInfo.cardLast4No + "）";
            payChannelText.setText(String.format(getResources().getString(R.string.social_reward_pay_with), bankName));

            payChannelText.setOnClickListener(switchChannelListener);
            modifyChannelText.setOnClickListener(switchChannelListener);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @UiThread
    public void renderChannelError() {
    	
    	if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderChannelError()", new Class[0], Void.TYPE).isSupported){
    		return;
	    }
    	
        try {
            // Unlike the other render methods, the error state leaves detailLayout and
            // modifyChannelText unchanged. Tapping the channel text repeats the query with the
            // last timeout.
            payChannelInfo = null;
            loadingBar.setVisibility(View.GONE);
            payChannelText.setTextColor(getResources().getColor(R.color.reward_link_bg));
            payChannelText.setText(getResources().getString(R.string.social_reward_select_channel));
            payChannelText.setOnClickListener(selectChannelListener);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @UiThread
    public void selectChannel() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "selectChannel()", new Class[0], Void.TYPE).isSupported){
			return;
		}
        // Runs switchChannel on the UI thread when called from the background query.
        switchChannel();
    }
}
