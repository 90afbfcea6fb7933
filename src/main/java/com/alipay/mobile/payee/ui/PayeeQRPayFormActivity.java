/*
 * Runs a payment form that sends money to a receiver whose id, and optionally a fixed amount and
 * remark, arrive in the launching intent. onCreate parses that input, refuses payment to the
 * current user, then starts three independent async calls: receiver lookup, pay-session start and
 * a location fix. Their results land in shared fields that the bill request later reads. The next
 * button stores the remark as memo and creates a money bill; a successful bill boots the phone
 * cashier, and special response codes lead to identity verification or a confirmation dialog that
 * re-create the bill. Cashier callbacks then finish the page, show a result page or delete the
 * order, while payInProgress blocks duplicate bills in between.
 */
package com.alipay.mobile.payee.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.amount.AUAmountLabelText;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.emoji.APEmojiRender;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.action.DefaultActionProcessor;
import com.alipay.mobile.beehive.rpc.action.TriggerActionCallback;
import com.alipay.mobile.beehive.rpc.model.FollowAction;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPayProgressType;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.app.PayeePhoneCashierImpl;
import com.alipay.mobile.payee.util.ConfigManager;
import com.alipay.mobile.payee.util.KeyboardObserver;
import com.alipay.mobile.payee.util.LocationManager;
import com.alipay.mobile.payee.util.Logger;
import com.alipay.mobile.payee.util.PayeeUtil;
import com.alipay.mobile.payee.util.SharedPreferencesMgr;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.mobile.payee.util.ViewUtils;
import com.alipay.mobile.payee.util.fp.Function1;
import com.alipay.mobile.payee.util.fp.Optional;
import com.alipay.mobile.payee.util.fp.Tuple3;
import com.alipay.mobile.payee.util.stream.Maps;
import com.alipay.mobile.payee.util.stream.Stream;
import com.alipay.mobile.payee.view.HorizontalLinesFrameLayout;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.transferprod.rpc.CollectMoneyRpc;
import com.alipay.transferprod.rpc.req.CreateMoneyBillReq;
import com.alipay.transferprod.rpc.req.QuitPayReq;
import com.alipay.transferprod.rpc.req.StartPayReq;
import com.alipay.transferprod.rpc.result.CreateMoneyBillRes;
import com.alipay.transferprod.rpc.result.StartPayRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class PayeeQRPayFormActivity extends BaseActivity implements PhoneCashierCallback {

    public static final Logger logger = Logger.getLogger(PayeeQRPayFormActivity.class);
    protected AUTitleBar titleBar;
    protected AURoundImageView receiverHeadImg;
    protected AUTextView receiverNameTip;
    protected AUTextView receiverNameTipImg;
    protected AUAmountLabelText moneyTip;
    protected HorizontalLinesFrameLayout moneyLine;
    protected AUTextView remarkTip;
    TextView moneyTitle;
    protected AUEditText remarkEdit;
    protected AUAmountEditText moneyInput;
    protected LinearLayout headerText;
    protected AUButton nextButton;
    AUScrollView scrollView;
    String receiverUserName = "";
    String receiverRealName = "";
    String receiverNickName = "";
    String receiverHeadUrl = "";
    String receiverLoginId = "";
    String receiverUserId = "";
    /**
     * Holds the fixed amount from the input, or, when none was given, the formatted amount kept
     * current by the amount field's text watcher; createMoneyBill sends whatever it holds at that
     * moment.
     */
    String qrMoney = "";
    String remark = "";
    /**
     * Unlike remark, which comes from the input, memo is the payer's typed remark;
     * hasIllegalRemark writes it only when that text contains no emoji.
     */
    String memo = "";
    private String codeId = "";
    private String source = "";
    /**
     * One random UUID is reused by every bill request and retry until onPayFailed replaces it, so
     * retries of the same attempt carry the same token.
     */
    private String token;
    String extStr;
    PayeePhoneCashierImpl cashier;
    TransferService transferService;
    /**
     * When true, onCreate skips all network calls and onStart skips the safety warning.
     */
    boolean isSelf;
    CollectMoneyRpc collectMoneyRpc;
    MultimediaImageService imageService;
    /**
     * Stays empty until the startPay response arrives, so a bill created earlier is sent with an
     * empty session id, and quitPayInBackground sends nothing while it is empty.
     */
    String paySessionId = "";
    /**
     * Latitude, longitude and accuracy as strings; null until the location listener fires, in
     * which case the bill request carries no location.
     */
    Tuple3<String, String, String> location;
    /**
     * Set when the next button fires a bill request and cleared by the bill subscriber, by a
     * failed cashier boot and by both cashier callbacks; while true, further taps create no bill.
     */
    boolean payInProgress;
    /**
     * Trade number of the last successful bill; deleteOrder reads it, so it is only non-empty
     * after a bill succeeded.
     */
    String tradeNo;
    String sourceBundleId;

    /**
     * Fires a background request to delete the bill in tradeNo, tagged with the given source, and
     * does nothing if no bill has been created. tradeNo is copied to a final local first, so the
     * request targets the bill current at call time even if a later bill replaces the field.
     */
    private void deleteOrder(final String source) {
        final String transferNo = tradeNo;
        if (!TextUtils.isEmpty(transferNo)) {
            RpcExcutor<DeleteToCardResp> task = new RpcExcutor<DeleteToCardResp>() {

                @Override
                public DeleteToCardResp excute(Object[] arg0) {
                    DeleteToCardReq req = new DeleteToCardReq();
                    req.transferNo = transferNo;
                    req.source = source;
                    return transferService.deleteToCard(req);
                }

                @Override
                public void onRpcFinish(DeleteToCardResp response, Object[] args) {
                    LoggerFactory.getTraceLogger().info("PayeeQRPayFormActivity", "Delete order: "
                            + (response != null ? response.memo : "Error."));
                }

            };
            // No progress dialog and no network error view are shown, so the user never sees this
            // call; only the trace log records the response memo, or "Error." when it is null.
            task.setShowProgressDialog(false);
            task.setShowNetworkErrorView(false);
            task.start();
        }
    }

    /**
     * Returns false to make onCreate finish the page. Two input shapes are accepted: a "biz_data"
     * JSON string whose keys u, a, m, c, s, e fill receiver id, amount, remark, code id, source
     * and ext, or plain extras u, s, e, in which case amount and remark stay empty and the payer
     * types the amount.
     */
    private boolean parseInputParams2() {
        Bundle param = null;
        String bizData = "";
        try {
            Intent intent = getIntent();
            param = intent.getExtras();
            if (param == null) {
                logger.warn("", "param == null");
                return false;
            }
            bizData = param.getString("biz_data");
            sourceBundleId = param.getString("_-_-bundleId_-_-");
        } catch (Exception e) {
            logger.error("", e);
        }
        // Reached with param still null when reading the intent threw before the extras were
        // assigned.
        if (param == null) {
            logger.warn("", "param == null");
            return false;
        }

        if (!TextUtils.isEmpty(bizData)) {
            logger.debug("input params: " + bizData);
            JSONObject j = null;
            try {
                // A JSON parse failure rejects the whole input rather than falling back to the
                // plain extras.
                j = JSON.parseObject(bizData);
            } catch (Exception e) {
                logger.error("", e);
                return false;
            }
            if (j != null) {
                receiverUserId = j.getString("u");
                qrMoney = j.getString("a");
                // An amount is checked only when one was given and the config switch is on; for
                // example, with the switch off any non-empty "a" is accepted and shown as the
                // fixed amount.
                if (!TextUtils.isEmpty(qrMoney) && ConfigManager.isAmountCheckEnabled()
                        && !PayeeUtil.isValidAmount(qrMoney)) {
                    logger.warn("parseInputParams()", "PayAmount input param is invalid, mQRMoney = " + qrMoney);
                    SpmHelper.Unavailable.reportParamError(qrMoney);
                    return false;
                }
                remark = j.getString("m");
                codeId = j.getString("c");
                source = j.getString("s");
                extStr = j.getString("e");
            }
        } else {
            try {
                receiverUserId = param.getString("u");
                source = param.getString("s");
                extStr = param.getString("e");
            } catch (Exception e) {
                logger.error("", e);
            }
        }

        // check is self
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        // False when no user info is available, so the form then proceeds as a payment to another
        // user.
        isSelf = userInfo != null && TextUtils.equals(userInfo.getUserId(), receiverUserId);

        return true;
    }

    private void generateToken() {
        token = UUID.randomUUID().toString();
    }

    /**
     * params[0] is the QueryReceiverInfoReq passed to RpcRunner.runWithProcessor in onCreate.
     */
    final class QueryReceiverInfoRunnable2 implements RpcRunnable {
        @Override
        public Object execute(Object[] params) {
            logger.debug("call queryReceiverInfo(), QueryReceiverInfoReq = " + params[0]);
            return transferService.queryReceiverInfo((QueryReceiverInfoReq) params[0]);
        }
    }

    /**
     * Success and failure both go to processQueryReceiverInfo2, which decides by resultStatus
     * itself, so a failed lookup still gets its memo shown.
     */
    final class QueryReceiverInfoSubscriber extends RpcSubscriber {
        QueryReceiverInfoSubscriber() {
            super(PayeeQRPayFormActivity.this);
        }

        @Override
        protected void onSuccess(Object obj) {
            QueryReceiverInfoResp resp = (QueryReceiverInfoResp) obj;
            processQueryReceiverInfo2(resp);
        }

        @Override
        protected void onFail(Object obj) {
            QueryReceiverInfoResp resp = (QueryReceiverInfoResp) obj;
            processQueryReceiverInfo2(resp);
        }
    }

    /**
     * Runs on the UI thread and does nothing once the page is finishing or when resp is null.
     * Status 100 copies the receiver's names, head URL and account into fields used later by the
     * result page and profile link, and reveals the header; any other status shows resp.memo in a
     * dialog whose confirm button closes the page.
     */
    protected final void processQueryReceiverInfo2(final QueryReceiverInfoResp resp) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (isFinishing()) {
                    return;
                }

                logger.debug("call processQueryReceiverInfo(), QueryReceiverInfoResp = " + resp);

                if (resp != null) {
                    if (resp.resultStatus == 100) {
                        receiverUserName = resp.getUserName();
                        receiverRealName = resp.userRealName;
                        receiverNickName = resp.userNicklName;
                        receiverHeadUrl = resp.headUrl;
                        receiverLoginId = resp.userAccount;
                        // The head image is decoded at 60 dp square, with the account icon as
                        // placeholder until it loads.
                        int defaultWidth = DensityUtil.dip2px(PayeeQRPayFormActivity.this, 60);
                        int defaultHeight = defaultWidth;
                        Drawable defDrawable = getResources().getDrawable(R.drawable.payee_account_icon);
                        imageService.loadImage(resp.headUrl, receiverHeadImg, defDrawable, defaultWidth, defaultHeight, null, "personal_payee");
                        headerText.setVisibility(View.VISIBLE);
                        // The image next to the name is hidden only when accountType is exactly
                        // "1"; null or any other value shows it.
                        receiverNameTipImg.setVisibility(("1".equals(resp.accountType)) ? View.GONE : View.VISIBLE);
                        receiverNameTip.setText(resp.getUserName());
                        receiverNameTip.setVisibility(View.VISIBLE);
                        // The keyboard opens for the amount field only when nothing is prefilled,
                        // that is, no amount from the input and no memo stored yet.
                        if (TextUtils.isEmpty(qrMoney) && TextUtils.isEmpty(memo)) {
                            KeyBoardUtil.showSoftInput(PayeeQRPayFormActivity.this, moneyInput.getEditText());
                        }
                        PayeeUtil.recordReceiver(receiverUserId);
                    } else {
                        alert("",
                                resp.memo,
                                getString(R.string.payee_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }, null, null);
                    }
                }
            }
        });
    }

    /**
     * params[0] is the CreateMoneyBillReq passed to RpcRunner.start in createMoneyBill.
     */
    final class CreateMoneyBillRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] params) {
            logger.debug("call createBill(), SingleCreateReq = " + params[0]);
            return collectMoneyRpc.createbill((CreateMoneyBillReq) params[0]);
        }
    }

    /**
     * Keeps the request it was made for, so follow-up retries can reuse its hasConfirmed flag,
     * confirm code and security id.
     */
    final class CreateMoneyBillSubscriber extends RpcSubscriber {
        CreateMoneyBillReq request;

        CreateMoneyBillSubscriber(CreateMoneyBillReq request) {
            super(PayeeQRPayFormActivity.this);
            this.request = request;
        }

        @Override
        protected void onSuccess(Object obj) {
            CreateMoneyBillRes response = (CreateMoneyBillRes) obj;
            processCreateMoneyBillRes2(response, this, request);
            // Logged as a success only when a response exists and its success flag is set; onFail
            // always logs failure.
            SpmHelper.Monitor.logCreateResult(response != null && response.success, response, PayeeQRPayFormActivity.this);
        }

        @Override
        protected void onFail(Object obj) {
            CreateMoneyBillRes response = (CreateMoneyBillRes) obj;
            processCreateMoneyBillRes2(response, this, request);
            SpmHelper.Monitor.logCreateResult(false, response, PayeeQRPayFormActivity.this);
        }

        @Override
        protected void onException(Exception e, RpcTask rpcTask) {
            super.onException(e, rpcTask);
            SpmHelper.Monitor.logCreateResult(false, null, PayeeQRPayFormActivity.this);
        }

        /**
         * Clearing the flag here lets the next tap create a new bill; only the success branch of
         * processCreateMoneyBillRes2 sets it to true again while the cashier is open.
         */
        @Override
        protected void onFinishStart() {
            super.onFinishStart();
            payInProgress = false;
        }
    }

    /**
     * Dispatches a bill response on the UI thread; a null response is ignored. A successful bill
     * boots the cashier; code AE0310514822 starts identity verification; AE0310514500 asks for
     * confirmation; a failure with no confirm code and no follow action shows the message;
     * anything else goes to the follow-action processor.
     */
    protected final void processCreateMoneyBillRes2(final CreateMoneyBillRes res,
                                                    final CreateMoneyBillSubscriber subscriber, final CreateMoneyBillReq req) {

        logger.debug("call processCreateMoneyBillRes(), CreateMoneyBillRes = " + res);
        if (res != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (res.success) // 创建订单成功
                    {
                        payInProgress = true;
                        try {
                            tradeNo = res.tradeNo;
                            // For example bizSubType "S", bizType "B" and tradeNo "T" give
                            // biz_sub_type="S"&biz_type="B"&trade_no="T"&display_pay_result="true".
                            String orderInfo = "biz_sub_type=\"" + res.bizSubType + "\"&biz_type=\"" + res.bizType
                                    + "\"&trade_no=\"" + res.tradeNo + "\"&display_pay_result=\"true\"";
                            // With the switch on, sourceBundleId from the launching intent is
                            // passed to the cashier as an extra map entry; otherwise the cashier
                            // is booted with order info and callback only.
                            if (ConfigManager.isSourceBundleIdEnabled()) {
                                cashier.phoneCashierService.boot(orderInfo, cashier.callback,
                                        Maps.putAll(Maps.newMap(),
                                                new Map.Entry[]{Maps.entry("sourceBundleId", sourceBundleId)}));
                            } else {
                                cashier.phoneCashierService.boot(orderInfo, cashier.callback);
                            }
                            cashier.phoneCashierService.setNeedPayProgress(true);
                        } catch (Exception e) {
                            payInProgress = false;// 打开失败,防止按钮一直不能按;
                        }
                    } else if (res.code.equalsIgnoreCase("AE0310514822")) {
                        // 启动验签流程
                        if (res.verifyId == null) {
                            // Each missing id is reported separately, and verification only starts
                            // when both are present; with either missing the user gets no dialog.
                            SpmHelper.Unavailable.reportNoVerifyId();
                        }
                        if (res.securityId == null) {
                            SpmHelper.Unavailable.reportNoSecurityId();
                        }
                        if (res.verifyId != null && res.securityId != null) {
                            VerifyIdentityService vis = (VerifyIdentityService) mApp.getMicroApplicationContext()
                                    .findServiceByInterface(VerifyIdentityService.class.getName());
                            if (vis != null) {
                                Bundle viContext = new Bundle();
                                // The verification call gets a context bundle with
                                // "showEngineError" set to "true", and nothing happens if the
                                // service is not found.
                                viContext.putString("showEngineError", "true");
                                vis.startVerifyByVerifyId(res.verifyId, null, null, viContext,
                                        new VIListenerByVerifyId() {

                                            @Override
                                            public void onVerifyResult(String arg0, String arg1,
                                                                       String arg2, VerifyIdentityResult result) {
                                                if ("1000".equals(result.getCode())) {// 验签通过后再次走pay流程
                                                    // The retry keeps the first request's confirmed flag
                                                    // and confirm code but uses the securityId from this
                                                    // response.
                                                    createMoneyBill(req.hasConfirmed, req.confirmCode, res.securityId);
                                                    return;
                                                } else if ("1003".equals(result.getCode())) {
                                                    return;
                                                }
                                                // Only codes other than "1000" and "1003" reach this
                                                // report; none of them retries the bill.
                                                SpmHelper.Unavailable.reportViEngineError(result.getCode());
                                            }
                                        });
                            }
                        }
                    } else if (res.code.equalsIgnoreCase("AE0310514500")) {
                        // Cancelling this dialog does nothing more; confirming re-creates the bill
                        // with hasConfirmed true and the first request's code and security id.
                        alert("", res.message, getString(R.string.payee_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                createMoneyBill(true, req.confirmCode, req.securityId);// 确认后再次重发
                            }
                        }, getString(R.string.payee_cancel), null);
                    } else if (TextUtils.isEmpty(res.confirmCode) && TextUtils.isEmpty(res.followAction)) {// 创建订单失败
                        alert("", res.message, getString(R.string.payee_confirm), null, null, null);
                    } else // 其余情况交给 followAction 处理
                    {
                        // The processor built in createMoneyBill handles the follow action; when
                        // it triggers, its callback may resend the bill.
                        subscriber.getActionProcessor().handleFollowAction(subscriber.getRpcUiProcessor(), res, res.followAction);
                    }
                }
            });
        }
    }

    /**
     * Builds a bill request from the current field values and sends it with a fresh runnable,
     * subscriber and action processor, so every retry path that calls it again picks up the same
     * token, amount and memo. The first call comes from the next button with confirmed false and
     * null code and security id.
     */
    final void createMoneyBill(boolean confirmed, String code, String securityId) {
        CreateMoneyBillReq.Builder filler = CreateMoneyBillReq.newBuilder()
                .amount(qrMoney)
                .codeId(codeId)
                .paySessionId(paySessionId)
                .receiverUserId(receiverUserId)
                .desc(remark)
                .memo(memo)
                .hasConfirmed(confirmed)
                .confirmCode(code)
                .source(source)
                .token(token)
                .securityId(securityId)
                .extStr(extStr);
        // Location fields are added only once the location listener has stored a fix.
        if (location != null) {
            filler.latitude(location.first).longitude(location.second).horizontalAccuracy(location.third);
        }
        final CreateMoneyBillReq request = filler.build();
        CreateMoneyBillRunnable runnable = new CreateMoneyBillRunnable();
        CreateMoneyBillSubscriber subscriber = new CreateMoneyBillSubscriber(request);
        DefaultActionProcessor processor = new DefaultActionProcessor(subscriber);
        processor.setTriggerActionCallback(new TriggerActionCallback() {
            @Override
            public void onFollowActionTrigger(Object o, FollowAction action, final String triggerType) {
                if (o instanceof CreateMoneyBillRes) {
                    CreateMoneyBillRes res = (CreateMoneyBillRes) o;
                    if (action == null || triggerType == null) {
                        return;
                    }
                    Stream stream = Stream.of(action.triggerActions);
                    Function1<Object, Boolean> isContinueAction = new Function1<Object, Boolean>() {
                        @Override
                        public Boolean apply(Object o) {
                            FollowAction followAction = (FollowAction) o;
                            return followAction != null && "tfContinue".equals(followAction.type);
                        }
                    };
                    // 取第一个 tfContinue 动作
                    Optional fa = Optional.empty();
                    // With no trigger actions fa stays empty, so no resend happens.
                    if (stream.items != null && !stream.items.isEmpty()) {
                        Iterator iterator = stream.items.iterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (isContinueAction.apply(item)) {
                                fa = Optional.of(item);
                                break;
                            }
                        }
                    }
                    Function1<Object, Boolean> matchesTrigger = new Function1<Object, Boolean>() {
                        @Override
                        public Boolean apply(Object o) {
                            FollowAction followAction = (FollowAction) o;
                            return triggerType.equals(followAction.triggerType);
                        }
                    };
                    if (fa.isPresent() && !matchesTrigger.apply(fa.value)) {
                        fa = Optional.empty();
                    }
                    if (fa.isPresent()) {
                        // The confirm code comes from the response, while the confirmed flag and
                        // security id come from the request this subscriber was built for.
                        createMoneyBill(request.hasConfirmed, res.confirmCode, request.securityId);
                    }
                }
            }
        });
        subscriber.setActionProcessor(processor);
        new RpcRunner(runnable, subscriber).start(request);
    }

    /**
     * Returns true when the remark box contains at least one emoji, counted by the emoji renderer
     * at the box's emoji size. Otherwise it stores the text in memo, so it must run before
     * createMoneyBill, which reads memo; an empty box stores an empty memo.
     */
    final boolean hasIllegalRemark() {
        String text = remarkEdit.getText().toString();
        boolean hasEmoji = !TextUtils.isEmpty(text)
                && APEmojiRender.renderEmojiReturncount(this, new SpannableString(text), remarkEdit.getEmojiSize()) > 0;
        if (hasEmoji) {
            return true;
        } else {
            memo = text;
            return false;
        }
    }

    /**
     * args[0] is the StartPayReq passed in onCreate.
     */
    final class StartPayRunnable implements RpcRunnable {
        public Object execute(Object[] args) {
            logger.debug("call startPay(), StartPayReq = " + args[0]);
            return PayeeQRPayFormActivity.this.collectMoneyRpc.startPay((StartPayReq) args[0]);
        }
    }

    /**
     * Only a non-null success response sets paySessionId; failures leave it empty, and bill
     * requests then carry an empty session id.
     */
    final class StartPaySubscriber extends RpcSubscriber {
        protected void onSuccess(Object obj) {
            StartPayRes response = (StartPayRes) obj;
            if (response != null) {
                paySessionId = response.paySessionId;
            }
        }
    }

    /**
     * Tells the server the pay session is abandoned, on a background thread; skipped for
     * self-payment and when the page is already finishing. The session id is read when the task
     * runs, so nothing is sent if startPay has not answered yet; RpcException is rethrown and
     * other exceptions are dropped.
     */
    final void quitPayInBackground() {
        if (!isSelf && !isFinishing()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(paySessionId)) {
                        QuitPayReq req = new QuitPayReq();
                        req.paySessionId = paySessionId;
                        try {
                            collectMoneyRpc.quitPay(req);
                        } catch (RpcException e) {
                            throw e;
                        } catch (Exception ignored) {
                            // ignore
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        quitPayInBackground();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.configureWindowRendering(getWindow());
        RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        transferService = rpcService.getRpcProxy(TransferService.class);
        collectMoneyRpc = rpcService.getRpcProxy(CollectMoneyRpc.class);
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        cashier = new PayeePhoneCashierImpl(this);
        if (!parseInputParams2()) {
            finish();
        } else {
            if (isSelf) {
                alert("",
                        getString(R.string.payee_no_tf_to_self),
                        getString(R.string.payee_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null, null);
            } else {
                generateToken();
                // 查询收款账号
                QueryReceiverInfoReq req = new QueryReceiverInfoReq();
                req.receiverUserId = receiverUserId;
                req.source = "money";
                QueryReceiverInfoRunnable2 runnable = new QueryReceiverInfoRunnable2();
                QueryReceiverInfoSubscriber subscriber = new QueryReceiverInfoSubscriber();
                RpcRunConfig config = new RpcRunConfig();
                // Success means a non-null response with resultStatus 100, the same test
                // processQueryReceiverInfo2 applies.
                BaseRpcResultProcessor resultProcessor = new BaseRpcResultProcessor() {
                    @Override
                    public boolean isSuccess(Object obj) {
                        QueryReceiverInfoResp resp = (QueryReceiverInfoResp) obj;
                        return resp != null && resp.resultStatus == 100;
                    }
                };
                RpcRunner.runWithProcessor(config, runnable, subscriber, resultProcessor, req);
                // 向收钱码服务器请求paySessionId
                StartPayReq startPayReq = new StartPayReq();
                startPayReq.receiverUserId = receiverUserId;
                StartPayRunnable startPayRunnable = new StartPayRunnable();
                StartPaySubscriber startPaySubscriber = new StartPaySubscriber();
                // Runs in parallel with the lookup; nothing waits for it before the next button is
                // usable.
                new RpcRunner(startPayRunnable, startPaySubscriber).start(startPayReq);
                // 获取LBS
                LocationManager.requestNow(new OnLBSLocationListener() {
                    @Override
                    public void onLocationUpdate(LBSLocation lbsLocation) {
                        if (lbsLocation != null) {
                            location = Tuple3.of(
                                    String.valueOf(lbsLocation.getLatitude()),
                                    String.valueOf(lbsLocation.getLongitude()),
                                    String.valueOf(lbsLocation.getAccuracy()));
                        }
                    }

                    @Override
                    public void onLocationFailed(int code) {
                        LoggerFactory.getTraceLogger().error("PayeeQRPayFormActivity", "Code " + code + " @ LocationManager.requestNow");
                    }
                });
            }
            setContentView(R.layout.payee_qr_payform);
            titleBar = (AUTitleBar) findViewById(R.id.title_bar);
            scrollView = (AUScrollView) findViewById(R.id.payee_payform_scroll_view);
            receiverHeadImg = (AURoundImageView) findViewById(R.id.payee_receiverHeadImg);
            receiverNameTip = (AUTextView) findViewById(R.id.payee_nameTip);
            receiverNameTipImg = (AUTextView) findViewById(R.id.payee_nameTip_img);
            moneyTip = (AUAmountLabelText) findViewById(R.id.payee_moneyTip);
            moneyLine = (HorizontalLinesFrameLayout) findViewById(R.id.payee_moneyLine);
            remarkTip = (AUTextView) findViewById(R.id.payee_beizhu);
            moneyTitle = (TextView) findViewById(R.id.payee_payform_money_title);
            moneyInput = (AUAmountEditText) findViewById(R.id.payee_payform_money_input);
            headerText = (LinearLayout) findViewById(R.id.payee_payform_header_text);
            nextButton = (AUButton) findViewById(R.id.payee_NextBtn);
            remarkEdit = (AUEditText) findViewById(R.id.remarkEdit);
            // Resizing the window for the keyboard keeps the amount field and button reachable;
            // the keyboard observer below adds scrolling.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // 左上角返回
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {// 返回按钮的实现
                // Same as back: quit the pay session, then close.
                public void onClick(View v) {
                    quitPayInBackground();
                    finish();
                }
            });
            // 点击头像打开用户资料
            receiverHeadImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SpmHelper.PayForm.logClickSeed8032();
                    Bundle bundle = new Bundle();
                    bundle.putString("actionType", "profile");
                    bundle.putString("userId", receiverUserId);
                    bundle.putString("source", "by_collect");
                    bundle.putString("loginId", receiverLoginId);
                    bundle.putBoolean("key_hide_transfer", false);
                    // Opens the target app by its fixed id with the receiver's profile bundle; a
                    // load failure is only logged.
                    try {
                        AlipayApplication.getInstance().getMicroApplicationContext().startApp(mApp.getAppId(), "20000186", bundle);
                    } catch (AppLoadException e) {
                        logger.error("", e);
                    }
                }
            });
            // set remark
            if (TextUtils.isEmpty(remark)) {
                remarkTip.setVisibility(View.GONE);
            } else {
                remarkTip.setVisibility(View.VISIBLE);
                // The remark is shown inside curly quotes, and the accessibility label prefixes it
                // with the remark title.
                remarkTip.setText("“" + remark + "”");
                remarkTip.setContentDescription(getString(R.string.payee_talkback_beizhu) + ": " + remark);
            }

            // set money
            if (TextUtils.isEmpty(qrMoney)) {
                // With no fixed amount the button starts disabled and is enabled only while the
                // typed amount is valid.
                nextButton.setEnabled(false);
                moneyInput.getEditText().addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit reformats the text into qrMoney and re-checks it, so qrMoney
                        // always tracks the field.
                        qrMoney = PayeeUtil.formatAmount(moneyInput.getEditText().getText().toString());
                        nextButton.setEnabled(PayeeUtil.isValidAmount(qrMoney));
                    }
                });
                ViewUtils.setMargins(new boolean[]{false, false, false, true}, DensityUtil.dip2px(this, 40), headerText);
            } else {
                // A fixed amount hides the input field and shows the amount as a label, so the
                // button is usable at once.
                nextButton.setEnabled(true);
                moneyTitle.setVisibility(View.GONE);
                moneyInput.setVisibility(View.GONE);
                moneyLine.setVisibility(View.VISIBLE);
                moneyTip.getAmountText().setText(qrMoney);
            }

            // 下一步：校验备注后创建订单
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyBoardUtil.hideKeyBoard(PayeeQRPayFormActivity.this, moneyInput.getEditText());
                    // Runs first because it also stores memo; an emoji remark shows a tip and
                    // creates no bill.
                    if (hasIllegalRemark()) {
                        alert("", getString(R.string.payee_illegal_char_tips), getString(R.string.payee_confirm), null, null, null);
                    } else if (!payInProgress) {
                        // Set before the request so repeated taps during the call are ignored; the
                        // bill subscriber clears it when the call ends.
                        payInProgress = true;
                        SpmHelper.PayForm.logClickSeed8033();
                        createMoneyBill(false, null, null);
                    }
                }
            });

            if (ConfigManager.isKeyboardScrollEnabled()) {
                new KeyboardObserver(PayeeQRPayFormActivity.this) {

                    @Override
                    public void onKeyboardChanged(boolean hasVisibleKbd) {
                        if (hasVisibleKbd) {
                            // Scrolling to the view's own height moves the content toward the
                            // bottom whenever the keyboard appears.
                            scrollView.smoothScrollTo(0, scrollView.getHeight());
                        }
                    }
                };
            }
            // Marks the launch phase of the link record as ended and commits it once the form is
            // built.
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAYEE_PAY", "PHASE_PAYEE_PAY_LAUNCH");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAYEE_PAY");
        }
    }

    @Override
    public void onInstallFailed() {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 页面退出
        SpmHelper.logPageEnd("a87.b2300", this);
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        logger.debug("PhoneCashierPaymentResult = " + result);

        payInProgress = false;
        generateToken();
        deleteOrder("failPage");

        // 日志
        SpmHelper.Monitor.logPayResult(false, result);
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        logger.debug("PhoneCashierPaymentResult = " + result);

        payInProgress = false;
        if (result.getResultCode() == 9000) {
            logger.debug("PhoneCashierPaymentResult.progress = " + result.getProgress());
            logger.debug("PhoneCashierPaymentResult.extendInfo = " + result.getExtendInfo());
            if (result.getProgress() == PhoneCashierPayProgressType.payfinish) {
                // Once set, onStart no longer shows the safety warning.
                SharedPreferencesMgr.setPaidBefore();
                // 日志
                SpmHelper.Monitor.logPayResult(true, result);
                finish();
            } else if (result.getProgress() == PhoneCashierPayProgressType.payexit && !PayeePhoneCashierImpl.isCashierResultShown(result)) {
                SharedPreferencesMgr.setPaidBefore();
                // 日志
                SpmHelper.Monitor.logPayResult(true, result);
                Intent intent = new Intent(PayeeQRPayFormActivity.this, PayeeQRPayerPayResultActivity.class);
                intent.putExtra("pay_result", 1);
                intent.putExtra("pay_money", qrMoney);
                intent.putExtra("ReceiceLoginId", receiverLoginId);
                intent.putExtra("ReceiceUserId", receiverUserId);
                intent.putExtra("ReceiceUserName", receiverUserName);
                intent.putExtra("ReceiceUserRealName", receiverRealName);
                intent.putExtra("ReceiceUserNickName", receiverNickName);
                intent.putExtra("ReceiceUserImg", receiverHeadUrl);
                // The current activity is registered with the context before the result page
                // starts, so its request code 10 result comes back here.
                mApp.getMicroApplicationContext().updateActivity(this);
                mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 10);
            }
        } else {
            if (result.getResultCode() == 8000
                    || result.getResultCode() == 6004) {
                // The bill is deleted with source "unknownPage" before the result page opens.
                deleteOrder("unknownPage");
                Intent intent = new Intent(PayeeQRPayFormActivity.this, PayeeQRPayerPayResultActivity.class);
                intent.putExtra("pay_result", 3);
                mApp.getMicroApplicationContext().updateActivity(this);
                mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 10);
            }
            // 日志
            SpmHelper.Monitor.logPayResult(false, result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 页面启动
        SpmHelper.logPageStart("a87.b2300", this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isSelf || SharedPreferencesMgr.hasPaidBefore()) {
            return;
        }
        alert(getString(R.string.payee_security_tips), getResources().getString(R.string.payee_safe_warning),
                getString(R.string.payee_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(qrMoney)) {
                            KeyBoardUtil.showSoftInput(PayeeQRPayFormActivity.this, moneyInput.getEditText(), 300L);
                        }
                    }
                }, "", null);
    }

}
