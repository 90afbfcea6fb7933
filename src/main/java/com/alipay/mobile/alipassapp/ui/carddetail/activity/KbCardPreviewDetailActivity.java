/*
 * Drives a member-card preview screen: it reads card parameters from the launching intent, waits
 * briefly for a location fix, and then either loads a card preview or asks the server for the
 * user's pass info. The server's result code picks the next step: open the card detail, list
 * several passes, poll, show a preview, show a notice, or show an error. From the preview, the
 * purchase button calls createCard, which then polls pass info in the background until an opened
 * card appears or the time limit passes. Most end states open another screen and finish this
 * activity, or show a non-cancelable dialog whose OK button finishes it. memberCardRequest and
 * previewRequest are built once in onCreate and reused by every later RPC and poll.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.card.request.MemberCardRequest;
import com.alipay.kabaoprod.biz.mwallet.card.result.CreateCardResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardPreviewRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.rpc.CardPreviewRpc;
import com.alipay.mobile.alipassapp.biz.rpc.CreateCardRpc;
import com.alipay.mobile.alipassapp.biz.rpc.MemberCardInfoModel;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassMemberCardRequest;
import com.alipay.mobile.alipassapp.ui.BusinessAlipassList_;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.ReceivePreviewDelegate;
import com.alipay.mobile.alipassapp.ui.carddetail.binder.CardInfoAltBinder;
import com.alipay.mobile.alipassapp.ui.common.ActivityLauncher;
import com.alipay.mobile.alipassapp.ui.common.NoticeDialogUtil;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.helper.DataBindFragmentActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.BaseCardListActivity;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.BindPhoneCallBack;
import com.alipay.mobile.framework.service.ext.security.BindPhoneService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The activity implements OnCancelListener and passes itself to showProgressDialog, so the
 * progress dialogs in this class report cancellation to onCancel.
 */
public class KbCardPreviewDetailActivity extends DataBindFragmentActivity<ReceivePreviewDelegate> implements DialogInterface.OnCancelListener {

    /**
     * Delay in milliseconds before the first poll query; later queries use
     * POST_REQUEST_PASSINFO_INTERVAL.
     */
    private static final int PRE_REQUEST_PASSINFO_INTERVAL = 500;
    private static final int POST_REQUEST_PASSINFO_INTERVAL = 3000;
    /**
     * Total polling window of 10,000 ms. With 500 ms before the first query and 3,000 ms between
     * queries, queries start near 500, 3500, 6500 and 9500 ms, so a poll sends about four requests
     * at most.
     */
    private static final int POLL_TIME_OUT = 10 * 1000;
    /**
     * Built in onCreate from the intent extras and shared by the pass-info query, createCard and
     * every poll; createCard also writes reqIdentiFlag into it.
     */
    AlipassMemberCardRequest memberCardRequest;
    /**
     * Gets partnerId, templateId and shopId copied from memberCardRequest in onCreate, and
     * coordinates when a location result arrives; later changes to memberCardRequest are not
     * copied across.
     */
    CardPreviewRequest previewRequest;
    /**
     * Read from extra "a"; the value "yl", in any letter case, sends onCreate straight to
     * queryCardPreview.
     */
    String bizType;
    /**
     * Read from extra "b" and passed on only when opening the card detail screen.
     */
    private String sourceType;
    /**
     * These flags are public and static, so every instance shares them and other classes can set
     * them. needsRefresh starts a poll on a later resume, and errorPending set to false shows the
     * error dialog on a later resume.
     */
    public static boolean needsRefresh = false;
    public static boolean errorPending = true;
    /**
     * Makes onResume skip its refresh and error checks the first time it runs; after that it stays
     * false for the whole process, not just for one instance.
     */
    public static boolean firstResume = true;

    /**
     * Bound to the main looper, so the delayed start task in onCreate runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when createCard starts; the poll uses it to log how long a card took to open, then
     * resets it to 0.
     */
    long openStartTime;
    /**
     * Taken from extra "appId", not from "aid"; the "aid" value goes into memberCardRequest.appId,
     * so the two app ids can differ.
     */
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true when the intent has no extras bundle at all, and so does nothing in that
        // case: no dialog and no request.
        boolean parametersOK = true;
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String appId = extras.getString("aid");
                String userId = extras.getString("uid");
                String partnerId = extras.getString("pid");
                String customerId = extras.getString("cid");
                // Parameters count as valid when at least one of partnerId and customerId is
                // non-empty. For example, pid "p1" with no cid passes, while both missing or empty
                // fails.
                parametersOK = !(StringUtils.isEmpty(partnerId) && StringUtils.isEmpty(customerId));
                if (parametersOK) {
                    if (memberCardRequest == null) {
                        memberCardRequest = new AlipassMemberCardRequest();
                    }
                    memberCardRequest.appId = appId;
                    memberCardRequest.userId = userId;
                    memberCardRequest.partnerId = partnerId;
                    memberCardRequest.customerId = customerId;
                    memberCardRequest.cardType = extras.getString("ctype");
                    memberCardRequest.tid = extras.getString("tid");
                    memberCardRequest.shopId = extras.getString("shopId");
                    memberCardRequest.openChannel = extras.getString("channel");
                    memberCardRequest.extend = extras.getString("ext");
                    // A missing uid extra falls back to the signed-in user's id from
                    // AlipassHelper.
                    if (StringUtils.isEmpty(memberCardRequest.userId)) {
                        memberCardRequest.userId = AlipassHelper.getUserId();
                    }
                    bizType = extras.getString("a");
                    sourceType = extras.getString("b");
                    this.appId = extras.getString("appId");
                    // Created only once and reused, so a second pass through this code overwrites
                    // the same request object.
                    if (previewRequest == null) {
                        previewRequest = new CardPreviewRequest();
                    }
                    previewRequest.partnerId = memberCardRequest.partnerId;
                    previewRequest.templateId = memberCardRequest.tid;
                    previewRequest.shopId = memberCardRequest.shopId;
                }
            } else {
                parametersOK = false;
            }
            // Invalid parameters show the default error dialog, and its OK button closes the
            // screen with an error result.
            if (!parametersOK) {
                showErrorDialog(null);
            }
            if (parametersOK) {
                // The lookup starts 100 ms after onCreate, on the main looper, with the lazy
                // location task tagged "alipass".
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        LBSLocationWrap.getInstance().startLocationTaskLazy(
                                new LBSWrapListener() {
                                    @Override
                                    public void onLocationResult(boolean isSuccess, LBSLocation lbsLocation) {
                                        // A null location leaves the coordinates unset, and the
                                        // request still goes ahead without them.
                                        if (lbsLocation != null) {
                                            previewRequest.longitude = String.valueOf(lbsLocation.getLongitude());
                                            previewRequest.latitude = String.valueOf(lbsLocation.getLatitude());
                                        }
                                        // The request is skipped if no view delegate exists when
                                        // the location callback arrives.
                                        if (viewDelegate != null) {
                                            if (StringUtils.equalsIgnoreCase(bizType, "yl")) {
                                                queryCardPreview();
                                            } else {
                                                viewDelegate.setProgressVisible(true);
                                                // The title-bar loading mode and the flag here
                                                // differ from those in queryPassInfo, which polls
                                                // silently with LoadingMode.UNAWARE and false.
                                                MemberCardInfoModel infoModel = new MemberCardInfoModel(memberCardRequest, LoadingMode.TITLEBAR_LOADING, true);
                                                RpcExecutor<PassInfoResult> executor = new RpcExecutor<PassInfoResult>(infoModel, KbCardPreviewDetailActivity.this);
                                                executor.setListener(new RpcResultHandler<PassInfoResult>() {
                                                    @Override
                                                    public void onSuccessResult(PassInfoResult result) {
                                                        viewDelegate.setProgressVisible(false);
                                                        // Checks run in order: a null result, an opened
                                                        // card, a non-empty pass list, and then the specific
                                                        // result codes. Any code left unmatched falls
                                                        // through to showErrorDialog with the result's
                                                        // resultView.
                                                        if (result == null) {
                                                            showErrorDialog(result);
                                                            return;
                                                        }
                                                        // Pauses 250 ms on the UI thread before opening the
                                                        // detail screen.
                                                        if (isCardOpened(result)) {
                                                            //已经领取
                                                            pauseBriefly();
                                                            showCardDetail(result);
                                                            return;
                                                        }
                                                        // Several passes: hands the whole result to the
                                                        // business pass list screen through the
                                                        // micro-application context, then closes this
                                                        // screen.
                                                        if (!ListUtils.isEmpty(result.passList)) {
                                                            //展示卡列表
                                                            pauseBriefly();
                                                            Intent intent = new Intent(KbCardPreviewDetailActivity.this, BusinessAlipassList_.class);
                                                            intent.putExtra("result", result);
                                                            mApp.getMicroApplicationContext().startActivity(mApp, intent);
                                                            dismissProgressDialog();
                                                            finish();
                                                            return;
                                                        }
                                                        String resultCode = result.resultCode;
                                                        // Code 1903 starts the background poll behind a
                                                        // progress dialog; cancelling that dialog finishes
                                                        // the activity through onCancel.
                                                        if ("1903".equalsIgnoreCase(resultCode)) {
                                                            showProgressDialog(getString(R.string.is_obtaining), true, KbCardPreviewDetailActivity.this);
                                                            pollPassInfo(memberCardRequest);
                                                            return;
                                                        }
                                                        // Code 1902 switches to the preview RPC, which sets
                                                        // up the purchase button.
                                                        if ("1902".equalsIgnoreCase(resultCode)) {
                                                            queryCardPreview();
                                                            return;
                                                        }
                                                        // Code 1509 shows NoticeDialogUtil's update notice
                                                        // with the server's resultView.
                                                        if ("1509".equalsIgnoreCase(resultCode)) {
                                                            NoticeDialogUtil.showUpdateNotice(KbCardPreviewDetailActivity.this, result.resultView);
                                                            return;
                                                        }
                                                        // Code 1908 shows a fixed message whose OK button
                                                        // finishes the activity. The dialog is built only
                                                        // while the activity is not finishing.
                                                        if ("1908".equalsIgnoreCase(resultCode)) {
                                                            if (!isFinishing()) {
                                                                APNoticePopDialog dialog = new APNoticePopDialog(KbCardPreviewDetailActivity.this, "",
                                                                        getString(R.string.member_card_company_no_card), getString(R.string.alipass_ok), null);
                                                                dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        KbCardPreviewDetailActivity.this.finish();
                                                                    }
                                                                });
                                                                // Not cancelable, so the positive button is the only
                                                                // way to close the dialog.
                                                                dialog.setCancelable(false);
                                                                dialog.show();
                                                            }
                                                            return;
                                                        }
                                                        showErrorDialog(result);
                                                    }

                                                    // A failed RPC hides the inline progress and shows
                                                    // the default error message, because no result is
                                                    // passed in.
                                                    @Override
                                                    public void onFailedDetail(RpcExecutor<PassInfoResult> executor, String errorCode, String errorDesc) {
                                                        viewDelegate.setProgressVisible(false);
                                                        showErrorDialog(null);
                                                    }

                                                    // A gateway exception only hides the progress
                                                    // indicator, and no dialog is shown from this class.
                                                    @Override
                                                    public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                                                        viewDelegate.setProgressVisible(false);
                                                    }
                                                });
                                                executor.run();
                                            }
                                        }
                                    }
                                },
                                "alipass");
                    }
                }, 100L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the preview with previewRequest. On success it wires the purchase button to createCard
     * and hands the result to showCardDetail, so a result without a passId ends in the error
     * dialog.
     */
    final void queryCardPreview() {
        CardPreviewRpc cardPreviewRpc = new CardPreviewRpc(previewRequest);
        RpcExecutor<PassInfoResult> executor = new RpcExecutor<PassInfoResult>(cardPreviewRpc, this);
        executor.setListener(new RpcResultHandler<PassInfoResult>() {
            @Override
            public void onSuccessResult(PassInfoResult result) {
                // The button click reuses the shared memberCardRequest. CommonUtils.isFastClick
                // filters out rapid repeat taps, so one tap starts one createCard call.
                viewDelegate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            createCard(memberCardRequest);
                        }
                    }
                }, R.id.purchase_or_buy_btn);
                showCardDetail(result);
            }

            @Override
            public void onFailedDetail(RpcExecutor<PassInfoResult> executor, String errorCode, String errorDesc) {
                // On failure the server's error description is shown inside the page instead of in
                // a dialog.
                viewDelegate.showEmptyTip(errorDesc);
            }

            // Left empty, so a gateway exception during the preview only gets whatever RpcExecutor
            // does by default.
            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {

            }
        });
        executor.run();
    }

    /**
     * Runs the pass-info RPC synchronously on the calling thread, which is the poll's background
     * thread here. It returns null when the call throws, and the poll treats null as a final
     * answer.
     */
    private PassInfoResult queryPassInfo(MemberCardRequest memberCardRequest) {
        MemberCardInfoModel infoModel = new MemberCardInfoModel(memberCardRequest, LoadingMode.UNAWARE, false);
        PassInfoResult result = null;
        try {
            // Adds the current mini page id from SpmMonitorWrap as the "pagets" header on each
            // polled request.
            infoModel.addRpcHeader("pagets", SpmMonitorWrap.getMiniPageId(this));
            result = (PassInfoResult) infoModel.execute(new Object[]{null});
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().debug(KbCardPreviewDetailActivity.class.getSimpleName(), ex.getStackTrace().toString());
        }
        return result;
    }

    // Polls the pass info in the background until it is no longer pending (1903) or the timeout elapses.
    private void pollPassInfo(final MemberCardRequest memberCardRequest) {
        // Runs entirely off the UI thread. Each outcome that must touch the UI is posted back with
        // runOnUiThread, and the method returns after the first result that is not 1903.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                long lastTime = startTime;
                // The first query waits 500 ms; after that the interval changes to 3000 ms.
                int internal = PRE_REQUEST_PASSINFO_INTERVAL;
                // Checks the clock in a loop with no sleep between checks, and sends a query only
                // once the current interval has passed since the last one.
                while (System.currentTimeMillis() - startTime < POLL_TIME_OUT) {
                    if ((System.currentTimeMillis() - lastTime) >= internal) {
                        // lastTime is updated before the query, so the time the query takes counts
                        // toward the next interval instead of adding to it.
                        lastTime = System.currentTimeMillis();
                        internal = POST_REQUEST_PASSINFO_INTERVAL;
                        final PassInfoResult result = queryPassInfo(memberCardRequest);
                        // A null result also stops polling, and on the UI thread it reaches
                        // showErrorDialog with the default message.
                        if (result == null || !"1903".equalsIgnoreCase(result.resultCode)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An opened card goes to showCardDetail, which also dismisses
                                    // the progress dialog and finishes the activity, so no dismiss
                                    // is needed here.
                                    if (isCardOpened(result)) {
                                        //已经领取
                                        showCardDetail(result);
                                        // Logs the time since createCard set openStartTime. When
                                        // the poll came from somewhere other than createCard,
                                        // openStartTime may still be 0 and the logged number is
                                        // not meaningful.
                                        long dur = System.currentTimeMillis() - openStartTime;
                                        LoggerFactory.getTraceLogger().debug(KbCardPreviewDetailActivity.class.getSimpleName(), "开卡成功加载时间" + dur);
                                        openStartTime = 0;
                                        return;
                                    }
                                    dismissProgressDialog();
                                    // Other final codes: 1509 shows the update notice; 1902 shows
                                    // a fixed non-cancelable message whose OK finishes the
                                    // activity; anything else shows the error dialog with the
                                    // result's view text.
                                    if (result != null && "1509".equalsIgnoreCase(result.resultCode)) {
                                        NoticeDialogUtil.showUpdateNotice(KbCardPreviewDetailActivity.this, result.resultView);
                                    } else if (result != null && "1902".equalsIgnoreCase(result.resultCode)) {
                                        if (!isFinishing()) {
                                            APNoticePopDialog dialog = new APNoticePopDialog(KbCardPreviewDetailActivity.this, "",
                                                    getString(R.string.member_card_open_msg), getString(R.string.alipass_ok), null);
                                            dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    finish();
                                                }
                                            });
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    } else {
                                        showErrorDialog(result);
                                    }
                                }
                            });
                            // Returning here ends the background task, so the timeout dialog below
                            // is not shown as well.
                            return;
                        }
                    }
                }
                // Reached only when the whole 10-second window passes with every answer still
                // 1903. It closes the progress dialog from the background thread and then posts
                // the default error dialog.
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog(null);
                    }
                });
            }
        });
    }

    /**
     * Sleeps the calling thread for 250 ms; an interrupt is only logged and the caller goes on at
     * once.
     */
    static void pauseBriefly() {
        long duration = 250;
        if (duration > 0) {
            try {
                Thread.sleep(duration);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }

    /**
     * A card counts as opened in two cases. One is a successful result with code 100 and a
     * passInfo. The other is an unsuccessful result with code 1905 whose passInfo has non-blank
     * primaryFields. A null result is never opened.
     */
    private static boolean isCardOpened(PassInfoResult result) {
        return result != null && result.success && "100".equalsIgnoreCase(result.resultCode) && result.passInfo != null
                || result != null && !result.success && "1905".equalsIgnoreCase(result.resultCode) && result.passInfo != null && StringUtils.isNotBlank(result.passInfo.primaryFields);
    }

    /**
     * Called when a progress dialog is cancelled, which ends the flow by finishing the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.finish();
    }

    @Override
    protected Class<ReceivePreviewDelegate> getDelegateClass() {
        return ReceivePreviewDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // A new CardInfoAltBinder is returned on each call.
        return new CardInfoAltBinder();
    }

    @Override
    public String getPageSpmId() {
        // Uses the simple class name as the page id.
        return KbCardPreviewDetailActivity.class.getSimpleName();
    }

    /**
     * Runs its checks before super.onResume, and only on the second and later resumes.
     */
    @Override
    protected void onResume() {
        if (firstResume) {
            firstResume = false;
        } else {
            // Restarts polling after coming back to this screen, for example from the bind-phone
            // flow, and clears the flag so it runs once per request.
            if (needsRefresh) {
                showProgressDialog(getString(R.string.is_obtaining), true, KbCardPreviewDetailActivity.this);
                // The extra BackgroundExecutor hop is harmless, because pollPassInfo queues its
                // own background task anyway.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        pollPassInfo(memberCardRequest);
                    }
                });
                needsRefresh = false;
            }

            // errorPending is normally true. A false value set elsewhere shows the default error
            // once on the next resume, and the flag is then set back to true.
            if (!errorPending) {
                showErrorDialog(null);
                errorPending = true;
            }
        }
        super.onResume();
    }

    /**
     * Starts card creation behind a cancelable progress dialog. A successful create does not open
     * anything; it stores the returned reqIdentiFlag and leaves the outcome to pollPassInfo.
     */
    protected final void createCard(final MemberCardRequest memberCardRequest) {
        showProgressDialog(getString(R.string.is_obtaining), true, KbCardPreviewDetailActivity.this);
        // Start time for the load-time log written by the poll when the card shows up as opened.
        openStartTime = System.currentTimeMillis();
        CreateCardRpc createCardRpc = new CreateCardRpc(memberCardRequest);
        RpcExecutor<CreateCardResult> executor = new RpcExecutor<CreateCardResult>(createCardRpc, this);
        executor.setListener(new RpcResultHandler<CreateCardResult>() {

            @Override
            public void onSuccessResult(CreateCardResult result) {
                CreateCardResult cardResult = result;
                // The flag is written into the shared request object, so later polls and retries
                // send it too.
                memberCardRequest.reqIdentiFlag = cardResult.reqIdentiFlag;
                pollPassInfo(memberCardRequest);
            }

            @Override
            public void onFailedDetail(RpcExecutor<CreateCardResult> executor, String errorCode, String errorDesc) {
                // The failed response is read from the executor, because the failure callback
                // gives only a code and a description.
                CreateCardResult result = (CreateCardResult) executor.getResponse();
                dismissProgressDialog();
                // Without a response body no code can be checked, so the default error is shown.
                if (result == null) {
                    showErrorDialog(null);
                    return;
                }
                String resultCode = null;
                String resultView = null;
                String resultDesc = null;
                if (result != null) {
                    resultCode = result.resultCode;
                    resultView = result.resultView;
                    resultDesc = result.resultDesc;
                }
                // Code 1912: after the user confirms, the bind-phone service is looked up. If
                // binding reports true, createCard is called again with the activity's
                // memberCardRequest field, which is the same object that reached the button
                // handler.
                if (StringUtils.equalsIgnoreCase("1912", resultCode)) {
                    //绑定手机号
                    if (!isFinishing()) {
                        NoticeDialogUtil.createSimpleNoticeDialog(KbCardPreviewDetailActivity.this,
                                new APNoticePopDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick() {
                                        MicroApplicationContext microApplicationContext = AlipassHelper.getMicroApplicationContext2();
                                        BindPhoneService bindPhoneService = null;
                                        if (microApplicationContext == null) {
                                            bindPhoneService = null;
                                        } else {
                                            bindPhoneService = (BindPhoneService) microApplicationContext.
                                                    getExtServiceByInterface(BindPhoneService.class.getName());
                                        }
                                        // With no micro-application context or no bind-phone
                                        // service, confirming the dialog does nothing.
                                        if (bindPhoneService != null) {
                                            bindPhoneService.bindPhone(new BindPhoneCallBack() {
                                                @Override
                                                public void BindPhoneResult(boolean arg0) {
                                                    if (arg0) {
                                                        createCard(KbCardPreviewDetailActivity.this.memberCardRequest);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, getString(R.string.mFundCard_bind_phone));
                    }
                } else if (StringUtils.equalsIgnoreCase("1915", resultCode)) {
                    // Code 1915: resultDesc is used as the URL of an AlipassInfo.More extra passed
                    // to ActivityLauncher. When resultView is present, a notice with that text is
                    // shown first and the launch happens only on confirm.
                    final Intent intent = new Intent();
                    AlipassInfo.More more = new AlipassInfo.More();
                    more.setUrl(resultDesc);
                    intent.putExtra("more", more);
                    if (StringUtils.isNotBlank(resultView)) {
                        if (!isFinishing()) {
                            NoticeDialogUtil.createSimpleNoticeDialog(KbCardPreviewDetailActivity.this,
                                    new APNoticePopDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick() {
                                            ActivityLauncher.getInstance().launch(intent);
                                        }
                                    }, result.resultView);
                        }
                    } else {
                        ActivityLauncher.getInstance().launch(intent);
                    }
                } else if (StringUtils.equalsIgnoreCase("1914", resultCode)) {
                    // Code 1914: resultDesc is parsed as a URI and handed to the scheme service,
                    // either directly or after the user confirms a notice that shows resultView.
                    if (StringUtils.isNotBlank(resultView)) {
                        if (!isFinishing()) {
                            NoticeDialogUtil.createSimpleNoticeDialog(KbCardPreviewDetailActivity.this,
                                    new APNoticePopDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick() {
                                            AlipassServiceProvider.getSchemeService().process(Uri.parse(result.resultDesc));
                                        }
                                    }, result.resultView);
                        }
                    } else {
                        AlipassServiceProvider.getSchemeService().process(Uri.parse(resultDesc));
                    }
                } else {
                    // Any other failure code shows the error dialog with the server's resultView
                    // when one exists.
                    showErrorDialog(result);
                }
            }

            // Like the other handlers in this class, a gateway exception here only removes the
            // progress UI.
            @Override
            public void onGwException(RpcExecutor executor, int errorCode, String errorDesc) {
                dismissProgressDialog();
            }
        });
        executor.run();
    }

    /**
     * Needs a complete chain from result to passInfo to passBaseInfo to passId; any missing link
     * shows the error dialog. With a passId, it opens the card detail screen through
     * BaseCardListActivity, passing sourceType and appId, and then closes this screen.
     */
    protected final void showCardDetail(PassInfoResult result) {
        if (result == null
                || result.passInfo == null
                || result.passInfo.passBaseInfo == null
                || result.passInfo.passBaseInfo.passId == null) {
            showErrorDialog(result);
            return;
        }
        // When the activity is already finishing, nothing happens, and the progress dialog is not
        // dismissed here either.
        if (!isFinishing()) {
            BaseCardListActivity.headToCardDetailActivityYl(this, result.passInfo.passBaseInfo.passId, sourceType, appId);
            dismissProgressDialog();
            this.finish();
        }
    }

    /**
     * Accepts any KabaoCommonResult, including PassInfoResult and CreateCardResult, and shows its
     * resultView when non-empty; otherwise it uses the default open-card error string.
     */
    protected final void showErrorDialog(KabaoCommonResult result) {
        if (!isFinishing()) {
            String errorDesc = (result != null && !StringUtils.isEmpty(result.resultView))
                    ? result.resultView
                    : getString(R.string.alipass_open_membercard_error_msg);
            APNoticePopDialog dialog = new APNoticePopDialog(this, "", errorDesc, getString(R.string.alipass_ok), null);
            dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    // On OK it returns RESULT_OK with extra "error" set to true, so a caller that
                    // started this activity for a result can tell that the flow ended in an error.
                    Intent intent = new Intent();
                    intent.putExtra("error", true);
                    KbCardPreviewDetailActivity.this.setResult(RESULT_OK, intent);
                    KbCardPreviewDetailActivity.this.finish();
                }
            });
            // Not cancelable, so the back key cannot skip setting the error result.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
