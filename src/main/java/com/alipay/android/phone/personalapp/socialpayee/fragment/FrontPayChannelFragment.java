/*
 * Shows the payment channel for a front pay and lets the user change it or bind a card. After
 * views are bound, initView gets the transfer RPC proxy, a cashier wrapper with this fragment as
 * callback, and the user info. If the arguments carry a productName, it then consults the server
 * for the default channel, bizIdentity, tradeFrom and the account and bank channel type lists.
 * parseChannelInfo classifies a channel against those lists and calls one of four render methods,
 * which touch the views. Taps boot the cashier, and a successful cashier result comes back through
 * parseChannelInfo. payChannel, bizIdentity, tradeFrom and the two lists are shared by the query,
 * the renders and the click handlers.
 */
package com.alipay.android.phone.personalapp.socialpayee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.extframework.SocialPhoneCashierImpl;
import com.alipay.android.phone.personalapp.socialpayee.model.PayChannelInfo;
import com.alipay.android.phone.personalapp.socialpayee.ui.SocialDetailActivity_;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelReq;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelResp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@EFragment(resName = "front_paychannle_layout")
public class FrontPayChannelFragment extends Fragment implements PhoneCashierCallback {

    /**
     * Set only when the host is a BaseFragmentActivity. Otherwise initView sets none of the
     * service fields and queries nothing.
     */
    private BaseFragmentActivity activity;
    private TransferService transferService;
    private SocialPhoneCashierImpl cashierImpl;
    private UserInfo userInfo;
    /**
     * The defaults here stay in use until a successful consult response replaces them. They are
     * sent as biz_identity and trade_from.
     */
    private String bizIdentity = "ttc10004";
    private String tradeFrom = "3008";
    /**
     * Both lists start empty, so any channel classified before the consult succeeds ends in the
     * add-card prompt. A successful response replaces them with fixed-size lists.
     */
    private List<String> accountChannels = new ArrayList<String>();
    private List<String> bankChannels = new ArrayList<String>();

    @ViewById(resName = "frontpay_payChannel")
    protected APTextView payChannelText;
    @ViewById(resName = "frontpay_modifyChannel")
    protected APTextView modifyChannelText;

    /**
     * Null means no usable channel. It is set by parseChannelInfo and cleared when the consult
     * fails.
     */
    private PayChannelInfo payChannel = null;


    @AfterViews
    protected void initView() {
        FragmentActivity baseActivity = getActivity();
        if (baseActivity != null && baseActivity instanceof BaseFragmentActivity) {
            this.activity = (BaseFragmentActivity) baseActivity;

            RpcService rpcService = (RpcService) this.activity.getActivityApplication()
                    .getServiceByInterface(RpcService.class.getName());
            transferService = rpcService.getRpcProxy(TransferService.class);

            cashierImpl = new SocialPhoneCashierImpl(this);
            userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());

            String productName = "";
            String productSubName = "";
            String amount = "";
            Bundle bundle = getArguments();
            // Absent arguments leave the strings empty, and a missing key gives null.
            // TextUtils.isEmpty treats both alike.
            if (null != bundle) {
                productName = bundle.getString("productName");
                productSubName = bundle.getString("productSubName");
                amount = bundle.getString("amount");
            }
            if (!TextUtils.isEmpty(productName)) {
                queryDefaultTransferInChannel(productName, productSubName, amount);
            }
        }
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult phoneCashierPaymentResult) {
        // Only result code 10000 counts as a chosen channel. Other codes and the failure callbacks
        // leave the display unchanged.
        if (phoneCashierPaymentResult.getResultCode() == 10000) {
            parseChannelInfo(SocialUtils.parseChannelInfo(phoneCashierPaymentResult));
        }
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult phoneCashierPaymentResult) {
    }

    @Override
    public void onInstallFailed() {

    }

    /**
     * The account list is checked before the bank list, so a type found in both renders as account
     * pay. A null channel or an unknown type shows the add-card prompt; an unknown type also
     * clears payChannel here.
     */
    protected void parseChannelInfo(PayChannelInfo payChannel) {
        this.payChannel = payChannel;
        if (payChannel != null) {
            if (accountChannels != null && accountChannels.contains(this.payChannel.channelType)) {
                renderAccountPay();
            } else if (bankChannels != null && bankChannels.contains(this.payChannel.channelType)) {
                renderBankPay();
            } else {
                this.payChannel = null;
                renderAddCard();
            }
        } else {
            renderAddCard();
        }
    }

    @Background
    protected void queryDefaultTransferInChannel(String productName, String productSubName, String amount) {
        // Handling sits in finally, so an RPC that throws leaves the response null and takes the
        // error branch.
        ConsultBizChannelResp consultBizChannelResp = null;
        try {
            ConsultBizChannelReq consultBizChannelReq = new ConsultBizChannelReq();
            consultBizChannelReq.productName = productName;
            if (!TextUtils.isEmpty(productSubName)) {
                consultBizChannelReq.productSubName = productSubName;
            }
            if (!TextUtils.isEmpty(amount)) {
                consultBizChannelReq.amount = amount;
            }
            consultBizChannelResp = transferService.consultBizChannel(consultBizChannelReq);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", "queryDefaultTransferInChannel error " + e);
        } finally {
            // Only resultStatus 100 is accepted. Any other value, or no response, is treated as an
            // error.
            if (consultBizChannelResp != null && consultBizChannelResp.resultStatus == 100) {
                bizIdentity = consultBizChannelResp.bizProduct;
                tradeFrom = consultBizChannelResp.tradeFrom;

                if (consultBizChannelResp.extInfos != null) {
                    String accountStr = consultBizChannelResp.extInfos.get("ACCOUNT");
                    if (accountStr != null) {
                        // Splits on commas without trimming. "A,B" gives [A, B], but "A, B" gives
                        // "A" and " B", and the second would not match "B".
                        String[] accountLists = accountStr.split(",");
                        if (accountLists != null) {
                            accountChannels = Arrays.asList(accountLists);
                        }
                    }
                    String bankStr = consultBizChannelResp.extInfos.get("BANKCARD");
                    if (bankStr != null) {
                        String[] bankLists = bankStr.split(",");
                        if (bankLists != null) {
                            bankChannels = Arrays.asList(bankLists);
                        }
                    }
                }
                // needBindNewCard forces the add-card prompt even when the response names a
                // channel.
                if (consultBizChannelResp.needBindNewCard) ///新卡
                {
                    parseChannelInfo(null);
                } else {
                    PayChannelInfo channelInfo = SocialUtils.toChannelInfo(consultBizChannelResp);
                    parseChannelInfo(channelInfo);
                }
            } else {
                // Hides only the channel line. modifyChannelText keeps whatever the previous
                // render left.
                this.payChannel = null;
                renderChannelError();
            }
        }
    }


    @UiThread
    protected void renderAccountPay() {
        try {
            payChannelText.setVisibility(View.VISIBLE);
            modifyChannelText.setVisibility(View.VISIBLE);
            modifyChannelText.setText(getString(R.string.pay_channel_change));
            // Both texts open the switch-channel cashier.
            modifyChannelText.setOnClickListener(changeClickListener);
            payChannelText.setOnClickListener(changeClickListener);
            // Reads payChannel when the task runs on the UI thread, not when it was scheduled.
            payChannelText.setText(String.format(getString(R.string.pay_channel_pay_with_1), payChannel.channelTypeName));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
        }
    }

    @UiThread
    protected void renderAddCard() {
        try {
            // payChannel is already cleared by parseChannelInfo before this runs.
            payChannelText.setVisibility(View.GONE);
            modifyChannelText.setVisibility(View.VISIBLE);
            modifyChannelText.setText(getString(R.string.no_pay_channel_tip));
            modifyChannelText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Boots a new_card order with credit forbidden. A successful result
                        // returns through onPaySuccess and parseChannelInfo.
                        if (userInfo.getUserId() != null) {
                            SocialPhoneCashierImpl impl = cashierImpl;
                            String userId = userInfo.getUserId();
                            PhoneCashierOrder order = new PhoneCashierOrder();
                            order.setBizType("new_card");
                            order.setBizIdentity(bizIdentity);
                            order.setUserId(userId);
                            order.setForbidChannel("credit");
                            impl.cashierService.boot(order, impl.callback);
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
                    }
                }
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
        }
    }

    @UiThread
    protected void renderBankPay() {
        try {
            payChannelText.setVisibility(View.VISIBLE);
            modifyChannelText.setText(getString(R.string.pay_channel_change));
            modifyChannelText.setVisibility(View.VISIBLE);
            // The format takes the bank name and the card's last four digits.
            payChannelText.setText(String.format(getString(R.string.pay_channel_pay_with_2), payChannel.bankName, payChannel.cardLast4No));
            payChannelText.setOnClickListener(changeClickListener);
            modifyChannelText.setOnClickListener(changeClickListener);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
        }
    }

    @UiThread
    protected void renderChannelError() {
        try {
            payChannelText.setVisibility(View.GONE);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
        }
    }

    /**
     * Lets the host re-query with new product data. An empty name does nothing.
     */
    public void setProductName(String productName, String productSubName, String amount) {
        if (!TextUtils.isEmpty(productName)) {
            queryDefaultTransferInChannel(productName, productSubName, amount);
        }
    }

    /**
     * Shared by both texts in the account and bank renders.
     */
    private final View.OnClickListener changeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callCashierServiceSwitch();
        }
    };

    // Opens the cashier to let the user switch the payment channel
    private void callCashierServiceSwitch() {
        try {
            if (userInfo.getUserId() != null) {
                // Assumes the host is SocialDetailActivity_. Any other host raises a
                // ClassCastException, which the catch below logs, and nothing is booted.
                SocialDetailActivity_ detailActivity = (SocialDetailActivity_) getActivity();
                SocialPhoneCashierImpl impl = cashierImpl;
                String userId = userInfo.getUserId();
                String externToken = userInfo.getExtern_token();
                String assignedChannel = payChannel != null ? payChannel.assignedChannel : "";
                String payAmount = detailActivity != null ? detailActivity.getPayAmount() : "";
                String blackChannelList = "";
                // For example, with a user id, a token and the default bizIdentity and tradeFrom,
                // the string becomes app_name, biz_type, extern_token, biz_identity, trade_from
                // and user_id, then amount if present, then forbid_channel="credit".
                StringBuilder builder = new StringBuilder();
                builder.append("app_name=\"alipay\"");
                builder.append("&biz_type=\"switch_channel\"");
                if (!TextUtils.isEmpty(externToken)) {
                    builder.append("&extern_token=\"" + externToken + "\"");
                }
                if (!TextUtils.isEmpty(bizIdentity)) {
                    builder.append("&biz_identity=\"" + bizIdentity + "\"");
                }
                if (!TextUtils.isEmpty(tradeFrom)) {
                    builder.append("&trade_from=\"" + tradeFrom + "\"");
                }
                if (!TextUtils.isEmpty(userId)) {
                    builder.append("&user_id=\"" + userId + "\"");
                }
                if (!TextUtils.isEmpty(assignedChannel)) {
                    builder.append("&assigned_channel=\"" + assignedChannel + "\"");
                }
                if (!TextUtils.isEmpty(blackChannelList)) {
                    builder.append("&black_channel_list=\"" + blackChannelList + "\"");
                }
                if (!TextUtils.isEmpty(payAmount)) {
                    builder.append("&amount=\"" + payAmount + "\"");
                }
                builder.append("&forbid_channel=\"credit\"");
                String params = builder.toString();
                // Every occurrence of the token is replaced with *** so the token stays out of the
                // log.
                String loggedParams = TextUtils.isEmpty(externToken) ? params : params.replace(externToken, "***");
                LoggerFactory.getTraceLogger().info("callCashierServiceSwitch", "params = " + loggedParams);
                impl.cashierService.boot(params, impl.callback);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("FrontPayChannelFragment", e);
        }
    }

    public String getAssignedChannel(){
            // Null when no channel has been classified as usable.
            return payChannel!=null?payChannel.assignedChannel:null;
    }
}
