/*
 * Drives a payee screen that shows a receive-money QR code and reacts to incoming payments.
 * onCreate reads the signed-in user, the URLs cached in per-user preferences and the platform
 * services, then builds the list header that holds the code, the labels and the buttons. onResume
 * asks the server for a collect session through requestSession; applySession stores the returned
 * URLs, menu buttons and record path, and the code is redrawn through refreshQrView and
 * genQrCodeInto2. Payment events arrive through onReceiveMessage, which merges them into
 * syncDataSet, refreshes the payer list and the total, and may animate a floating notice. onResume
 * and onPause pair the registration of the network receiver, the screenshot observer and the tilt
 * detector.
 */
package com.alipay.mobile.payee.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.manufacturer.HuaweiAdapter;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.adapter.PayeeLVAdapter;
import com.alipay.mobile.payee.controller.BizController;
import com.alipay.mobile.payee.controller.FloatingController;
import com.alipay.mobile.payee.model.PayeeSyncInfo;
import com.alipay.mobile.payee.model.SyncDataSet;
import com.alipay.mobile.payee.util.ConfigManager;
import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.LegacySpm;
import com.alipay.mobile.payee.util.Logger;
import com.alipay.mobile.payee.util.PayeeUtil;
import com.alipay.mobile.payee.util.RounderBorderImagePlugin;
import com.alipay.mobile.payee.util.ScreenshotsObserver;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.mobile.payee.util.ThrottleUtils;
import com.alipay.mobile.payee.util.TiltDetector;
import com.alipay.mobile.payee.util.ViewUtils;
import com.alipay.mobile.payee.util.cache.Cache;
import com.alipay.mobile.payee.util.cache.LazyCache;
import com.alipay.mobile.payee.util.fp.Function0;
import com.alipay.mobile.payee.util.fp.Function1;
import com.alipay.mobile.payee.util.fp.Function2;
import com.alipay.mobile.payee.view.PayeeBottomSelcetPopWindow;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.transferprod.rpc.CollectMoneyRpc;
import com.alipay.transferprod.rpc.req.CreateSessionReq;
import com.alipay.transferprod.rpc.req.QuitSessionReq;
import com.alipay.transferprod.rpc.result.CollectMoneyShareCodeQueryResult;
import com.alipay.transferprod.rpc.result.CreateSessionRes;
import com.alipay.transferprod.rpc.result.SessionButtonVO;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Implements ISyncCallback so the long-link service can deliver messages for the "COLLECT-R"
 * business that onCreate registers. The fields hold the views bound in onCreate, plus session and
 * QR state that the RPC callbacks, the sync callback and the UI runnables all read and write.
 */
public class PayeeQRActivity extends BaseActivity implements ISyncCallback {

    static final String TAG = PayeeQRActivity.class.getSimpleName();
    static final Logger LOGGER = Logger.of(PayeeQRActivity.class);

    /**
     * Assigned in onCreate only after the user check passes, so it can still be null if onCreate
     * finished early; onDestroy checks for that before unregistering.
     */
    LongLinkSyncService longLinkSyncService;
    /**
     * Proxy from RpcService set in onCreate; in this class it is called only from RpcRunner tasks
     * and from a BackgroundExecutor runnable, never directly from a click handler.
     */
    CollectMoneyRpc collectMoneyRpc;
    MultimediaImageService multimediaImageService;

    /**
     * Written only inside the UI runnable of setPayingMode. resetAnimationState reads it to choose
     * a 180 or 0 degree rotation, and updateEmptyView keeps the h5 container hidden while it is
     * true.
     */
    boolean isPayingMode;

    /**
     * Looked up lazily when a single-item sync message reports state "1", then reused; the
     * floating animation cancels any remaining vibration when it ends.
     */
    Vibrator vibrator;

    /**
     * 二维码图片容器
     */
    AUImageView qrImageView;

    /**
     * 标题栏
     */
    AUTitleBar titleBar;

    /**
     * 右上角菜单
     */
    AUFloatMenu floatMenu;

    /**
     * 选择保存方式的弹窗
     */
    PayeeBottomSelcetPopWindow bottomPopWindow;

    /**
     * Title-to-action map behind the top-right menu. onCreate creates it as a LinkedHashMap, so
     * menu rows follow insertion order; applySession adds server buttons keyed by title, and
     * putting a title that already exists replaces its action but keeps its original position.
     */
    Map<String, View.OnClickListener> menuActions;

    /**
     * 付款提示层
     */
    AULinearLayout floatingLayer;

    /**
     * Shows the currency symbol and amount of a payment during the floating notice.
     */
    AUTextView floatingText;

    /**
     * Holds the payer avatar. After the notice fades in it shrinks and moves toward the payer row,
     * and its window position is the start point of that move.
     */
    AULinearLayout floatingImageLayer;

    AURoundImageView payerHeadImage;

    /**
     * 安全保障
     */
    View secGuaranteedContainer;

    /**
     * 推广位容器
     */
    FrameLayout bannerContainer;

    /**
     * header的space
     */
    View headerSpace;

    /**
     * 交易记录
     */
    LinearLayout recordContainer;

    /**
     * 截图部分
     */
    AULinearLayout screenShotLayout;

    /**
     * 支付文案
     */
    AUTextView payTipText;

    /**
     * 支付金额文案
     */
    AUTextView payMoneyText;

    /**
     * 支付金额备注
     */
    AUTextView payMemoText;

    /**
     * 设置/清除金额
     */
    AUTextView modifyMoneyButton;

    /**
     * 保存二维码
     */
    AUTextView saveQrButton;

    /**
     * Filled from CreateSessionRes.recordSubTitle each time a session is applied.
     */
    TextView recordSubtitle;

    /**
     * 统计金额
     */
    AURelativeLayout totalMoneyLayout;
    /**
     * Shows the sum from updateTotalMoney; its layout is visible only while syncDataSet holds at
     * least two entries.
     */
    AUTextView totalMoneyText;

    /**
     * Listens for connectivity broadcasts between onResume and onPause. When the network comes
     * back and no createSession call is in flight, it tries again to get a session.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Returns early whenever ThrottleUtils reports this receiver as throttled, so
            // throttled broadcasts cause no work at all.
            if (ThrottleUtils.isThrottled(this)) {
                return;
            }
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The result is stored even when it is false, because requestSession reads
                // isNetworkAvailable and sends nothing while the device is offline.
                PayeeQRActivity.this.isNetworkAvailable = PayeeUtil.isNetworkAvailable(PayeeQRActivity.this);
                if (PayeeQRActivity.this.isNetworkAvailable) {
                    // isRequestingSession is set before each RpcRunner start and cleared in every
                    // subscriber callback, so this check stops a second request from starting
                    // while one is running.
                    if (!PayeeQRActivity.this.isRequestingSession) {
                        requestSession();
                    }
                }
            }
        }
    };

    /**
     * Callback for a new screenshot path reported by ScreenshotsObserver. The observer is
     * registered on the media content resolver in onResume and unregistered in onPause, so
     * screenshots are noticed only while the page is in the foreground.
     */
    ScreenshotsObserver screenshotsObserver = new ScreenshotsObserver(this, new Function1<String, Object>() {
        @Override
        public Object apply(String path) {
            // The guard stays true from here until the list dialog is dismissed or a button of the
            // older alert is tapped, so another screenshot taken while a prompt is open shows
            // nothing new.
            if (isScreenshotHandling) {
                return null;
            }
            isScreenshotHandling = true;
            LegacySpm.logScreenshot();
            final PayeeQRActivity activity = PayeeQRActivity.this;
            // The prompt is built inside a UI-thread runnable and skipped when the activity is
            // finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        // pair.first chooses the three-item list dialog over the older two-button
                        // alert; pair.second is the link that the first list item opens.
                        final Pair<Boolean, String> pair = ConfigManager.getScreenshotConfig();
                        if (pair.first) {
                            final ArrayList<PopMenuItem> list = new ArrayList<>();
                            list.add(new PopMenuItem(activity.getString(R.string.payee_apply_for_qrcode)));
                            list.add(new PopMenuItem(activity.getString(R.string.payee_dialog_save_qrcode)));
                            list.add(new PopMenuItem(activity.getString(R.string.payee_cancel)));
                            final AUListDialog dialog = new AUListDialog("", activity.getString(R.string.payee_screen_shot_tip), list, activity);
                            dialog.setCancelable(true);
                            // Touches outside the dialog are ignored, but the back key still
                            // cancels it; in either case the dismiss listener below clears the
                            // guard flag.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Positions follow the order in which items were added to
                                    // list: 0 logs and opens the configured link, 1 saves the code
                                    // image through floatingController with argument 2, and 2 only
                                    // logs the cancel. Every choice then dismisses the dialog.
                                    switch (position) {
                                        case 0:
                                            SpmHelper.Screenshots.logClickSeed5819();
                                            JumpUtil.openUrl(pair.second);
                                            break;
                                        case 1:
                                            floatingController.saveQrImage(2);
                                            break;
                                        case 2:
                                            SpmHelper.Screenshots.logClickSeed2215();
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isScreenshotHandling = false;
                                }
                            });
                            dialog.show();
                        } else {
                            // The older alert has no dismiss listener, so each of its two buttons
                            // clears the guard flag itself; the save button also saves the image
                            // with argument 2.
                            alert("", activity.getString(R.string.payee_screen_shot_tip_old), activity.getString(R.string.payee_save), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isScreenshotHandling = false;
                                    floatingController.saveQrImage(2);
                                }
                            }, activity.getString(R.string.payee_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isScreenshotHandling = false;
                                    SpmHelper.Screenshots.logClickSeed2215();
                                }
                            });
                        }
                    }
                }
            });
            return null;
        }
    });

    /**
     * Started and stopped on the "TiltDetector" serial background queue by onResume and onPause,
     * and only when ConfigManager.tiltEnabled is set.
     */
    TiltDetector tiltDetector = new TiltDetector(this);

    /**
     * 手机收款列表
     */
    ListView payerListView;
    /**
     * Adapter for payerListView over the sync records; updateEmptyView uses its row count to
     * decide whether the h5 container shows.
     */
    PayeeLVAdapter payerAdapter;

    /**
     * Lives in the list header. It is hidden as soon as any sync message arrives, faded out and
     * set to GONE when paying mode starts, and shown again by updateEmptyView only when the payer
     * list is empty.
     */
    public LinearLayout h5Container;

    /**
     * Payer records keyed by payerSessionId. onReceiveMessage fills and updates it, payerAdapter
     * displays it and updateTotalMoney sums it.
     */
    public SyncDataSet syncDataSet = new SyncDataSet();

    /**
     * Created at the end of onCreate with the banner view; it loads the banner there and is
     * notified through onSessionCreated each time applySession runs.
     */
    BizController bizController;

    // 当前登录账号ID
    public String userId = "";
    /**
     * Amount, memo and the two money-bearing URLs come from the set-money screen in
     * onActivityResult. An empty qrMoney means the plain no-money code and the set-amount label
     * are shown, and modifyMoneyButton empties all four fields together.
     */
    public String qrMoney = "";
    public String qrMemo = "";
    public String userNick = "";

    /**
     * True while a screenshot prompt is pending; written only by the screenshot callback and its
     * dialog handlers.
     */
    public boolean isScreenshotHandling;

    /**
     * Loaded from preferences with a built-in fallback, replaced in applySession only by a
     * non-empty collectRecordPath that differs, and written back in onPause.
     */
    String recordUrl;

    /**
     * Saves the code image and manages the sign entrance. The save button passes 0, the long-press
     * popup passes 1 and both screenshot prompts pass 2.
     */
    FloatingController floatingController = new FloatingController(this);

    ///////////// session数据及二维码数据 /////////////

    String avatarUrl = "";
    /**
     * Null until the image service delivers the rounded user avatar; until then every generated
     * code embeds the default avatar from defaultAvatarCache.
     */
    Bitmap avatarBitmap;

    /**
     * Empty until a session is applied. requestSession sends nothing once it is set, and
     * onBackPressed quits the session only when it is non-empty.
     */
    String sessionId = "";
    /**
     * Guards against overlapping createSession calls; see the network receiver and the subscriber
     * callbacks.
     */
    boolean isRequestingSession;
    /**
     * Makes the first refreshQrView run the only one that ends and commits the launch link record.
     */
    boolean hasReportedLaunch;

    /**
     * No-money code URLs. They are read from per-user preferences in onCreate, sent with
     * createSession, replaced by server values in applySession, possibly re-encrypted by
     * encryptQrUrls and saved again in onPause.
     */
    String noMoneyUrlOnline;
    String noMoneyUrlOffline;

    /**
     * Money-bearing URLs; genQrCodeInto2 passes them to selectQrUrl together with the matching
     * no-money URL.
     */
    String qrCodeUrlWithMoney = "";
    String qrCodeUrlWithMoneyOffline = "";

    /**
     * Decodes the bundled account icon and rounds it once, on the first get, then returns that
     * same bitmap for every code drawn before the real avatar has loaded.
     */
    Cache<Bitmap> defaultAvatarCache = LazyCache.of(new Function0<Bitmap>() {
        @Override
        public final Bitmap apply() {
            final Resources resources = getResources();
            Bitmap avatar = BitmapFactory.decodeResource(resources, R.drawable.payee_account_icon);
            avatar = RounderBorderImagePlugin.toRoundBitmap(avatar);
            return avatar;
        }
    });

    /**
     * 收款码生成后的返回值
     */
    public CreateSessionRes createSessionRes;

    /**
     * 是否有网络
     */
    boolean isNetworkAvailable = true;

    /**
     * Moves the view along translationY from start to end pixels over duration milliseconds with
     * deceleration; the int offsets are widened to float for PropertyValuesHolder.
     */
    private static Animator createTranslateAnimator(View view, int start, int end, long duration) {
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationY", start, end));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Bounce-in for a label. It starts 17 px below its place, moves to 3 px above it in 400 ms and
     * settles at 0 in 100 ms, while a 500 ms fade runs alongside from alpha 0 to 1, so both halves
     * finish together at 500 ms.
     */
    static AnimatorSet createBounceAnimator(View view) {
        final AnimatorSet set = new AnimatorSet();
        final Animator down = createTranslateAnimator(view, 17, -3, 400);
        final Animator up = createTranslateAnimator(view, -3, 0, 100);
        final ObjectAnimator show = createFadeAnimator(view, 0, 1);
        final AnimatorSet set2 = new AnimatorSet();
        set2.playSequentially(down, up);
        set.playTogether(set2, show);
        return set;
    }

    /**
     * Animates alpha from from to to over 500 ms with deceleration; every fade in setPayingMode
     * uses this same duration.
     */
    static ObjectAnimator createFadeAnimator(View view, float from, float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Fallback URL that genQrCodeInto2 uses when selectQrUrl yields nothing. It marks the code as
     * online or offline and appends the user id encrypted with the "payee_collectorid" key. If
     * encryption throws, u is left empty and the error is only logged, so a code is still drawn.
     */
    private String buildQrUrl(boolean online) {
        final StringBuilder builder = new StringBuilder("https://d.qrpay.example/i/index.htm?b=RECEIVE_AC");
        String s;
        try {
            s = TaobaoSecurityEncryptor.encrypt(this, userId, "payee_collectorid");
        } catch (Exception e) {
            s = "";
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        builder.append("&s=").append(online ? "online" : "offline");
        builder.append("&u=").append(s);
        return builder.toString();
    }

    /**
     * 刷新右上角菜单
     */
    final ArrayList<MessagePopItem> refreshMenuItems() {
        // Rebuilds the menu rows from the current keys of menuActions, so buttons that
        // applySession added after the menu was first built also appear. It needs floatMenu to
        // exist, and the right-button listener calls it only after that listener has created the
        // menu.
        final ArrayList<MessagePopItem> items = new ArrayList<>();
        for (final String title : this.menuActions.keySet()) {
            items.add(new MessagePopItem(null, title));
        }
        this.floatMenu.refreshListView(items);
        // The item listener is replaced together with the rows because it captures this items
        // list. A tapped index maps to a title and the title maps to its action, which keeps rows
        // and actions aligned even when the map grows.
        this.floatMenu.setOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                final String title = items.get(index).title;
                PayeeQRActivity.this.menuActions.get(title).onClick(null);
            }
        });
        return items;
    }

    /**
     * Fold step for updateTotalMoney. It adds an entry's amount only when the record exists, its
     * amount is non-empty and its state is "1". Example: records ("12.50","1"), ("3","0") and
     * ("7","1") fold from 0 to 19.50. An amount that is not numeric makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    class TotalMoneyChangedFunction implements Function2<BigDecimal, String, BigDecimal> {

        @Override
        public final BigDecimal apply(BigDecimal sum, String id) {
            final PayeeSyncInfo syncInfo = syncDataSet.getSyncInfo(id);
            if (syncInfo == null || TextUtils.isEmpty(syncInfo.amount) || (!"1".equals(syncInfo.state))) {
                return sum;
            }
            return sum.add(new BigDecimal(syncInfo.amount));
        }
    }

    ////////////////////////////////////////////////// session相关 //////////////////////////////////////////////////

    /**
     * 正常创建Session
     */
    final class CreateSessionTask implements RpcRunnable {
        /**
         * Runs inside RpcRunner. It sends the currently known no-money URLs, which are empty
         * strings on a first launch with no stored preferences, and returns the raw
         * CreateSessionRes for the subscriber to cast.
         */
        @Override
        public final Object execute(Object[] args) {
            final CreateSessionReq req = new CreateSessionReq();
            req.qrCodeUrl = noMoneyUrlOnline;
            req.printQrCodeUrl = noMoneyUrlOffline;
            LOGGER.log("call createSession(), CreateSessionReq = " + req);
            return PayeeQRActivity.this.collectMoneyRpc.createSession(req);
        }
    }

    /**
     * Every callback clears isRequestingSession before handing off, so a later connectivity
     * broadcast or a delayed retry can start a new request.
     */
    final class CreateSessionSubscriber extends RpcSubscriber {

        @Override
        protected final void onFail(final Object o) {
            // A failed call still carries a CreateSessionRes, which is passed on so
            // handleCreateSessionResult can show a redirect prompt.
            final CreateSessionRes res = (CreateSessionRes) o;
            super.onFail(res);
            PayeeQRActivity.this.isRequestingSession = false;
            handleCreateSessionResult(res);
        }

        @Override
        protected final void onException(Exception e, RpcTask rpcTask) {
            super.onException(e, rpcTask);
            PayeeQRActivity.this.isRequestingSession = false;
            // Only an RpcException whose code is not 2000 is forwarded as a null result, and that
            // null result leads to the delayed retry. Code 2000 and other exception types stop
            // here after the base class handling.
            if (e instanceof RpcException) {
                if (((RpcException) e).getCode() != 2000) {
                    handleCreateSessionResult((CreateSessionRes) null);
                }
            }
        }

        @Override
        protected final void onSuccess(final Object o) {
            final CreateSessionRes res = (CreateSessionRes) o;
            PayeeQRActivity.this.isRequestingSession = false;
            handleCreateSessionResult(res);
        }
    }

    /**
     * Decides on the UI thread. A successful result is applied. A failed result with a redirect
     * link shows an alert whose confirm opens the link and whose cancel finishes the activity. A
     * failed result without a link does nothing. A null result schedules requestSession after 800
     * ms, if PayeeUtil.shouldRetryCreateSession allows it.
     */
    final void handleCreateSessionResult(final CreateSessionRes res) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LOGGER.log("call processCreateSession(), CreateSessionRes = " + res);
                if (res != null) {
                    if (res.success) {
                        applySession(res);
                    } else if (!TextUtils.isEmpty(res.redirectUrl)) {
                        alert("", res.redirectText, getString(R.string.payee_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                JumpUtil.openLink(res.redirectUrl);
                            }
                        }, getString(R.string.payee_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        });
                    }
                } else {
                    // 请求异常时延迟重试
                    if (PayeeUtil.shouldRetryCreateSession()) {
                        // The "createSession" tag lets onDestroy cancel a pending retry. When the
                        // retry fires, requestSession checks the network and sessionId again.
                        UiThreadExecutor.runTask("createSession", new Runnable() {
                            @Override
                            public void run() {
                                requestSession();
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    /**
     * Switches between normal and paying mode on the UI thread; a call with the current value, or
     * while finishing, does nothing. Entering paying mode disables the title buttons, the save and
     * modify buttons, the record row and the banner, fades the title bar and h5 container to 0 and
     * the other controls to 0.4, and bounces in the three pay labels. Leaving reverses every fade
     * and enables the controls again.
     */
    public final void setPayingMode(final boolean isPayingMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPayingMode == PayeeQRActivity.this.isPayingMode) {
                    return;
                }
                final PayeeQRActivity activity = PayeeQRActivity.this;
                if (PayeeQRActivity.this.isFinishing()) {
                    return;
                }
                // The flag is updated before resetAnimationState, which reads it to turn the
                // labels and the code to 180 degrees in paying mode and back to 0 otherwise.
                PayeeQRActivity.this.isPayingMode = isPayingMode;
                final AnimatorSet set = new AnimatorSet();
                final ObjectAnimator titleBarAnimator, saveQrAnimator, modifyMoneyAnimator, recordAnimator, bannerAnimator, secGuaranteedAnimator, h5Animator;
                final AnimatorSet payTipSet, payMoneySet, payMemoSet;
                if (activity.isPayingMode) {
                    activity.titleBar.getBackButton().setEnabled(false);
                    activity.titleBar.getRightButton().setEnabled(false);
                    activity.saveQrButton.setEnabled(false);
                    activity.modifyMoneyButton.setEnabled(false);
                    activity.recordContainer.setEnabled(false);
                    ViewUtils.setEnabledRecursive(activity.bannerContainer, false);
                    // 渐隐的元素：标题栏、保存二维码、修改收款码、交易记录、推广位、安全保障。
                    titleBarAnimator = createFadeAnimator(activity.titleBar, 1, 0);
                    saveQrAnimator = createFadeAnimator(activity.saveQrButton, 1, 0.4f);
                    modifyMoneyAnimator = createFadeAnimator(activity.modifyMoneyButton, 1, 0.4f);
                    recordAnimator = createFadeAnimator(activity.recordContainer, 1, 0.4f);
                    bannerAnimator = createFadeAnimator(activity.bannerContainer, 1, 0.4f);
                    secGuaranteedAnimator = createFadeAnimator(activity.secGuaranteedContainer, 1, 0.4f);
                    // 重置文案透明度和二维码旋转角度。
                    activity.resetAnimationState();
                    payTipSet = createBounceAnimator(activity.payTipText);
                    payMoneySet = createBounceAnimator(activity.payMoneyText);
                    payMemoSet = createBounceAnimator(activity.payMemoText);
                    // h5容器渐隐后隐藏。
                    h5Animator = createFadeAnimator(activity.h5Container, 1, 0);
                    // Set to GONE once the fade ends, so the hidden container no longer takes up
                    // space in the list header.
                    h5Animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            activity.h5Container.setVisibility(View.GONE);
                        }
                    });
                } else {
                    activity.titleBar.getBackButton().setEnabled(true);
                    activity.titleBar.getRightButton().setEnabled(true);
                    activity.saveQrButton.setEnabled(true);
                    activity.modifyMoneyButton.setEnabled(true);
                    activity.recordContainer.setEnabled(true);
                    ViewUtils.setEnabledRecursive(activity.bannerContainer, true);
                    // 渐显的元素：标题栏、保存二维码、修改收款码、交易记录、推广位、安全保障。
                    titleBarAnimator = createFadeAnimator(activity.titleBar, 0, 1);
                    saveQrAnimator = createFadeAnimator(activity.saveQrButton, 0.4f, 1);
                    modifyMoneyAnimator = createFadeAnimator(activity.modifyMoneyButton, 0.4f, 1);
                    recordAnimator = createFadeAnimator(activity.recordContainer, 0.4f, 1);
                    bannerAnimator = createFadeAnimator(activity.bannerContainer, 0.4f, 1);
                    secGuaranteedAnimator = createFadeAnimator(activity.secGuaranteedContainer, 0.4f, 1);
                    // 重置文案透明度和二维码旋转角度。
                    activity.resetAnimationState();
                    payTipSet = createBounceAnimator(activity.payTipText);
                    payMoneySet = createBounceAnimator(activity.payMoneyText);
                    payMemoSet = createBounceAnimator(activity.payMemoText);
                    // h5容器渐显后刷新空状态。
                    h5Animator = createFadeAnimator(activity.h5Container, 0, 1);
                    // After the fade-in, updateEmptyView decides whether the container stays
                    // visible; it hides it again when the payer list already has rows.
                    h5Animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            activity.updateEmptyView();
                        }
                    });
                }
                // All ten animations start at once and share a 500 ms length, so the whole switch
                // finishes together.
                set.playTogether(titleBarAnimator, saveQrAnimator, h5Animator, modifyMoneyAnimator, recordAnimator,
                        bannerAnimator, secGuaranteedAnimator, payTipSet, payMoneySet, payMemoSet);
                set.start();
            }
        });
    }

    ////////////////////////////////////////////////// 二维码相关 //////////////////////////////////////////////////

    /**
     * 查询分享口令
     */
    final class ShareCodeQueryTask implements RpcRunnable {
        @Override
        public final Object execute(final Object[] o) {
            // Runs inside RpcRunner and queries the share code, passing a new empty Object as the
            // request.
            return PayeeQRActivity.this.collectMoneyRpc.collectMoneyQueryShareCode(new Object());
        }
    }

    /**
     * Built with the activity passed to the base class. A non-null result in onFail or onSuccess
     * goes to handleShareCodeResult, a null result falls back to the base handling, and both cases
     * log the result.
     */
    final class ShareCodeSubscriber extends RpcSubscriber {

        ShareCodeSubscriber() {
            super(PayeeQRActivity.this);
        }

        @Override
        protected final void onFail(Object o) {
            final CollectMoneyShareCodeQueryResult result = (CollectMoneyShareCodeQueryResult) o;
            if (result != null) {
                PayeeQRActivity.this.handleShareCodeResult(result, this);
            } else {
                super.onFail(null);
            }
            SpmHelper.Monitor.logZhiCodeResult(result);
        }

        @Override
        protected final void onSuccess(Object o) {
            final CollectMoneyShareCodeQueryResult result = (CollectMoneyShareCodeQueryResult) o;
            if (result != null) {
                PayeeQRActivity.this.handleShareCodeResult(result, this);
            } else {
                super.onSuccess(null);
            }
            SpmHelper.Monitor.logZhiCodeResult(result);
        }
    }

    /**
     * On success, passes the title, the text around the token and the token to ShareTokenService
     * for both channels under the "CMR_PAYCODE" scene; any exception from the lookup or the share
     * is logged, not shown. On failure, a follow action is tried first through the subscriber's
     * processors. Only when there is none, or it is not handled, is the plain message shown in an
     * alert, and an empty message shows nothing.
     */
    final void handleShareCodeResult(@NonNull final CollectMoneyShareCodeQueryResult result, final ShareCodeSubscriber subscriber) {
        if (result.success) {
            try {
                final ShareTokenService share = ((ShareTokenService) PayeeQRActivity.this.mMicroApplicationContext.findServiceByInterface(ShareTokenService.class.getName()));
                share.shareToken(result.title, result.preContent, result.token, result.endContent, ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth, "CMR_PAYCODE");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(PayeeQRActivity.TAG, "ShareTokenService.shareToken@processQueryShareCode", e);
            }
        } else {
            if (TextUtils.isEmpty(result.followAction) || (!subscriber.getActionProcessor().handleFollowAction(subscriber.getRpcUiProcessor(), result, result.followAction))) {
                if (!TextUtils.isEmpty(result.message))
                    alert("", result.message, this.getString(R.string.payee_confirm), null, null, null);
            }
        }
    }

    /**
     * 生成二维码到指定ImageView
     */
    public final void genQrCodeInto2(boolean forQrCode, final ImageView imageView) {
        // forQrCode true draws the on-screen code from the online URLs, false the printable one
        // from the offline URLs. selectQrUrl chooses between the money and no-money URL, and
        // buildQrUrl supplies a fallback when the choice is empty.
        String targetUrl;
        if (forQrCode) {
            targetUrl = PayeeUtil.selectQrUrl(this.qrCodeUrlWithMoney, this.noMoneyUrlOnline);
        } else {
            targetUrl = PayeeUtil.selectQrUrl(this.qrCodeUrlWithMoneyOffline, this.noMoneyUrlOffline);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = this.buildQrUrl(forQrCode);
        }
        try {
            // ViewUtils.getRatioHeight gives one edge length in pixels, used as both the width and
            // the height hint, so the code is square.
            final int size = ViewUtils.getRatioHeight(PayeeQRActivity.this);
            // CodeBuilder path: avatar in the centre, 18 dp padding, a bitmap or full-bitmap draw
            // core chosen by config, and correction level Q only for the online code when medium
            // correction is enabled, H otherwise. The ZXingHelper branch below always uses H.
            if (ConfigManager.useCodeBuilder) {
                new CodeBuilder(targetUrl, BarcodeFormat.QR_CODE).setAvatar((this.avatarBitmap != null) ? this.avatarBitmap : defaultAvatarCache.get()).setHintSize(size, size)
                        .setPadding(DensityUtil.dip2px(this, 18)).setCoreType(ConfigManager.drawCoreBitmap ? DrawCoreTypes.DrawCoreType_Bitmap : DrawCoreTypes.DrawCoreType_FullBitmap)
                        .setErrorCorrectionLevel((forQrCode && ConfigManager.useMediumErrorCorrection()) ? ErrorCorrectionLevel.Q : ErrorCorrectionLevel.H).genCodeToImageView(imageView);
            } else {
                final Bitmap bm = ZXingHelper.genCodeToImageView(targetUrl, BarcodeFormat.QR_CODE, 0, imageView, false, size, size,
                        ErrorCorrectionLevel.H, (this.avatarBitmap != null) ? this.avatarBitmap : defaultAvatarCache.get(), Color.BLACK);
                // This branch reports a failure by returning null rather than throwing, so a
                // NoSuchElementException is created here to log and report it the same way as the
                // catch block does.
                if (bm == null) {
                    final NoSuchElementException e = new NoSuchElementException("bm == null");
                    LoggerFactory.getTraceLogger().error(TAG, targetUrl + " @ genQrCodeInto()", e);
                    SpmHelper.Unavailable.reportGenQrCodeFail(targetUrl, e);
                }
            }
        } catch (Exception e) {
            // Any error while generating is logged with the active config flags and reported, then
            // swallowed, so the caller continues without an exception.
            LoggerFactory.getTraceLogger().error(TAG, targetUrl + " @ genQrCodeInto(), codeBuilder = " + ConfigManager.useCodeBuilder + ", drawCoreBitmap = " + ConfigManager.drawCoreBitmap, e);
            SpmHelper.Unavailable.reportGenQrCodeFail(targetUrl, e);
        }
    }

    /**
     * 刷新二维码及金额文案
     */
    final void refreshQrView() {
        // Posts the work to the UI thread, so callers on any thread can use it. The code is
        // regenerated first with whatever avatar is known. If the avatar is still missing, it is
        // requested; the displayer stores the bitmap and calls refreshQrView again, which redraws
        // the code with the avatar and skips the request because avatarBitmap is now set.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PayeeQRActivity.this.genQrCodeInto2(true, PayeeQRActivity.this.qrImageView);
                final PayeeQRActivity activity = PayeeQRActivity.this;
                // 加载头像
                if (PayeeQRActivity.this.avatarBitmap == null && !TextUtils.isEmpty(PayeeQRActivity.this.avatarUrl)) {
                    final APImageLoadRequest request = new APImageLoadRequest();
                    request.path = PayeeQRActivity.this.avatarUrl;
                    request.plugin = new RounderBorderImagePlugin();
                    request.displayer = new APDisplayer() {
                        @Override
                        public final void display(View view, Drawable drawable, String path) {
                            if (drawable instanceof BitmapDrawable) {
                                final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                if (bitmap != null) {
                                    activity.avatarBitmap = bitmap;
                                    refreshQrView();
                                }
                            }
                        }
                    };
                    PayeeQRActivity.this.multimediaImageService.loadImage(request, "personal_payee");
                }

                // With an empty amount, only the tip label shows and the button offers to set an
                // amount. Otherwise the amount is shown after the currency symbol resource, the
                // memo shows only when it is non-empty, and the button offers to clear the amount.
                if (TextUtils.isEmpty(PayeeQRActivity.this.qrMoney)) {
                    // 清空label
                    PayeeQRActivity.this.payTipText.setVisibility(View.VISIBLE);
                    PayeeQRActivity.this.payMoneyText.setVisibility(View.GONE);
                    PayeeQRActivity.this.payMemoText.setVisibility(View.GONE);
                    PayeeQRActivity.this.modifyMoneyButton.setText(PayeeQRActivity.this.getResources().getString(R.string.payee_qr_set_money));
                } else {
                    PayeeQRActivity.this.modifyMoneyButton.setText(PayeeQRActivity.this.getResources().getString(R.string.payee_qr_clearn_money));
                    PayeeQRActivity.this.payMoneyText.setVisibility(View.VISIBLE);
                    PayeeQRActivity.this.payMoneyText.setText(PayeeQRActivity.this.getResources().getString(R.string.payee_symbol) + PayeeQRActivity.this.qrMoney);

                    if (!TextUtils.isEmpty(PayeeQRActivity.this.qrMemo)) {
                        PayeeQRActivity.this.payMemoText.setVisibility(View.VISIBLE);
                        PayeeQRActivity.this.payMemoText.setText(PayeeQRActivity.this.qrMemo);
                    } else {
                        PayeeQRActivity.this.payMemoText.setVisibility(View.GONE);
                    }
                }
                // Only the first refresh reports the launch, so later refreshes caused by
                // sessions, avatars or amounts do not commit the link record again.
                if (!hasReportedLaunch) {
                    hasReportedLaunch = true;
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAYEE", "PHASE_PAYEE_LAUNCH");
                    MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAYEE");
                }
            }
        });
    }

    /**
     * Applies a successful session on the UI thread. Only a change in the online URL causes a
     * redraw, because refreshQrView draws only the online code; the offline URL is just stored.
     * The stored response also feeds BizController.isOpened and saveTitleDescOpened below.
     */
    final void applySession(final CreateSessionRes res) {
        this.createSessionRes = res;
        this.sessionId = res.sessionId;

        final String newQrUrl = res.qrCodeUrl;
        final String newQrOfflineUrl = res.printQrCodeUrl;

        if (!TextUtils.equals(this.noMoneyUrlOnline, newQrUrl)) {
            this.noMoneyUrlOnline = newQrUrl;
            this.refreshQrView();
        }
        if (!TextUtils.equals(this.noMoneyUrlOffline, newQrOfflineUrl)) {
            this.noMoneyUrlOffline = newQrOfflineUrl;
        }

        // An empty or unchanged collectRecordPath keeps the current record URL, so the preference
        // value or the built-in default stays in place.
        if (!TextUtils.isEmpty(res.collectRecordPath) && !TextUtils.equals(res.collectRecordPath, this.recordUrl)) {
            this.recordUrl = res.collectRecordPath;
        }

        final List<SessionButtonVO> buttonVOs = res.rightList;
        // Each server button becomes a menu action keyed by its title. Type "link" opens through
        // openLink and "native" through openNative; other types and null URLs are only logged, and
        // the drop menu is hidden afterwards in every case.
        if (buttonVOs != null && buttonVOs.size() > 0) {
            for (final SessionButtonVO vo : buttonVOs) {
                this.menuActions.put(vo.title, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Two titles that match string resources also log their own click events
                        // before the navigation below.
                        if (TextUtils.equals(vo.title, PayeeQRActivity.this.getString(R.string.payee_record))) {
                            LegacySpm.logRecord();
                            SpmHelper.logTransferClick2208();
                        }
                        if (TextUtils.equals(vo.title, PayeeQRActivity.this.getString(R.string.payee_recommend))) {
                            LegacySpm.logRecommend();
                            SpmHelper.logTransferClick2236();
                        }

                        if (TextUtils.equals("link", vo.type)) {
                            if (vo.url != null) {
                                JumpUtil.openLink(vo.url);
                            } else {
                                LogCatUtil.error(TAG, "buttonVO.url is null.");
                            }
                        } else if (TextUtils.equals("native", vo.type)) {
                            if (vo.url != null) {
                                JumpUtil.openNative(vo.url);
                            } else {
                                LogCatUtil.error(TAG, "buttonVO.url is null.");
                            }
                        } else {
                            LogCatUtil.error(TAG, "unknown type:" + vo.type);
                        }
                        PayeeQRActivity.this.floatMenu.hideDrop();
                    }
                });
            }
        }

        // Exposure is logged only when the guarantee block goes from not visible to visible, so a
        // later session that keeps it visible logs nothing more.
        final boolean visibleBeforeSet = secGuaranteedContainer.getVisibility() == View.VISIBLE;
        this.secGuaranteedContainer.setVisibility(BizController.isOpened(this.userId, this.createSessionRes) ? View.VISIBLE : View.INVISIBLE);
        final boolean visibleAfterSet = secGuaranteedContainer.getVisibility() == View.VISIBLE;
        if (!visibleBeforeSet) {
            if (visibleAfterSet)
                SpmHelper.logTransferExposure32726();
        }

        this.recordSubtitle.setText(res.recordSubTitle);

        // 刷新h5容器
        bizController.onSessionCreated();

        // 记录标题说明已展开
        this.createSessionRes.saveTitleDescOpened(this.userId);
        // Once the session has been applied, floatingController decides whether its sign entrance
        // is shown.
        if (this.floatingController.shouldShowSignEntrance()) {
            this.floatingController.show();
        }
        // A non-zero userTypeForVendor is passed to the manufacturer adapter on a new thread; any
        // Throwable it raises is caught and logged there, so the UI thread is never affected.
        if (res.userTypeForVendor != 0) {
            new Thread(() -> {
                try {
                    HuaweiAdapter.setPowerWhitelist(res.userTypeForVendor);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(PayeeQRActivity.TAG, "HuaweiAdapter.setPowerWhitelist()", e);
                }

            }).start();
        }
    }

    /**
     * Starts createSession only when the network is available, no session id is held and
     * PayeeUtil.canCreateSession agrees; otherwise it does nothing. onResume, the network receiver
     * and the delayed retry all call it, and after a session has been applied every later call
     * returns at once.
     */
    final void requestSession() {
        if (this.isNetworkAvailable && TextUtils.isEmpty(this.sessionId) && PayeeUtil.canCreateSession()) {
            this.isRequestingSession = true;
            final CreateSessionTask task = new CreateSessionTask();
            final CreateSessionSubscriber subscriber = new CreateSessionSubscriber();
            new RpcRunner(task, subscriber).start();
        }
    }

    /**
     * Makes the three labels invisible and centres the code's pivot before rotating it. Integer
     * division rounds odd sizes down; for example, a 601 by 601 px code pivots at 300, 300. The
     * labels and the code are then set to 180 degrees in paying mode and 0 otherwise.
     */
    final void resetAnimationState() {
        this.payTipText.setAlpha(0f);
        this.payMoneyText.setAlpha(0f);
        this.payMemoText.setAlpha(0f);
        this.qrImageView.setPivotX(this.qrImageView.getWidth() / 2);
        this.qrImageView.setPivotY(this.qrImageView.getHeight() / 2);
        if (this.isPayingMode) {
            this.payTipText.setRotation(180);
            this.payMoneyText.setRotation(180);
            this.payMemoText.setRotation(180);
            this.qrImageView.setRotation(180);
        } else {
            this.payTipText.setRotation(0);
            this.payMoneyText.setRotation(0);
            this.payMemoText.setRotation(0);
            this.qrImageView.setRotation(0);
        }
    }

    /**
     * Works only when QR refresh is enabled in config. It re-encrypts the money URL if one is set,
     * otherwise the online no-money URL, then redraws; when both are empty it returns without
     * redrawing. Offline URLs are never touched here.
     */
    final void encryptQrUrls() {
        if (ConfigManager.isQrRefreshEnabled()) {
            if (!TextUtils.isEmpty(this.qrCodeUrlWithMoney)) {
                this.qrCodeUrlWithMoney = PayeeUtil.encryptUrl(this.qrCodeUrlWithMoney);
            } else {
                if (!TextUtils.isEmpty(this.noMoneyUrlOnline)) {
                    this.noMoneyUrlOnline = PayeeUtil.encryptUrl(this.noMoneyUrlOnline);
                } else {
                    return;
                }
            }
            refreshQrView();
        }
    }

    /**
     * 统计多笔金额
     */
    final void updateTotalMoney() {
        // Totals only when there are two or more records. The BigDecimal sum goes through double
        // and String.valueOf before formatting; for example, 19.50 becomes "19.5" when passed to
        // PayeeUtil.formatMoney.
        if (this.syncDataSet.size() < 2) {
            this.totalMoneyLayout.setVisibility(View.GONE);
        } else {
            this.totalMoneyLayout.setVisibility(View.VISIBLE);
            final BigDecimal sum = this.syncDataSet.stream().fold(BigDecimal.ZERO, new TotalMoneyChangedFunction());
            this.totalMoneyText.setText(getResources().getString(R.string.payee_symbol) + PayeeUtil.formatMoney(String.valueOf(sum.doubleValue())));
        }
    }

    ///////////////////////////////////////////// 系统回调 /////////////////////////////////////////////

    /**
     * 设置金额页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the set-money screen started by modifyMoneyButton. A cancelled
        // result or null data keeps the current amount. Otherwise the four extras replace the
        // amount, the memo and both money URLs, and refreshQrView redraws with them.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                this.qrMoney = data.getStringExtra("qr_money");
                this.qrMemo = data.getStringExtra("beiZhu");
                this.qrCodeUrlWithMoney = data.getStringExtra("qrCodeUrl");
                this.qrCodeUrlWithMoneyOffline = data.getStringExtra("qrCodeUrlOffline");
                refreshQrView();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // The session quit is sent from a background executor so the UI does not wait for the
        // network. It is skipped when there is no session id, and super.onBackPressed runs in
        // every case.
        if (!isFinishing()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(PayeeQRActivity.this.sessionId)) {
                        final QuitSessionReq req = new QuitSessionReq();
                        req.sessionId = PayeeQRActivity.this.sessionId;
                        try {
                            PayeeQRActivity.this.collectMoneyRpc.quitSession(req);
                        } catch (RpcException e1) {
                            throw e1;
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A missing user or an empty user id shows a toast and finishes before any service or view
        // is set up, which is why onDestroy checks longLinkSyncService for null.
        super.onCreate(bundle);

        final UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(mMicroApplicationContext);
        if (userInfo != null) {
            this.userId = userInfo.getUserId();
            this.avatarUrl = userInfo.getUserAvatar();
            this.userNick = userInfo.getNick();
            if (TextUtils.isEmpty(this.userId)) {
                AUToast.showToastWithSuper(this, 0, "获取用户信息失败", Toast.LENGTH_SHORT);
                finish();
                return;
            }
        } else {
            AUToast.showToastWithSuper(this, 0, "获取用户信息失败", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Keyed by user id through the file name, so each account has its own cached code URLs and
        // record URL.
        final SharedPreferences spf = this.getSharedPreferences("PAYEE_" + userId, Context.MODE_PRIVATE);
        this.noMoneyUrlOnline = spf.getString("NO_MONEY_URL_ONLINE", "");
        this.noMoneyUrlOffline = spf.getString("NO_MONEY_URL_OFFLINE", "");
        // A stored empty string would replace the getString default, so the check below restores
        // the built-in record URL in that case.
        this.recordUrl = spf.getString("RECORD_URL", "alipays://platformapi/startapp?appId=20000076&returnHome=NO&bizSubType=1131;1135&inout=IN&showSearch=false&title=收款记录");
        if (TextUtils.isEmpty(this.recordUrl))
            this.recordUrl = "alipays://platformapi/startapp?appId=20000076&returnHome=NO&bizSubType=1131;1135&inout=IN&showSearch=false&title=收款记录";

        this.collectMoneyRpc = ((RpcService) this.mMicroApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(CollectMoneyRpc.class);
        this.longLinkSyncService = (LongLinkSyncService) this.mMicroApplicationContext.findServiceByInterface(LongLinkSyncService.class.getName());
        // Registering the business and this activity as its callback routes payment sync messages
        // to onReceiveMessage; onDestroy removes both registrations.
        this.longLinkSyncService.registerBiz("COLLECT-R");
        this.longLinkSyncService.registerBizCallback("COLLECT-R", PayeeQRActivity.this);
        this.multimediaImageService = (MultimediaImageService) mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());

        final Window window = getWindow();
        // The screen stays on while this page is shown; PayeeUtil.setupWindow makes further window
        // changes that onDestroy reverses through restoreWindow.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PayeeUtil.setupWindow(window);

        setContentView(R.layout.payee_qr);

        this.titleBar = (AUTitleBar) findViewById(R.id.title_bar);

        this.payerListView = (ListView) findViewById(R.id.payerList);

        this.floatingLayer = (AULinearLayout) findViewById(R.id.QR_FloatingLayerLayout);
        this.payerHeadImage = (AURoundImageView) findViewById(R.id.payee_payerHeadImg);
        this.floatingText = (AUTextView) findViewById(R.id.payee_FloatingLayerTextView);
        this.floatingImageLayer = (AULinearLayout) findViewById(R.id.QR_FloatingLayerImageLayout1);

        // The menu opens only when there are actions. The first click creates floatMenu with rows
        // built here; later clicks use refreshMenuItems, so buttons that applySession added in
        // between are shown too.
        this.titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuActions.size() > 0) {
                    ArrayList<MessagePopItem> items;
                    if (floatMenu == null) {
                        final ArrayList<MessagePopItem> newItems = new ArrayList<MessagePopItem>();
                        for (String title : menuActions.keySet()) {
                            newItems.add(new MessagePopItem(null, title));
                        }
                        floatMenu = new AUFloatMenu(PayeeQRActivity.this);
                        floatMenu.setOnClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                                final String title = newItems.get(index).title;
                                PayeeQRActivity.this.menuActions.get(title).onClick(null);
                            }
                        });
                        items = newItems;
                    } else {
                        items = refreshMenuItems();
                    }
                    floatMenu.showDrop(titleBar.getRightButton(), items);
                }
            }
        });
        this.titleBar.getRightButton().setContentDescription(getString(R.string.payee_talkback_menu));

        // The back arrow runs the same back path as the system key, which also quits the session,
        // and then finishes the activity.
        this.titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
                finish();
            }
        });
        this.titleBar.setColorWhiteStyle();
        this.titleBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Insertion order here sets the menu order: select people first, the share-token entry
        // next when it is enabled, then the server buttons added by applySession.
        this.menuActions = new LinkedHashMap<String, View.OnClickListener>();
        this.menuActions.put(getString(R.string.title_qr_select_people), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LegacySpm.logSelectPeople();
                SpmHelper.logTransferClick2207();
                Intent intent = new Intent(PayeeQRActivity.this, PayeeActivityNew.class);
                PayeeQRActivity.this.mMicroApplicationContext.startActivity(PayeeQRActivity.this.mApp, intent);
                PayeeQRActivity.this.floatMenu.hideDrop();
            }
        });

        // The share entry queries a token through ShareCodeQueryTask and lets ShareCodeSubscriber
        // share it or explain the failure.
        if (ConfigManager.isShareTokenEnabled()) {
            this.menuActions.put(getString(R.string.title_qr_wechat_qq), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final ShareCodeQueryTask task = new ShareCodeQueryTask();
                    final ShareCodeSubscriber subscriber = new ShareCodeSubscriber();
                    new RpcRunner(task, subscriber).start();
                    SpmHelper.logTransferClick8821();
                    PayeeQRActivity.this.floatMenu.hideDrop();
                }
            });
        }

        // Inflated without a parent and added below as the list header, so the code, labels,
        // buttons and banner scroll with the payer rows and take adapter position 0 in the list
        // view.
        final AULinearLayout list_Header = (AULinearLayout) this.getLayoutInflater().inflate(R.layout.payee_qr_list_header, null, false);
        this.recordContainer = (LinearLayout) list_Header.findViewById(R.id.payee_record_container);
        this.screenShotLayout = (AULinearLayout) list_Header.findViewById(R.id.payee_ScreenShotLayout);
        this.qrImageView = (AUImageView) list_Header.findViewById(R.id.payee_QRCodeImageView);
        this.payTipText = (AUTextView) list_Header.findViewById(R.id.payee_QRCodePayTip);
        this.payMoneyText = (AUTextView) list_Header.findViewById(R.id.payee_QRCodePayMoney);
        this.payMemoText = (AUTextView) list_Header.findViewById(R.id.payee_QRCodePayMemo);
        this.saveQrButton = (AUTextView) list_Header.findViewById(R.id.payee_save_qrcode);
        this.headerSpace = list_Header.findViewById(R.id.payee_header_space);
        this.h5Container = (LinearLayout) list_Header.findViewById(R.id.h5Container);
        final APAdvertisementView banner = (APAdvertisementView) list_Header.findViewById(R.id.payee_qr_banner);
        // The banner's parent is kept as bannerContainer so setPayingMode can fade and disable the
        // whole banner area.
        this.bannerContainer = (FrameLayout) banner.getParent();
        this.secGuaranteedContainer = list_Header.findViewById(R.id.payee_sec_guaranteed_container);
        this.recordSubtitle = (TextView) list_Header.findViewById(R.id.payee_record_subtitle);
        // The CodeBuilder path puts 18 dp padding into the code itself; without it, the same 18 dp
        // is applied as margins on the sides flagged true.
        if (!ConfigManager.useCodeBuilder) {
            ViewUtils.setMargins(new boolean[]{false, true, false, true}, DensityUtil.dip2px(this, 18), qrImageView);
        }
        this.secGuaranteedContainer.findViewById(R.id.payee_sec_guaranteed).setOnClickListener(new TipClickListener(this));

        // A long press on the code area opens a bottom popup whose button dismisses it and saves
        // the image with argument 1. A RuntimeException while building or showing the popup
        // returns false, so the long press is not consumed.
        this.screenShotLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    LegacySpm.logSaveQrLongClick();
                    PayeeQRActivity.this.bottomPopWindow = new PayeeBottomSelcetPopWindow(PayeeQRActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PayeeQRActivity.this.bottomPopWindow != null) {
                                // 关闭弹窗
                                PayeeQRActivity.this.bottomPopWindow.dismiss();
                                // 保存图片
                                PayeeQRActivity.this.floatingController.saveQrImage(1);
                            }
                        }
                    });
                    PayeeQRActivity.this.bottomPopWindow.showAtLocation((View) PayeeQRActivity.this.findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        });
        this.saveQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Throttling stops repeated taps from starting several saves.
                if (ThrottleUtils.isThrottled(this)) {
                    return;
                }
                floatingController.saveQrImage(0);
            }
        });

        this.modifyMoneyButton = (AUTextView) list_Header.findViewById(R.id.payee_QRCodePayModifyMoney);
        // Works as a toggle. With no amount it opens the set-money screen with request code 10,
        // whose result onActivityResult handles. With an amount it clears the amount, the memo and
        // both money URLs, and refreshQrView falls back to the no-money code.
        this.modifyMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(PayeeQRActivity.this.qrMoney)) {
                    LegacySpm.logSetMoney();
                    SpmHelper.logTransferClick2210();

                    Intent intent = new Intent(PayeeQRActivity.this, PayeeQRSetMoneyActivity.class);
                    PayeeQRActivity.this.mMicroApplicationContext.startActivityForResult(PayeeQRActivity.this.mApp, intent, 10);
                } else {
                    PayeeQRActivity.this.qrMoney = "";
                    PayeeQRActivity.this.qrMemo = "";
                    PayeeQRActivity.this.qrCodeUrlWithMoney = "";
                    PayeeQRActivity.this.qrCodeUrlWithMoneyOffline = "";
                    PayeeQRActivity.this.refreshQrView();
                }
            }
        });

        this.totalMoneyLayout = (AURelativeLayout) list_Header.findViewById(R.id.payee_QRHeaderTotalMoneyLayout);
        this.totalMoneyText = (AUTextView) list_Header.findViewById(R.id.payee_QRHeaderTotalMoneyTextView);

        // The ripple drawable is set only on API 21 and later; older versions keep the layout's
        // own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.recordContainer.setBackgroundResource(R.drawable.ripple);
        }
        this.recordContainer.setOnClickListener(new JumpClickListener(this));

        this.payerAdapter = new PayeeLVAdapter(this);
        // The header is added before setAdapter, because on older API levels ListView includes a
        // header only when it is added before the adapter is set.
        this.payerListView.addHeaderView(list_Header);
        this.payerListView.setAdapter(this.payerAdapter);

        // The first draw uses cached or fallback URLs, so a code appears before any session
        // arrives.
        this.refreshQrView();

        // createSessionRes is still null at this point, so the guarantee visibility comes from
        // BizController.isOpened for this user with no session yet; applySession checks it again.
        final boolean visibleBeforeSet = this.secGuaranteedContainer.getVisibility() == View.VISIBLE;
        this.secGuaranteedContainer.setVisibility(BizController.isOpened(this.userId, this.createSessionRes) ? View.VISIBLE : View.INVISIBLE);
        final boolean visibleAfterSet = this.secGuaranteedContainer.getVisibility() == View.VISIBLE;
        if (!visibleBeforeSet) {
            if (visibleAfterSet)
                SpmHelper.logTransferExposure32726();
        }

        // Created only after every header view is bound; it then starts loading the banner.
        bizController = new BizController(this, banner);
        // 加载推广位
        bizController.initAdvertisement();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending createSession retry, removes the sync registration made in onCreate,
        // restores the window and cancels any queued tilt tasks.
        UiThreadExecutor.cancelAll("createSession");
        if (this.longLinkSyncService != null) {
            this.longLinkSyncService.unregisterBiz("COLLECT-R");
            this.longLinkSyncService.unregisterBizCallback("COLLECT-R");
        }
        PayeeUtil.restoreWindow(getWindow());
        BackgroundExecutor.cancelAll("TiltDetector", true);
    }

    /**
     * 切换到后台
     */
    @Override
    public void onPause() {
        // unregisterReceiver throws when the receiver is not registered, for example if
        // registration failed in onResume, so the call is guarded and only logged.
        super.onPause();
        PayeeUtil.handlePagePause();
        try {
            this.unregisterReceiver(netReceiver);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "unregisterNetReceiver@onPause", e);
        }
        // The current URLs are written with apply, which saves them asynchronously; the next
        // onCreate for this user starts from them.
        this.getSharedPreferences("PAYEE_" + this.userId, Context.MODE_PRIVATE)
                .edit()
                .putString("NO_MONEY_URL_ONLINE", this.noMoneyUrlOnline)
                .putString("NO_MONEY_URL_OFFLINE", this.noMoneyUrlOffline)
                .putString("RECORD_URL", this.recordUrl)
                .apply();

        final ScreenshotsObserver observer = this.screenshotsObserver;
        try {
            observer.context.getContentResolver().unregisterContentObserver(observer.contentObserver);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenshotsObserver", e);
        }

        // Queued tilt tasks are cancelled before stop is queued on the serial queue, so a start
        // that has not run yet cannot run after this stop.
        if (ConfigManager.tiltEnabled) {
            BackgroundExecutor.cancelAll("TiltDetector", true);
            BackgroundExecutor.execute(tiltDetector::stop, "TiltDetector", "TiltDetector");
        }
        SpmHelper.logPageEnd("a87.b555", this);
    }

    /**
     * Commands are ignored; only messages are handled.
     */
    @Override
    public void onReceiveCommand(SyncCommand command) {
    }

    /**
     * Acknowledges each message to the sync service on the thread the callback arrives on, then
     * parses and applies it on the UI thread. Any message, whatever its content, hides the h5
     * container, gives the code area a rounded white top and sets the header spacer to a light
     * background.
     */
    @Override
    public void onReceiveMessage(SyncMessage message) {
        if (message != null) {
            this.longLinkSyncService.reportMsgReceived(message.userId, message.biz, message.id);
            final PayeeQRActivity activity = this;
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.h5Container.setVisibility(View.GONE);
                    activity.screenShotLayout.setBackgroundResource(R.drawable.payee_round_corner_white_bg_top);
                    activity.headerSpace.setBackgroundColor(activity.getResources().getColor(R.color.color_fbfbfb));
                    // 解析同步消息
                    final JSONArray array = JSON.parseArray(message.msgData);
                    if (array != null) {
                        final int size = array.size();
                        // Batch path for more than one item: no vibration and no floating notice,
                        // just one list refresh and one total update after the loop.
                        if (size > 1) {
                            boolean shouldEncryptCode = false;
                            for (int i = 0; i < size; i++) {
                                final String pl = array.getJSONObject(i).getString("pl");
                                PayeeSyncInfo newSyncInfo = null;
                                try {
                                    newSyncInfo = JSON.parseObject(pl, PayeeSyncInfo.class);
                                } catch (Exception e) {
                                    LoggerFactory.getTraceLogger().error(TAG, "JSON.parseObject@onSyncReceived", e);
                                }
                                if (newSyncInfo != null) {
                                    // State "0" encrypts the code at most once per batch and falls
                                    // through into the "2" handling. For "0" and "2", a new payer
                                    // session is added, and an existing one is updated unless it
                                    // already has state "1". State "1" always adds or updates.
                                    // Missing or unknown states are skipped.
                                    switch (StringUtils.defaultString(newSyncInfo.state)) {
                                        case "0":
                                            if (!shouldEncryptCode) {
                                                shouldEncryptCode = true;
                                                activity.encryptQrUrls();
                                            }
                                        case "2":
                                            if (!activity.syncDataSet.contains(newSyncInfo.payerSessionId)) {
                                                activity.syncDataSet.add(newSyncInfo);
                                            } else {
                                                final PayeeSyncInfo syncInfo = activity.syncDataSet.getSyncInfo(newSyncInfo.payerSessionId);
                                                // 不能覆盖已收款记录
                                                if (!"1".equals(syncInfo.state)) {
                                                    activity.syncDataSet.update(newSyncInfo);
                                                }
                                            }
                                            break;
                                        case "1":
                                            activity.syncDataSet.addOrUpdate(newSyncInfo);
                                            break;
                                    }
                                }
                            }
                            activity.payerAdapter.notifyDataSetChanged();
                            updateTotalMoney();
                        } else {
                            // Single-item path: the first item's "pl" is parsed, and a parse
                            // failure is logged and leaves newSyncInfo null, so nothing is stored.
                            final String pl = array.getJSONObject(0).getString("pl");
                            PayeeSyncInfo newSyncInfo = null;
                            try {
                                newSyncInfo = JSON.parseObject(pl, PayeeSyncInfo.class);
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error(TAG, "JSON.parseObject@onSyncReceived", e);
                            }
                            if (newSyncInfo != null) {
                                switch (StringUtils.defaultString(newSyncInfo.state)) {
                                    // Case "0" re-encrypts without a once guard and falls through,
                                    // so the record is also stored and the list refreshed, as for
                                    // "2".
                                    case "0":
                                        activity.encryptQrUrls();
                                    case "2":
                                        activity.syncDataSet.addOrUpdate(newSyncInfo);
                                        activity.payerAdapter.notifyDataSetChanged();
                                        break;
                                    case "1":
                                        // A received payment vibrates for one second; any failure
                                        // to get or use the vibrator is swallowed, so the record
                                        // below is still stored.
                                        try {
                                            if (activity.vibrator == null) {
                                                activity.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                                            }
                                            if (activity.vibrator != null) {
                                                activity.vibrator.vibrate(1000L);
                                            }
                                        } catch (Throwable e) {
                                            // ignored
                                        }

                                        // When addOrUpdate returns true, the list is refreshed at
                                        // once. Otherwise the record's list position is looked up
                                        // and a floating notice with the payer avatar and amount
                                        // animates toward that row, and the list and total refresh
                                        // again when the animation ends.
                                        if (activity.syncDataSet.addOrUpdate(newSyncInfo)) {
                                            activity.payerAdapter.notifyDataSetChanged();
                                        } else {
                                            final PayeeQRActivity qrActivity = activity;
                                            final int position = qrActivity.syncDataSet.indexOf(newSyncInfo.payerSessionId);
                                            // The payer avatar is requested at 80 dp square, with
                                            // the account icon as placeholder.
                                            final int headImgSize = DensityUtil.dip2px(qrActivity, 80);

                                            qrActivity.multimediaImageService.loadImage(newSyncInfo.payerHeadUrl, qrActivity.payerHeadImage, qrActivity.getResources().getDrawable(R.drawable.payee_account_icon), headImgSize, headImgSize, "personal_payee");

                                            qrActivity.floatingText.setText(qrActivity.getResources().getString(R.string.payee_symbol) + newSyncInfo.amount);

                                            // First phase: the floating text layer fades in over
                                            // 200 ms; its end listener builds and starts the
                                            // second phase.
                                            final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                                            alphaAnimation.setInterpolator(new DecelerateInterpolator());
                                            alphaAnimation.setDuration(200);
                                            alphaAnimation.setRepeatCount(0);
                                            alphaAnimation.setFillAfter(false);

                                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation arg0) {
                                                    final int firstPos = qrActivity.payerListView.getFirstVisiblePosition();
                                                    final int[] startPosition = new int[2];

                                                    // The start point is the bottom-right corner of
                                                    // floatingImageLayer in window coordinates, which
                                                    // matches the scale pivot at (1, 1) relative to the
                                                    // layer used below.
                                                    qrActivity.floatingImageLayer.getLocationInWindow(startPosition);
                                                    startPosition[0] += qrActivity.floatingImageLayer.getWidth();
                                                    startPosition[1] += qrActivity.floatingImageLayer.getHeight();
                                                    // The +1 skips the list header at adapter position
                                                    // 0. For example, record position 2 with first
                                                    // visible position 0 maps to child 3. A row that is
                                                    // not on screen gives null.
                                                    final View vistView = qrActivity.payerListView.getChildAt(position - firstPos + 1);
                                                    AUTextView payStatus = null;

                                                    final int[] locations = new int[2];
                                                    int x = 0;
                                                    int y = 0;
                                                    if (vistView != null) {
                                                        payStatus = (AUTextView) vistView.findViewById(R.id.payStatus);
                                                    }
                                                    if (payStatus != null) {
                                                        final int height = payStatus.getHeight();
                                                        final int width = payStatus.getWidth();
                                                        payStatus.getLocationInWindow(locations);
                                                        // Offset from the layer's bottom-right corner to the
                                                        // centre of the status text. Example: a layer at
                                                        // (100, 300) sized 200 by 200 starts at (300, 500);
                                                        // a status view at (500, 900) sized 80 by 40 gives x
                                                        // = 500 - 300 + 40 = 240 and y = 900 - 500 + 20 =
                                                        // 420.
                                                        x = locations[0] - startPosition[0] + width / 2;
                                                        y = locations[1] - startPosition[1] + height / 2;
                                                    } else {
                                                        final int[] screenSize = ViewUtils.getScreenSize(qrActivity);
                                                        locations[0] = screenSize[0];
                                                        locations[1] = screenSize[1];
                                                        x = locations[0] - startPosition[0];
                                                        y = locations[1] - startPosition[1];
                                                    }
                                                    final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
                                                    alphaAnimation1.setInterpolator(new DecelerateInterpolator());
                                                    alphaAnimation1.setDuration(600);
                                                    alphaAnimation1.setRepeatCount(0);
                                                    // The text layer waits 2000 ms and then fades out
                                                    // over 600 ms, the same delay and length as the
                                                    // image set below.
                                                    alphaAnimation1.setStartOffset(2000);
                                                    alphaAnimation1.setFillAfter(false);

                                                    final TranslateAnimation translateAnimation = new TranslateAnimation(0f, x, 0f, y);
                                                    translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                                                    translateAnimation.setRepeatCount(0);
                                                    translateAnimation.setFillAfter(true);

                                                    // The image shrinks to 1 percent around its
                                                    // bottom-right corner while moving by (x, y), so it
                                                    // ends near the target row's status text; the set
                                                    // shares the 600 ms length and 2000 ms delay with
                                                    // the fade.
                                                    final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.01f, 1f, 0.01f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                                                    final AnimationSet set = new AnimationSet(false);
                                                    set.setFillAfter(false);
                                                    set.addAnimation(scaleAnimation);
                                                    set.addAnimation(translateAnimation);
                                                    set.setDuration(600);
                                                    set.setStartOffset(2000);
                                                    set.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animation arg0) {
                                                            // At the end, any remaining vibration is stopped,
                                                            // both layers are hidden, and only then are the list
                                                            // and the total refreshed.
                                                            try {
                                                                if (qrActivity.vibrator != null) {
                                                                    qrActivity.vibrator.cancel();
                                                                }
                                                            } catch (Throwable e) {
                                                                // ignored
                                                            }
                                                            qrActivity.floatingLayer.setVisibility(View.INVISIBLE);
                                                            qrActivity.floatingImageLayer.setVisibility(View.INVISIBLE);
                                                            qrActivity.payerAdapter.notifyDataSetChanged();
                                                            updateTotalMoney();
                                                        }
                                                    });

                                                    qrActivity.floatingLayer.startAnimation(alphaAnimation1);
                                                    qrActivity.floatingImageLayer.startAnimation(set);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation arg0) {
                                                }
                                            });

                                            // Both floating layers get the code area's current
                                            // height before they are shown.
                                            final int screenShotHeight = qrActivity.screenShotLayout.getHeight();
                                            ViewUtils.setViewsHeight(screenShotHeight, qrActivity.floatingLayer, qrActivity.floatingImageLayer);

                                            qrActivity.floatingLayer.setVisibility(View.VISIBLE);
                                            qrActivity.floatingImageLayer.setVisibility(View.VISIBLE);
                                            qrActivity.floatingLayer.startAnimation(alphaAnimation);
                                        }
                                        break;
                                }
                            }
                            // The total is recomputed after every single-item message; in the
                            // animated case it is computed again when the animation ends.
                            updateTotalMoney();
                        }
                    }
                }
            });
        }
    }

    /**
     * 切换到前台
     */
    @Override
    public void onResume() {
        // Asks for a session on every resume, which does nothing once a session is held, then
        // registers the connectivity receiver, the screenshot observer and the tilt detector that
        // onPause released.
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0B63A2));
        }
        requestSession();

        final IntentFilter filter = new IntentFilter();
        // This literal equals ConnectivityManager.CONNECTIVITY_ACTION, the action netReceiver
        // checks for.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(netReceiver, filter);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "registerNetReceiver@onResume", e);
        }
        final ScreenshotsObserver observer = this.screenshotsObserver;
        try {
            // Watches the external images table without descendants; ScreenshotsObserver decides
            // which changes it reports as screenshots.
            observer.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer.contentObserver);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenshotsObserver", e);
        }
        if (ConfigManager.tiltEnabled) {
            BackgroundExecutor.cancelAll("TiltDetector", true);
            // Any queued tilt tasks are cancelled before start is queued, so a stop that has not
            // run yet cannot run after this start.
            BackgroundExecutor.execute(tiltDetector::start, "TiltDetector", "TiltDetector");
        }
        SpmHelper.logPageStart("a87.b555", this);
    }

    /**
     * Hides the h5 container in paying mode or when the payer adapter has rows; otherwise,
     * including when the adapter is still null, it shows the container.
     */
    public final void updateEmptyView() {
        if (isPayingMode || (this.payerAdapter != null && this.payerAdapter.getCount() > 0)) {
            this.h5Container.setVisibility(View.GONE);
        } else {
            this.h5Container.setVisibility(View.VISIBLE);
        }
    }
}
