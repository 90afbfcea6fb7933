/*
 * Shows the result of decoding a text share token that another component passed in through Intent
 * extras. readIntent copies the extras into fields. onCreate and onNewIntent then either end early
 * with a toast or an alert built from memo, or parse routeInfos into a ShareTokenInfo and let
 * bindViews fill the card and wire its buttons. Most exits go through finishAndClear, which may
 * clear the clipboard according to noClearClip and isRetryableResult; onDestroy repeats that
 * check. Cancel and complaint actions post a report RPC on the RPC executor, and clicks and
 * exposure are tracked with the shared trackParams map.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenSkin;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.android.phone.wallet.sharetoken.service.ClipboardHelper;
import com.alipay.android.phone.wallet.sharetoken.tokeninfo.ShareTokenInfo;
import com.alipay.android.phone.wallet.sharetoken.util.TokenJumpUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecodec.service.coderoute.CodeRouteRpcService;
import com.alipay.mobilecodec.service.coderoute.ShareCodeReportReqPbPB;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * @description 文字口令接口请求页面
 */
public class TextTokenDecodeActivity extends BaseShareTokenActivity {
    private static final String TAG = "TextTokenDecodeActivity";
    /**
     * Set only when the showReport extra is exactly "true"; it decides whether the complaint row
     * is shown and wired.
     */
    private boolean showReport;
    /**
     * Text for the complaint row, shown as is; null when the extra is absent.
     */
    private String reportText;

    /**
     * 接口访问是否成功
     */
    private String success;

    /**
     * 接口访问结果码
     */
    private String resultCode;

    /**
     * 接口访问结果信息
     */
    private String memo;

    /**
     * 动态口令信息
     */
    private String routeInfos;

    /**
     * 业务参数
     */
    private String bizType;

    /**
     * 唯一标识
     */
    public String uniqueId;

    /**
     * 不做复制清理
     */
    private boolean noClearClip;

    /**
     * token码参数
     */
    String token;


    /**
     * Close control, made visible and clickable only when tokenInfo.showCross is "1".
     */
    private LinearLayout crossCtrlLayout;
    /**
     * top banner
     */
    private AUImageView topImage;

    /**
     * 图标
     */
    private ImageView iconView;

    /**
     * 标题
     */
    private AUTextView titleView;

    /**
     * 文案
     */
    private AUTextView descView;

    /**
     * 举报
     */
    private LinearLayout complaintLayout;
    /**
     * 举报文案
     */
    private AUTextView complaintDescView;

    /**
     * 取消按钮
     */
    private AUTextView button1;

    /**
     * 落地按钮
     */
    private AUTextView button2;

    /**
     * span for button1&button2
     */
    private View spanView;

    /**
     * 动态口令信息
     */
    ShareTokenInfo tokenInfo;

    /**
     * 默认图标
     */
    private Bitmap defaultIcon;


    /**
     * 对话框是否已经dismiss
     */
    private boolean dialogDismissed;

    /**
     * logs
     */
    Map<String, String> trackParams = new HashMap<String, String>();

    /**
     * 解析动态口令信息
     */
    private ShareTokenInfo parseTokenInfo(String routeInfos) {
        ShareTokenInfo tokenInfo = null;
        // Returns null and starts finishing when routeInfos is empty or cannot be parsed. finish()
        // does not stop the caller, so onCreate still sets the layout and calls bindViews with a
        // null tokenInfo.
        if (TextUtils.isEmpty(routeInfos)) {
            finishAndClear();
        } else {
            tokenInfo = ShareTokenInfo.parse(routeInfos);
            if (tokenInfo == null) {
                finishAndClear();
            }
        }
        return tokenInfo;
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ShareTokenService shareTokenService = MicroServiceUtil.getMicroService(ShareTokenService.class);
        // All of these views come from activity_get_share_token, so setContentView with that
        // layout must run before this method.
        topImage = (AUImageView) findViewById(ShareTokenR.IdRes2.iv_top_image);
        iconView = (ImageView) findViewById(ShareTokenR.IdRes2.iv_icon);
        titleView = (AUTextView) findViewById(ShareTokenR.IdRes2.tv_title);
        descView = (AUTextView) findViewById(ShareTokenR.IdRes2.tv_desc);
        complaintLayout = (LinearLayout) findViewById(ShareTokenR.IdRes2.ll_complaint);
        complaintDescView = (AUTextView) findViewById(ShareTokenR.IdRes2.tv_complain_desc);
        button1 = (AUTextView) findViewById(ShareTokenR.IdRes2.btn1);
        button2 = (AUTextView) findViewById(ShareTokenR.IdRes2.btn2);
        crossCtrlLayout = (LinearLayout) findViewById(ShareTokenR.IdRes2.cross_ctrl_layout);
        spanView = findViewById(ShareTokenR.IdRes2.span);

        // The service may be missing; then no skin is used and defaultIcon keeps its earlier
        // value.
        ShareTokenSkin shareTokenSkin = shareTokenService != null ? shareTokenService.getShareTokenSkin() : null;
        if (shareTokenSkin != null)
            defaultIcon = shareTokenSkin.getDefaultIconBitMap();
        if (tokenInfo != null) {
            // Only the exact string "1" shows the close control.
            if (tokenInfo.showCross.equals("1")) {
                crossCtrlLayout.setVisibility(View.VISIBLE);
                crossCtrlLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity finishes first. The report is then posted to the RPC
                        // executor, which keeps the network call off the main thread; the runnable
                        // reads token through the outer instance.
                        finishAndClear();
                        SpmTracker.click(TextTokenDecodeActivity.this, "a69.b3220.c7339.d12779", "SocialChat", trackParams);
                        // 取消上报受开关控制
                        if (TokenUtil.isConfigEnabled("ShareToken_ReportCancelRPC")) {
                            Executor mExecutorService = ((TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName()))
                                    .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                                    ShareCodeReportReqPbPB reportReq = new ShareCodeReportReqPbPB();
                                    reportReq.token = token;
                                    reportReq.type = "TEXT";
                                    // The cancel report carries only the token, the type TEXT and
                                    // this operation marker.
                                    reportReq.extData = "{\"operation\":\"cancel\"}";
                                    try {
                                        codeRouteRpcService.report(reportReq);
                                    } catch (Exception e) {
                                        TokenLog.logError(TAG, "举报rpc异常", e);
                                    }

                                }
                            });
                        }
                    }
                });
            }
            // The bundled top banner is set first; a skin decode icon, applied at the end of this
            // method, replaces it.
            topImage.setImageBitmap(((BitmapDrawable) getResources().getDrawable(ShareTokenR.DrawableRes2.df_top_image)).getBitmap());
            // useIconImage is compared case-insensitively, so "TRUE" also picks the image icon;
            // anything else, null included, picks the common icon.
            int defaultIcon2 = "true".equalsIgnoreCase(tokenInfo.useIconImage) ? ShareTokenR.DrawableRes2.df_icon_image : ShareTokenR.DrawableRes2.df_common_icon;
            Drawable defaultDrawable = null;
            // A skin-provided default bitmap takes precedence over either bundled drawable.
            if (defaultIcon != null) {
                defaultDrawable = new BitmapDrawable(defaultIcon);
            } else {
                defaultDrawable = getResources().getDrawable(defaultIcon2);
            }

            MultimediaImageService multimediaImageService = TokenUtil.getExtService(MultimediaImageService.class);
            if (multimediaImageService != null && !TextUtils.isEmpty(tokenInfo.iconUrl)) {
                // The default drawable serves as placeholder and fallback while the remote icon
                // loads.
                multimediaImageService.loadImage(tokenInfo.iconUrl, iconView,
                        defaultDrawable);
            } else {
                // Without the image service or an icon URL, the default drawable is unwrapped to
                // its bitmap and shown directly.
                iconView.setImageBitmap(((BitmapDrawable) defaultDrawable).getBitmap());
            }
            if (!TextUtils.isEmpty(tokenInfo.title)) {
                // The result of ubb2utf is stored back into tokenInfo as well as displayed.
                tokenInfo.title = EmojiUtil.ubb2utf(tokenInfo.title);
                titleView.setText(tokenInfo.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Unlike the title, an empty description leaves descView visible with its layout text.
            if (!TextUtils.isEmpty(tokenInfo.desc)) {
                tokenInfo.desc = EmojiUtil.ubb2utf(tokenInfo.desc);
                descView.setText(tokenInfo.desc);
            }


            // The complaint row asks for confirmation first. Only the OK button sends the report
            // RPC, and unlike the cancel report it is not gated by the config switch; the dialog's
            // cancel button just records a click.
            if (showReport) {
                complaintDescView.setText(reportText);
                complaintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmTracker.click(TextTokenDecodeActivity.this, "a69.b7493.c18420.d33387", "SocialChat", trackParams);
                        alert("", getString(ShareTokenR.StringRes2.complaint_ensure), getString(ShareTokenR.StringRes2.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SpmTracker.click(TextTokenDecodeActivity.this, "a69.b7493.c18420.d33702", "SocialChat", trackParams);
                                Executor mExecutorService = ((TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName()))
                                        .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                                mExecutorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                                        ShareCodeReportReqPbPB reportReq = new ShareCodeReportReqPbPB();
                                        reportReq.token = token;
                                        reportReq.type = "TEXT";
                                        // Same request shape as the cancel report, but the
                                        // operation marker is report.
                                        reportReq.extData = "{\"operation\":\"report\"}";
                                        try {
                                            codeRouteRpcService.report(reportReq);
                                        } catch (Exception e) {
                                            TokenLog.logError(TAG, "举报rpc异常", e);
                                        }

                                    }
                                });
                            }
                        }, getString(ShareTokenR.StringRes2.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SpmTracker.click(TextTokenDecodeActivity.this, "a69.b7493.c18420.d33703", "SocialChat", trackParams);

                            }
                        });

                    }
                });
            } else {
                complaintLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(tokenInfo.button1Text)) {
                button1.setText(tokenInfo.button1Text);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // button1 jumps to its action before finishing, then shares the close
                        // control's click id and its optional cancel report.
                        TokenJumpUtil.jump(tokenInfo.button1Action, token);
                        finishAndClear();
                        SpmTracker.click(TextTokenDecodeActivity.this, "a69.b3220.c7339.d12779", "SocialChat", trackParams);
                        // 取消上报受开关控制
                        if (TokenUtil.isConfigEnabled("ShareToken_ReportCancelRPC")) {
                            Executor mExecutorService = ((TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName()))
                                    .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                                    ShareCodeReportReqPbPB reportReq = new ShareCodeReportReqPbPB();
                                    reportReq.token = token;
                                    reportReq.type = "TEXT";
                                    reportReq.extData = "{\"operation\":\"cancel\"}";
                                    try {
                                        codeRouteRpcService.report(reportReq);
                                    } catch (Exception e) {
                                        TokenLog.logError(TAG, "举报rpc异常", e);
                                    }

                                }
                            });
                        }
                    }
                });
            }
            // An empty button1 text hides both button1 and the divider between the buttons;
            // button2 is not hidden here when its text is empty.
            if (TextUtils.isEmpty(tokenInfo.button1Text)) {
                button1.setVisibility(View.GONE);
                spanView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tokenInfo.button2Text)) {
                button2.setText(tokenInfo.button2Text);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // button2 jumps and finishes but sends no report RPC.
                        TokenJumpUtil.jump(tokenInfo.button2Action, token);
                        finishAndClear();
                        SpmTracker.click(TextTokenDecodeActivity.this, "a69.b3220.c7339.d12778", "SocialChat", trackParams);
                    }
                });
            }
        }
        // Skin styling runs even when tokenInfo is null, so the views are still coloured and the
        // banner may still be set.
        if (shareTokenSkin != null) {
            TokenLog.logDebug(TAG, "mShareTokenSkin:" + shareTokenSkin);

            if (shareTokenSkin.getShareTokenDecodeIcon() != null) {
                topImage.setImageBitmap(shareTokenSkin.getShareTokenDecodeIcon());
            }


            // A colour is applied only when it is nonzero; 0 leaves the layout colour.
            if (shareTokenSkin.mColorTitle != 0) {
                titleView.setTextColor(shareTokenSkin.mColorTitle);
            }
            if (shareTokenSkin.mColorContent != 0) {
                descView.setTextColor(shareTokenSkin.mColorContent);
            }
            if (shareTokenSkin.mColorButtonPositive != 0) {
                button2.setTextColor(shareTokenSkin.mColorButtonPositive);
            }
            if (shareTokenSkin.mColorButtonNegative != 0) {
                button1.setTextColor(shareTokenSkin.mColorButtonNegative);
            }

        }
    }

    /**
     * True when success is exactly "true" or resultCode is one of the three listed codes;
     * TextUtils.equals accepts nulls. Example: success "false" with code "70003" gives true, while
     * success null with code "70001" gives false.
     */
    private static boolean isRetryableResult(String success, String resultCode) {
        return TextUtils.equals(success, "true")
                || TextUtils.equals(resultCode, "70002")
                || TextUtils.equals(resultCode, "70003")
                || TextUtils.equals(resultCode, "70004");
    }

    /**
     * When the intent is null, every field keeps its earlier value. Missing string extras become
     * null, and noClearClip defaults to false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            success = intent.getStringExtra("extra_token_decode_success");
            resultCode = intent.getStringExtra("extra_token_decode_resultCode");
            memo = intent.getStringExtra("extra_token_decode_memo");
            routeInfos = intent.getStringExtra("extra_token_decode_routeInfos");
            bizType = intent.getStringExtra("extra_token_decode_biztype");
            uniqueId = intent.getStringExtra("extra_token_uniqueid");
            noClearClip = intent.getBooleanExtra("extra_token_decode_noclearclip", false);
            token = intent.getStringExtra("extra_token_decode_token");
            String rp =  intent.getStringExtra("extra_token_decode_showReport");
            // Only the exact lowercase "true" enables reporting, unlike useIconImage, which
            // ignores case.
            showReport = TextUtils.equals(rp, "true");
            reportText = intent.getStringExtra("extra_token_decode_reportText");

            TokenLog.logDebug(TAG, "success:" + success
                    + " resultCode:" + resultCode + " memo:" + memo + " routeInfo:" + routeInfos + " showReport:" + showReport);
        }
    }

    final void finishAndClear() {
        // The clipboard is cleared only if the caller did not opt out and isRetryableResult holds;
        // finish() follows in every case. Example: noClearClip false with success "true" clears
        // the clipboard, then finishes.
        if (!noClearClip && isRetryableResult(success, resultCode)) {
            ClipboardHelper.clearClipboard();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishAndClear so the clipboard rule applies as it does for the
        // buttons.
        finishAndClear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TokenLog.logDebug(TAG, "onCreate");
        readIntent();
        // On failure with a memo, code 10002 only logs and returns, leaving the activity open with
        // no layout and no event-bus registration; any other code toasts the memo and finishes.
        // Without a memo, it finishes but still falls through to the registration below.
        if (!TextUtils.equals(success, "true")) {
            if (!TextUtils.isEmpty(memo)) {
                if (!TextUtils.equals(resultCode, "10002")) {
                    toast(memo, 0);
                    finishAndClear();
                    return;
                } else {
                    TokenLog.logWarn(TAG, "resultCode：10002");
                    return;
                }
            } else {
                finishAndClear();
            }
        } else {
            // On success, parsing, layout and binding run in this order because bindViews reads
            // both tokenInfo and the inflated views.
            tokenInfo = parseTokenInfo(routeInfos);
            setContentView(ShareTokenR.LayoutRes2.activity_get_share_token);
            bindViews();

            // Only one button action is tracked: btn2A when button2Action is set, otherwise btn1A.
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.button2Action)) {
                trackParams.put("btn2A", tokenInfo.button2Action);
            } else if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.button1Action)) {
                trackParams.put("btn1A", tokenInfo.button1Action);
            }
            // bizType is stored even when null; token is added only when non-empty.
            trackParams.put("bizType", bizType);
            if (!TextUtils.isEmpty(token)) {
                trackParams.put("token", token);
            }
            // Exposure is recorded only when routeInfos parsed.
            if (tokenInfo != null)
                SpmTracker.expose(this, "a69.b3220.c7339", "SocialChat",
                        trackParams);
        }
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as in finishAndClear, so a destroy that did not pass through it still
        // clears the clipboard.
        if (!noClearClip && isRetryableResult(success, resultCode)) {
            ClipboardHelper.clearClipboard();
        }
        EventBusManager.getInstance().unregister(this);
        // Removes the dialog tied to uniqueId unless dialogDismissed is set; onPause may already
        // have done this while finishing.
        if (!dialogDismissed) {
            BeehiveDialogService service = (BeehiveDialogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(BeehiveDialogService.class.getName());
            service.removeDialogByUniqueID(uniqueId);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TokenLog.logDebug(TAG, "onNewIntent");
        // The new intent replaces the stored one before readIntent, so all fields reflect the
        // latest extras.
        setIntent(intent);
        readIntent();
        // Failure handling differs from onCreate: an empty memo finishes with the clipboard check,
        // code 70001 toasts and calls finish() without that check, and any other code swaps in an
        // alert layout that shows memo.
        if (!TextUtils.equals(success, "true")) {
            if (TextUtils.isEmpty(memo)) {
                finishAndClear();
                return;
            } else if (TextUtils.equals(resultCode, "70001")) {
                toast(memo, 0);
                finish();
                return;
            }
            setContentView(ShareTokenR.LayoutRes2.activity_get_share_token_alert);
            TextView okView = (TextView) findViewById(ShareTokenR.IdRes2.ok);
            TextView contentView = (TextView) findViewById(ShareTokenR.IdRes2.alert_content);
            contentView.setText(memo);
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes like the cancel controls and sends the same optional cancel
                    // report.
                    finishAndClear();
                    SpmTracker.click(TextTokenDecodeActivity.this, "a69.b3220.c7339.d12779", "SocialChat", trackParams);
                    // 取消上报受开关控制
                    if (TokenUtil.isConfigEnabled("ShareToken_ReportCancelRPC")) {
                        Executor mExecutorService = ((TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName()))
                                .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                CodeRouteRpcService codeRouteRpcService = ((RpcService) TokenUtil.getService(RpcService.class.getName())).getPBRpcProxy(CodeRouteRpcService.class);
                                ShareCodeReportReqPbPB reportReq = new ShareCodeReportReqPbPB();
                                reportReq.token = token;
                                reportReq.type = "TEXT";
                                reportReq.extData = "{\"operation\":\"cancel\"}";
                                try {
                                    codeRouteRpcService.report(reportReq);
                                } catch (Exception e) {
                                    TokenLog.logError(TAG, "举报rpc异常", e);
                                }

                            }
                        });
                    }
                }
            });
        } else {
            // trackParams and exposure are not rebuilt here; later clicks reuse the map built in
            // onCreate.
            tokenInfo = parseTokenInfo(routeInfos);
            setContentView(ShareTokenR.LayoutRes2.activity_get_share_token);
            bindViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only while finishing, so a temporary pause keeps the dialog.
        if (isFinishing() && !dialogDismissed) {
            BeehiveDialogService service = (BeehiveDialogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(BeehiveDialogService.class.getName());
            service.removeDialogByUniqueID(uniqueId);
        }
    }
}
