/*
 * Shows a full-screen dialog for sharing a code, driven by a configuration value and a share-info
 * RPC. If the "RE_PASSCODE_GEN_TYPE" config is 3, onCreate skips the dialog's UI, opens the code
 * image page directly and closes itself. Otherwise it wires two buttons and queries the server.
 * The callback then opens the image page when a short code already exists, or reveals the buttons
 * with any count limit stored. The hanzi button opens CodePreCreateActivity from the JSON in
 * arguments. The number button queries again with keyboard options. shareParams and arguments must
 * be assigned before the dialog is shown, because onCreate reads both.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.crowd.CrowdHostActivity;
import com.alipay.android.phone.discovery.envelope.ui.ShareInfoRpcTask;
import com.alipay.android.phone.discovery.envelope.ui.util.WeixinHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.front.models.ShareInfoRequest;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.redenvelope.proguard.async.TaskCallback;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model2.ShareDataSource;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.ArrayList;
import java.util.HashMap;

public class CodeShareDialog extends Dialog {

    /**
     * Every method in this class first passes its arguments to PatchProxy.proxy with this field.
     * When the returned result reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Comes from the constructor's cast, so the context must be a BaseFragmentActivity. It
     * supplies the progress dialog, strings and toasts, and is finished after a jump when "from"
     * is "crowdSend".
     */
    BaseFragmentActivity hostActivity;
    private static final int layoutRes = ResourceIds.LayoutRes2.dialog_code_share;

    /**
     * Invoked only from the close button and from onBackPressed. Dismissals caused by RPC results
     * or page jumps do not call it.
     */
    public interface DismissCallback {
        public void onDismiss();
    }

    private WeixinHelper weixinHelper;
    public DismissCallback dismissListener;

    private AUButton hanziButton;
    private AUButton numButton;
    private View closeButton;
    /**
     * Read once in initViews, so it must be set before the dialog is created. A null or empty
     * value keeps the layout's own title text.
     */
    public String title;
    private ShareInfoRpcTask codeQueryTask;
    /**
     * Its crowdNo, nodeId and prodCode go into every ShareInfoRequest, and its crowdNo, prodCode
     * and shareContent go into the image-page intent. It must be non-null before onCreate.
     */
    public ShareDataSource shareParams;
    /**
     * Supplies the "from" key, where "crowdSend" selects the crowd host routing and finishes the
     * host, and the "datasource_json" key used by the hanzi button.
     */
    public Bundle arguments;

    private String genTypeConfig;
    /**
     * Defaults to 1 when the config is absent or unrecognised. Only the value 3 changes behaviour
     * in this class, so 1 and 2 take the same path.
     */
    private int passcodeGenType = 1;
    /**
     * Holds the last non-null RPC response, including unsuccessful ones, since it is assigned
     * before the success check. It is forwarded as "codeDetailObj" when the hanzi button opens
     * CodePreCreateActivity.
     */
    ShareInfoResponse shareResponse;
    /**
     * Stays false until a successful response without a short code arrives. When true, the hanzi
     * button shows countLimitTips instead of generating a code.
     */
    boolean countLimited;
    /**
     * May be null or empty, in which case toast2 falls back to the system-busy string.
     */
    String countLimitTips;

    public CodeShareDialog(Context context) {
        super(context);
        this.hostActivity = (BaseFragmentActivity) context;
    }


    /**
     * Starts CrowdHostActivity when isCrowd is true, and GuessLoadCodeImageActivity otherwise. For
     * the crowd case the image page's class name is placed in a one-item "pageQueue" list,
     * alongside fixed target, bizType and detailFromCreate extras. "shareInfo" is attached only
     * for a non-null response; the config-3 path passes null.
     */
    private void jump2CodeShareActivity3(ShareInfoResponse response, boolean isCrowd) {
        if(!(PatchProxy.proxy(new Object[]{response, new Byte(isCrowd ? (byte)1 : (byte)0)}, this, patchRedirect, false, "jump2CodeShareActivity(com.alipay.giftprod.biz.front.models.ShareInfoResponse,boolean)", new Class[]{ShareInfoResponse.class, Boolean.TYPE}, Void.TYPE).isSupported)){
            Intent intent = new Intent(AlipayServices.getApplicationContext(), isCrowd ?CrowdHostActivity.class : GuessLoadCodeImageActivity.class);
            if (response != null) {
                intent.putExtra("shareInfo", response);
            }
            if (isCrowd) {
                ArrayList<String> pageQueue = new ArrayList<String>();
                pageQueue.add(GuessLoadCodeImageActivity.class.getName());
                intent.putStringArrayListExtra("pageQueue", pageQueue);
                intent.putExtra("target", "groupSendDetail");
                intent.putExtra("bizType", "CROWD_G_CASH");
                intent.putExtra("detailFromCreate", "true");
            }
            intent.putExtra("crowdNo", shareParams.crowdNo);
            intent.putExtra("prodCode", shareParams.prodCode);
            intent.putExtra("channelType", 1);
            intent.putExtra("shareContent", shareParams.shareContent);

            // Launched through the micro-application context on the top running app rather than
            // from hostActivity.
            AlipayServices.getMicroApplicationContext().startActivity(AlipayServices.getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(!(PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)){
            super.onCreate(savedInstanceState);

            // Window features must be requested before setContentView, which Android enforces with
            // an exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A color value of 0 makes the window background fully transparent, so only the
            // layout's own drawing shows. The next lines also stretch the window to full screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(layoutRes);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Must run before the check below, since it sets passcodeGenType.
            initConfig();
            if (3 == passcodeGenType) {
                jump2CodeShareActivity3(null, "crowdSend".equals(arguments.getString("from")));
                // Dismissal is posted to the decor view's message queue, so it runs after onCreate
                // has returned rather than inside it.
                getWindow().getDecorView().post(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)){
                            CodeShareDialog.this.dismiss();
                        }
                    }
                });
                if ("crowdSend".equals(arguments.getString("from")) && hostActivity != null && !hostActivity.isFinishing()) {
                    hostActivity.finish();
                }
            } else {
                // Hidden again by whichever RPC callback runs: onSuccess, onFaild or onFinally.
                hostActivity.showProgressDialog("");
                // Must be created before queryCode3, which reads its WeChat version code for the
                // request.
                weixinHelper = new WeixinHelper(hostActivity);
                initViews();
                // The initial query uses "notAutoGenerate" with dismissOnFail true, so a failed
                // first load closes the dialog, while later number-button queries do not.
                queryCode3("notAutoGenerate", true, false);
                SpmTracker.expose(this, "a76.b5861", "LuckyMoney");
            }

        }

    }

    /**
     * Compares the config value case-insensitively against "1", "2" and "3". For example, "3" sets
     * the type to 3, while null, "4" or a missing ConfigService leaves the current value, which
     * defaults to 1.
     */
    private void initConfig() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initConfig()", new Class[0], Void.TYPE).isSupported)){
            ConfigService cs = AlipayServices.findServiceByInterface(ConfigService.class);
            if (cs != null) {
                genTypeConfig = cs.getConfig("RE_PASSCODE_GEN_TYPE");
                LogCatLog.d("CodeShareDialog", "RE_PASSCODE_GEN_TYPE:" + genTypeConfig);
                if (StringUtils.equalsIgnoreCase(genTypeConfig, "1")) {
                    passcodeGenType = 1;
                } else if (StringUtils.equalsIgnoreCase(genTypeConfig, "2")) {
                    passcodeGenType = 2;
                } else if (StringUtils.equalsIgnoreCase(genTypeConfig, "3")) {
                    passcodeGenType = 3;//配置为3，直接跳转口令图界面
                }
            }
        }
    }

    private void initViews() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported)){
            TextView dialogTitle = (TextView) findViewById(ResourceIds.IdRes2.title);
            closeButton = findViewById(ResourceIds.IdRes2.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public final void onClick(View arg0) {
                    if(!(PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)){
                        RedEnvelopeLogger.logClicked("", "a76.b5861.c12902.d23667");
                        // Closes first, then notifies the listener, the same order of calls the
                        // back key produces.
                        CodeShareDialog.this.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }


            });
            if (!TextUtils.isEmpty(title)) {
                dialogTitle.setText(title);
            }
            closeButton.setVisibility(View.VISIBLE);
            hanziButton = (AUButton) findViewById(ResourceIds.IdRes2.code_share_by_hanzi);
            hanziButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public final void onClick(View arg0) {
                    if(!(PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)){
                        RedEnvelopeLogger.logClicked("", "a76.b5861.c12902.d23669");
                        // countLimited is false until a successful response reports a limit.
                        if (countLimited) {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                toast2(countLimitTips);
                            }
                        } else {
                            generateHanziCode();

                        }
                    }
                }

            });
            numButton = (AUButton) findViewById(ResourceIds.IdRes2.code_share_by_num);
            numButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public final void onClick(View v) {
                    if(!(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)){
                        RedEnvelopeLogger.logClicked("", "a76.b5861.c12902.d23668");
                        // Reuses queryCode3 with no query type, no dismiss on failure and the
                        // keyboard options enabled.
                        generateNumCode();
                    }
                }



            });

        }

    }


    /**
     * Only acts while the content view is not visible, so later successful responses do not replay
     * the animation. It scales from 0 to 1 with an overshoot; below API 14 the view just appears
     * without animation.
     */
    private void performAppearAnimation() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "performAppearAnimation()", new Class[0], Void.TYPE).isSupported)){
            View contentView = findViewById(ResourceIds.IdRes2.content);
            if (contentView.getVisibility() != View.VISIBLE) {
                contentView.setVisibility(View.VISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    contentView.setScaleX(0);
                    contentView.setScaleY(0);
                    contentView.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).start();
                }
            }
        }
    }

    /**
     * Called from every RPC callback path so the buttons come back after each request, whether it
     * succeeds or fails.
     */
    private void enableAllButton() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "enableAllButton()", new Class[0], Void.TYPE).isSupported)){
            hanziButton.setClickable(true);
            numButton.setClickable(true);
        }
    }

    /**
     * Called just before the RPC is triggered, so taps cannot start a second request while one is
     * in flight.
     */
    private void disableAllButton() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "disableAllButton()", new Class[0], Void.TYPE).isSupported)){
            hanziButton.setClickable(false);
            numButton.setClickable(false);
        }

    }

    /**
     * A null or empty message is replaced by the system-busy string. Nothing is shown when the
     * host is null or finishing.
     */
    final void toast2(String message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "toast(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (hostActivity != null && !hostActivity.isFinishing()) {
                AUToast.showToastWithSuper(hostActivity, 0, TextUtils.isEmpty(message) ? hostActivity.getString(ResourceIds.StringRes2.system_busy_try_later) : message, 0);
            }
        }

    }

    /**
     * Resolves the string resource through the host activity and hands it to toast2.
     */
    private void toast(int resId) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, patchRedirect, false, "toast(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (hostActivity != null && !hostActivity.isFinishing()) {
                toast2(hostActivity.getString(resId));
            }
        }
    }

    /**
     * Builds a ShareInfoRequest from shareParams with shortCode always null, then triggers it on a
     * new ShareInfoRpcTask that replaces codeQueryTask. dismissOnFail controls whether an
     * unsuccessful or failed call closes the dialog; a null response always closes it. For
     * example, the number button passes (null, false, true): there is no query type, the dialog
     * stays open on failure, and extInfo is added.
     */
    final void queryCode3(final String queryType, final boolean dismissOnFail, boolean mustShowKeyboard) {
        if (!PatchProxy.proxy(new Object[]{queryType, null, Byte.valueOf(dismissOnFail ? (byte) 1 : (byte) 0), Byte.valueOf(mustShowKeyboard ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "queryCode(java.lang.String,java.lang.String,boolean,boolean)", new Class[]{String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            codeQueryTask = new ShareInfoRpcTask();
            final ShareInfoRequest request = new ShareInfoRequest();
            request.crowdNo = shareParams.crowdNo;
            request.nodeId = shareParams.nodeId;
            request.prodCode = shareParams.prodCode;
            request.queryType = queryType;
            request.shortCode = null;
            // Dereferences weixinHelper, which only the non-config-3 branch of onCreate creates.
            request.wechatVersion = String.valueOf(weixinHelper.getWeixinVersionCode());
            if (mustShowKeyboard) {
                request.extInfo = new HashMap<String, String>();
                // Concatenating with "" turns the boolean into the string "true" or "false". The
                // same value is logged as "tagID" below.
                request.extInfo.put("createPasscodeOpt", "" + CouponConfig.getInstance().shouldOptCreatePasscode());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("tagID", "" + CouponConfig.getInstance().shouldOptCreatePasscode());
                RedEnvelopeLogger.logClicked("", "a76.b2592.c5884.d23703", params);
            }
            codeQueryTask.setCallback(new TaskCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onFinally() {
                    if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onFinally()", new Class[0], Void.TYPE).isSupported)){
                        hostActivity.dismissProgressDialog();
                        enableAllButton();
                    }

                }

                @Override
                public final void onStart() {
                }

                @Override
                public final void onSuccess(Object arg0, Object arg1) {

                    // The casts run before the proxy check, so non-matching argument types would
                    // fail here first.
                    ShareInfoRequest request = (ShareInfoRequest) arg0;
                    ShareInfoResponse response = (ShareInfoResponse) arg1;
                    if (!(PatchProxy.proxy(new Object[]{(ShareInfoRequest) arg0, (ShareInfoResponse) arg1}, this, patchRedirect, false, "onSuccess(com.alipay.giftprod.biz.front.models.ShareInfoRequest,com.alipay.giftprod.biz.front.models.ShareInfoResponse)", new Class[]{ShareInfoRequest.class, ShareInfoResponse.class}, Void.TYPE).isSupported)) {
                        hostActivity.dismissProgressDialog();
                        enableAllButton();
                        // A null response toasts and dismisses whatever dismissOnFail says.
                        if (response == null) {
                            LogCatLog.w("CodeShareDialog", "queryCode response == null ");

                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                CodeShareDialog.this.toast(ResourceIds.StringRes2.system_busy_try_later);
                            }
                            dismiss();
                            return;
                        }

                        shareResponse = response;
                        if (!response.success) {
                            LogCatLog.w("CodeShareDialog", "response.success == false ");

                            // handleFailure's return value decides whether a toast is still
                            // needed. A non-blank resultView is preferred over resultDesc; for
                            // example, a resultView of "  " is blank, so resultDesc is shown.
                            if (!HelpPageOpener.handleFailure(hostActivity, response)) {
                                String resultDesc = StringUtils.isNotBlank(response.resultView) ? response.resultView : response.resultDesc;
                                CodeShareDialog.this.toast2(resultDesc);
                            }
                            if (dismissOnFail) {
                                CodeShareDialog.this.dismiss();
                            }
                            return;
                        }
                        // A non-blank short code means the code is already available, so the
                        // dialog opens the image page with this response and closes, also
                        // finishing the host for "crowdSend".
                        if (StringUtils.isNotBlank(response.shortCode)) {
                            LogCatLog.d("CodeShareDialog", "StringUtils.isNotBlank(response.shortCode),jump2CodeShareActivity");
                            jump2CodeShareActivity3(response, "crowdSend".equals(arguments.getString("from")));
                            dismiss();
                            if ("crowdSend".equals(arguments.getString("from")) && hostActivity != null && !hostActivity.isFinishing()) {
                                hostActivity.finish();
                            }
                            return;
                        }
                        // With no short code the dialog stays open. The limit flags are stored for
                        // the hanzi button, and the content is revealed.
                        countLimited = response.countLimit;
                        countLimitTips = response.countlimitTips;

                        performAppearAnimation();
                    }

                }

                @Override
                public final void onFaild(int errorCode) {
                    if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode)}, this, patchRedirect, false, "onFaild(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        hostActivity.dismissProgressDialog();
                        enableAllButton();
                        // Only error code 2 produces a toast; other codes fail silently apart from
                        // the optional dismiss.
                        if (errorCode == 2) {
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                CodeShareDialog.this.toast(ResourceIds.StringRes2.system_busy_try_later);
                            }
                        }
                        if (dismissOnFail) {
                            dismiss();
                        }
                    }

                }
            });
            disableAllButton();
            codeQueryTask.triggerRpc(request);
        }

    }

    
    /**
     * Parses "datasource_json" from arguments into a ShareDataSource, overwrites its title with
     * the passcode_coupon string and opens CodePreCreateActivity with "onlyGenChinese" set to
     * "true". For "crowdSend" the same intent is redirected to CrowdHostActivity, with
     * CodePreCreateActivity queued in "pageQueue". A null or empty JSON string starts nothing, but
     * the dialog is still dismissed and the host still finished.
     */
    private void generateHanziCode() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "generateHanziCode()", new Class[0], Void.TYPE).isSupported) {
            if (hostActivity == null || hostActivity.isFinishing()) {
                return;
            }
            ShareDataSource shareDataSource = null;
            String jsonString = arguments.getString("datasource_json");
            if (!TextUtils.isEmpty(jsonString)) {
                // fastjson needs a concrete TypeReference subclass to see the ShareDataSource type
                // argument at runtime.
                shareDataSource = JSON.parseObject(jsonString, new ShareDataTypeReference(this));
            }
            if (shareDataSource != null) {
                shareDataSource.title = hostActivity.getString(ResourceIds.StringRes2.passcode_coupon);
                Intent intent = new Intent(AlipayServices.getApplicationContext(), CodePreCreateActivity.class);
                intent.putExtra("crowdNo", shareDataSource.crowdNo);
                intent.putExtra("nodeId", shareDataSource.nodeId);
                intent.putExtra("prodCode", shareDataSource.prodCode);
                intent.putExtra("channelType", 1);
                intent.putExtra("shareContent", shareDataSource.shareContent);
                intent.putExtra("title", shareDataSource.title);
                intent.putExtra("from", arguments.getString("from"));
                intent.putExtra("codeDetailObj", shareResponse);
                intent.putExtra("onlyGenChinese", "true");
                if ("crowdSend".equals(arguments.getString("from"))) {
                    ArrayList<String> pageQueue = new ArrayList<String>();
                    pageQueue.add(CodePreCreateActivity.class.getName());
                    intent.putStringArrayListExtra("pageQueue", pageQueue);
                    intent.putExtra("target", "groupSendDetail");
                    intent.putExtra("bizType", "CROWD_G_CASH");
                    intent.putExtra("detailFromCreate", "true");
                    // setComponent replaces the CodePreCreateActivity target given to the Intent
                    // constructor, leaving the extras unchanged.
                    intent.setComponent(new ComponentName(AlipayServices.getApplicationContext(), CrowdHostActivity.class));
                }
                AlipayServices.getMicroApplicationContext().startActivity(AlipayServices.getMicroApplicationContext().findTopRunningApp(), intent);
            }
            dismiss();
            if ("crowdSend".equals(arguments.getString("from")) && hostActivity != null && !hostActivity.isFinishing()) {
                hostActivity.finish();
            }
        }
    }

    private void generateNumCode() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "generateNumCode()", new Class[0], Void.TYPE).isSupported) {
            queryCode3(null, false, true);
        }

    }

    /**
     * The listener is notified before the default back handling, which closes the dialog when it
     * is cancelable.
     */
    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            super.onBackPressed();
        }

    }
}
