/*
 * Hosts the cashier's page stack. Each page passed to showContentView is wrapped in its own
 * RelativeLayout container and added to mainLayout after a short delay, and the previous page is
 * animated out and then removed. onCreate reads the biz id from the intent, finds the matching
 * MspContext through MspContextManager, and builds the dialog helper and presenter. It also
 * registers a local JS-exception receiver and three event-bus topics, which onDestroy unregisters.
 * H5 pop-up events reach onEvent, which shows or hides web views in webViewContainer using the
 * item state kept in the UI client's H5 item map. The back key is handled in onKeyDown, and the
 * matching key-up is swallowed in dispatchKeyEvent.
 */
package com.alipay.android.msp.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.template.JSPluginManager;
import com.alipay.android.cashierh5container.api.service.CashierH5Service;
import com.alipay.android.msp.biz.BizSpecificDispatcher;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.component.JsExceptionReceiver;
import com.alipay.android.msp.core.context.MspContainerContext;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.core.model.H5PopUpWindowItem;
import com.alipay.android.msp.drivers.actions.InvokeActionPlugin;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.userfeedback.UserFeedBackUtil;
import com.alipay.android.msp.framework.sys.DeviceInfo;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.framework.track.MspTrackInfo;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.ui.base.NavBarClickAction;
import com.alipay.android.msp.ui.base.PreRendManager;
import com.alipay.android.msp.ui.base.keyboard.KeyboardManager;
import com.alipay.android.msp.ui.birdnest.render.RenderUtils;
import com.alipay.android.msp.ui.contracts.MspBaseContract;
import com.alipay.android.msp.ui.contracts.MspMainContract;
import com.alipay.android.msp.ui.presenters.MspContainerPresenter;
import com.alipay.android.msp.ui.widget.MspDialogHelper;
import com.alipay.android.msp.ui.widget.UserInfoWidget;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.FlybirdUtil;
import com.alipay.android.msp.utils.H5Utils;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspContextUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.StatusBarUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 收银台加载主页的view控制类
 */
public class MspContainerActivity extends MspBaseActivity implements MspMainContract.View,
        IEventSubscriber {
    /**
     * Looked up on demand from R.id.msp_webview_container by preloadAdWebView, onEvent and
     * renderTemplate, so it stays null until one of those runs after the layout exists.
     */
    private LinearLayout webViewContainer;

    //为1时下一次展示强制使用默认动画，使用后重置为0
    private int animState = 0;

    /**
     * Page last placed in mainLayout. It is assigned inside DelayedShowRunnable, not when
     * showContentView is called, so during the post delay it still refers to the previous page.
     */
    View currentView;

    private JsExceptionReceiver jsExceptionReceiver;

    /**
     * Created in onCreate only once a context has been found, and set to null in onDestroy, so
     * every use checks for null.
     */
    MspDialogHelper dialogHelper;

    private CashierH5Service mCashierH5Service;

    /**
     * Resolved by mBizId in onCreate and cleared at the end of onDestroy.
     */
    MspContext mMspContext;

    //在添加主页时 要加创建一个动画 来模拟过度
    boolean showAnimation = true;

    /**
     * Set by finish(). onDestroy reads it to decide whether to exit the context itself, and onStop
     * reads it to skip the inactive statistics.
     */
    private boolean finished = false;

    /**
     * Enter animation built by the latest showContentView. DelayedShowRunnable copies it when
     * constructed, so a later call that replaces this field does not change an already queued
     * runnable.
     */
    Animation contentAnimation = null;

    /**
     * False while an enter animation runs; true once it ends or once a page is shown without
     * animation.
     */
    boolean contentShown = false;

    TextView titleView, subtitleView;
    RelativeLayout mainLayout;
    View placeholderView;
    /**
     * Navigation bar currently attached to mainLayout. Each NavButtonRunnable removes the previous
     * one before adding its own.
     */
    View anchorView;
    boolean dismissed = false;
    boolean viewRemoved = false;

    /**
     * Wall-clock time in milliseconds of the last showContentView call, used to keep shows at
     * least 500 ms apart; 0 means none yet.
     */
    private long lastShowTime = 0;

    /**
     * Template id of the frame last passed to showContentView; empty until the first call.
     */
    String currentTplId = "";

    /**
     * Posted to the UI thread by showNavButton. It builds a new NavigationBar from the stored
     * texts and actions and replaces whatever bar anchorView refers to.
     */
    private class NavButtonRunnable implements Runnable {
        private NavButtonRunnable(String left, NavBarClickAction leftAction,
                                  String right, NavBarClickAction rightAction) {
            this.leftText = left;
            this.leftAction = leftAction;
            this.rightText = right;
            this.rightAction = rightAction;
        }

        private String leftText;
        private NavBarClickAction leftAction;
        private String rightText;
        private NavBarClickAction rightAction;

        public void run() {
            if (anchorView != null) {
                mainLayout.removeView(anchorView);
            }
            NavigationBar navBar = new NavigationBar(MspContainerActivity.this, leftText, leftAction, rightText, rightAction);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rule 10 is RelativeLayout.ALIGN_PARENT_TOP, pinning the bar to the top of
            // mainLayout.
            params.addRule(10);
            mainLayout.addView(navBar, params);
            anchorView = navBar;
        }
    }

    /**
     * Dismiss callback for the waiting dialog shown while an H5 pop-up renders. It drops the item
     * from the shared pop-up map by token, so a later event with that token is ignored.
     */
    private class H5ItemCallback implements DialogInterface.OnDismissListener {
        private H5ItemCallback(H5PopUpWindowItem item, Map<String, H5PopUpWindowItem> webViewData) {
            this.item = item;
            this.popUpH5List = webViewData;
        }
        private H5PopUpWindowItem item;
        private Map<String, H5PopUpWindowItem> popUpH5List;

        public void onDismiss(DialogInterface dialogInterface) {
            popUpH5List.remove(item.token);
        }
    }

    /**
     * Dismiss callback used when a shown pop-up is still waiting for its notify. An open item with
     * a web view is made visible on dismiss; otherwise its entry is removed. Both paths then reset
     * the dialogs.
     */
    private class H5ItemCloseCallback implements DialogInterface.OnDismissListener {
        private H5ItemCloseCallback(H5PopUpWindowItem item, Map<String, H5PopUpWindowItem> webViewData) {
            this.item = item;
            this.popUpH5List = webViewData;
        }

        private H5PopUpWindowItem item;
        private Map<String, H5PopUpWindowItem> popUpH5List;

        public void onDismiss(DialogInterface dialogInterface) {
            if (item.h5WebView != null && !item.isClose) {
                item.h5WebView.setVisibility(View.VISIBLE);
                webViewContainer.setVisibility(View.VISIBLE);
            } else {
                popUpH5List.remove(item.token);
            }
            resetView();
        }
    }


    /**
     * Scheduled 500 ms after onPause. The identity check stops it from hiding the keyboard of
     * another page that has come to the top in the meantime.
     */
    private class KeyboardHideRunnable implements Runnable {
        private KeyboardHideRunnable(Context context){
            this.context = context;
        }
        private Context context;
        public void run() {
            //确保自己是最上层页面的时候 再处理
            if (context == PhoneCashierMspEngine.getMspBase()
                    .getVidTopActivity()) {
                KeyboardManager.getInstance()
                        .hideKeyboard(getWindow().getDecorView());
            }
        }
    }

    /**
     * Does the real work of showContentView after the post delay. It attaches the page, swaps
     * currentView, then either animates or disposes the old page at once.
     */
    private class DelayedShowRunnable implements Runnable {
        private DelayedShowRunnable(View contentView, MspWindowFrame windowFrame, int direction, int outAnim) {
            this.contentView = contentView;
            this.windowFrame = windowFrame;
            this.direction = direction;
            this.outAnim = outAnim;
            this.animation = contentAnimation;
        }
        private View contentView;
        private MspWindowFrame windowFrame;
        private int direction;
        private int outAnim;
        private Animation animation;

        public void run() {
            LogUtil.record(1, "MspContainerActivity.showContentView",
                    "getVisibility:" + mainLayout.getVisibility());
            // If mainLayout is not visible when the delay ends, nothing is added and currentView
            // keeps its old value.
            if (mainLayout.getVisibility() == View.VISIBLE) {
                // The old page is captured before currentView is overwritten so it can still be
                // animated out and removed.
                View oldContentView = currentView;
                MspContainerActivity.this.addViewToMainLayout(contentView, windowFrame, direction);
                currentView = contentView;
                if (showAnimation) {
                    LogUtil.record(1, "MspContainerActivity.showContentView", "startAnimation");
                    if (oldContentView != null) {
                        oldContentView.startAnimation(AnimationUtils.loadAnimation(MspContainerActivity.this, outAnim));
                        // The old page is removed after the enter animation's duration; for
                        // example, a 300 ms enter animation removes it 300 ms later, provided it
                        // has not become current again.
                        mainLayout.postDelayed(new OldAnimationEndRunnable(oldContentView), animation.getDuration());
                    }
                    contentView.startAnimation(animation);
                    // contentShown is left to ShowAnimationListener on this path.
                    return;
                }
                LogUtil.record(1, "MspContainerActivity.showContentView", "noAnimation");
                // Without animation the page counts as shown immediately, and the old page is
                // detached together with its container.
                contentShown = true;
                if (oldContentView != null) {
                    disposeWindow(oldContentView);
                }
            }
        }
    }

    /**
     * Listener attached to each enter animation. It toggles contentShown and logs how long the
     * show took.
     */
    private class ShowAnimationListener implements Animation.AnimationListener {
        private long startTime;
        private View contentView;
        private MspWindowFrame windowFrame;
        private int direction;

        private ShowAnimationListener(long startTime, View contentView, MspWindowFrame windowFrame, int direction) {
            this.startTime = startTime;
            this.contentView = contentView;
            this.windowFrame = windowFrame;
            this.direction = direction;
        }

        public void onAnimationStart(Animation animation) {
            contentShown = false;
        }

        public void onAnimationEnd(Animation animation) {
            contentShown = true;
            // The cost is measured from the start of showContentView, so it includes the post
            // delay as well as the animation.
            LogUtil.record(1, "MspContainerActivity.showContentView",
                    "animationEnd tplId:" + windowFrame.getTplId() + " direction:" + direction
                            + " cost:" + (SystemClock.elapsedRealtime() - startTime));
            // Clearing the animation once it ends leaves the view in its final position with no
            // animation attached.
            contentView.clearAnimation();
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Runs on the UI thread. A tag of "1" turns back-gray on, and any other non-empty tag turns it
     * off.
     */
    private class TagUpdateRunnable implements Runnable {
        private String tag;

        private TagUpdateRunnable(String tag) {
            this.tag = tag;
        }

        public void run() {
            if (mMspContext != null) {
                mMspContext.setBackGray(TextUtils.equals(tag, "1"));
            }
        }
    }

    private class TouchBlockListener implements View.OnTouchListener {
        private WeakReference<MspContainerActivity> ref;

        private TouchBlockListener(MspContainerActivity activity) {
            this.ref = new WeakReference<>(activity);
        }

        /**
         * Returning true consumes the touch on the page container, so it does not reach the
         * containers stacked below.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //页面存活时拦截触摸，避免穿透到下层页面
            return ref.get() != null;
        }
    }

    /**
     * Delayed removal of the page that was animated out.
     */
    private class OldAnimationEndRunnable implements Runnable {
        private View oldContentView;

        private OldAnimationEndRunnable(View oldContentView) {
            this.oldContentView = oldContentView;
        }

        public void run() {
            // Skips removal if that page was shown again, and so became currentView, before the
            // delay ran out.
            if (oldContentView != currentView) {
                disposeWindow(oldContentView);
            }
        }
    }

    //将页面连同其外层容器从主布局中移除
    private void disposeWindow(View view) {
        // The parent is the per-page container built in addViewToMainLayout. The view is detached
        // from it and the container is removed from mainLayout. A view with no parent is left as
        // is.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            mainLayout.removeView(parent);
        }
    }

    /**
     * Reads the biz id from the "CallingPid" extra. A missing extra yields 0, which throws and is
     * reported as an exception, so false is returned; mBizId keeps the value read either way. On
     * success the resources and the tracking refer are reset.
     */
    private boolean initFromIntent(Intent intent) {
        boolean success = false;
        try {
            mBizId = intent.getIntExtra("CallingPid", 0);
            ExceptionUtils.appendTraceLog("_FWAAINIT");
            LogUtil.record(4, "phonecashiermsp#braletro", "MspContainerActivity.init", "" + mBizId);
            if (mBizId == 0) {
                throw new AppErrorException("no biz id(18)");
            }
            MspContextUtil.resetResource();
            MspTrackInfo.getInstance().resetRefer();
            success = true;
        } catch (Exception e) {
            StatisticManager.getInstance(mBizId)
                    .onException("ex", e.getClass().getName(), e);
            LogUtil.printExceptionStackTrace(e);
        }
        return success;
    }

    private void sendMessagesToDialog(String... messages) {
        if (dialogHelper != null) {
            // pendingMask is passed through so the helper knows whether the mask was deferred by
            // the biz dispatcher.
            dialogHelper.showLoading(pendingMask, messages);
        }
    }

    final boolean isH5Render(String templateId) {
        // False whenever the H5 service was not found; it is looked up at the end of onCreate, so
        // it is also false before then.
        return mCashierH5Service != null && mCashierH5Service.isH5Render(templateId);
    }

    /**
     * @param contentView 待展示的页面
     * @param direction 为0时使用默认的进出动画
     */
    @Override
    public final void showContentView(View contentView, int direction, MspWindowFrame windowFrame) {
        // Elapsed-time start point for the cost logged when the enter animation ends.
        long showStart = SystemClock.elapsedRealtime();
        currentTplId = windowFrame.getTplId();
        // If onCreate never inflated the layout, it is inflated here; otherwise a layout hidden
        // earlier is made visible again.
        if (mainLayout == null) {
            setContentView(R.layout.msp_container_activity);
            mainLayout = (RelativeLayout) findViewById(R.id.msp_main_layout);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (mMspContext != null) {
            MspWindowClient windowClient = (MspWindowClient) mMspContext.getMspUIClient();
            // Pages opened from outside, or after a failed start from another app, get the outside
            // background color instead of the mask set in onCreate.
            if ((windowClient != null && windowClient.isStartCashierActivityFromOutAppFailed()) || mMspContext.isFromOutside()) {
                getWindow().setBackgroundDrawableResource(R.color.msp_outside_bg);
            }
        }
        if (currentView != null) {
            currentView.clearFocus();
        }
        // H5-rendered templates keep their own background; other pages get the full-screen color
        // or white.
        if (!isH5Render(currentTplId)) {
            if (FlybirdUtil.isFullScreen(contentView)) {
                contentView.setBackgroundColor(getResources().getColor(R.color.msp_fullscreen_bg));
            } else {
                //白色
                contentView.setBackgroundColor(-1);
            }
        }
        int enterAnim;
        int outAnim;
        // Direction 0 uses the forward pair; any other value uses the back pair.
        if (direction == 0) {
            enterAnim = R.anim.msp_anim_enter;
            outAnim = R.anim.msp_anim_exit;
        } else {
            enterAnim = R.anim.msp_anim_back_enter;
            outAnim = R.anim.msp_anim_back_exit;
        }

        // A pending animState of 1 forces the forward pair for this one call and is consumed. For
        // example, setAnimState(1) followed by showContentView(view, 1, frame) still uses the
        // forward animations.
        if (animState == 1) {
            animState = 0;
            enterAnim = R.anim.msp_anim_enter;
            outAnim = R.anim.msp_anim_exit;
        }
        Map<String, String> gsInfoMap;

        if (mMspContext instanceof MspTradeContext) {
            gsInfoMap = ((MspTradeContext) mMspContext).getExtParams();
        } else {
            gsInfoMap = null;
        }

        // Once this ext param matches, animations stay off for the rest of this activity's life,
        // because showAnimation is never set back to true.
        if (gsInfoMap != null && TextUtils.equals(gsInfoMap.get("bizSpecific"), "samsungPay")) {
            showAnimation = false;
        }
        // The page may carry a tag under R.id.msp_view_tag that switches the context's back-gray
        // flag.
        String tag = (String) contentView.getTag(R.id.msp_view_tag);
        if (!TextUtils.isEmpty(tag)) {
            runOnUiThread(new TagUpdateRunnable(tag));
        }
        // Rebuilt on every call, so each show has a fresh animation with its own listener.
        contentAnimation = AnimationUtils.loadAnimation(this, enterAnim);
        if (currentView == null && mMspContext instanceof MspTradeContext) {
            //首个页面从屏幕底部滑入
            contentAnimation = new TranslateAnimation(0.0F, 0.0F, H5Utils.getScreenHeight(this), 0.0F);
            // This replaces the loaded enter animation, so the listener below is attached to the
            // 250 ms slide rather than to the resource animation.
            contentAnimation.setDuration(250);
        }

        contentAnimation.setAnimationListener(new ShowAnimationListener(showStart, contentView, windowFrame, direction));

        //距上次展示不足500毫秒时 延后到满500毫秒再展示
        long delayTime = 20;
        long showInterval = System.currentTimeMillis() - lastShowTime;
        if (showInterval < 500) {
            delayTime = 500 - showInterval;
        }
        // A frame flagged no-delay overrides the spacing and is posted with a delay of 0.
        if (windowFrame.isNoDelay()) {
            delayTime = 0;
        }
        LogUtil.record(1, "phonecashiermsp", "MspContainerActivity.showContentView", "delayTime:" + delayTime);
        mainLayout.postDelayed(new DelayedShowRunnable(contentView, windowFrame, direction, outAnim), delayTime);

        // The stamp records when the show was requested, not when the delayed runnable attaches
        // the page.
        lastShowTime = System.currentTimeMillis();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void addViewToMainLayout(View view, MspWindowFrame windowFrame, int direction) {
        // Each page gets its own container, so disposeWindow can later remove a page by removing
        // its parent.
        RelativeLayout container = new RelativeLayout(this);
        // Placement rules: full-screen pages fill the container, aligned to the bottom (rule 12).
        // H5 pages keep their own RelativeLayout params plus bottom alignment. Result pages fill
        // the container from the top (rule 10). All other pages wrap their content at the bottom.
        if (FlybirdUtil.isFullScreen(view)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(12);
            container.addView(view, params);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // An H5 page whose params are not RelativeLayout params falls through to the
            // result-page or bottom rules.
            if (isH5Render(windowFrame.getTplId()) && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
                relativeParams.addRule(12);
                container.addView(view, relativeParams);
            } else {
                if (FlybirdUtil.isShowResultPage(windowFrame.getTplId())) {
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    relativeParams.addRule(10);
                    container.addView(view, relativeParams);
                } else {
                    //否则显示底部小界面
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.addRule(12);
                    container.addView(view, relativeParams);
                }
            }

            // Called before currentView is reassigned, so currentView here is the page being
            // replaced. Going back (direction not 0) from a full-screen page to an opaque
            // half-screen page gives the container the mask color behind the smaller page.
            if (currentView != null && FlybirdUtil.isFullScreen(currentView)) {
                if (!FlybirdUtil.isFullScreen(view) && !windowFrame.isTransparent() && direction != 0) {
                    LogUtil.record(2, "MspContainerActivity::addViewToMainLayout",
                            "set half screen bg");
                    container.setBackgroundResource(R.color.msp_mask_bg);
                }
            }
        }
        //拦截触摸
        container.setOnTouchListener(new TouchBlockListener(this));
        mainLayout.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void preloadAdWebView(JSONArray widgetList, int bizId) {
        // Calls for another biz id, or made before the layout exists, are logged and ignored.
        LogUtil.record(2, "MspContainerActivity:preloadAdWebView",
                "mMainLayout = " + mainLayout + " bizId=" + bizId + " mBizId=" + mBizId);
        if (mainLayout != null && bizId == mBizId) {
            webViewContainer = (LinearLayout) findViewById(R.id.msp_webview_container);
            RenderUtils.preloadWebViews(this, webViewContainer, widgetList, mBizId);
        }
    }

    @Override
    public final void showNavButton(String leftText, NavBarClickAction leftAction,
                                    String rightText, NavBarClickAction rightAction) {
        // Without a layout there is nothing to attach the bar to, so the call only logs.
        if (mainLayout == null) {
            LogUtil.record(4, "MspContainerActivity:showNavButton:", "NULL");
        } else {
            TaskHelper.runOnUIThread(new NavButtonRunnable(leftText, leftAction, rightText, rightAction));
        }
    }

    @Override
    public final void showPopup(String title, String message, List buttons) {
        // Popups are skipped while finishing and before the dialog helper exists.
        if (!isFinishing() && dialogHelper != null) {
            dialogHelper.showDialog(title, message, buttons);
        }
    }

    /**
     * Only the value 1 has an effect, and showContentView resets it to 0 after one use.
     */
    public final void setAnimState(int animState) {
        this.animState = animState;
    }

    /**
     * 拦截返回键的抬起事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key ACTION_UP events return false without being dispatched, so back is acted on
        // only through onKeyDown; every other event goes to the default dispatch.
        return (event.getAction() != KeyEvent.ACTION_UP || event.getKeyCode() != KeyEvent.KEYCODE_BACK) && super.dispatchKeyEvent(event);
    }

    /**
     * Becomes true the first time the biz dispatcher intercepts the mask. From then on, messages
     * go straight to the dialog and resetView always dismisses dialogs. It is never reset to
     * false.
     */
    private boolean pendingMask = false;

    @Override
    public final void showMessages(String... messages) {
        // With interception, the first call only sets pendingMask and shows nothing; later calls
        // show their messages.
        if (!isFinishing()) {
            if (pendingMask) {
                sendMessagesToDialog(messages);
            } else if (!BizSpecificDispatcher.getInstance().interceptShowMask(this, mBizId)) {
                sendMessagesToDialog(messages);
            } else {
                pendingMask = true;
            }
        }
    }

    @Override
    public void finish() {
        // The base finish runs first, and then the dialog helper is released and the flag is set
        // for onDestroy and onStop.
        super.finish();
        LogUtil.record(2, "MspContainerActivity:finish", "finish:" + this.mMspContext);
        if (dialogHelper != null) {
            dialogHelper.release(mainLayout);
        }
        finished = true;
        // A failing notifier is only logged, so the event-bus post and the render teardown below
        // still run.
        try {
            if (mMspContext != null && mMspContext.getNotifier() != null) {
                mMspContext.getNotifier()
                        .notifyEvent(11);
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        //通知容器已关闭
        EventBusManager.getInstance()
                .post(mBizId, "msp_event_container_finish");
        // Render resources are torn down for this biz id and this activity's hash code.
        PluginManager.getRender()
                .destroy(this.mBizId, this.hashCode(), this);
        LogUtil.printLog("safepaybase", "MspContainerActivity:finish", 1);
    }

    @Override
    public final int getBizId() {
        return mBizId;
    }

    @Override
    public final View getCurrentView() {
        return currentView;
    }

    @Override
    public final void addMaskView() {
        if (dialogHelper != null) {
            LogUtil.record(2, "MspContainerActivity:addMaskView",
                    "curTplId=" + currentTplId + " activity=" + this);
            dialogHelper.addMaskView();
        }
    }

    @Override
    public final void removeMaskView() {
        LogUtil.record(1, "MspContainerActivity:removeMaskView",
                "mCurrentTplId:" + currentTplId + " activity=" + this);
        if (dialogHelper != null) {
            dialogHelper.removeMaskView(0);
        }
    }

    @Override
    public final void disposeActivity() {
        LogUtil.record(4, "MspContainerActivity:disposeActivity", "exit:" + mMspContext);
        // The dialog helper is released against mainLayout before finishing.
        if (dialogHelper != null) {
            dialogHelper.release(mainLayout);
        }
        finish();
    }

    @Override
    public final void dismissDialogs() {
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
        }
    }

    @Override
    public final View getAnchorView() {
        return anchorView;
    }

    @Override
    public final String getCurrentTplId() {
        return currentTplId;
    }

    @Override
    public final MspBaseContract.IPresenter createPresenter() {
        return new MspContainerPresenter();
    }

    /**
     * Only trade contexts show user info, and only when opened from outside, after a failed start
     * from another app, or when the context asks for it. The first child of the info container is
     * reused as the widget; if there is none, a new widget is created and added.
     */
    public final void updateUserInfo() {
        if (mMspContext instanceof MspTradeContext) {
            MspTradeContext tradeContext = (MspTradeContext) mMspContext;
            MspWindowClient windowClient = (MspWindowClient) mMspContext.getMspUIClient();
            if ((windowClient != null && windowClient.isStartCashierActivityFromOutAppFailed()) || mMspContext.isFromOutside()
                    || tradeContext.isShowUserInfo()) {
                TradeLogicData tradeLogicData = tradeContext.getTradeLogicData();
                if (tradeLogicData != null) {
                    String helloName = tradeLogicData.getUserName();
                    String loginName = tradeLogicData.getLoginName();
                    ViewGroup userinfoContainer = (ViewGroup) findViewById(R.id.msp_user_info_container);
                    UserInfoWidget widget;
                    if (userinfoContainer.getChildCount() > 0) {
                        widget = (UserInfoWidget) userinfoContainer.getChildAt(0);
                    } else {
                        widget = new UserInfoWidget(this);
                        userinfoContainer.addView(widget);
                    }
                    if (widget != null) {
                        widget.updateInfo(helloName, loginName);
                    }
                }
            }
        }
    }

    @Override
    public final void resetView() {
        // Does nothing once finishing. For specific biz ids, dialogs are dismissed here only after
        // the mask has been deferred.
        if (!isFinishing()) {
            if (!BizSpecificDispatcher.getInstance().isSpecificBiz(mBizId) || pendingMask) {
                dismissDialogs();
            }
            clearDialogs();
        }
    }

    //显示一个默认转圈的页面
    @Override
    public final void prepareLoading() {
        // Existing dialogs and progress are dismissed first, so only one spinner is on screen.
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
            dialogHelper.dismissProgress();
            dialogHelper.showProgress(this);
        }
    }

    @Override
    public final void clearDialogs() {
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
            dialogHelper.dismissProgress();
        }
    }

    @Override
    public final void showAdWebView(String url, String bizId, String containerType) {
        LogUtil.record(4, "MspContainerActivity:showAdWebView", "url:" + url + " key" + bizId + " value" + containerType);
        // Without an inflated layout there is no container, so the call only logs.
        if (mainLayout == null) {
            LogUtil.record(4, "MspContainerActivity:showAdWebView:", "NULL");
        } else {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.msp_webview_container);
            PhoneCashierMspEngine.getAdEngine()
                    .showAdWebView(this, adContainer, bizId, containerType, url);
        }
    }

    @Override
    public final void showToast(String message, String src) {
        LogUtil.printLog("msp", "MspContainerActivity:showToast ", 1);

        if (dialogHelper != null) {
            dialogHelper.showToast(message, src);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent response) {
        super.onActivityResult(requestCode, resultCode, response);

        // A result of 100 for request 3000 closes this activity.
        if (requestCode == 3000 && resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.msp_status_bar));

        LogUtil.printLog("safepaybase", "MspContainerActivity:onCreate", 1);

        // The "saved" flag is written by onSaveInstanceState, so an instance recreated from that
        // state finishes at once instead of restoring.
        if (savedInstanceState != null && savedInstanceState.getBoolean("saved")) {
            LogUtil.record(1, "msp", "MspContainerActivity:savedInstanceState!=null");
            finish();
        } else {
            if (DeviceInfo.isHardwareAccelerated()) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            //初始化窗口背景
            this.getWindow().setBackgroundDrawableResource(R.color.msp_mask_bg);
            ExceptionUtils.appendTraceLog("_FWAAINIT");
            ExceptionUtils.appendTraceLog("_FWAAONCREATE");

            boolean success;
            MspContextManager ctxManager = null;
            MspContext mspContext = null;

            // With a state bundle but no flag, the biz id is restored from the bundle if still 0.
            // The context must still exist before the intent is read again, and the intent then
            // overwrites mBizId.
            if (savedInstanceState != null) {
                if (mBizId == 0) {
                    mBizId = savedInstanceState.getInt("CallingPid");
                }

                ctxManager = MspContextManager.getInstance();
                if (ctxManager == null) {
                    success = false;
                } else {
                    mspContext = ctxManager.getContextByBizId(mBizId);
                    if (mspContext == null) {
                        success = false;
                    } else {
                        success = initFromIntent(getIntent());
                    }
                }
            } else {
                success = initFromIntent(getIntent());
            }

            if (!success) {
                finish();
            } else {
                // The context is looked up again with the biz id that initFromIntent just read.
                this.mMspContext = MspContextManager.getInstance()
                        .getContextByBizId(mBizId);

                if (this.mMspContext == null) {
                    this.finish();
                } else {
                    this.setContentView(R.layout.msp_container_activity);
                    this.getWindow()
                            .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    this.mainLayout = (RelativeLayout) this.findViewById(R.id.msp_main_layout);

                    this.titleView = (TextView) this.findViewById(R.id.msp_title);
                    this.subtitleView = (TextView) this.findViewById(R.id.msp_subtitle);

                    // The dialog helper is created before the presenter setup and prepareLoading,
                    // which rely on it being non-null.
                    this.dialogHelper = new MspDialogHelper(this, this.mMspContext);

                    ((MspContainerPresenter) mPresenter).setBizId(mBizId);
                    ((MspMainContract.Presenter) mPresenter).setMspContext(mMspContext);

                    // Container contexts get a white decor background and start with a progress
                    // spinner.
                    if (mMspContext instanceof MspContainerContext) {
                        //容器的背景色是白色
                        this.getWindow()
                                .getDecorView()
                                .setBackgroundResource(R.color.C_white);
                        String[] loadingMessages = new String[]{"正在加载..."};
                        prepareLoading();
                    }

                    // When the DRM switch reports degrade, an already exited context no longer
                    // finishes the activity here.
                    boolean degrade = DrmManager.getInstance(this)
                            .isDegrade("auto_finish_activity_upon_exit_degrade", false, this);

                    if (!degrade && mMspContext != null && mMspContext.isExit()) {
                        LogUtil.record(4, "MspContainerActivity:onCreate", "finishUponExit");
                        this.finish();
                    } else {

                        //预渲染
                        PreRendManager.getInstance().preRender(this, mBizId, "");
                        //创建jsException receiver
                        this.jsExceptionReceiver = new JsExceptionReceiver(mBizId);
                        //注册jsException receiver
                        IntentFilter intentFilter = new IntentFilter("com.braletro.js.exception");
                        // The receiver is registered with the local broadcast manager only and is
                        // unregistered in onDestroy.
                        LocalBroadcastManager.getInstance(this)
                                .registerReceiver(jsExceptionReceiver, intentFilter);
                        //注册插件
                        if (this.mMspContext instanceof MspContainerContext) {
                            InvokeActionPlugin.registerContainerPlugin((MspContainerPresenter) mPresenter, this.mMspContext);
                        } else if (this.mMspContext instanceof MspTradeContext) {
                            InvokeActionPlugin.registerTradePlugin((MspContainerPresenter) mPresenter, this.mMspContext);
                        }

                        // H5 item events are delivered on the UI thread because they touch views;
                        // the enter and leave web events run on the posting thread.
                        EventBusManager.getInstance()
                                .register(this, ThreadMode.UI, "msp_event_h5_item");
                        EventBusManager.getInstance()
                                .register(this, ThreadMode.CURRENT, "msp_event_enter_web");
                        EventBusManager.getInstance()
                                .register(this, ThreadMode.CURRENT, "msp_event_leave_web");
                        // Also refreshed in onResume, which clears it when start contexts are
                        // disabled.
                        if (!this.mMspContext.isStartContextDisabled()) {
                            PhoneCashierMspEngine.getMspBase()
                                    .setStartActivityContext(this);
                        }

                        //存款不需要动画
                        if (OrderInfoUtil.isDeposit(mMspContext)) {
                            showAnimation = false;
                        }

                        if (mMspContext.getMspUIClient() != null) {
                            // The UI client is assumed to be an MspWindowClient. When
                            // isMspBgOpaque is true, the window background is made transparent,
                            // and a failure is only logged.
                            MspWindowClient windowClient = (MspWindowClient) mMspContext.getMspUIClient();
                            if (windowClient.isMspBgOpaque()) {
                                try {
                                    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                } catch (Throwable t) {
                                    LogUtil.printExceptionStackTrace(t);
                                }
                            }
                        }
                        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;

                        // The H5 service is resolved last, so isH5Render returns false for
                        // anything shown before this line.
                        mCashierH5Service = (CashierH5Service) LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(CashierH5Service.class.getName());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.printLog("safepaybase", "MspContainerActivity:onDestroy", 1);
        LogUtil.record(4, "phonecashiermsp#braletro", "MspContainerActivity.onDestroy", "has been executed, ctx=" + this.mMspContext);
        // Hardware-pay resources are released on every destroy, whether or not finish() ran.
        MspHardwarePayUtil.getInstance()
                .release();

        if (this.jsExceptionReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(this.jsExceptionReceiver);
            this.jsExceptionReceiver = null;
        }

        // If the activity is destroyed without finish(), for example by the system, the context is
        // exited here with 0.
        if (!this.finished && this.mMspContext != null) {
            this.mMspContext.exit(0);
        }

        if (this.dialogHelper != null) {
            this.dialogHelper.hideLoading();
            this.dialogHelper.clear();
            // The helper is cleared after hiding loading so later calls see null and skip it.
            this.dialogHelper = null;
        }

        this.dismissDialogs();
        this.resetView();

        // Removes this subscriber from the three topics registered in onCreate.
        EventBusManager.getInstance()
                .unregister(this);
        PreRendManager.getInstance()
                .onActivityDestroy(this);
        JSPluginManager.getInstanse()
                .cleanUpContextHandlePlugin(this);

        //释放页面的缓存窗口
        if (this.mMspContext != null && this.mMspContext.getMspUIClient() != null && this.mMspContext.getMspUIClient()
                .getFrameStack() != null) {
            this.mMspContext.getMspUIClient()
                    .getFrameStack()
                    .clearAllFrames();
        }

        if (contentAnimation != null) {
            // Detaching the listener stops an animation that ends after teardown from calling back
            // into this activity.
            contentAnimation.setAnimationListener(null);
        }

        if (this.mainLayout != null) {
            // Removing all views drops every page container and the navigation bar.
            this.mainLayout.removeAllViews();
        }

        this.mMspContext = null;
    }

    /**
     * 处理H5弹窗及进出web页面的事件
     */
    @Override
    public void onEvent(String event, Object popUpUnit) {
        // H5 pop-up events carry an item whose token selects the live entry in the UI client's
        // map. State is read from that entry, not from the event payload.
        if (TextUtils.equals(event, "msp_event_h5_item")) {
            LogUtil.record(1, "MspContainerActivity:onEvent", "this:" + this + " name:" + event + " data:" + popUpUnit + " mBizId=" + this.mBizId + this.mMspContext);

            if (popUpUnit instanceof H5PopUpWindowItem && mMspContext != null && mMspContext.getMspUIClient() != null) {
                //取出H5弹窗表
                Map<String, H5PopUpWindowItem> popUpMap = mMspContext.getMspUIClient()
                        .getH5PageItemMap();
                //拿出来一个h5PopupItem
                H5PopUpWindowItem item = popUpMap.get(((H5PopUpWindowItem) popUpUnit).token);
                if (item == null) {
                    LogUtil.record(1, "MspContainerActivity:onEvent", "this:" + this + " mBizId=" + this.mBizId + " h5PopUpWindowItem=null");
                } else {
                    //弹窗模板数据
                    JSONObject data = item.data;

                    // Degraded mode skips the biz-id check and only requires the container. Normal
                    // mode ignores items for another biz id. If the container is missing, it is
                    // looked up but the event still returns, so only a later event acts on it.
                    if (DrmManager.getInstance(this)
                            .isDegrade("msp_h5_event_degrade", false, this)) {
                        if (webViewContainer == null) {
                            LogUtil.record(8, "MspContainerActivity:onEvent",
                                    "webViewContainer null true" + this);
                            return;
                        }
                    } else {
                        if (mBizId != item.bizId) {
                            LogUtil.record(8, "MspContainerActivity:onEvent",
                                    "mBizId=" + mBizId + " bizId=" + item.bizId + this);
                            return;
                        }

                        if (webViewContainer == null) {
                            LogUtil.record(8, "MspContainerActivity:onEvent",
                                    "webViewContainer null false" + this);
                            webViewContainer = (LinearLayout) this.findViewById(R.id.msp_webview_container);
                            return;
                        }
                    }

                    // With no web view yet, an item that is neither closing nor showing is dropped
                    // from the map. Otherwise a waiting dialog is shown, which removes the item
                    // when dismissed, and the pop-up template is rendered into the container.
                    if (item.h5WebView == null) {
                        LogUtil.record(1, "MspContainerActivity:onEvent", "h5WebView null");
                        if (!item.isClose && !item.isShow) {
                            popUpMap.remove(item.token);
                        } else {
                            if (dialogHelper != null) {
                                dialogHelper.showWaiting(this, new H5ItemCallback(item, popUpMap));
                            }
                            //渲染弹窗模板
                            RenderUtils.renderPopWindow(data, webViewContainer, false, this, mBizId);
                        }
                    } else {
                        // Every child of the container is hidden first, so only the item's own web
                        // view can become visible again below.
                        int count = webViewContainer.getChildCount();
                        boolean awaitShowNotify = item.awaitShowNotify;
                        int i = 0;
                        while (i < count) {
                            webViewContainer.getChildAt(i).setVisibility(View.GONE);
                            i++;
                        }
                        // Cases in order: closing and not showing hides the container; not waiting
                        // for a notify shows the web view at once; showing and not closing shows
                        // it if already notified, or else waits with a callback that shows it on
                        // dismiss; anything else returns with all children hidden.
                        if (item.isClose && !item.isShow) {
                            LogUtil.record(1, "MspContainerActivity:onEvent", "close");
                            webViewContainer.setVisibility(View.GONE);
                            resetView();
                        } else if (!awaitShowNotify) {
                            LogUtil.record(1, "MspContainerActivity:onEvent", "awaitShowNotify false");
                            resetView();
                            if (dialogHelper != null) {
                                dialogHelper.hideLoading();
                            }
                            item.h5WebView.setVisibility(View.VISIBLE);
                            webViewContainer.setVisibility(View.VISIBLE);
                            return;
                        } else if (!item.isClose && item.isShow) {
                            if (item.isNotified) {
                                resetView();
                                if (dialogHelper != null) {
                                    dialogHelper.hideLoading();
                                }
                                item.h5WebView.setVisibility(View.VISIBLE);
                                webViewContainer.setVisibility(View.VISIBLE);
                                return;
                            } else if (dialogHelper != null) {
                                dialogHelper.showWaiting(this, new H5ItemCloseCallback(item, popUpMap));
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        } else if (TextUtils.equals(event, "msp_event_enter_web")) {
            // Entering a web page sends the same notifier event 11 as finish, then broadcasts a
            // frame change.
            if (mMspContext != null && mMspContext.getNotifier() != null) {
                mMspContext.getNotifier()
                        .notifyEvent(11);
            }
            BroadcastUtil.sendFrameChangeBroadcast(this);
        } else if (TextUtils.equals(event, "msp_event_leave_web")) {
            // Leaving a web page asks the renderer to reload the current frame's content view, if
            // there is one.
            MspWindowClient windowClient = (MspWindowClient) mMspContext.getMspUIClient();
            if (windowClient != null) {
                if (windowClient.getCurrentWindowFrame() != null && windowClient.getCurrentWindowFrame()
                        .getContentView() != null) {
                    PluginManager.getRender()
                            .callOnreload(windowClient.getCurrentWindowFrame()
                                    .getContentView());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        try {
            // A visible web container takes the back key first: it is hidden and the dialogs are
            // reset. ret stays false, so the key also reaches super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK && webViewContainer != null && webViewContainer.getVisibility() == View.VISIBLE) {
                webViewContainer.setVisibility(View.GONE);
                resetView();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The renderer gets the page's back press first. If there is no page or the
                // renderer does not consume it, the context exits with 0, and the key is always
                // consumed.
                if ((currentView == null || !PluginManager.getRender()
                        .onBackPressed(currentView)) && mMspContext != null) {
                    mMspContext.exit(0);
                }
                ret = true;
            }
        } catch (Throwable e) {
            //忽略异常，交由系统处理按键
        }
        // Any throwable above leaves ret unchanged, so the key falls through to the default
        // handling unless it was already marked consumed.
        if (ret) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the biz id is read again from the new intent; mMspContext is not looked up again
        // here.
        boolean success = initFromIntent(intent);
        if (!success) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.printLog("safepaybase", "MspContainerActivity:onPause", 1);
        // Matches the observer registration in onResume.
        UserFeedBackUtil.getInstance()
                .unregisterObserver(this);

        try {
            //隐藏软键盘
            if (PhoneCashierMspEngine.getMspBase()
                    .getVidTopActivity() != null) {
                KeyboardManager.getInstance()
                        .hideKeyboard(getWindow().getDecorView());
            }
            //延迟隐藏键盘
            TaskHelper.runOnUIThreadDelayed(new KeyboardHideRunnable(MspContainerActivity.this), 500);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.printLog("safepaybase", "MspContainerActivity:onRestart", 1);

        // The same two timeout notifications are sent in onStop when not finished.
        BroadcastUtil.notifyFpAuthTimeout(this);
        BroadcastUtil.notifyFpRegisterTimeout(this);

        // Statistics use the current biz id from StatisticManager, not mBizId.
        StatisticManager st = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
        if (st != null) {
            st.addEvent("initial", "click", "become_active");
            st.onActive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.printLog("safepaybase", "MspContainerActivity:onResume", 1);
        // The local resume broadcast is paired with the stop broadcast in onStop.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("Action_BraleTroWindowActivity_OnResume"));

        UserFeedBackUtil.getInstance()
                .registerObserver(this);
        if (this.mMspContext != null) {
            // The engine's start context points at this activity only when the context allows it;
            // otherwise it is cleared on each resume.
            if (!this.mMspContext.isStartContextDisabled()) {
                PhoneCashierMspEngine.getMspBase()
                        .setStartActivityContext(this);
            } else {
                PhoneCashierMspEngine.getMspBase()
                        .setStartActivityContext(null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only the flag is written and the base state is not saved, so onCreate finishes any
            // instance recreated from this bundle.
            outState.putBoolean("saved", true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.printLog("safepaybase", "MspContainerActivity:onStop", 1);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("Action_BraleTroWindowActivity_OnStop"));

        // Skipped after finish(), so a closing activity does not report itself inactive or send
        // the timeout notifications.
        if (!this.finished) {
            BroadcastUtil.notifyFpAuthTimeout(this);
            BroadcastUtil.notifyFpRegisterTimeout(this);

            StatisticManager st = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if (st != null && this.mMspContext != null) {
                st.addEvent("initial", "click", "resign_active");
                st.onInactive();
            }
        }
    }

    public final void renderTemplate(JSONObject popupWindows) {
        // The container is looked up on demand; if the layout has none, rendering is skipped.
        if (webViewContainer == null) {
            webViewContainer = (LinearLayout) findViewById(R.id.msp_webview_container);
        }

        if (webViewContainer != null) {
            RenderUtils.renderPopWindow(popupWindows, webViewContainer, false, this, this.mBizId);
        }
    }
}
