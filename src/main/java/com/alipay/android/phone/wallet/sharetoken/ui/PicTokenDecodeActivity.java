/*
 * Shows the result of decoding a picture share token and lets the user act on it, report it, or
 * close it. onCreate and onNewIntent both read the launching Intent through handleIntent3, turn
 * routeInfos into a ShareTokenInfo with loadShareToken, and on success inflate the layout and wire
 * it up in initViews. When decoding failed, the memo is shown as a toast; onCreate then finishes,
 * while onNewIntent keeps the current screen. The complaint confirmation, and the close icon when
 * a config flag is on, send a report RPC with the token on an RPC executor. When the screen is
 * finishing in onPause, and again in onDestroy, the dialog keyed by uniqueId is removed from
 * BeehiveDialogService unless keepDialog is set.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.R;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.android.phone.wallet.sharetoken.tokeninfo.ShareTokenInfo;
import com.alipay.android.phone.wallet.sharetoken.util.TokenJumpUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecodec.service.coderoute.CodeRouteRpcService;
import com.alipay.mobilecodec.service.coderoute.ShareCodeReportReqPbPB;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 图片口令识别后的展示界面～
 */
public class PicTokenDecodeActivity extends BaseShareTokenActivity {

    private static final String TAG = "PicTokenDecodeActivity";

    /**
     * True only when the showReport extra is exactly "true". It decides whether the complaint row
     * is shown and is sent as the iscomplaint tracking value.
     */
    private boolean showReport;
    private String reportText;
    private String templateUrl;
    /**
     * Parsed with Integer.decode, so it is 0 when the extra is absent or malformed.
     */
    private int templateType;
    private String bizType;
    /**
     * Sent in the tracking params, in the jump, and in both report RPCs.
     */
    String token;

    /**
     * Key used to remove the matching dialog from BeehiveDialogService when this screen closes.
     */
    public String uniqueId;
    private String decodeSuccess;
    private String decodeResultCode;
    private String decodeMemo;
    private String routeInfos;
    private ShareTokenInfo shareTokenInfo;
    /**
     * Stays false in this class, so the dialog keyed by uniqueId is removed on finish and on
     * destroy.
     */
    private boolean keepDialog;

    /**
     * Filled once in onCreate after a successful decode and read lazily by every click handler.
     * onNewIntent does not refresh it, so it keeps the first token's values.
     */
    private Map<String, String> trackParams = new HashMap<>();

    // 主体元素
    private AULinearLayout contentLayout;
    private AUButton actionButton;
    // 投诉相关元素
    private AULinearLayout complaintLayout;
    private AUTextView complaintDescView;
    // 关闭按钮
    private AUIconView closeIcon;

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.onBackPressed, so whatever the base class does on
        // back is skipped.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TokenLog.logDebug(TAG, "onCreate");
        Intent intent = getIntent();
        // With no Intent every decode field stays null, so the check below fails and the activity
        // finishes without a toast because decodeMemo is empty.
        if (intent != null) {
            handleIntent3(intent);
        }
        // 识别失败的话直接展示错误信息并退出
        if (TextUtils.equals(decodeSuccess, "true")) {
            shareTokenInfo = loadShareToken(routeInfos);
            // loadShareToken has already called finish in this case; returning here avoids
            // inflating a layout for a screen that is closing.
            if (shareTokenInfo == null) {
                return;
            }
            setContentView(R.layout.activity_get_pic_share_token);
            initViews();
            // Filled after initViews because the click handlers only read trackParams when
            // clicked.
            trackParams.put("iscomplaint", "" + showReport);
            trackParams.put("bizType", bizType);
            trackParams.put("token", token);
            trackParams.put("action", shareTokenInfo.action);
            SpmTracker.expose(this, "a69.b7493.c18420", "SocialChat", trackParams);
            // Paired with the unregister in onDestroy.
            EventBusManager.getInstance().register(this);
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            getWindow().setLayout(-1, -1);
        } else {
            if (!TextUtils.isEmpty(decodeMemo)) {
                TokenLog.logWarn(TAG, "success: " + decodeSuccess + ", memo: " + decodeMemo);
                toast(decodeMemo, Toast.LENGTH_SHORT);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the failure path where register was never called.
        EventBusManager.getInstance().unregister(this);
        if (!keepDialog) {
            BeehiveDialogService beehiveDialogService = (BeehiveDialogService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveDialogService.class.getName());
            beehiveDialogService.removeDialogByUniqueID(uniqueId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TokenLog.logDebug(TAG, "onNewIntent");
        // Makes getIntent return the new Intent, so later reads match the fields parsed here.
        setIntent(intent);
        handleIntent3(intent);
        // 识别失败的话展示错误信息
        if (TextUtils.equals(decodeSuccess, "true")) {
            shareTokenInfo = loadShareToken(routeInfos);
            // Unlike onCreate, a failed decode here does not finish, so the old card stays on
            // screen.
            if (shareTokenInfo == null) {
                return;
            }
            // Re-inflating replaces the earlier views, so initViews binds fresh listeners.
            // Exposure tracking and trackParams are not redone for the new token.
            setContentView(R.layout.activity_get_pic_share_token);
            initViews();
        } else {
            if (!TextUtils.isEmpty(decodeMemo)) {
                TokenLog.logWarn(TAG, "success: " + decodeSuccess + ", memo: " + decodeMemo);
                toast(decodeMemo, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits this to a real close, so pausing for another screen keeps the dialog.
        // onDestroy repeats the same removal later.
        if (isFinishing() && !keepDialog) {
            BeehiveDialogService beehiveDialogService = (BeehiveDialogService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveDialogService.class.getName());
            beehiveDialogService.removeDialogByUniqueID(uniqueId);
        }
    }

    /**
     * Overwrites every field on each call, so an extra missing from a later Intent becomes null,
     * or false for showReport, instead of keeping the old value.
     */
    private void handleIntent3(Intent intent) {
        decodeSuccess = intent.getStringExtra("extra_token_decode_success");
        decodeResultCode = intent.getStringExtra("extra_token_decode_resultCode");
        decodeMemo = intent.getStringExtra("extra_token_decode_memo");
        routeInfos = intent.getStringExtra("extra_token_decode_routeInfos");
        bizType = intent.getStringExtra("extra_token_decode_biztype");
        uniqueId = intent.getStringExtra("extra_token_uniqueid");
        token = intent.getStringExtra("extra_token_decode_token");
        String showReportStr = intent.getStringExtra("extra_token_decode_showReport");
        // TextUtils.equals is null-safe: a missing extra gives false, and so does any text other
        // than "true", such as "TRUE".
        showReport = TextUtils.equals(showReportStr, "true");
        reportText = intent.getStringExtra("extra_token_decode_reportText");
        templateUrl = intent.getStringExtra("extra_token_decode_templateURL");
        String templateTypeStr = intent.getStringExtra("extra_token_decode_templateType");
        // 解析模板类型，失败时为0
        templateType = 0;
        try {
            // Integer.decode accepts "10", "0x0A", "#A" and octal "012", all giving 10. A null
            // extra throws NullPointerException, and text like "abc" throws NumberFormatException;
            // both are caught, leaving 0.
            templateType = Integer.decode(templateTypeStr);
        } catch (Exception e) {
            TokenLog.logError(TAG, "handleIntent() error when parse templateType", e);
        }
        TokenLog.logDebug(TAG, "success:" + decodeSuccess + " resultCode:" + decodeResultCode + " memo:" + decodeMemo + " routeInfo:" + routeInfos + " templateUrl:" + templateUrl + " templateType:" + templateType + " complaintDesc:" + reportText + " showReport:" + showReport);
    }

    /**
     * Returns null and calls finish when routeInfos is empty or cannot be parsed. Callers must
     * return on null, since finish does not stop the current method.
     */
    private ShareTokenInfo loadShareToken(String routeInfos) {
        // 分析scheme内容～
        ShareTokenInfo shareTokenInfo = null;
        if (TextUtils.isEmpty(routeInfos)) {
            finish();
        } else {
            shareTokenInfo = ShareTokenInfo.parse(routeInfos);
            if (shareTokenInfo == null) {
                finish();
            }
        }
        return shareTokenInfo;
    }

    /**
     * Requires setContentView and a non-null shareTokenInfo, because it reads the title,
     * description and jumpUrl from it.
     */
    private void initViews() {
        // 1. 主界面元素
        contentLayout = findViewById(R.id.ll_content_layout);
        actionButton = findViewById(R.id.btn_action);

        // 2. 以下为投诉相关元素～
        complaintLayout = findViewById(R.id.ll_complaint);
        complaintDescView = findViewById(R.id.tv_complain_desc);

        // 3. 关闭按钮
        closeIcon = findViewById(R.id.iv_close);

        // 4. 主视图
        View mainView = ShareMainPicView.createMainView(templateUrl, templateType, shareTokenInfo.title, shareTokenInfo.desc, false, null, 0, this);
        if (mainView != null) {
            contentLayout.addView(mainView, 0);
        }

        // 5. 处理complaintLayout~
        if (showReport) {
            // The complaint text comes from the reportText extra and may be null, which leaves the
            // row blank.
            complaintDescView.setText(reportText);
            complaintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmTracker.click(PicTokenDecodeActivity.this, "a69.b7493.c18420.d33387", "SocialChat", trackParams);
                    // Runs only when the user confirms the dialog. The RPC is queued on the RPC
                    // executor so that the network call stays off the UI thread.
                    DialogInterface.OnClickListener confirmAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpmTracker.click(PicTokenDecodeActivity.this, "a69.b7493.c18420.d33702", "SocialChat", trackParams);
                            // 执行投诉Action
                            TaskScheduleService taskScheduleService = (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
                            ExecutorService executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                            executor.execute(() -> {
                                CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                                ShareCodeReportReqPbPB param = new ShareCodeReportReqPbPB();
                                param.token = token;
                                param.type = "IMG";
                                // The operation field separates a user report from the close path
                                // below, which sends the same request with "cancel".
                                param.extData = "{\"operation\":\"report\"}";
                                // Failures are only logged; the user sees nothing either way,
                                // because this screen does not react to the result.
                                try {
                                    codeRouteRpcService.report(param);
                                } catch (Exception e) {
                                    TokenLog.logError(TAG, "举报rpc异常", e);
                                }
                            });
                        }
                    };
                    DialogInterface.OnClickListener cancelAction = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpmTracker.click(PicTokenDecodeActivity.this, "a69.b7493.c18420.d33703", "SocialChat", trackParams);
                        }
                    };
                    // 弹窗确认投诉
                    alert("", getString(R.string.complaint_ensure), getString(R.string.ok), confirmAction, getString(R.string.cancel), cancelAction);
                }
            });
        } else {
            complaintLayout.setVisibility(View.GONE);
        }

        // 6. action
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps with the parsed jumpUrl and the token, records the click, then closes this
                // screen.
                TokenJumpUtil.jump(shareTokenInfo.jumpUrl, token);
                SpmTracker.click(PicTokenDecodeActivity.this, "a69.b7493.c18420.d33385", "SocialChat", trackParams);
                finish();
            }
        });

        // 7. close
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(PicTokenDecodeActivity.this, "a69.b7493.c18420.d33386", "SocialChat", trackParams);
                // The cancel report is sent only when this config switch is on. finish runs either
                // way.
                if (TokenUtil.getConfigBoolean("ShareToken_ReportCancelRPC")) {
                    TaskScheduleService taskScheduleService = (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
                    ExecutorService executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                    executor.execute(() -> {
                        CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                        ShareCodeReportReqPbPB param = new ShareCodeReportReqPbPB();
                        param.token = token;
                        param.type = "IMG";
                        param.extData = "{\"operation\":\"cancel\"}";
                        try {
                            codeRouteRpcService.report(param);
                        } catch (Exception e) {
                            TokenLog.logError(TAG, "举报rpc异常", e);
                        }
                    });
                }
                finish();
            }
        });
    }
}
