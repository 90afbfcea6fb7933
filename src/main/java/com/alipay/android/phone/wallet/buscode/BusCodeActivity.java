/*
 * Hosts the passenger-code screen as the view side of a presenter: onCreate binds every view,
 * registers this class as the click listener, builds a BusCodePresenter and hands it the saved
 * state or the intent extras, after which the presenter drives the screen through the public show
 * and hide methods. Lifecycle callbacks pass control back to the presenter: onResume posts its
 * polling and periodic tasks to presenter.scheduler, onPause clears them, onStart runs a pending
 * auto-refresh, and onDestroy quits the scheduler and unregisters the broadcast receiver. Methods
 * that may be reached off the main thread post their work to a main-looper handler created in
 * onCreate. The QR image and the recommend card share one area, and the QR and recommend show
 * methods each hide the other view. The change-card sheet and the guide overlay keep their running
 * animation in a field that the show and hide guards consult.
 */
package com.alipay.android.phone.wallet.buscode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.dao.response.OrderQueryResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.QrQueryResponse;
import com.alipay.android.phone.wallet.buscode.dao.response.ImaspFeedbackResponse;
import com.alipay.android.phone.wallet.buscode.dao.request.ImaspFeedbackRequest;
import com.alipay.android.phone.wallet.buscode.model.CardGuideModel;
import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.network.ActionList;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.ui.PayResultPage;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公交乘车码
 */
public class BusCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used by most handlers below; it holds the scheduler, broadcast
     * receiver, RPC client and card state that this activity reads, so nothing that touches it may
     * run before onCreate.
     */
    BusCodePresenter presenter;

    private AUProgressDialog progressDialog;
    AUIconView menuIcon;
    /**
     * Holds the actions for the top-right menu; showMoreActions replaces the list, and onClick
     * turns it into a drop-down on each tap, so a change shows on the next tap without rebuilding
     * anything now.
     */
    ActionList menuState = new ActionList();
    AUTextView recommendCardContent;
    AUTextView recommendCardSmallContent;
    AUButton recommendCardButton;
    private AUIconView extraTipIcon;
    private AUTextView extraTipText;
    LinearLayout cardExtraTipLayout;
    private AUTextView useCurrentCardText;
    private AUImageView guideImage;
    private AUTextView guideTitle;
    private AUTextView guideContent;
    private AUTextView guideLeftButton;
    private View guideSplitLine;
    private AUCircleImageView cardIcon;
    private AUTextView cardTitle;
    private LinearLayout changeCardLayout;
    LinearLayout changeCardTitleLayout;
    private LinearLayout changeCardErrorLayout;
    LinearLayout changeCardErrorContent;
    private AUTextView changeCardErrorText;
    private AUTextView changeCardTopTip;
    AUButton changeCardErrorButton;
    AUTextView changeCardTitleText;
    LinearLayout topPromotionLayout;
    AUTextView topPromotionText;
    AUListView changeCardList;
    AUImageView qrCodeImage;
    AURoundImageView cardImage;
    AUImageView headerPromotionImage;
    LinearLayout cardHeader;
    AUIconView recommendCardIcon;
    FrameLayout guideDialog;
    private LinearLayout changeCardDialog;
    private LinearLayout changeCardDialogInner;
    LinearLayout qrCodeLayout;
    PayResultPage payResultPage;
    LinearLayout recommendCardLayout;
    /**
     * Non-null only from the start callback to the end callback of a change-card slide;
     * showChangeCardDialog and hideChangeCardDialog treat a running slide as unsettled, so a call
     * made mid-slide still starts its own animation.
     */
    private Animation changeCardAnimation;
    /**
     * Same role for the guide overlay's fades: set in onAnimationStart, cleared in onAnimationEnd
     * or when a newer fade cancels it.
     */
    Animation guideAnimation;
    /**
     * Bound to the main looper, so postRunnable, showImaspCards, showPayResult and showQrResult
     * can be called from worker threads and still update views on the UI thread.
     */
    Handler handler;
    /**
     * True from onStop until the next onStart.
     */
    boolean isStopped = false;
    /**
     * Set true only by showRecommendCard; hideRecommendCard, both showQrCode paths and
     * showRecommendCardWithExtraTip set it back to false.
     */
    boolean recommendVisible = false;

    /**********************************************************************************
     * UI Methods
     **********************************************************************************/

    @Override
    public void onBackPressed() {
        // While the change-card sheet is visible, back slides it away instead of leaving the page;
        // only with the sheet INVISIBLE or GONE does the default back handling run.
        boolean dialogVisible = changeCardDialog.getVisibility() == View.VISIBLE;
        if (dialogVisible) {
            hideChangeCardDialog(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Every view that onCreate registers with this listener is dispatched here by id; an id
        // not matched below is ignored.
        int viewId = view.getId();
        if (viewId == PassengerCodeResources.Id.iv_activity_passenger_code_menu) {
            // 菜单图标点击
            if (!menuState.items.isEmpty()) {
                ArrayList<MessagePopItem> itemList = new ArrayList<MessagePopItem>(menuState.items.size());
                // clickTarget grows in step with itemList, one entry per action, so a drop-down
                // position indexes both lists the same way.
                final List<Object> clickTarget = new ArrayList<Object>(menuState.items.size());
                for (ActionList.Action2 action : menuState.items) {
                    MessagePopItem popItem = new MessagePopItem();
                    popItem.title = action.title;
                    // An enabled action gets a red-dot badge through the menu item's extra
                    // parameters; a disabled one is still listed and its tap is still handled,
                    // just without the badge.
                    if (action.enabled) {
                        HashMap<String, Object> extras = new HashMap<String, Object>(1);
                        extras.put("badgeType", "msg_redpoint");
                        popItem.externParam = extras;
                    }
                    // A non-empty subtitle is used as the URL to open on tap and takes priority
                    // over the action's own listener; with no subtitle the listener, which may be
                    // null, is stored instead.
                    if (!TextUtils.isEmpty(action.subtitle)) {
                        clickTarget.add(action.subtitle);
                    } else {
                        clickTarget.add(action.clickListener);
                    }
                    itemList.add(popItem);
                }
                final AUFloatMenu menu = new AUFloatMenu(this);
                menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // 菜单项点击
                        menu.hideDrop();
                        // For example, actions [A with subtitle "u", B with a listener only] give
                        // targets ["u", B's listener]: position 0 opens "u" through the presenter,
                        // position 1 calls B's listener with the tapped row view, and a null
                        // target does nothing.
                        Object target = clickTarget.get(position);
                        if (target != null) {
                            if (target instanceof String) {
                                presenter.openUrl((String) target, false, 3);
                            } else if (target instanceof View.OnClickListener) {
                                ((View.OnClickListener) target).onClick(view);
                            }
                        }
                    }
                });
                // 菜单展示
                menu.showDrop(view, itemList);
            }
        } else if (viewId == PassengerCodeResources.Id.iv_activity_passenger_code_guide_close_icon || viewId == PassengerCodeResources.Id.tv_activity_passenger_code_guide_right_btn) {
            // 点击引导页确定，隐藏掉
            if (guideDialog.getVisibility() != View.INVISIBLE || guideAnimation != null) {
                // 先停掉动画
                if (guideAnimation != null) {
                    // A fade already running is stopped and forgotten first, so the fade-out below
                    // becomes the only animation recorded in guideAnimation.
                    guideAnimation.cancel();
                    guideAnimation = null;
                }
                // Reached while the overlay is visible or still animating, never once it is
                // settled INVISIBLE; the fade runs 200 ms from the view's alpha property to 0, and
                // the overlay only becomes INVISIBLE when it ends.
                final Animation animation = new AlphaAnimation(guideDialog.getAlpha(), 0.0F);
                animation.setDuration(200L);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        // Recording the animation at start rather than at creation means
                        // guideAnimation is non-null only while a fade actually runs, which is
                        // what the guards in this class test.
                        guideAnimation = animation;
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        guideAnimation = null;
                        // INVISIBLE rather than GONE keeps the overlay's space in the layout, and
                        // it is the state the show and hide guards compare against.
                        guideDialog.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }
                });
                guideDialog.startAnimation(animation);
            }
        } else if (viewId == PassengerCodeResources.Id.change_card_text_layout) {
            // Layout被点击，弹出Dialog
            showChangeCardDialog();
        } else if (viewId == PassengerCodeResources.Id.iv_activity_passenger_code_change_card_dialog_close_btn) {
            // 点击关闭按钮，收起Dialog
            hideChangeCardDialog(true);
        } else if (viewId == PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog) {
            // 点击空白区域也会关闭
            hideChangeCardDialog(true);
        } else if (viewId == PassengerCodeResources.Id.ll_activity_passenger_code_return) {
            // The return button closes the page directly without going through onBackPressed, so
            // an open change-card sheet does not intercept it.
            finish();
        } else if (viewId == PassengerCodeResources.Id.tv_activity_passenger_code_guide_left_btn) {
            // 左侧链接
            presenter.openUrl((String) view.getTag(), false, 3);
            // The link comes from the button's tag, set in showGuide; the page finishes right
            // after asking the presenter to open it, so the guide's left action always leaves this
            // screen.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(PassengerCodeResources.Layout2.activity_passenger_code);
        // 防截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API level 21, hence the version check; older
            // devices keep the theme's status bar color.
            getWindow().setStatusBarColor(getResources().getColor(
                    PassengerCodeResources.Color2.color_passenger_code_blue_bg
            ));
        }

        // Created on the main looper so postRunnable and the other posting methods run their work
        // on the UI thread whatever thread calls them.
        handler = new Handler(Looper.getMainLooper());

        // 顶部按钮处理
        AUIconView returnIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_back);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white; sizes go through dip2px so 18 dp scales
        // with screen density, for example 54 px at density 3.
        returnIcon.setIconfontColor(-1);
        returnIcon.setIconfontSize(DensityUtil.dip2px(this, 18));
        returnIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_back));


        // 菜单
        menuIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_menu);
        menuIcon.setIconfontColor(-1);
        menuIcon.setIconfontSize(DensityUtil.dip2px(this, 18));
        menuIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_more));
        menuIcon.setOnClickListener(this);

        // 推荐卡
        recommendCardLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_recommend_card);
        recommendCardIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_recommend_card_icon);
        recommendCardIcon.setIconfontColor(getResources().getColor(PassengerCodeResources.Color2.color_passenger_code_blue_button));
        recommendCardIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_system_tipsxian));
        recommendCardIcon.setIconfontSize(DensityUtil.dip2px(this, 55));
        recommendCardContent = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_recommend_card_content);
        recommendCardSmallContent = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_recommend_card__small_content);
        recommendCardButton = (AUButton) findViewById(PassengerCodeResources.Id.btn_activity_passenger_code_recommend_card);

        // 卡片额外提示
        cardExtraTipLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_card_extra_tip);
        extraTipIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_card_extra_tip_icon);
        // Only the tip icon's size is fixed here; its glyph and color are set with each tip by
        // showExtraTipWithIcon or showRecommendCardWithExtraTip.
        extraTipIcon.setIconfontSize(DensityUtil.dip2px(this, 13));
        extraTipText = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_card_extra_tip_content);

        // 二维码
        qrCodeImage = (AUImageView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_qr_code);
        // qrCodeLayout is the container that the global layout listener further down measures to
        // fit the QR image.
        qrCodeLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_qr_code_layout);

        // 卡片抬头
        cardTitle = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_card_title);
        headerPromotionImage = (AUImageView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_card_header_promotion_image);
        AUIconView iconArrowRight = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_card_title_arrow_right);
        iconArrowRight.setIconfontColor(-1);
        iconArrowRight.setIconfontSize(DensityUtil.dip2px(this, 18));
        iconArrowRight.setIconfontUnicode(getResources().getString(R.string.iconfont_right_arrow));
        cardHeader = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_card_header);
        // 卡片图
        cardImage = (AURoundImageView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_card_image);
        // 头像
        cardIcon = (AUCircleImageView) findViewById(PassengerCodeResources.Id.civ_activity_passenger_code_card_icon);

        LinearLayout returnButton = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_return);
        returnButton.setOnClickListener(this);

        // 引导页
        guideDialog = (FrameLayout) findViewById(PassengerCodeResources.Id.fl_activity_passenger_code_guide_dialog);
        guideImage = (AUImageView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_guide_image);
        guideTitle = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_title);
        guideContent = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_content);
        guideLeftButton = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_left_btn);
        // The left button stays wired here even when showGuide later hides it, and reads its
        // target URL from its tag at click time.
        guideLeftButton.setOnClickListener(this);
        guideSplitLine = findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_split_line);
        AUTextView rightButton = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_guide_right_btn);
        rightButton.setOnClickListener(this);
        AUIconView closeIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_guide_close_icon);
        closeIcon.setIconfontColor(-1);
        closeIcon.setIconfontSize(DensityUtil.dip2px(this, 18));
        closeIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_cancel));
        // 关闭引导页
        closeIcon.setOnClickListener(this);

        // 顶部推广
        topPromotionLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_top_promotion);
        topPromotionText = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_top_promotion);

        // 城市切换
        AUIconView closeDialogIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_change_card_dialog_close_btn);
        closeDialogIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_cancel));
        closeDialogIcon.setIconfontSize(DensityUtil.dip2px(this, 18));
        closeDialogIcon.setIconfontColor(getResources().getColor(
                PassengerCodeResources.Color2.color_passenger_code_gray_change_card_dialog_text));
        closeDialogIcon.setOnClickListener(this);
        AUIconView locationIcon = (AUIconView) findViewById(PassengerCodeResources.Id.iv_activity_passenger_code_change_card_dialog_title_location);
        locationIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_map));
        locationIcon.setIconfontSize(DensityUtil.dip2px(this, 18));
        locationIcon.setIconfontColor(getResources().getColor(
                PassengerCodeResources.Color2.color_passenger_code_blue_dialog_btn_text));
        changeCardTitleLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog_title);
        changeCardTitleText = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_change_card_dialog_title_content);
        // Placeholder title shown until the presenter sets a real one, for example through
        // showChangeCardError.
        changeCardTitleText.setText("正在定位中");

        changeCardErrorContent = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog_error_content);
        changeCardTopTip = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_change_card_dialog_top_tip_text);
        changeCardList = (AUListView) findViewById(PassengerCodeResources.Id.lv_activity_passenger_code_change_card_dialog_content);
        changeCardErrorLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog_error_ant);
        changeCardErrorText = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_change_card_dialog_error_ant_text);
        changeCardErrorButton = (AUButton) findViewById(PassengerCodeResources.Id.btn_activity_passenger_code_change_card_dialog_error_ant);


        changeCardDialog = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog);
        // The outer sheet wraps changeCardDialogInner; its own clicks fall into onClick, which
        // closes the sheet, so tapping the area around the content dismisses it.
        changeCardDialog.setOnClickListener(this);
        changeCardDialogInner = (LinearLayout) findViewById(PassengerCodeResources.Id.ll_activity_passenger_code_change_card_dialog_inner);

        // The pay-result page is part of this layout; PayResultRunnable fills and shows it.
        payResultPage = (PayResultPage) findViewById(PassengerCodeResources.Id.ll_pay_result_page);

        useCurrentCardText = (AUTextView) findViewById(PassengerCodeResources.Id.tv_activity_passenger_code_card_use_current_card);
        // 切换卡
        changeCardLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.change_card_text_layout);
        changeCardLayout.setOnClickListener(this);

        // 图片的自适应处理
        qrCodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after a layout pass, when the container's real height is known; before
                // layout getMeasuredHeight would return 0.
                int layoutHeight = qrCodeLayout.getMeasuredHeight();
                int imageHeight = DensityUtil.dip2px(BusCodeActivity.this, 210);
                LoggerFactory.getTraceLogger().info("BusCodeActivity", "parentHeight=" + layoutHeight + ",childHeight=" + imageHeight);
                // If the container is shorter than 210 dp, the square QR image shrinks to the
                // container height minus 15 dp; at density 3, a 600 px container against 630 px
                // gives a 555 x 555 px image, while a taller container leaves the image at its
                // laid-out size.
                if (layoutHeight < imageHeight) {
                    int newLength = layoutHeight - DensityUtil.dip2px(BusCodeActivity.this, 15);
                    qrCodeImage.setLayoutParams(new LinearLayout.LayoutParams(newLength, newLength));
                }
                // Removing the listener keeps the resize from being applied again on every later
                // layout pass; removeOnGlobalLayoutListener needs API level 16.
                qrCodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Built after the view lookups so the view fields are set before the presenter can call
        // back into the show methods.
        presenter = new BusCodePresenter(this);
        // Saved state wins over the launch intent so a recreated activity restores its own state
        // rather than the original extras; when neither exists the presenter is initialized with
        // null.
        if (savedInstanceState != null) {
            presenter.initFromBundle(savedInstanceState);
        } else if (getIntent() != null) {
            presenter.initFromBundle(getIntent().getExtras());
        } else {
            presenter.initFromBundle(null);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEBULANOTIFY_closeNativeBusCodePage");
        filter.addAction("OFFLINEPAY_needRefreshOfflinecode");
        filter.addAction("NEBULANOTIFY_refreshNativeCardDetail");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // for the three actions reach presenter.broadcastReceiver; onDestroy unregisters the same
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(presenter.broadcastReceiver, filter);
        // active is set true only after the receiver is registered, and onDestroy clears it again.
        presenter.active = true;
        // PostCreateRunnable runs 10000 ms after creation on a new Handler bound to the calling
        // thread's looper, which in onCreate is the main looper; it is not posted on the handler
        // field.
        new Handler().postDelayed(new PostCreateRunnable(presenter), 10000L);
        // Page tracking begins here and continues through onPageResume in onResume and
        // onPageDestroy in onDestroy.
        SpmUtil2.onPageCreate(presenter.activity, "a56.b5664");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the scheduler stops the poll and periodic tasks for the rest of the page's
        // life; onPause only clears them, while nothing reposts after this.
        presenter.scheduler.quit();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(presenter.broadcastReceiver);
        presenter.active = false;
        if (presenter.activity != null) {
            // The auto-refresh task may still be queued on the main-looper handler; removing it
            // keeps it from running against a destroyed page.
            presenter.activity.removeRunnable(presenter.autoRefreshTask);
        }
        SpmUtil2.onPageDestroy(presenter.activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            presenter.initFromBundle(intent.getExtras());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exposure is logged with the card as a brace-wrapped pair, for example cardType "A" and
        // cardNo "123" give "{A,123}"; a null field appears as the text null.
        SpmUtil2.trackExpose(presenter.activity, "a56.b5664", "buscodePage", "{" + presenter.cardType + "," + presenter.cardNo + "}");
        // Polling stops while the page is not in the foreground; onResume posts the tasks again.
        presenter.scheduler.clearTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks are posted again on every resume from values in the presenter; with
        // pollIntervalSeconds 5 the poll task gets 5000 as its second argument and the periodic
        // task gets 5000 as its third, the seconds times 1000.
        presenter.scheduler.postTask(presenter.pollTaskRunner, presenter.pollIntervalSeconds * 1000, 0);
        presenter.scheduler.postTask(new PeriodicTaskRunnable(presenter), 0, presenter.pollIntervalSeconds * 1000);
        SpmUtil2.onPageResume(presenter.activity, "a56.b5664");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        LoggerFactory.getTraceLogger().info("BusCodePresenter", "onStart");
        // When the presenter has marked an auto-refresh as pending, it runs now on the main thread
        // and the flag is cleared so the next start does not repeat it.
        if (presenter.autoRefreshScheduled) {
            presenter.autoRefreshTask.run();
            presenter.autoRefreshScheduled = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter reads isStopped before posting a refresh.
        isStopped = true;
    }

    /**********************************************************************************
     * MVP View Methods
     **********************************************************************************/

    /**
     * 加载图片
     */
    private static void loadCardImage(ImageView imageView, String url) {
        // The image service is looked up through the launcher's micro-application context on every
        // call and loads without scaling or a loading placeholder; any Throwable, including a
        // failed lookup, is only logged, so a missing image never breaks the caller.
        try {
            MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(CutScaleType.NONE)
                    .showImageOnLoading(null)
                    .build();
            imageService.loadImage(url, imageView, options, null, "passenger-card");
        } catch (Throwable ee) {
            LoggerFactory.getTraceLogger().error("BusCodeActivity", ee);
        }
    }

    /**
     * 加载指定大小的图片
     */
    static void loadSizedCardImage(ImageView imageView, String url, int w, int h) {
        // Like loadCardImage, but asks the service for a w by h image that keeps the source aspect
        // ratio; callers passing measured view sizes get 0 for both before the view's first
        // layout.
        try {
            MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .width(w)
                    .height(h)
                    .imageScaleType(CutScaleType.KEEP_RATIO)
                    .showImageOnLoading(null)
                    .build();
            imageService.loadImage(url, imageView, options, null, "passenger-card");
        } catch (Throwable ee) {
            LoggerFactory.getTraceLogger().error("BusCodeActivity", ee);
        }
    }

    private void showExtraTip(CharSequence content) {
        // The tip layout replaces the 'use current card' text only while that text is visible, as
        // after showRecommendCard; otherwise only the tip text changes and the layout's visibility
        // is left to the caller.
        if (useCurrentCardText.getVisibility() == View.VISIBLE) {
            useCurrentCardText.setVisibility(View.GONE);
            cardExtraTipLayout.setVisibility(View.VISIBLE);
            cardExtraTipLayout.setEnabled(true);
        }
        extraTipText.setText(content);
    }

    /**
     * 隐藏推荐卡片
     */
    public final void hideRecommendCard() {
        // Only the recommend layout is hidden; the QR image is not made visible again here.
        recommendCardLayout.setVisibility(View.GONE);
        recommendVisible = false;
    }

    /**
     * 设置卡片的Tip的点击事件
     */
    public final void setExtraTipClickListener(View.OnClickListener listener) {
        // Setting a listener also re-enables the tip layout, which setButtonsEnabled(false) may
        // have disabled.
        cardExtraTipLayout.setOnClickListener(listener);
        cardExtraTipLayout.setEnabled(true);
    }

    /**
     * 弹出引导页
     */
    public final void showGuide(CardGuideModel guideModel) {
        // Only fills the guide overlay; showGuideDialog makes it visible. The left button and its
        // split line appear only when both leftBtnName and leftBtnLink are non-empty, and the link
        // is kept in the button's tag for onClick to open.
        loadCardImage(guideImage, guideModel.logoUrl);
        guideTitle.setText(guideModel.title);
        guideContent.setText(guideModel.subTitle);
        if (TextUtils.isEmpty(guideModel.leftBtnName) || TextUtils.isEmpty(guideModel.leftBtnLink)) {
            guideLeftButton.setVisibility(View.GONE);
            guideSplitLine.setVisibility(View.GONE);
        } else {
            guideLeftButton.setText(guideModel.leftBtnName);
            guideLeftButton.setTag(guideModel.leftBtnLink);
            guideLeftButton.setVisibility(View.VISIBLE);
            guideSplitLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加Runnable
     */
    public final void postRunnable(Runnable runnable) {
        // Runs on the main looper; removeRunnable with the same instance can cancel it before it
        // runs.
        handler.post(runnable);
    }

    public final void postRunnableDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * 显示Toast
     */
    public final void showToast(String toast) {
        AUToast.showToastWithSuper(this, 0, toast, 0);
    }

    /**
     * 显示提示
     */
    public final void showExtraTipWithIcon(String icon, int color, String content) {
        // icon is an iconfont glyph string and color an ARGB int; showExtraTip may first swap out
        // the 'use current card' text, and the tip layout is made visible in any case.
        showExtraTip(content);
        extraTipIcon.setIconfontUnicode(icon);
        extraTipIcon.setIconfontColor(color);
        extraTipIcon.setVisibility(View.VISIBLE);
        cardExtraTipLayout.setVisibility(View.VISIBLE);
    }

    public final void showChangeCardError(String topTip, View.OnClickListener btnListener,
                                     String tip, String btnText, String btnScheme, View.OnClickListener schemeListener) {
        // Switches the change-card sheet from its card list to an error state: topTip becomes the
        // sheet title with btnListener on the title row, tip fills the optional top tip, btnText
        // fills the error message, and btnScheme is the label of the error button.
        changeCardTitleText.setText(topTip);
        changeCardTitleLayout.setOnClickListener(btnListener);
        if (!TextUtils.isEmpty(tip)) {
            changeCardTopTip.setText(tip);
            changeCardTopTip.setVisibility(View.VISIBLE);
        } else {
            changeCardTopTip.setVisibility(View.GONE);
        }
        changeCardErrorText.setText(btnText);
        changeCardErrorLayout.setVisibility(View.VISIBLE);
        // The button shows only with both a label and a listener; for example a non-empty
        // btnScheme with a null schemeListener leaves it GONE.
        if (TextUtils.isEmpty(btnScheme) || schemeListener == null) {
            changeCardErrorButton.setVisibility(View.GONE);
        } else {
            changeCardErrorButton.setText(btnScheme);
            changeCardErrorButton.setOnClickListener(schemeListener);
            changeCardErrorButton.setVisibility(View.VISIBLE);
        }
        // The list goes INVISIBLE, keeping its space in the layout, while the error content is
        // shown in its place.
        changeCardList.setVisibility(View.INVISIBLE);
        changeCardErrorContent.setVisibility(View.VISIBLE);
    }

    public final void showRecommendCard(String title, String btnText, View.OnClickListener onClickListener,
                                   String tip, View.OnClickListener tipListener) {
        // Replaces the QR code with the recommend card and shows the tip as the 'use current card'
        // text, hiding the extra-tip layout; a later showExtraTip swaps that text back out for the
        // tip layout.
        qrCodeImage.setVisibility(View.GONE);
        recommendCardIcon.setVisibility(View.VISIBLE);
        recommendCardContent.setText(title);
        recommendCardContent.setVisibility(View.VISIBLE);
        recommendCardSmallContent.setVisibility(View.GONE);

        recommendCardButton.setText(btnText);
        recommendCardButton.setOnClickListener(onClickListener);
        recommendCardButton.setVisibility(View.VISIBLE);
        recommendCardLayout.setVisibility(View.VISIBLE);

        extraTipIcon.setVisibility(View.GONE);
        useCurrentCardText.setText(tip);
        useCurrentCardText.setVisibility(View.VISIBLE);
        useCurrentCardText.setOnClickListener(tipListener);
        cardExtraTipLayout.setVisibility(View.GONE);
        recommendVisible = true;
    }

    public final void showCardHeader(String title, String icon, String header, View.OnClickListener headerListener) {
        // Loads the round icon and the header image; the header request uses cardImage's measured
        // size, which is 0 by 0 if this runs before the first layout pass.
        cardTitle.setText(title);
        loadCardImage(cardIcon, icon);
        cardImage.setVisibility(View.VISIBLE);
        loadSizedCardImage(cardImage, header, cardImage.getMeasuredWidth(), cardImage.getMeasuredHeight());
        cardHeader.setOnClickListener(headerListener);
        cardHeader.setVisibility(View.VISIBLE);
    }

    public final void showRecommendCardWithExtraTip(String recommendTitle, String recommendBtnText, final String newCardUrl,
                                               View.OnClickListener recommendCardListener, String extraIcon, int color, String tip, View.OnClickListener tipListener) {
        // Shows the recommend card in place of the QR code, with an optional button and an
        // optional extra tip below it.
        qrCodeImage.setVisibility(View.GONE);
        cardExtraTipLayout.setVisibility(View.INVISIBLE);
        recommendCardIcon.setVisibility(View.VISIBLE);
        recommendCardContent.setText(recommendTitle);
        recommendCardContent.setVisibility(View.VISIBLE);
        recommendCardSmallContent.setVisibility(View.GONE);
        // An empty button text makes the button INVISIBLE, keeping its space.
        if (TextUtils.isEmpty(recommendBtnText)) {
            recommendCardButton.setVisibility(View.INVISIBLE);
        } else {
            recommendCardButton.setText(recommendBtnText);
            // A non-empty newCardUrl takes priority and opens through the presenter; otherwise
            // recommendCardListener is used if present, and with neither the button keeps whatever
            // listener it had before.
            if (!TextUtils.isEmpty(newCardUrl)) {
                recommendCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openUrl(newCardUrl, false, 3);
                    }
                });
            } else if (recommendCardListener != null) {
                recommendCardButton.setOnClickListener(recommendCardListener);
            }
            recommendCardButton.setVisibility(View.VISIBLE);
        }

        // A non-empty tip shows the tip layout with an icon only if extraIcon is non-empty; an
        // empty tip makes the layout INVISIBLE, keeping its space.
        if (!TextUtils.isEmpty(tip)) {
            showExtraTip(tip);
            if (!TextUtils.isEmpty(extraIcon)) {
                extraTipIcon.setIconfontUnicode(extraIcon);
                extraTipIcon.setIconfontColor(color);
                extraTipIcon.setVisibility(View.VISIBLE);
            } else {
                extraTipIcon.setVisibility(View.GONE);
            }
            cardExtraTipLayout.setOnClickListener(tipListener);
            cardExtraTipLayout.setEnabled(true);
            cardExtraTipLayout.setVisibility(View.VISIBLE);
        } else {
            cardExtraTipLayout.setVisibility(View.INVISIBLE);
        }
        recommendCardLayout.setVisibility(View.VISIBLE);
        recommendVisible = false;
    }

    public final void showNoticeDialog(String title, String content, final String positiveUrl, String positiveText, final String negativeUrl, final boolean finishOnClick) {
        // Only the positive button text is passed to the dialog; both buttons follow one rule: an
        // empty URL finishes the page only when finishOnClick is true, while a non-empty URL goes
        // to the presenter together with finishOnClick.
        AUNoticeDialog dialog = new AUNoticeDialog(this, "", title, content, positiveText);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (TextUtils.isEmpty(positiveUrl)) {
                    if (finishOnClick) {
                        finish();
                    }
                } else {
                    BusCodeActivity.this.presenter.openUrl(positiveUrl, finishOnClick, 3);
                }
            }
        });
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (TextUtils.isEmpty(negativeUrl)) {
                    if (finishOnClick) {
                        finish();
                    }
                } else {
                    BusCodeActivity.this.presenter.openUrl(negativeUrl, finishOnClick, 3);
                }
            }
        });
        dialog.show();
    }

    public final void showSimpleNoticeDialog(String title, String content, final String actionUrl, final boolean finishOnClick) {
        // Passes null for the button text and the negative URL, so the negative button can only
        // finish the page, and only when finishOnClick is true.
        showNoticeDialog(title, content, actionUrl, null, null, finishOnClick);
    }

    public final void showImaspCards(final Collection<CardItemModel> imaspDatamodels) {
        // The collection is iterated when the posted task runs on the main thread, not at call
        // time, so the caller must not change it in between.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout imaspHolderLayout = (LinearLayout) findViewById(PassengerCodeResources.Id.imasp_holder);
                // Rows from any previous call are removed first, so each call replaces the list;
                // an empty collection leaves the holder empty.
                imaspHolderLayout.removeAllViews();
                for (final CardItemModel imaspDatamodel : imaspDatamodels) {
                    // Inflating without a parent drops the row's own root layout parameters;
                    // addView below gives each row full width and a height of 45 dp.
                    View iLayout = LayoutInflater.from(BusCodeActivity.this).inflate(
                            PassengerCodeResources.Layout2.imasp_item_layout,null);
                    ImageView imageView = (ImageView)iLayout.findViewById(PassengerCodeResources.Id.imasp_icon);
                    MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MultimediaImageService.class.getName());
                    imageService.loadImage(imaspDatamodel.icon, imageView, null, "BusCode");
                    ((TextView) iLayout.findViewById(PassengerCodeResources.Id.imasp_title)).setText(imaspDatamodel.title);
                    ((TextView) iLayout.findViewById(PassengerCodeResources.Id.imasp_desc)).setText(imaspDatamodel.desc);
                    final ImageView redPointView = (ImageView) iLayout.findViewById(PassengerCodeResources.Id.imasp_red_point);
                    // The red-point image is optional; when present, the custom displayer below
                    // sizes it before showing the drawable.
                    if (!TextUtils.isEmpty(imaspDatamodel.redPointUrl)) {
                        final int dip15 = DensityUtil.dip2px(BusCodeActivity.this, 15);
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .displayer(new APDisplayer() {
                                    @Override
                                    public void display(View imageView, Drawable drawable, String url) {
                                        try {
                                            // Width keeps the drawable's aspect ratio at a fixed
                                            // 15 dp height; for example a 40 x 20 intrinsic image
                                            // at density 2 gives dip15 = 30 px and a width of 2 x
                                            // 30 = 60 px.
                                            int w = (int) (1.0f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() * dip15);
                                            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) redPointView.getLayoutParams();
                                            // Existing parameters are reused so any rules already
                                            // set on them in the row layout are kept; new ones are
                                            // created only if the view has none.
                                            if (layoutParams == null) {
                                                layoutParams = new android.widget.RelativeLayout.LayoutParams(w, dip15);
                                            } else {
                                                layoutParams.width = w;
                                                layoutParams.height = dip15;
                                            }
                                            redPointView.setLayoutParams(layoutParams);
                                            redPointView.setImageDrawable(drawable);
                                        } catch (Exception e) {
                                            LoggerFactory.getTraceLogger().error("BusCodeActivity", "show imasp red point error:" + e);
                                        }
                                    }
                                })
                                .build();
                        imageService.loadImage(imaspDatamodel.redPointUrl, redPointView, options, null, "BusCode");
                        redPointView.setVisibility(View.VISIBLE);
                    } else {
                        redPointView.setVisibility(View.GONE);
                    }
                    iLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Feedback goes to the RPC client only for items with a contentId,
                            // with the presenter's card type as channel; the URL opens and the
                            // click is tracked whether or not feedback is sent.
                            if (!TextUtils.isEmpty(imaspDatamodel.contentId)) {
                                // 上报点击反馈
                                ImaspFeedbackRequest request = new ImaspFeedbackRequest();
                                request.contentId = imaspDatamodel.contentId;
                                request.channel = BusCodeActivity.this.presenter.cardType;
                                request.extParams = new HashMap<>();
                                request.extParams.put("behavior", "click");
                                BusCodeActivity.this.presenter.rpcClient.executeRpc("alipay.imasp.scene.userapply", request,
                                        ImaspFeedbackResponse.class, new ImaspFeedbackCallback(BusCodeActivity.this.presenter));
                            }
                            BusCodeActivity.this.presenter.openUrl(imaspDatamodel.actionUrl, false, 3);
                            // 埋点
                            Map<String, String> trackParams = new HashMap<String, String>();
                            trackParams.put("imaspCode", imaspDatamodel.imaspCode);
                            trackParams.put("Cardtype", imaspDatamodel.cardType);
                            SpmUtil2.trackClickWithParams(BusCodeActivity.this, "a56.b5664.c13834.d25540", trackParams);
                        }
                    });

                    int height = DensityUtil.dip2px(BusCodeActivity.this, 45);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    imaspHolderLayout.addView(iLayout, params);

                    // 埋点
                    Map<String, String> trackParams = new HashMap<String, String>();
                    trackParams.put("imaspCode", imaspDatamodel.imaspCode);
                    trackParams.put("Cardtype", imaspDatamodel.cardType);
                    // One exposure event is logged per row each time the rows are built, under the
                    // same code as the row click.
                    SpmUtil2.trackExposeWithParams(BusCodeActivity.this, "a56.b5664.c13834.d25540", trackParams);
                }
            }
        });
    }

    public final void setButtonsEnabled(boolean enabled) {
        // Enables or disables taps on the QR image, which may carry a refresh listener, and on the
        // extra-tip layout together.
        qrCodeImage.setEnabled(enabled);
        cardExtraTipLayout.setEnabled(enabled);
    }

    /**
     * Called once the first code (or its failure) is on screen; data carries "readyTime" and
     * "appId". Like the framework pages' onReady it is a pointcut for the page-ready advices.
     */
    public void onReady(Bundle data) {
        // The before and after hooks run back to back with the signature of the framework's
        // onReady and the same arguments, so advice registered for that signature also runs for
        // this page; no other work happens in between.
        String POINTCUT_ON_READY = "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)";
        Object[] args = new Object[]{data};
        FrameworkPointcutExecution.onExecutionBefore(POINTCUT_ON_READY, this, args);
        FrameworkPointcutExecution.onExecutionAfter(POINTCUT_ON_READY, this, args);
    }

    /**
     * 显示二维码（由 CodeBuilder 绘制）
     */
    public final void showQrCode(CodeBuilder builder, View.OnClickListener refreshListener) {
        // QrCodeRunnable.run is called directly, not posted, so the code is drawn on the caller's
        // thread, which must be the main thread because views are touched.
        new QrCodeRunnable(this, builder, refreshListener).run();
        qrCodeImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示二维码图片
     */
    public final void showQrCode(Bitmap qrCode, View.OnClickListener refreshListener) {
        // Same result as the builder path with a ready bitmap: the image replaces the recommend
        // card and a tap on it calls refreshListener.
        qrCodeImage.setImageBitmap(qrCode);
        qrCodeImage.setOnClickListener(refreshListener);
        qrCodeImage.setVisibility(View.VISIBLE);
        recommendCardLayout.setVisibility(View.GONE);
        recommendVisible = false;
    }

    /**
     * A card that sends the user to another page instead of a code: the title and tips take the
     * recommend card's place, and a tap on it follows the listener.
     */
    public final void showRedirectCard(String title, String tips, View.OnClickListener listener) {
        // Unlike showRecommendCard, the button is GONE and the whole recommend layout becomes the
        // tap target; the extra tip is made INVISIBLE rather than GONE.
        qrCodeImage.setVisibility(View.GONE);
        cardExtraTipLayout.setVisibility(View.INVISIBLE);
        recommendCardIcon.setVisibility(View.VISIBLE);
        recommendCardContent.setText(title);
        recommendCardContent.setVisibility(View.VISIBLE);
        recommendCardSmallContent.setText(tips);
        recommendCardSmallContent.setVisibility(View.VISIBLE);
        recommendCardButton.setVisibility(View.GONE);
        recommendCardLayout.setOnClickListener(listener);
        recommendCardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The menu icon's drop-down is built from these actions on its next tap.
     */
    public final void showMoreActions(List<ActionList.Action2> actions) {
        // Stores the caller's list itself; the drop-down is rebuilt from it on every menu tap, and
        // an empty list makes the menu icon do nothing.
        menuState.items = actions;
    }

    /**
     * 顶部推广
     */
    public final void showTopPromotion(CardItemModel model) {
        topPromotionText.setText(model.title);
        // A new ImaspClickListener per call replaces the previous one, so the bar opens the latest
        // model's URL.
        topPromotionLayout.setOnClickListener(new ImaspClickListener(this, model));
        topPromotionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 支付结果浮层
     */
    public final void showPayResult(OrderQueryResponse response, PayResultPage.OnDismissListener listener) {
        // Posted through the main-looper handler so it can be called from a worker thread.
        postRunnable(new PayResultRunnable(this, response, listener));
    }

    /**
     * 地铁进出站提示
     */
    public final void showQrResult(QrQueryResponse response, ActionCallback callback) {
        // Posted like showPayResult; callback may be null and is called after the tips panel's
        // button hides the panel.
        postRunnable(new MetroTipsRunnable(this, response, callback));
    }

    public final void hideTopPromotion() {
        // INVISIBLE keeps the bar's space, so the content below does not move when it hides.
        topPromotionLayout.setVisibility(View.INVISIBLE);
    }

    public final void removeRunnable(Runnable callback) {
        // Removes every pending post of this exact Runnable instance from the main-looper handler;
        // one already running is not stopped.
        handler.removeCallbacks(callback);
    }

    public final void hideChangeCardDialog(boolean animate) {
        // Acts while the sheet is visible or a slide is running, and does nothing once it is
        // settled INVISIBLE; without animation both layers hide at once.
        if (changeCardDialog.getVisibility() != View.INVISIBLE || changeCardAnimation != null) {
            if (!animate) {
                changeCardDialog.setVisibility(View.INVISIBLE);
                changeCardDialogInner.setVisibility(View.INVISIBLE);
            } else {
                // Slides the inner sheet down by one full parent height over 200 ms; the outer
                // layer stays visible until the slide ends, then both become INVISIBLE together.
                final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
                animation.setDuration(200L);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        changeCardAnimation = animation;
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        changeCardDialog.setVisibility(View.INVISIBLE);
                        changeCardDialogInner.setVisibility(View.INVISIBLE);
                        changeCardAnimation = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }
                });
                changeCardDialogInner.startAnimation(animation);
            }
        }

    }

    public final void showGuideDialog() {
        // Skipped only when the overlay is already visible with no fade running; an interrupted
        // fade is cancelled and the new fade-in starts from the view's alpha property instead of
        // 0.
        if (guideDialog.getVisibility() != View.VISIBLE || guideAnimation != null) {
            float startAlpha = 0.0F;
            if (guideAnimation != null) {
                guideAnimation.cancel();
                guideAnimation = null;
                startAlpha = guideDialog.getAlpha();
            }
            // Dialog淡入效果
            final AlphaAnimation animation = new AlphaAnimation(startAlpha, 1.0F);
            animation.setDuration(200L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    guideDialog.setVisibility(View.VISIBLE);
                    guideAnimation = animation;
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    guideAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            guideDialog.startAnimation(animation);
        }
    }

    public final void showChangeCardDialog() {
        // Acts unless the sheet is already visible and settled; the outer layer becomes visible
        // right away while the inner one slides up from one parent height below over 200 ms.
        if (changeCardDialog.getVisibility() != View.VISIBLE || changeCardAnimation != null) {
            // Dialog滑入效果
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
            animation.setDuration(200L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    changeCardDialogInner.setVisibility(View.VISIBLE);
                    changeCardAnimation = animation;
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    changeCardAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });

            changeCardDialog.setVisibility(View.VISIBLE);
            changeCardDialogInner.startAnimation(animation);
            // 埋点
            Map<String, String> trackParams = new HashMap<String, String>();
            // Each opening logs a click with the page source and card type, and an exposure of the
            // presenter's supported cities wrapped in braces.
            trackParams.put("chInfo", presenter.source);
            trackParams.put("Cardtype", presenter.cardType);
            SpmUtil2.trackClickWithParams(presenter.activity, "a56.b5664.c12424.d29519", trackParams);
            SpmUtil2.trackExpose((Context) presenter.activity, "a56.b5664.c12424.d22759", "cityList", "{" + presenter.supportedCities + "}");
        }
    }

    public final void hideChangeCardDelayed() {
        long delay = 500L;
        if (delay > 0L) {
            // After 500 ms the sheet is hidden at once, without the slide.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideChangeCardDialog(false);
                }
            }, delay);
        } else {
            hideChangeCardDialog(false);
        }
    }

    /**
     * 隐藏进度条
     */
    public final void dismissProgressDialog() {
        try {
            // Clearing the field after dismissing makes repeated calls do nothing; any failure
            // while dismissing is only logged.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("BusCodeActivity", e);
        }
    }

    /**
     * 设置卡片的选择回调
     */
    public interface CardSelectListener {

        void onCardSelected(VirtualCardInfo cardInfo, boolean topUp, boolean user, boolean refresh);
    }

    /**
     * 触发事件
     */
    interface ActionCallback {
        /**
         * Called by MetroTipsRunnable after the tips panel's button has hidden the panel.
         */
        void onAction();
    }

    @Override
    public void showProgressDialog(String message) {
        try {
            // Any open progress dialog is dismissed before the new one is shown, so only one is
            // tracked in progressDialog; a tap outside does not cancel it, and any failure while
            // showing is only logged.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            AUProgressDialog dialog = new AUProgressDialog(this);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            progressDialog = dialog;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("BusCodeActivity", t);
        }
    }

}
