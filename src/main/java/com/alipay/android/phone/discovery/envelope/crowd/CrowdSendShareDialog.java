/*
 * Shows a full-screen share dialog for a crowd coupon and sends each of its buttons to a different
 * sharing path: a channel picker, a full share image screen, a silent share, or a share token. A
 * caller must pass a Bundle to setDataSource2 before the dialog is first shown. Dialog runs
 * onCreate on that first show, and onCreate reads title, zhiTokenUrl and bizType from the fields
 * the bundle filled. The click handlers later read dataSource. onCreate wires the buttons, applies
 * labels from CouponConfig, adjusts the layout for bizType and posts a delayed appear animation,
 * which onStop cancels.
 */
package com.alipay.android.phone.discovery.envelope.crowd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.discovery.envelope.ResourceIds.DimenRes;
import com.alipay.android.phone.discovery.envelope.ResourceIds.DrawableRes;
import com.alipay.android.phone.discovery.envelope.ResourceIds.IdRes2;
import com.alipay.android.phone.discovery.envelope.ResourceIds.LayoutRes2;
import com.alipay.android.phone.discovery.envelope.ResourceIds.StringRes2;
import com.alipay.android.phone.discovery.envelope.guess.CodePreCreateActivity;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.REShareService;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.SampleShareCallback;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.redenvelope.proguard.gender.Gender;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.TitleInfo;
import com.alipay.mobile.redenvelope.proguard.model2.ShareDataSource;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Holds its views and share state. dismissListener is called in three places: back press, the
 * close button, and a cancelled friends share. It is not called by the dismiss calls that follow a
 * successful share.
 */
public class CrowdSendShareDialog extends Dialog {
    /**
     * Redirect passed to PatchProxy.proxy at the top of each method. When the proxy result reports
     * isSupported, the method skips its own body or returns the proxy's result.
     */
    public static ChangeQuickRedirect changeRedirect;
    public static int requestCode = 1001;
    /**
     * Optional listener; every call site checks it for null first.
     */
    public DismissListener dismissListener;
    /**
     * Set by casting the constructor's Context, so the dialog has to be built with an Activity. It
     * supplies resources, strings and the context for toasts.
     */
    Activity activity;
    /**
     * Parsed in setDataSource2. The friends and passcode handlers read crowdNo and other fields
     * from it, so it has to be set before they are tapped.
     */
    private ShareDataSource dataSource;
    private View progressView;
    private Button sendToAlipayButton;
    private Button sendToWechatButton;
    private TextView shareToDingdingView;
    /**
     * Filled from the bundle's thankMessage key and used as the token title; an empty value falls
     * back to a string resource.
     */
    String zhiTokenTitle;
    /**
     * When empty or null, the token entry gets no click listener and is not made visible.
     */
    String zhiTokenUrl;
    /**
     * Passed through as the last argument of shareTokenwithShareData.
     */
    public ShareTokenService.SendShareTokenActivityCallback shareTokenCallback;
    /**
     * Created in onCreate for the delayed appear animation and released in onStop.
     */
    private Handler handler;
    /**
     * Copied from dataSource.bizType. It picks the crowd name, hides buttons for
     * CROWD_COMMON_CASH, and is sent as prodCode and as a logging parameter.
     */
    private String bizType;
    private String dingdingUrl;
    /**
     * Compared with the Gender labels to add a men-only or women-only note to the message built by
     * sendZFBMessage.
     */
    private String gender;
    private View closeButton;
    private TextView zhiTokenView;
    /**
     * Title of the silent share; sendZFBMessage converts it with EmojiUtil.ubb2utf and writes the
     * converted text back into this field.
     */
    private String thankMessage;
    /**
     * Put into the title view only when non-empty; otherwise the layout's own text stays.
     */
    private String title;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The Context must be an Activity, since it is cast and kept in activity.
     */
    public CrowdSendShareDialog(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    /**
     * Applies remote share settings from CouponConfig to views looked up in onCreate, so it must
     * run after they are assigned. A config flag shows or hides the dingding view. Then each
     * TitleInfo whose key is FRIENDS, PASSCODE or DINGDING relabels the matching view. Other keys
     * are ignored, a later entry with the same key overwrites an earlier label, and a null list
     * keeps the layout labels.
     */
    private void initShareConfig2() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initShareConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (CouponConfig.getInstance().isShareTypeDingdingOn2()) {
            this.shareToDingdingView.setVisibility(View.VISIBLE);
        } else {
            this.shareToDingdingView.setVisibility(View.GONE);
        }
        List<TitleInfo> shareChannels = CouponConfig.getInstance().getShareChannels2();
        if (shareChannels != null) {
            for (TitleInfo next : shareChannels) {
                if ("FRIENDS".equals(next.key)) {
                    this.sendToAlipayButton.setText(next.title);
                }
                if ("PASSCODE".equals(next.key)) {
                    this.sendToWechatButton.setText(next.title);
                }
                if ("DINGDING".equals(next.key)) {
                    this.shareToDingdingView.setText(next.title);
                }
            }
        }
    }

    /**
     * Reads the launch Bundle into fields. A null bundle changes nothing, and each key is read
     * only when present, so a missing key keeps the earlier value. An empty datasource_json skips
     * parsing and leaves dataSource and bizType as they were.
     */
    public final void setDataSource2(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeRedirect, false, "setDataSource(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bundle != null) {
            String string = bundle.getString("datasource_json");
            if (!TextUtils.isEmpty(string)) {
                // The anonymous TypeReference gives fastjson the target type; a null parse result
                // leaves bizType unchanged.
                this.dataSource = (ShareDataSource) JSON.parseObject(string, new TypeReference<ShareDataSource>() {
                });
                if (this.dataSource != null) {
                    this.bizType = this.dataSource.bizType;
                }
            }
            if (bundle.containsKey("thankMessage")) {
                this.thankMessage = bundle.getString("thankMessage");
            }
            if (bundle.containsKey("gender")) {
                this.gender = bundle.getString("gender");
            }
            if (bundle.containsKey("key_title")) {
                this.title = bundle.getString("key_title");
            }
            if (bundle.containsKey("dingdingUrl")) {
                this.dingdingUrl = bundle.getString("dingdingUrl");
            }
            if (bundle.containsKey("zhiTokenUrl")) {
                this.zhiTokenUrl = bundle.getString("zhiTokenUrl");
            }
            // The same thankMessage key also fills zhiTokenTitle, so both fields hold the same
            // text after this call.
            if (bundle.containsKey("thankMessage")) {
                this.zhiTokenTitle = bundle.getString("thankMessage");
            }
        }
    }

    /**
     * Lets the base class close the dialog first, then notifies the listener.
     */
    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            super.onBackPressed();
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
        }
    }

    /**
     * Builds the view in a fixed order. Window features and layout come first, then the button
     * lookups and listeners, then the config labels that need those views. The token entry
     * follows, and the bizType layout change comes last because it reads the token entry's
     * visibility and may hide views the config just showed.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // Feature id 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView.
            requestWindowFeature(1);
            // A transparent background plus MATCH_PARENT in both directions makes the window cover
            // the whole screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(LayoutRes2.dialog_crowd_send_share);
            getWindow().setLayout(-1, -1);
            TextView textView = (TextView) findViewById(IdRes2.title);
            this.closeButton = findViewById(IdRes2.close);
            // The close button dismisses and then notifies the listener, mirroring onBackPressed.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        CrowdSendShareDialog.this.dismiss();
                        if (CrowdSendShareDialog.this.dismissListener != null) {
                            CrowdSendShareDialog.this.dismissListener.onDismiss();
                        }
                    }
                }
            });
            // An empty or null title leaves the layout's default text.
            if (!TextUtils.isEmpty(this.title)) {
                textView.setText(this.title);
            }
            this.closeButton.setVisibility(View.VISIBLE);
            this.sendToAlipayButton = (Button) findViewById(IdRes2.crowd_share_send_to_alipay);
            // The friends button opens a channel picker through REShareService with a bundle
            // describing the crowd. The service lookup is used without a null check.
            this.sendToAlipayButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        REShareService shareService = AlipayServices.getExtServiceByInterface(REShareService.class);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        int dimensionPixelSize = CrowdSendShareDialog.this.activity.getResources().getDimensionPixelSize(DimenRes.share_icon_size_w);
                        int dimensionPixelSize2 = CrowdSendShareDialog.this.activity.getResources().getDimensionPixelSize(DimenRes.share_icon_size_h);
                        Bundle bundle = new Bundle();
                        // The icon is decoded as ARGB_8888 and turned into PNG bytes by
                        // Bitmap2Bytes2. Its width and height come from the share_icon_size
                        // dimensions, not from the decoded bitmap.
                        bundle.putByteArray("imgByte", CrowdSendShareDialog.this.Bitmap2Bytes2(BitmapFactory.decodeResource(CrowdSendShareDialog.this.activity.getResources(), DrawableRes.share_dialog_icon, options)));
                        bundle.putInt("imgWidth", dimensionPixelSize);
                        bundle.putInt("imgHeight", dimensionPixelSize2);
                        bundle.putString("crowdNo", CrowdSendShareDialog.this.dataSource.crowdNo);
                        bundle.putString("thankMsg", "");
                        bundle.putString("caller_source", "by_gift_group_batch");
                        // For CROWD_AR_CASH the bundle also gets shareFrom "1" and the ar_coupon
                        // name. CROWD_COMMON_CASH gets the coupon name. Any other value, null
                        // included, falls back to crowd_title.
                        if ("CROWD_AR_CASH".equals(CrowdSendShareDialog.this.bizType)) {
                            bundle.putString("shareFrom", "1");
                            bundle.putString("crowdName", CrowdSendShareDialog.this.activity.getResources().getString(StringRes2.ar_coupon));
                        } else if ("CROWD_COMMON_CASH".equals(CrowdSendShareDialog.this.bizType)) {
                            bundle.putString("crowdName", CrowdSendShareDialog.this.activity.getResources().getString(StringRes2.coupon));
                        } else {
                            bundle.putString("crowdName", CrowdSendShareDialog.this.activity.getResources().getString(StringRes2.crowd_title));
                        }
                        // Handles the picker's outcome: success dismisses, failure may toast,
                        // cancel only notifies, and start/end bracket a link record.
                        shareService.selectChanelAndShare(bundle, new SampleShareCallback() {
                            public static ChangeQuickRedirect changeRedirect;

                            @Override
                            public final void onSuccess(ShareTarget shareTarget, Activity activity) {
                                if (!PatchProxy.proxy(new Object[]{shareTarget, activity}, this, changeRedirect, false, "onSuccess(com.alipay.mobile.personalbase.share.selection.ShareTarget,android.app.Activity)", new Class[]{ShareTarget.class, Activity.class}, Void.TYPE).isSupported) {
                                    // Dismisses first. For target types 1, 2, 11 and 12 it also
                                    // finishes the app with the given id; other types only
                                    // dismiss. The base onSuccess runs last in both cases.
                                    CrowdSendShareDialog.this.dismiss();
                                    switch (shareTarget.getTargetType()) {
                                        case 1:
                                        case 2:
                                        case 11:
                                        case 12:
                                            AlipayApplication.getInstance().getMicroApplicationContext().finishApp("88886666", "88886666", null);
                                            break;
                                    }
                                    super.onSuccess(shareTarget, activity);
                                }
                            }

                            @Override
                            public final void onFailed(String message, Activity activity) {
                                if (!PatchProxy.proxy(new Object[]{message, activity}, this, changeRedirect, false, "onFailed(java.lang.String,android.app.Activity)", new Class[]{String.class, Activity.class}, Void.TYPE).isSupported) {
                                    // The toast appears only when the message is empty; a
                                    // non-empty message is left to the base onFailed. The toast is
                                    // posted to the UI thread of the callback's activity but built
                                    // with the dialog's activity.
                                    super.onFailed(message, activity);
                                    if (TextUtils.isEmpty(message)) {
                                        activity.runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeRedirect;

                                            @Override
                                            public final void run() {
                                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                    Toast.makeText(CrowdSendShareDialog.this.activity, CrowdSendShareDialog.this.activity.getString(StringRes2.system_busy_try_later), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public final void onCancel() {
                                // Cancelling leaves the dialog open and only notifies the
                                // listener.
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onCancel()", new Class[0], Void.TYPE).isSupported && CrowdSendShareDialog.this.dismissListener != null) {
                                    CrowdSendShareDialog.this.dismissListener.onDismiss();
                                }
                            }

                            @Override
                            public final void start() {
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
                                    // start opens the share phase of the send-group link record.
                                    // end closes that phase and commits the whole record, so the
                                    // two calls pair up.
                                    super.start();
                                    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SEND_GROUP_REDEVELOPE", "PHASE_SHARE_GROUP_REDEVELOPE");
                                }
                            }

                            @Override
                            public final void end() {
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "end()", new Class[0], Void.TYPE).isSupported) {
                                    super.end();
                                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SEND_GROUP_REDEVELOPE", "PHASE_SHARE_GROUP_REDEVELOPE");
                                    MainLinkRecorder.getInstance().commitLinkRecord("LINK_SEND_GROUP_REDEVELOPE");
                                }
                            }
                        });
                        // Logged right after the share request is handed off, whatever its later
                        // outcome.
                        RedEnvelopeLogger.logClicked("", "a76.b2586.c5896.d9369");
                    }
                }
            });
            this.sendToWechatButton = (Button) findViewById(IdRes2.crowd_share_send_to_wechat);
            this.sendToWechatButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Opens the full share image screen; the dialog itself is not dismissed
                        // here.
                        shareToWechatFriends();
                    }
                }
            });
            this.shareToDingdingView = (TextView) findViewById(IdRes2.share_to_dingding);
            this.shareToDingdingView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Nothing happens when no ShareService is found, not even the click log.
                        ShareService shareService = AlipayServices.getExtServiceByInterface(ShareService.class);
                        if (shareService != null) {
                            final ShareService shareService2 = shareService;
                            // There are three cases. Not installed opens the notify screen in mode
                            // 0 and logs an event. Installed but unsupported opens it in mode 1.
                            // Otherwise the share is sent.
                            if (!shareService2.isDingDingInstalled(AlipayApplication.getInstance().getApplicationContext())) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("key_start_mode", 0);
                                ActivityNavigator.navigate(DingdingShareNotifyActivity.class, bundle);
                                String bizType = CrowdSendShareDialog.this.bizType;
                                // The not-installed event is built inline behind
                                // RedEnvelopeLogger's own redirect check, with the current bizType
                                // as param1.
                                if (!PatchProxy.proxy(new Object[]{bizType}, null, RedEnvelopeLogger.quickRedirect, true, "uchb201613_popNoDingDing(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                                    Behavor luckyMoneyBehavor = new RedEnvelopeLogger.LuckyMoneyBehavor();
                                    luckyMoneyBehavor.setUserCaseID("UC-HB-2016-13");
                                    luckyMoneyBehavor.setSeedID("HB2016-popNoDingDing");
                                    luckyMoneyBehavor.setParam1(bizType);
                                    LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
                                }
                            } else if (!shareService2.isDingDingSupported(AlipayApplication.getInstance().getApplicationContext())) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("key_start_mode", 1);
                                ActivityNavigator.navigate(DingdingShareNotifyActivity.class, bundle2);
                            } else {
                                // This is the only branch that closes the dialog: the silent share
                                // starts first, then dismiss runs.
                                CrowdSendShareDialog.this.sendZFBMessage(shareService2);
                                CrowdSendShareDialog.this.dismiss();
                            }
                            // Logged in all three branches above.
                            RedEnvelopeLogger.logClicked("", "a76.b316.c807.d1328");
                        }
                    }
                }
            });
            // Must follow the lookups above, since it writes to all three share views.
            initShareConfig2();
            this.progressView = findViewById(IdRes2.progress);
            this.progressView.setVisibility(View.GONE);
            // The handler is bound to the thread running onCreate. The content appears 500 ms
            // later through performAppearAnimation unless onStop clears the queue first.
            this.handler = new Handler();
            // Reveal the dialog content shortly after it is shown
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        CrowdSendShareDialog.this.performAppearAnimation();
                    }
                }
            }, 500);
            // The token entry is made visible and clickable only when zhiTokenUrl is non-empty;
            // otherwise the layout default stands. This has to come before the margin choice
            // below, which reads its visibility.
            this.zhiTokenView = (TextView) findViewById(IdRes2.share_to_zhi_token);
            if (!TextUtils.isEmpty(this.zhiTokenUrl)) {
                this.zhiTokenView.setVisibility(View.VISIBLE);
                this.zhiTokenView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            RedEnvelopeLogger.logClicked("", "a76.b2586.c5896.d17607");
                            startZhiTokenShare();
                        }
                    }
                });
            }
            // CROWD_COMMON_CASH hides the passcode and dingding views. The friends button's top
            // margin becomes the small dimension when the token view is visible (getVisibility of
            // 0 is VISIBLE) and the normal one otherwise. The left, right and bottom margins are
            // kept.
            if ("CROWD_COMMON_CASH".equals(this.bizType)) {
                this.sendToWechatButton.setVisibility(View.GONE);
                this.shareToDingdingView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.sendToAlipayButton.getLayoutParams();
                if (layoutParams != null) {
                    int marginTopRes = this.zhiTokenView.getVisibility() == 0 ? DimenRes.re_send_dialog_wallet_button_margin_top_small : DimenRes.re_send_dialog_wallet_button_margin_top;
                    int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(marginTopRes);
                    layoutParams.setMargins(layoutParams.leftMargin, dimensionPixelSize, layoutParams.rightMargin, layoutParams.bottomMargin);
                    this.sendToAlipayButton.setLayoutParams(layoutParams);
                }
            }
            // Reports an exposure of this dialog to SpmTracker.
            SpmTracker.expose(this, "a76.b2586", "LuckyMoney");
        }
    }

    /**
     * Builds token data and hands it to ShareTokenService. Success dismisses without calling
     * dismissListener. Failure keeps the dialog open and shows the busy toast on the activity's UI
     * thread, whatever the code or message.
     */
    private void startZhiTokenShare() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "startZhiTokenShare()", new Class[0], Void.TYPE).isSupported) {
            ShareTokenService shareTokenService = AlipayServices.getExtServiceByInterface(ShareTokenService.class);
            final ShareTokenData buildZhiTokenShareData = buildZhiTokenShareData();
            shareTokenService.shareTokenwithShareData(buildZhiTokenShareData, new ShareTokenService.ShareTokenCallback() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public final void onSuccess(int code, String message) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeRedirect, false, "onSuccess(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        CrowdSendShareDialog.this.dismiss();
                    }
                }

                @Override
                public final void onFailed(int code, String message) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeRedirect, false, "onFailed(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        CrowdSendShareDialog.this.activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeRedirect;

                            @Override
                            public final void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    Toast.makeText(CrowdSendShareDialog.this.activity, CrowdSendShareDialog.this.activity.getString(StringRes2.system_busy_try_later), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }, this.shareTokenCallback);
        }
    }

    /**
     * Fills a ShareTokenData of bizType COUPON_ZHITOKEN. btn2 is the confirm label with
     * zhiTokenUrl as its action, btn1 is the cancel label, and the fixed icon and generated-title
     * strings are added. bizInfo carries the pre and end content from CouponConfig.
     */
    private ShareTokenData buildZhiTokenShareData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "buildZhiTokenShareData()", new Class[0], ShareTokenData.class);
        if (proxy.isSupported) {
            return (ShareTokenData) proxy.result;
        }
        String tokenTitle;
        ShareTokenData shareTokenData = new ShareTokenData();
        shareTokenData.bizType = "COUPON_ZHITOKEN";
        shareTokenData.btn2 = this.activity.getString(StringRes2.zhi_token_ok);
        shareTokenData.btn2A = this.zhiTokenUrl;
        shareTokenData.btn1 = this.activity.getString(StringRes2.zhi_token_cancel);
        // An empty or null zhiTokenTitle falls back to the common_send_msg_hint string.
        if (TextUtils.isEmpty(this.zhiTokenTitle)) {
            tokenTitle = this.activity.getString(StringRes2.common_send_msg_hint);
        } else {
            tokenTitle = this.zhiTokenTitle;
        }
        shareTokenData.title = tokenTitle;
        shareTokenData.icon = "https://static.example/zos/rmsportal/BYzGTHHTtZyOWgtOIHFk.png";
        shareTokenData.shareTitle = this.activity.getString(StringRes2.zhi_token_generated);
        HashMap hashMap = new HashMap();
        // Only the pre content has a string-resource fallback; the end content goes in as
        // CouponConfig returns it, even when empty.
        String couponShareZhiTokenPreContent2 = CouponConfig.getCouponShareZhiTokenPreContent();
        if (TextUtils.isEmpty(couponShareZhiTokenPreContent2)) {
            couponShareZhiTokenPreContent2 = this.activity.getString(StringRes2.zhi_token_pre_content);
        }
        String couponShareZhiTokenEndContent2 = CouponConfig.getCouponShareZhiTokenEndContent();
        hashMap.put("preContent", couponShareZhiTokenPreContent2);
        hashMap.put("endContent", couponShareZhiTokenEndContent2);
        shareTokenData.bizInfo = hashMap;
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        // desc is set only when user info is found. An empty show name gives the plain coupon
        // string; otherwise someones_coupon is formatted with it, so a show name X fills the
        // format's placeholder with X. With no user info, desc keeps ShareTokenData's default.
        if (userInfo != null) {
            String showName = userInfo.getShowName();
            if (TextUtils.isEmpty(showName)) {
                shareTokenData.desc = this.activity.getString(StringRes2.coupon);
            } else {
                shareTokenData.desc = String.format(this.activity.getString(StringRes2.someones_coupon), new Object[]{showName});
            }
        }
        return shareTokenData;
    }

    /**
     * Builds a contact-type ShareContent from thankMessage, dingdingUrl and the icon bytes, then
     * sends it through silentShare with the shown type flag and tag.
     */
    private void sendZFBMessage(ShareService shareService) {
        if (!PatchProxy.proxy(new Object[]{shareService}, this, changeRedirect, false, "sendZFBMessage(com.alipay.mobile.framework.service.ShareService)", new Class[]{ShareService.class}, Void.TYPE).isSupported) {
            String str = "";
            // Example: when gender equals Gender.Men.label, the content becomes the coupon_detail
            // text followed by "(" + received_only_men + ")". Women work the same way, and any
            // other value, null included, adds nothing.
            if (TextUtils.equals(Gender.Men.label, this.gender)) {
                str = "(" + this.activity.getString(StringRes2.received_only_men) + ")";
            } else if (TextUtils.equals(Gender.Women.label, this.gender)) {
                str = "(" + this.activity.getString(StringRes2.received_only_women) + ")";
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            ShareContent shareContent = new ShareContent();
            shareContent.setContentType("contact");
            // The converted text is written back into thankMessage, so the field keeps the
            // converted form after this call.
            this.thankMessage = EmojiUtil.ubb2utf(this.thankMessage);
            shareContent.setTitle(this.thankMessage);
            shareContent.setContent(this.activity.getString(StringRes2.coupon_detail) + str);
            shareContent.setUrl(this.dingdingUrl);
            LogCatLog.d("CrowdSendShareDialog", "shareUrlDingding = " + this.dingdingUrl);
            shareContent.setImage(Bitmap2Bytes2(BitmapFactory.decodeResource(this.activity.getResources(), DrawableRes.share_dialog_icon, options)));
            HashMap hashMap = new HashMap();
            // needShowToast is false in the extra info sent along with the silent share.
            hashMap.put("needShowToast", false);
            shareContent.setExtraInfo(hashMap);
            shareService.silentShare(shareContent, 4096, "Coupon_to_DingDing");
        }
    }

    /**
     * Opens the full share image for the current crowd with channelType 1, then logs with bizType.
     * dataSource must be set, since crowdNo, nodeId, shareContent and title are read from it.
     */
    private void shareToWechatFriends() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "shareToWechatFriends()", new Class[0], Void.TYPE).isSupported) {
            startFullShareImage(this.dataSource.crowdNo, this.dataSource.nodeId, this.bizType, 1, this.dataSource.shareContent, this.dataSource.title);
            RedEnvelopeLogger.ucffc15031602(this.bizType);
        }
    }

    /**
     * Packs the arguments into an Intent for CodePreCreateActivity, with bizType under the
     * prodCode key. It starts the activity through the micro application context on the top
     * running app, not through this dialog's activity.
     */
    private void startFullShareImage(String crowdNo, String nodeId, String bizType, int channelType, String shareContent, String title) {
        if (!PatchProxy.proxy(new Object[]{crowdNo, nodeId, bizType, new Integer(channelType), shareContent, title}, this, changeRedirect, false, "startFullShareImage(java.lang.String,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(AlipayServices.getApplicationContext(), CodePreCreateActivity.class);
            intent.putExtra("crowdNo", crowdNo);
            intent.putExtra("nodeId", nodeId);
            intent.putExtra("prodCode", bizType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("title", title);
            AlipayServices.getMicroApplicationContext().startActivity(AlipayServices.getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Removes every pending callback, including the delayed appear animation, and drops the
     * handler; the null check means a second stop does nothing.
     */
    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
    }

    /**
     * Makes the content view visible. On API 14 and later it then scales the view from 0 to 1 with
     * an overshoot, so it briefly grows past full size before settling. On older versions it just
     * appears without animation.
     */
    private void performAppearAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "performAppearAnimation()", new Class[0], Void.TYPE).isSupported) {
            View contentView = findViewById(IdRes2.content);
            contentView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                contentView.setScaleX(0.0f);
                contentView.setScaleY(0.0f);
                contentView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).start();
            }
        }
    }

    /**
     * Encodes the bitmap as PNG into a new byte array; PNG is lossless, so the quality of 100 has
     * no effect. Both the friends share and sendZFBMessage use it for the dialog icon.
     */
    public final byte[] Bitmap2Bytes2(Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, changeRedirect, false, "Bitmap2Bytes(android.graphics.Bitmap)", new Class[]{Bitmap.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
