/*
 * Confirms a money transfer to a bank card and drives it through to payment. initViews copies the
 * form's values from the intent extras into fields and shows the receiver, card, amount with any
 * fee, arrival time and an optional link. The pay button locks payInProgress and calls
 * submitTransfer, which sends a create-trade RPC from a background thread. handleCreateResult then
 * opens the phone cashier, asks the user to confirm, or shows the server memo; some failures start
 * identity verification, which submits again. The cashier callbacks finish the page, cancel the
 * order or open the bill list. createResp and transferNo carry state between these steps, so their
 * order matters.
 */
package com.alipay.mobile.transferapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.FollowAction;
import com.alipay.mobile.beehive.service.FinChannelIconService;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPayProgressType;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.beehiverpc.BaseRespVOResultProcessor;
import com.alipay.mobile.transferapp.beehiverpc.CommonRpcUtils;
import com.alipay.mobile.transferapp.beehiverpc.CreateToCardRunnable;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.model.TransferFee;
import com.alipay.mobile.transferapp.util.BeehiveMonitorHelper;
import com.alipay.mobile.transferapp.util.CurrencyUtil;
import com.alipay.mobile.transferapp.util.MainLinkRecorderHelper;
import com.alipay.mobile.transferapp.util.MtBizReportHelper;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobile.transferapp.util.TranferCardNumberFormat;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobile.transferapp.util.Utilz;
import com.alipay.mobile.transferapp.util.VerifyHelper;
import com.alipay.mobileprod.biz.transfer.dto.CreateToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToCardResp;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;
import com.alipay.mobileprod.biz.transfer.model.FeeVO;
import com.alipay.mobileprod.biz.transfer.model.SessionButtonVO;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@EActivity(resName = "tf_to_card_confirm")
public class TFToCardConfirmActivity extends BaseActivity implements PhoneCashierCallback {
    /**
     * Injected views are null during onCreate and can only be used from initViews onward.
     */
    @ViewById(resName = "receiveCardHoldName")
    protected APTextView receiveCardHoldName;
    @ViewById(resName = "bankIcon")
    protected APImageView bankIcon;
    @ViewById(resName = "bankName")
    protected APTextView bankName;
    @ViewById(resName = "transferAmount")
    protected APTextView transferAmount;
    @ViewById(resName = "receiveTime")
    protected APTextView receiveTime;
    @ViewById(resName = "conform_transfer_fee")
    protected APTextView transferFeeText;
    @ViewById(resName = "noteInput")
    protected APInputBox noteInput;
    @ViewById(resName = "payOk")
    protected AUButton payOkButton;

    @ViewById(resName = "leadingInfo1")
    protected AUTextView leadingInfoText;
    @ViewById(resName = "leadingInfo2")
    protected AUSingleTitleListItem leadingInfoItem;

    /**
     * Filled from the intent extras in initViews and copied field by field into CreateToCardReq in
     * submitTransfer; when the intent has no extras they stay null.
     */
    private String bankNameValue;
    private String receiverName;
    private String bankMark;
    private String cardIndex;
    private String cardNo;
    private String cardChannel;
    private String orderSource;
    private String transferAmountValue;
    private boolean cardNoHidden;
    private String payCardChannel;
    private String payCardIndex;
    private String transferSpeedDes;
    /**
     * This default is overwritten by the extra, which may be absent; submitTransfer treats null
     * and empty the same way and uploads a diagnose log for either.
     */
    private String transferSpeed = "";
    /**
     * Set from the scheme service tag in initViews and sent as the request's promotion.
     */
    private String promotion = "";
    private String userId;
    private String assignedChannel;
    private String historyIndex;

    /**
     * Created only inside the extras branch of initViews; startCashier relies on it.
     */
    private PhoneCashierImpl phoneCashier;
    /**
     * Set from a create response before cancelOrder or the cashier runs; delete-order calls and
     * the bill-list bundle read it later.
     */
    private String transferNo;
    /**
     * Optional fee chosen on the form; it changes both the displayed amount and the fee fields of
     * the request.
     */
    private TransferFee transferFee;
    private String callerAppId = null;
    private String transferJsonProp = null;
    private String callerSourceId = null;
    /**
     * Stops a second tap from sending a second create request; every path that can leave the user
     * on this page clears it again.
     */
    boolean payInProgress = false;
    private boolean isHuawei;
    /**
     * Read only for the matching order source; when it is null, returnToMerchant does nothing.
     */
    private String returnUrl;
    private String confirmPageMemo = "";
    /**
     * Generated once per page in initViews and reused on every resubmission (verification,
     * auto-continue), so all requests from one confirm page carry the same token.
     */
    private String requestToken = "";
    /**
     * Last create response. handleCreateResult reads it, and the next submitTransfer takes its
     * one-shot confirmCode and securityId from it.
     */
    CreateToCardResp createResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the form-link timing that initViews ends once setup is done.
        MainLinkRecorderHelper.startCardConfirmForm();
    }

    @AfterViews
    protected final void initViews() {
        try {
            Bundle extras = null;
            Intent intent = getIntent();
            if (null != intent) {
                extras = intent.getExtras();
            }
            // Without extras, only the listeners, promotion and token are set, and every transfer
            // field stays null.
            if (null != extras) {
                historyIndex = extras.getString("historyIndex");
                bankNameValue = extras.getString("bankName");
                receiverName = extras.getString("receiverName");
                bankMark = extras.getString("bankMark");
                cardIndex = extras.getString("cardIndex");
                cardNo = extras.getString("cardNo");
                cardChannel = extras.getString("cardChannel");
                cardNoHidden = extras.getBoolean("cardNoHidden");
                orderSource = extras.getString("orderSource");
                // The order source is compared against a fixed string; only on a match is
                // returnUrl read, which enables the redirect in returnToMerchant.
                isHuawei = "huawei".equals(orderSource);
                if (isHuawei) {
                    returnUrl = extras.getString("returnUrl");
                }
                transferAmountValue = extras.getString("transferAmount");
                payCardChannel = extras.getString("payCardChannel");
                payCardIndex = extras.getString("payCardIndex");
                userId = extras.getString("userId");
                assignedChannel = extras.getString("assignedChannel");
                transferSpeed = extras.getString("defaultTransferSpeed");
                transferSpeedDes = extras.getString("mreceiveTimeDes");
                // These read the same bundle as extras through intent.getExtras() again.
                callerAppId = intent.getExtras().getString("publicId");
                callerSourceId = intent.getExtras().getString("sourceId");
                transferJsonProp = intent.getExtras().getString("transferJsonProp");
                phoneCashier = new PhoneCashierImpl(this);
                confirmPageMemo = extras.getString("confirmPageMemo");
                if (extras.getSerializable("toCardTransferFeeVOkey") != null) {
                    transferFee = (TransferFee) extras.getSerializable("toCardTransferFeeVOkey");
                }
                TransferLog.logDebug("TFToCardConfirmActivity", "transferFee = " + transferFee);
                // With a fee, the shown amount is the fee plus the transfer amount; for example, a
                // transfer of 100.00 with a fee of 0.10 shows 100.10 inside the formatted strings.
                if (null != transferFee && transferFee.feeAmount != null) {
                    Money am = transferFee.feeAmount.add(new Money(transferAmountValue));
                    String realTransferAmount = String.format(getString(R.string.i18n_tranfer_amount), CurrencyUtil.formatMoney(am.toString()));
                    transferAmount.setText(String.format(this.getResources().getString(R.string.i18n_tf_tocard_beforeMoney),realTransferAmount));
                    // A positive fee shows a breakdown of the amount and the fee, a zero fee shows
                    // the limit text, and both cases make the fee line visible; without a fee
                    // object it is hidden.
                    if (transferFee.feeAmount.getCent() > 0L) {
                        String feeDesc = String.format(this.getResources().getString(R.string.i18n_to_card_transfer_fee_info),
                                CurrencyUtil.formatMoney(String.valueOf(transferAmountValue)),
                                transferFee.feeAmount.toString());
                        transferFeeText.setText(feeDesc);
                        setFeeVisible(true);
                    } else {
                        transferFeeText.setText(getResources().getString(R.string.i18n_transfer_amount_limit));
                        setFeeVisible(true);
                    }
                } else {
                    // Without a fee, the raw extra string is shown and is not passed through
                    // CurrencyUtil.
                    transferAmount.setText(String.format(this.getResources().getString(R.string.i18n_tf_tocard_beforeMoney),transferAmountValue));
                    setFeeVisible(false);
                }
                TransferLog.logDebug("TFToCardConfirmActivity", " confirmPageMemo:" + confirmPageMemo + " transferSpeedDes:" + transferSpeedDes);
                // Copied into final locals so the icon callback can capture them.
                final String bankMark = this.bankMark;
                final APImageView iconView = this.bankIcon;
                if(iconView != null && !TextUtils.isEmpty(bankMark)){
                    final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                    final FinChannelIconService extServiceByInterface = (FinChannelIconService)microApplicationContext.getExtServiceByInterface(FinChannelIconService.class.getName());
                    if (extServiceByInterface != null) {
                        // The icon query answers through a callback, so the view change is posted
                        // with runOnUiThread; an empty URL hides the icon, and otherwise the
                        // multimedia service loads the image into it.
                        extServiceByInterface.queryChannelIcon(bankMark, new FinChannelIconService.Callback() {
                            @Override
                            public void onResult(final String iconUrl, String cardIndex,
                                                 Map<String, String> reserved) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        {
                                            if (TextUtils.isEmpty(iconUrl))
                                                iconView.setVisibility(View.GONE);
                                            else {
                                                iconView.setVisibility(View.VISIBLE);
                                                MultimediaImageService multimediaImageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
                                                multimediaImageService.loadImage(iconUrl, iconView, null, "transfer");
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

                // The link is shown only when both title and url are non-empty; type1 uses the
                // text view, type2 uses the list item, and any other type shows nothing.
                final SessionButtonVO leadingInfo = (SessionButtonVO) extras.getSerializable("leadingInfo");
                boolean shouldShow = leadingInfo != null && !TextUtils.isEmpty(leadingInfo.title) && !TextUtils.isEmpty(leadingInfo.url);
                if(shouldShow) {
                    if ("type1".equals(leadingInfo.type)) {
                        leadingInfoText.setText(leadingInfo.title);
                        leadingInfoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                {
                                    SpmHelper.logClickedD26664();
                                    // Clicking opens the link's url through JumpUtil, after a
                                    // click log.
                                    JumpUtil.processSchema(leadingInfo.url);
                                }
                            }
                        });
                        SpmHelper.logExposureD26664();
                        leadingInfoText.setVisibility(View.VISIBLE);
                    } else if ("type2".equals(leadingInfo.type)) {
                        leadingInfoItem.setLeftText(leadingInfo.title);
                        leadingInfoItem.setRightText(leadingInfo.subTitle);
                        leadingInfoItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                {
                                    SpmHelper.logClickedD26665();
                                    JumpUtil.processSchema(leadingInfo.url);
                                }
                            }
                        });
                        noteInput.setItemPositionStyle(17);
                        // The type2 item also gets an arrow, and its position style and the note
                        // input's are both changed.
                        leadingInfoItem.setItemPositionStyle(18);
                        leadingInfoItem.setArrowVisibility(true);
                        SpmHelper.logExposureD26665();
                        leadingInfoItem.setVisibility(View.VISIBLE);
                    }
                }

                // Caps the note, which becomes the request memo, at 20.
                noteInput.setLength(20);
                receiveCardHoldName.setText(receiverName);
                // Shows the bank name followed by the formatted card number in parentheses.
                bankName.setText(bankNameValue + "(" + TranferCardNumberFormat.formatCardNo(cardNo) + ")");

                receiveTime.setText(transferSpeedDes);
            }

            // Focusing the note only logs a click; it has no other effect.
            noteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        SpmHelper.logClickD15298();
                    }
                }
            });

            payOkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SpmHelper.logClickC1428();
                    TransferLog.logDebug("TFToCardConfirmActivity", "mPayOkButton");
                    // The flag is set before the background submit starts, so a quick second tap
                    // is ignored until a result or failure path clears it.
                    if (!payInProgress) {
                        payInProgress = true;
                        submitTransfer();
                        MainLinkRecorderHelper.startCardCreateTrade();
                    }

                }
            });
            // The tag is read and then cleared from the scheme service, so it is sent with this
            // transfer only once.
            SchemeService service = (SchemeService)TransferUtil.findService(SchemeService.class.getName());
            promotion = service.getTagByAppId("09999988");
            service.cleanTagId();
            requestToken = UUID.randomUUID().toString();
            // The edge user action is reported only when a card index was passed in.
            if (!TextUtils.isEmpty(cardIndex)) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("type", "card");
                data.put("sum", transferAmountValue);
                data.put("accIndex", cardIndex);

                Utilz.reportEdgeUserAction(data);
            }
            MainLinkRecorderHelper.endCardConfirmForm();
        } catch (Exception e) {
            TransferLog.logError("TFToCardConfirmActivity", e);
        }
    }

    private void setFeeVisible(boolean shouldShow) {
        if (shouldShow) {
            transferFeeText.setVisibility(View.VISIBLE);
        } else {
            transferFeeText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every intent extra as a key/value pair on a behaviour event; it is called only when
     * the transfer speed is empty, and any exception here is only logged.
     */
    private void uploadDiagnoseLog() {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("Transfer");
            behavor.setSeedID("transfer_toCardParams");
            Bundle extras = this.getIntent().getExtras();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                behavor.addExtParam(key, value.toString());
            }
            LoggerFactory.getBehavorLogger().event("event", behavor);
        } catch (Exception e) {
            TransferLog.logError("uploadDiagnoseLog:" + e);
        }
    }


    /**
     * Deletes the order named by transferNo through an RPC that shows no progress dialog or
     * network error view, so callers must set transferNo first.
     */
    protected final void cancelOrder(String reason) {
        // Captured into a final local so the anonymous executor can read it.
        final String reasonCopy = reason;
        RpcExcutor<DeleteToCardResp> excutor = new RpcExcutor<DeleteToCardResp>() {

            @Override
            public DeleteToCardResp excute(Object[] args) {
                TransferServiceBiz biz = new TransferServiceBiz(mApp);
                return biz.deleteTransferToCard(transferNo, reasonCopy);
            }

            @Override
            public void onRpcFinish(DeleteToCardResp rlt, Object[] args) {
                // The memo is only traced, with "error" when there was no response; the broadcast
                // goes out either way.
                String memo = null;
                if (null != rlt) {
                    memo = rlt.memo;
                } else {
                    memo = "error";
                }
                LoggerFactory.getTraceLogger().info("", "delete order" + memo);
                // Tells local listeners that the trade status changed, after the delete attempt.
                LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                        .getMicroApplicationContext().getApplicationContext())
                        .sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
            }

        };
        excutor.setShowProgressDialog(false);
        excutor.setShowNetworkErrorView(false);
        excutor.start();

    }

    @UiThread
    protected void handleCreateResult(boolean shouldAutoAlert) {
        if (null != createResp && (createResp.resultStatus == 100 || createResp.resultStatus == 815 || createResp.resultStatus == 814)) {
            if (createResp.resultStatus == 815 || createResp.resultStatus == 814) {
                alert("", createResp.memo,
                        getResources().getString(R.string.i18n_go_on_pay),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continuing pays the order that was already created, without a
                                // new create request.
                                startCashier(createResp);
                            }
                        },
                        getResources().getString(
                                R.string.i18n_search_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payInProgress = false;
                                // transferNo must be set here because cancelOrder reads the field,
                                // not an argument.
                                transferNo = createResp.getTransferNo();
                                cancelOrder("");
                                // Returns the server's fee to the form under "toCardFeeVOkey",
                                // which is not the key this page reads on entry. The bundle uses
                                // FeeVO's class loader so the serializable value can be read back.
                                if (createResp.feeVO != null) {
                                    Intent intent = new Intent(TFToCardConfirmActivity.this, TransferToCardFormActivity_.class);
                                    Bundle bundle = new Bundle(FeeVO.class.getClassLoader());
                                    bundle.putSerializable("toCardFeeVOkey", createResp.feeVO);
                                    intent.putExtras(bundle);
                                    setResult(Activity.RESULT_OK, intent);
                                } else {
                                    setResult(Activity.RESULT_OK, new Intent());
                                }
                                finish();
                            }
                        });
            } else if (createResp.resultStatus == 100) {
                startCashier(createResp);
            }
        } else {
            // A follow action that already alerted (shouldAutoAlert true) or a null response shows
            // no second alert.
            payInProgress = false;
            if (null != createResp && !shouldAutoAlert) {
                alert("", createResp.memo,
                        getResources().getString(R.string.i18n_confirm), null, null, null);
            }
        }

    }

    @Background
    protected void submitTransfer() {
        TransferLog.logDebug("TFToCardConfirmActivity", "transfer2card");
        showProgressDialog("", false, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                payInProgress = false;
                finish();
            }
        });

        String discount = null;
        String exchangePoints = null;
        String exchangeAmount = null;
        String feeRate = null;

        // Without a fee all four values stay null. With one, chargeFee and discount are the same
        // fee string; for example, a fee of 2.00 with zero used points sends chargeFee "2.00" and
        // exchangePoints "0".
        if (null != transferFee) {
            discount = null == transferFee.feeAmount ? null : transferFee.feeAmount.toString();
            exchangePoints = String.valueOf(transferFee.usedPoints);
            exchangeAmount = null == transferFee.pointDeductAmount ? null : transferFee.pointDeductAmount.toString();
            feeRate = String.valueOf(transferFee.feeRate);
        }
        String chargeFee = discount;

        String memo = noteInput.getUbbStr();
        // Locals take a snapshot of the fields for this request.
        String cardNo = this.cardNo;
        String cardIndex = this.cardIndex;
        String cardChannel = this.cardChannel;
        String assignedChannel = this.assignedChannel;
        String bankMark = this.bankMark;
        String receiverName = this.receiverName;
        String transferAmount = this.transferAmountValue;
        String promotion = this.promotion;
        String orderSource = this.orderSource;
        String transferSpeed = this.transferSpeed;
        boolean cardNoHidden = this.cardNoHidden;
        String payCardChannel = this.payCardChannel;
        String payCardIndex = this.payCardIndex;
        String historyIndex = this.historyIndex;

        // Only caller values that are present are added, so the map may be empty but is never
        // null.
        Map<String, String> extPropMap = new HashMap<String, String>();
        if (null != callerSourceId) {
            extPropMap.put("callerSourceId", callerSourceId);
        }
        if (null != callerAppId) {
            extPropMap.put("callerAppId", callerAppId);
        }
        if (null != transferJsonProp) {
            extPropMap.put("transferJsonProp", transferJsonProp);
        }
        String token = this.requestToken;
        // A missing speed only triggers diagnostics; the request is still sent with it.
        if (TextUtils.isEmpty(transferSpeed)) {
            uploadDiagnoseLog();
        }

        CreateToCardReq reqVO = new CreateToCardReq();
        reqVO.setBankShortName(bankMark);
        reqVO.setCardChannel(cardChannel);
        reqVO.setCardIndex(cardIndex);
        reqVO.setCardNo(cardNo);
        reqVO.setMemo(memo);
        reqVO.setOrderSource(orderSource);
        reqVO.setPromotion(promotion);
        reqVO.setTransferAmount(transferAmount);
        reqVO.setTransferSpeed(transferSpeed);
        reqVO.setReceiverName(receiverName);
        reqVO.setCardNoHidden(cardNoHidden);
        reqVO.setPayCardChannel(payCardChannel);
        reqVO.setPayCardIndex(payCardIndex);
        reqVO.assignedChannel = assignedChannel;
        reqVO.extPropMap = extPropMap;
        reqVO.chargeFee = chargeFee;
        reqVO.feeRate = feeRate;

        reqVO.exchangePoints = exchangePoints;
        reqVO.exchangeAmount = exchangeAmount;
        reqVO.token = token;
        reqVO.historyIndex = historyIndex;
        // confirmCode and securityId from the previous response go into this request and are then
        // cleared, so they are sent once, on the resubmission after verification or an
        // auto-continue.
        if (createResp != null) {
            if (!TextUtils.isEmpty(createResp.confirmCode)) {
                reqVO.confirmCode = createResp.confirmCode;
                createResp.confirmCode = null;
            }
            if (!TextUtils.isEmpty(createResp.securityId)) {
                reqVO.securityId = createResp.securityId;
                createResp.securityId = null;
            }
        }

        // BaseRespVOResultProcessor sorts each response into onSuccess or onFail; silent loading
        // leaves the progress dialog shown above as the only loading UI.
        CreateToCardRunnable createRunnable = new CreateToCardRunnable();
        RpcSubscriber<CreateToCardResp> rpcSubscriber = new RpcSubscriber<CreateToCardResp>(
                TFToCardConfirmActivity.this){
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                BeehiveMonitorHelper.monitorCreateTrade(false, BeehiveMonitorHelper.NULL_RESULT_CODE);
            }

            @Override
            protected void onSuccess(CreateToCardResp result) {
                CreateToCardResp createResp = result;
                MainLinkRecorderHelper.endCardCreateTrade();
                BeehiveMonitorHelper.monitorCreateTrade(true,
                        null == createResp ? BeehiveMonitorHelper.NULL_RESULT_CODE : String.valueOf(createResp.resultStatus));
                // Keeps the button locked while the result is handled; handleCreateResult and
                // startCashier clear it on the paths that stay on this page.
                payInProgress = true;
                TFToCardConfirmActivity.this.createResp = createResp;
                handleCreateResult(false);
            }

            @Override
            protected void onFail(CreateToCardResp resp) {
                CreateToCardResp createResp = resp;
                // Stored before branching because the verification helper and handleCreateResult
                // both work from the field.
                TFToCardConfirmActivity.this.createResp = createResp;
                BeehiveMonitorHelper.monitorCreateTrade(false,
                        null == createResp ? BeehiveMonitorHelper.NULL_RESULT_CODE : String.valueOf(createResp.resultStatus));
                // 822: the trade needs an extra identity verification before it can be created
                if (createResp != null && createResp.resultStatus == 822) {
                    if (createResp != null) {
                        // Verification starts only when the response has both a verify id and a
                        // security id; otherwise the case is only reported and no dialog is shown.
                        if (!TextUtils.isEmpty(createResp.getVerifyId()) && !TextUtils.isEmpty(createResp.getSecurityId())) {
                            // On success the helper calls submitTransfer again, which sends this
                            // response's securityId and confirmCode.
                            TFToCardConfirmActivity.VertifyHelperProxy vertifyHelper = new TFToCardConfirmActivity.VertifyHelperProxy();
                            vertifyHelper.startVerify(createResp);
                        } else {
                            MtBizReportHelper.reportNoVerifyIdCard();
                        }
                    }
                } else {
                    // handleFollowAction returns whether it already showed a dialog, so
                    // handleCreateResult does not show the memo a second time.
                    boolean shouldAutoAlert = RpcUtil.handleFollowAction(this, createResp);
                    handleCreateResult(shouldAutoAlert);
                }
            }

            @Override
            protected void onFinishStart() {
                // Clears the lock and the dialog when the RPC finishes.
                payInProgress = false;
                dismissProgressDialog();
            }

            @Override
            public void onFollowActionTrigger(Object resp, FollowAction action, String triggerType) {
                // An automatic tfContinue action resubmits right away; dismissing an alert's
                // sub-button drops createResp so no stale confirmCode or securityId is sent next
                // time.
                if (TextUtils.equals(action.type, "tfContinue") && TextUtils.equals(triggerType, "auto")) {
                    MainLinkRecorderHelper.startCardCreateTrade();
                    submitTransfer();
                } else if (TextUtils.equals(action.type, "alert") && TextUtils.equals(triggerType, "subClick")) {
                    createResp = null;
                }
            }
        };

        // Built with double-brace initialization to set the flow-tip and loading options on a new
        // config.
        RpcRunConfig config = new RpcRunConfig(){{
            showFlowTipOnEmpty = false;
            loadingMode = LoadingMode.SILENT;
        }};
        RpcRunner<CreateToCardResp> runner = new RpcRunner<CreateToCardResp>(config, createRunnable, rpcSubscriber, new BaseRespVOResultProcessor());
        runner.start(reqVO);

    }

    /**
     * Inner class, so its callbacks act on this activity: success resubmits, failure drops
     * createResp and reports every status except "1003".
     */
    class VertifyHelperProxy extends VerifyHelper<CreateToCardResp> {
        @Override
        public void onVerifySuccess() {
            submitTransfer();
        }

        @Override
        public void onVerifyFailed(String resultStatus) {
            createResp = null;
            if (!"1003".equals(resultStatus)){
                MtBizReportHelper.reportVIEngineErrorCard();
            }
        }
    }

    /**
     * Records transferNo, broadcasts the status change, then opens the cashier with the server's
     * chargeFee; the outcome comes back through onPaySuccess or onPayFailed.
     */
    private void startCashier(CreateToCardResp resp) {
        transferNo = resp.getTransferNo();
        try {
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext())
                    .sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
            MainLinkRecorderHelper.startCardLink();
            phoneCashier.recharge(transferNo, userId, assignedChannel, resp.chargeFee);
            dismissProgressDialog();
        } catch (Exception e) {
            // If opening the cashier throws, the button is unlocked and a network-error dialog is
            // shown.
            payInProgress = false;
            Utilz.showAlertDialog(this,
                    getResources().getString(R.string.i18n_network_error_check_network));
            dismissProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end logs for the same page id are paired through onResume and onPause.
        SpmHelper.logPageEndSimple("a110.b570", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmHelper.logPageStart("a110.b570", this);
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult paymentResult) {
        payInProgress = false;
        if (paymentResult.getResultCode() == 9000) {
            MainLinkRecorderHelper.endCardLink();
            MainLinkRecorderHelper.commitCardLink();
            TransferLog.logDebug("TFToCardConfirmActivity", "onPaySuccess paymentResult.getProgress()==" + paymentResult.getProgress());
            TransferLog.logDebug("TFToCardConfirmActivity", "onPaySuccess paymentResult.getExtendInfo()==" + paymentResult.getExtendInfo());
            // A finished payment returns RESULT_OK and also closes the card form through its
            // static instance, clearing that reference.
            if (paymentResult.getProgress() == PhoneCashierPayProgressType.payfinish) {
                BeehiveMonitorHelper.monitorPay(true, String.valueOf(paymentResult.getResultCode()));
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                if (TransferToCardFormActivity.instance != null) {
                    TransferToCardFormActivity.instance.finish();
                    TransferToCardFormActivity.instance = null;
                }
            } else if (paymentResult.getProgress() == PhoneCashierPayProgressType.payexit) {
                // On exit the merchant redirect runs first; if the result was not shown, the bill
                // app is started with this transfer number and this app is destroyed.
                returnToMerchant(true);
                if (!PhoneCashierImpl.isDisplayResult(paymentResult)) {
                    BeehiveMonitorHelper.monitorPay(true, String.valueOf(paymentResult.getResultCode()));
                    MtBizReportHelper.reportCardResultNotDisplayed();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("appId", "20000003");
                        bundle.putString("actionType", "toBillList");
                        bundle.putString("returnHome", "YES");
                        bundle.putString("tradeNO", transferNo);
                        bundle.putString("sourceId", "09999988");
                        mMicroApplicationContext.startApp("09999988", "20000003", bundle);
                        mApp.destroy(null);
                    } catch (Exception e) {
                        TransferLog.logError("TFToCardConfirmActivity", e);
                    }
                }
            }
        } else if (paymentResult.getResultCode() == 6004
                || paymentResult.getResultCode() == 8000) {
            BeehiveMonitorHelper.monitorPay(false, String.valueOf(paymentResult.getResultCode()));
            CommonRpcUtils.deleteOrder(mApp, "unknownPage", transferNo);
            AppLaunchUtil.launchBill();
            mApp.destroy(null);
        } else {
            BeehiveMonitorHelper.monitorPay(false,
                    null == paymentResult ? BeehiveMonitorHelper.NULL_RESULT_CODE : String.valueOf(paymentResult.getResultCode()));
            AppLaunchUtil.launchBill();
            mApp.destroy(null);
        }
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult paymentResult) {
        payInProgress = false;
        returnToMerchant(false);
        BeehiveMonitorHelper.monitorPay(false,
                null == paymentResult ? BeehiveMonitorHelper.NULL_RESULT_CODE : String.valueOf(paymentResult.getResultCode()));
        if (paymentResult.getResultCode() == 6001
                || paymentResult.getResultCode() == 4000
                || paymentResult.getResultCode() == 4001
                || paymentResult.getResultCode() == 6002) {
            cancelOrder("failPage");
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } else {
            AppLaunchUtil.launchBill();
            mApp.destroy(null);
        }
    }

    /**
     * Adds a payResult parameter with '?' when the URL has no query and '&' when it has one; for
     * example, a URL without a query gets "?payResult=SUCCESS" and one with a query gets
     * "&payResult=FAIL". A failed start is only logged.
     */
    private void returnToMerchant(boolean isSuccess) {
        if (!TextUtils.isEmpty(returnUrl)) {
            String url = returnUrl;
            if (returnUrl.indexOf("?") == -1) {
                url += '?';
            } else {
                url += '&';
            }
            if (isSuccess) {
                url += "payResult=SUCCESS";
            } else {
                url += "payResult=FAIL";
            }
            Intent intent = new Intent();
            try {
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (RuntimeException e) {
                TransferLog.logError("TFToCardConfirmActivity", "Failed to start intent:" + intent);
            }
        }
    }

    /**
     * Required by the cashier callback interface; nothing happens here.
     */
    @Override
    public void onInstallFailed(){
        //do nothing
    }
}
