/*
 * A full-screen overlay for an AR scan page, added to a host FrameLayout, that holds the scan
 * animation and its progress, the title bar, the scan/flower/recommend tips, the top banners and
 * several optional panels. Most optional children are inflated from ViewStubs the first time a
 * show method needs them, and after that they are only switched between VISIBLE and GONE. The
 * constructor's Context is not stored, so most show/hide methods do nothing until setContext is
 * called, and removeContext turns them off again. addArScanView must run before showScanningView,
 * hideScanningView or removeArScanView, because those depend on parentView. The showFlowerTip and
 * showRecommendTip flags are shared by the tip methods and showScanningView, which restores tip
 * visibility from them, and scanTip is visible only while neither tip is active.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.arenvelope.widget.ImageTools;
import com.alipay.android.phone.arenvelope.widget.UserPanelView;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RecObjModelPB;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.app.util.UIStyle;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

public class ArScanView extends RelativeLayout {

    private static final String TAG = "ArScanView";

    /**
     * Fractions of screen height used as top margins. For example, with screenH 2000 the flower
     * tip sits at 1520 px and the scan tip at 1540 px.
     */
    public static final float FLOWER_TIP_TOP_MARGIN = 0.76f;
    public static final float SCAN_TIP_TOP_MARGIN = 0.77f;
    public static final float RECOMMEND_TIP_TOP_MARGIN = 0.76f;

    private FrameLayout parentView;
    private Context context;
    private UserPanelView bannerView;
    private YearBannerView yearBannerView;
    private ImageView blurView;
    private ScanCharacterView scanCharacterView;
    private ScanAnimationView scanAnimationView;
    private ScanTitleBar scanTitleBar;
    private TextView scanTip;
    private LinearLayout flowerTip;
    private RelativeLayout recommendTip;
    private LittleLuckyView littleLuckyView;
    /**
     * Read once in init from UiUtils.getScreenSize index 1 and reused for every tip margin
     * afterwards; it is not refreshed later.
     */
    private int screenH;
    private ImageView waterMark;
    /**
     * True while the flower tip should be shown; showScanningView uses it to restore the tip after
     * the scanning view has been hidden.
     */
    private boolean showFlowerTip;
    /**
     * True from the moment a recommend tip is requested until it is hidden or clicked; the delayed
     * banner swap checks it before running.
     */
    private boolean showRecommendTip;
    private ShareView shareView;
    private ShareView.OnShareListener shareListener;
    /**
     * Set by handleImmersiveModeIfNeeded; when true, showScanningView leaves the title bar
     * background transparent.
     */
    private boolean immersiveStatusBar;

    private Drawable titleBarBackBtnDrawable;
    private Drawable titleBarCloseBtnDrawable;

    /**
     * Guards the progress animation: setProgressWithAnimation starts only while this is false, and
     * setProgress clears it to stop a run in progress.
     */
    private boolean isAnimatingProgress;
    /**
     * Target of the current animation; the runnable caps it at 0.99.
     */
    private float toProgress;
    /**
     * Steps the progress up by 0.04 every 10 ms until it reaches toProgress, and caps each step at
     * 0.99 so the animation never shows full completion. For example, going from 0.5 to 0.9 takes
     * about ten steps, roughly 100 ms plus frame delays. It stops only when isAnimatingProgress is
     * cleared or the target, or the 0.99 cap, is reached.
     */
    private Runnable animateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanAnimationView != null && isAnimatingProgress) {
                final float curProgress = scanAnimationView.getProgress();
                // If toProgress is at or below the current value, the first run clears the flag at
                // once, so a later setProgressWithAnimation can start again.
                if (curProgress < Math.min(toProgress, 0.99f)) {
                    scanAnimationView.setProgress(Math.min(curProgress + 0.04f, 0.99f));
                    scanAnimationView.postDelayed(this, 10);
                } else {
                    isAnimatingProgress = false;
                }
            }
        }
    };
    /**
     * Receives the flower tip's visibility after each showFlowerTip call and after a tap on the
     * tip.
     */
    private FlowerTipListener flowerTipListener;

    private ShotAndRecordView shotAndRecordView;
    private ShotAndRecordListener shotAndRecordListener;

    /**
     * Called with the value of showFlowerTip on every showFlowerTip call made while context is
     * set, even when nothing changed, and with false after the tip is tapped.
     */
    public interface FlowerTipListener {
        void onFlowerTipShown(boolean shown);
    }

    /**
     * Passed to the ShotAndRecordView each time showShotAndRecordLayout runs, so it must be set
     * before that call.
     */
    public interface ShotAndRecordListener {
        /**
         * Take a screen shot
         */
        void onTakeScreenShot();

        /**
         * When start recording a video
         */
        void onRecordStart();

        /**
         * When recording a video canceled
         */
        void onRecordCancel();

        /**
         * When recording a video ended
         */
        void onRecordEnd();
    }

    public ArScanView(Context context) {
        super(context);
        init(context);
    }

    public ArScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates the layout straight into this view and caches the always-present children; scanTip
     * gets its top margin once here from screenH. Both title bar drawables are loaded once and
     * later swapped into the back button by showScanningView and hideScanningView.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ar_scan_view, this, true);
        screenH = UiUtils.getScreenSize(getContext())[1];
        //set animation
        scanAnimationView = (ScanAnimationView) findViewById(R.id.scan_animation_view);
        scanTip = (TextView) findViewById(R.id.scan_tip);
        scanTitleBar = (ScanTitleBar) findViewById(R.id.scan_title_bar);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanTip.getLayoutParams();
        // Example: screenH 1920 gives 1920 * 0.77 = 1478.4, truncated to 1478 px.
        params.topMargin = (int) (screenH * SCAN_TIP_TOP_MARGIN);
        scanTip.setLayoutParams(params);

        //Drawable Back
        titleBarBackBtnDrawable = getResources().getDrawable(
                com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
        //Drawable Close
        titleBarCloseBtnDrawable = getResources().getDrawable(
                R.drawable.title_bar_close_btn_white);
    }

    /**
     * parentContainer must be a FrameLayout because of the cast; it is stored in parentView for
     * removeArScanView and the scanning show/hide guards.
     */
    public void addArScanView(PageListener.InitParams initParams) {
        Logger.d(TAG, "addArScanView");
        parentView = (FrameLayout) initParams.parentContainer;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parentView.addView(this, params);
    }

    /**
     * Positions whichever banners exist at the same top margin; does nothing while context is
     * null.
     */
    public void adjustTopBannerMargin() {
        Logger.d(TAG, "adjustTopBannerMargin");

        if (context != null) {
            int[] scanLineRect = null;
            if (scanAnimationView != null) {
                scanLineRect = scanAnimationView.getBoundingRect();
            }

            //非扫线场景
            int marginTop = UIPropUtil.convertDipToPx(context, 58);

            //扫线场景
            if (scanLineRect != null) {
                final int scanLineRectTop = scanLineRect[1];
                final int minTopMargin = UIPropUtil.convertDipToPx(context, 48);
                final int minBottomMargin = UIPropUtil.convertDipToPx(context, 44);
                // Centres the banner band between 48 dp from the top and 44 dp above the scan
                // rect. Example at density 3: minTop 144, minBottom 132, rect top 900 gives (900 -
                // 144 - 132) / 2 + 144 = 456 px.
                marginTop = (scanLineRectTop - minTopMargin - minBottomMargin) / 2 + minTopMargin;
            }

            if (bannerView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                layoutParams.topMargin = marginTop;
                bannerView.setLayoutParams(layoutParams);
            }

            if (yearBannerView != null) {
                RelativeLayout.LayoutParams yearlayoutParams = (RelativeLayout.LayoutParams) yearBannerView.getLayoutParams();
                yearlayoutParams.topMargin = marginTop;
                yearBannerView.setLayoutParams(yearlayoutParams);
            }
        }
    }

    public void bringTitleBarToFront() {
        if (scanTitleBar != null) {
            scanTitleBar.bringToFront();
        }
    }

    /**
     * Returns null when the animation view is absent, so callers must handle a missing rect.
     */
    public int[] getDetectRect() {
        if (scanAnimationView != null) {
            return scanAnimationView.getDetectRect();
        } else {
            return null;
        }
    }

    /**
     * Requires context to hold an Activity from setContext, because of the cast. Only when both
     * the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags are set does the title bar become transparent
     * and move below the status bar.
     */
    public void handleImmersiveModeIfNeeded() {
        final Activity activity = (Activity) context;
        final int curViewSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        immersiveStatusBar = (curViewSystemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                && (curViewSystemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0;
        Logger.d(TAG, "isImmersiveMode: " + immersiveStatusBar);
        if (immersiveStatusBar) {
            scanTitleBar.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanTitleBar.getLayoutParams();
            layoutParams.topMargin = UiUtils.getStatusBarHeight(context);
            scanTitleBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * initParams is used only in the null checks; its values are not read.
     */
    public void hideArBannerView(PageListener.InitParams initParams) {
        if (context != null && initParams != null && initParams.parentContainer != null) {
            if (bannerView != null) {
                bannerView.setVisibility(GONE);
            }

            if (yearBannerView != null) {
                yearBannerView.setVisibility(GONE);
            }
        }
    }

    public void hideBlur() {
        if (blurView != null) {
            blurView.setVisibility(GONE);
        }
    }

    public void hideCharacterView() {
        if (scanCharacterView != null) {
            scanCharacterView.setVisibility(GONE);
        }
    }

    /**
     * Clears the listener after hiding so the previous listener gets no more callbacks; a later
     * showLittleLuckyView sets a new one.
     */
    public void hideLittleLuckView(boolean showAnimation) {
        if (littleLuckyView != null) {
            littleLuckyView.hide(showAnimation);
            littleLuckyView.setListener(null);
        }
    }

    /**
     * Hides the scan UI and switches the title bar to a transparent background with the close
     * icon. It also resets both tip flags, so the next showScanningView will not bring the tips
     * back.
     */
    public void hideScanningView(PageListener.InitParams initParams) {
        if (context != null && initParams != null && initParams.parentContainer != null) {
            if (parentView == null) {
                return;
            }

            if (scanTip != null) {
                scanTip.setVisibility(GONE);
            }

            if (flowerTip != null) {
                flowerTip.setVisibility(GONE);
            }

            if (recommendTip != null) {
                recommendTip.setVisibility(GONE);
            }

            if (scanAnimationView != null) {
                scanAnimationView.setVisibility(GONE);
            }

            if (scanTitleBar != null) {
                scanTitleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                scanTitleBar.getBackPressView().setImageDrawable(titleBarCloseBtnDrawable);
            }

            showFlowerTip = false;
            showRecommendTip = false;
        }
    }

    public void hideShareView(boolean animation) {
        if (shareView != null) {
            shareView.hideShareView(animation);
        }
    }

    /**
     * Removes and discards the view instead of hiding it, so the next showShotAndRecordLayout
     * builds a new one and applies its showShotPhotoPart argument again.
     */
    public void hideShotAndRecordLayout(PageListener.InitParams initParams) {
        if (context != null && initParams != null && initParams.parentContainer != null) {
            if (shotAndRecordView == null) {
                return;
            }

            shotAndRecordView.reset();
            removeView(shotAndRecordView);
            shotAndRecordView = null;
        }
    }

    /**
     * Config values are Boolean objects, so Boolean.TRUE.equals treats null as false. The torch
     * button is always shown here, and the pet red point is looked up on ARTaskExecutor.
     */
    public void refreshTitleBarButtons() {
        final Boolean showMengBao = ArConfigManager.getInstance().getArPetEntryConfig();
        final Boolean showCameraSwitch = ArConfigManager.getInstance().getCameraSwitchConfig();

        //CameraSwitch
        scanTitleBar.showCameraSwitchBtn(Boolean.TRUE.equals(showCameraSwitch));

        //MengBao
        scanTitleBar.showMengBaoBtn(Boolean.TRUE.equals(showMengBao));
        //show Torch
        scanTitleBar.showTorchBtn(true);

        //async red point for mengbao
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean visible = ArConfigManager.getInstance().shouldShowArPetRedPoint();
                // Posts the result back through the title bar so the view is changed on its UI
                // thread.
                scanTitleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        scanTitleBar.showMengBaoRedPoint(visible);
                    }
                });
            }
        });
    }

    /**
     * Needs parentView from addArScanView.
     */
    public void removeArScanView() {
        Logger.d(TAG, "removeArScanView");
        parentView.removeView(this);
    }

    /**
     * After this, every method guarded by context != null does nothing until setContext is called
     * again.
     */
    public void removeContext() {
        this.context = null;
    }

    public void resetCharacterPoints() {
        if (scanCharacterView != null) {
            scanCharacterView.setKeyPoints(null);
        }
    }

    public void resetShotAndRecordLayout() {
        if (shotAndRecordView != null) {
            shotAndRecordView.reset();
        }
    }

    public void setAnimationCallback(ScanAnimationView.AnimationCallback animationCallback) {
        if (scanAnimationView != null) {
            scanAnimationView.setAnimationCallback(animationCallback);
        }
    }

    public void setCameraButtonState(int cameraButtonState) {
        scanTitleBar.setCameraButtonState(cameraButtonState);
    }

    public void setCameraSwitchEnabled(boolean enabled) {
        scanTitleBar.setCameraSwitchEnabled(enabled);
    }

    /**
     * Inflates the stub on first use. The field check matters because a ViewStub can be inflated
     * only once; after that the stub is no longer in the hierarchy. Drawing of key points is
     * switched on each time.
     */
    public void setCharacterPoints(int[] keyPoints, Camera.Size previewSize,
                                   int cameraOrientation, int displayRotation) {
        if (scanCharacterView == null) {
            ViewStub scanCharacterStub = (ViewStub) findViewById(R.id.scan_character_view_stub);
            scanCharacterView = (ScanCharacterView) scanCharacterStub.inflate();
        }

        if (scanCharacterView != null) {
            scanCharacterView.setDrawKeyPoints(true);
            scanCharacterView.setPreviewSize(previewSize);
            scanCharacterView.setCameraOrientation(cameraOrientation, displayRotation);
            scanCharacterView.setKeyPoints(keyPoints);
            scanCharacterView.setVisibility(VISIBLE);
            scanCharacterView.invalidate();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDrawKeyPoints(boolean drawKeyPoints) {
        if (scanCharacterView == null) {
            ViewStub scanCharacterStub = (ViewStub) findViewById(R.id.scan_character_view_stub);
            scanCharacterView = (ScanCharacterView) scanCharacterStub.inflate();
        }

        if (scanCharacterView != null) {
            scanCharacterView.setDrawKeyPoints(drawKeyPoints);
            scanCharacterView.invalidate();
        }
    }

    public void setFlowerTipListener(FlowerTipListener flowerTipListener) {
        this.flowerTipListener = flowerTipListener;
    }

    /**
     * Jumps straight to a value: it removes any pending animation step and clears the flag, so the
     * animation cannot overwrite the value set here.
     */
    public void setProgress(float progress) {
        if (scanAnimationView != null) {
            scanAnimationView.removeCallbacks(animateProgressRunnable);
            isAnimatingProgress = false;
            scanAnimationView.setProgress(progress);
        }
    }

    /**
     * Ignored while an animation is running. Example: from 0.2 to 0.6 sets 0.2 at once, then steps
     * 0.24, 0.28 and so on until 0.6 is reached. Call setProgress first to take over a running
     * animation.
     */
    public void setProgressWithAnimation(float fromProgress, float toProgress) {
        if (scanAnimationView != null && !isAnimatingProgress) {
            isAnimatingProgress = true;
            this.toProgress = toProgress;
            scanAnimationView.setProgress(fromProgress);
            scanAnimationView.post(animateProgressRunnable);
        }
    }

    public void setScanTitleBarListener(ScanTitleBar.ScanTitleBarListener listener) {
        if (scanTitleBar != null) {
            scanTitleBar.setScanTitleBarListener(listener);
        }
    }

    public void setShareListener(ShareView.OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShotAndRecordListener(ShotAndRecordListener shotAndRecordListener) {
        this.shotAndRecordListener = shotAndRecordListener;
    }

    public void setTorchState(boolean on) {
        if (scanTitleBar != null) {
            scanTitleBar.setTorchState(on);
        }
    }

    /**
     * Empty text hides an existing banner and removes its click listener. Otherwise the banner is
     * inflated if needed and filled in; with empty text and no banner yet, the second branch runs.
     */
    public void showArBannerView(String avatarUrl, String bannerText, OnClickListener onClickListener, boolean isPerson, boolean showArrow) {
        if (context != null) {
            if (TextUtils.isEmpty(bannerText) && bannerView != null) {
                bannerView.setVisibility(GONE);
                bannerView.setOnClickListener(null);
            } else {
                if (bannerView == null) {
                    final ViewStub bannerViewStub = (ViewStub) findViewById(R.id.top_banner_view_stub);
                    bannerView = (UserPanelView) bannerViewStub.inflate();

                }

                bannerView.setOnClickListener(onClickListener);
                bannerView.setArrowVisibility(showArrow);
                if (isPerson) {
                    // Person banners pass no placeholder avatar, while merchant banners fall back
                    // to the default avatar drawable.
                    bannerView.setPersonAvatarAndNotice(avatarUrl, bannerText, null, 1);
                } else {
                    bannerView.setMerchantAvatarAndNotice(avatarUrl, bannerText, ResourceUtils.getDrawable(R.drawable.avatar_default), 1);

                }
                bannerView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ar_banner_bg));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getNoticeView().getLayoutParams();
                layoutParams.leftMargin = UIPropUtil.convertDipToPx(context, 3);
                layoutParams.rightMargin = 0;
                bannerView.getNoticeView().setLayoutParams(layoutParams);

                bannerView.setVisibility(VISIBLE);

                // Runs after the banner is visible so it takes the same margin as the scan line
                // rect.
                adjustTopBannerMargin();
            }
        }
    }

    /**
     * A null bitmap is ignored and leaves the blur view as it was.
     */
    public void showBlur(Bitmap bitmap) {
        if (bitmap != null) {
            if (blurView == null) {
                final ViewStub blurViewStub = (ViewStub) findViewById(R.id.blur_view_stub);
                blurView = (ImageView) blurViewStub.inflate();
            }

            blurView.setVisibility(VISIBLE);
            blurView.setImageBitmap(bitmap);
        }
    }

    public void showCameraSwitchBtn(boolean show) {
        if (scanTitleBar != null) {
            scanTitleBar.showCameraSwitchBtn(show);
        }
    }

    /**
     * Shows the tip only when show is true and recObj is non-null; any other call takes the hide
     * branch. Showing hides scanTip and the recommend tip, and a tap opens appURL, logs two
     * events, then hides the tip and brings scanTip back.
     */
    public void showFlowerTip(boolean show, final RecObjModelPB recObj, final String source) {
        if (context != null) {
            if (show && recObj != null) {
                if (flowerTip == null) {
                    final ViewStub flowerTipStub = (ViewStub) findViewById(R.id.flower_tip_view_stub);
                    flowerTip = (LinearLayout) flowerTipStub.inflate();

                }

                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flowerTip.getLayoutParams();
                // The margin is applied again on every show, using the screenH cached in init.
                params.topMargin = (int) (screenH * FLOWER_TIP_TOP_MARGIN);
                flowerTip.setLayoutParams(params);

                flowerTip.setVisibility(VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.flower_tip_anim);
                flowerTip.startAnimation(animation);

                final TextView flowerTipText = (TextView) flowerTip.findViewById(R.id.flower_tip);
                flowerTipText.setText(recObj.appTitle);

                flowerTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlipayUtils.openGeneralUrl(recObj.appURL);
                        BuryPoint.clickFlower(recObj.recType, source);
                        BuryPoint.nativeCNNRecognizeClick(recObj.recType, source);

                        showFlowerTip = false;
                        flowerTip.setVisibility(GONE);
                        if (scanTip != null) {
                            scanTip.setVisibility(VISIBLE);
                        }

                        if (flowerTipListener != null) {
                            flowerTipListener.onFlowerTipShown(false);
                        }
                    }
                });

                if (scanTip != null) {
                    scanTip.setVisibility(GONE);
                }

                if (recommendTip != null) {
                    recommendTip.setVisibility(GONE);
                }

                // Set after the views change so that the listener call at the end reports true.
                showFlowerTip = true;

                BuryPoint.recognizeFlower(recObj.recType, source);
            } else {
                if (flowerTip != null) {
                    flowerTip.setVisibility(GONE);

                    // The recommend tip has priority: scanTip comes back only when no recommend
                    // tip is pending.
                    if (!showRecommendTip) {
                        if (scanTip != null) {
                            scanTip.setVisibility(VISIBLE);
                        }
                    }

                    // Only changed when the tip has been inflated; if it never was, the flag keeps
                    // its previous value.
                    showFlowerTip = false;
                }
            }

            if (flowerTipListener != null) {
                flowerTipListener.onFlowerTipShown(showFlowerTip);
            }
        }
    }

    public void showLittleLuckyView(LuckyCardModelPB luckyCardModelPB, LittleLuckyView.LittleLuckyViewListener littleLuckyViewListener) {
        if (littleLuckyView == null) {
            final ViewStub littleLuckyViewStub = (ViewStub) findViewById(R.id.little_lucky_view_stub);
            littleLuckyView = (LittleLuckyView) littleLuckyViewStub.inflate();
        }

        littleLuckyView.setListener(littleLuckyViewListener);
        littleLuckyView.show(luckyCardModelPB);

    }

    public void showMengBaoBtn(boolean show) {
        if (scanTitleBar != null) {
            scanTitleBar.showMengBaoBtn(show);
        }
    }

    public void showMengBaoRedPoint(boolean show) {
        if (scanTitleBar != null) {
            scanTitleBar.showMengBaoRedPoint(show);
        }
    }

    /**
     * Shows a "no result" text first; after 1500 ms it swaps to the banner with the title and
     * icon, plays the animation and makes the tip clickable. A tap hides the tip, clears the flag
     * and forwards the click to clickListener.
     */
    public void showRecommendTip(boolean showRecommend, final String recommendTitle, final String recommendIcon, final View.OnClickListener clickListener) {
        if (context != null) {
            if (showRecommend) {
                if (recommendTip == null) {
                    final ViewStub recommendTipStub = (ViewStub) findViewById(R.id.recommend_tip_view_stub);
                    recommendTip = (RelativeLayout) recommendTipStub.inflate();
                }

                // A tip that is already visible is not rebuilt; only scanTip is hidden and the
                // flag is set again, so no new delayed swap is posted.
                if (recommendTip.getVisibility() == VISIBLE) {
                    if (scanTip != null) {
                        scanTip.setVisibility(GONE);
                    }

                    showRecommendTip = true;

                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendTip.getLayoutParams();
                // Example: screenH 2000 gives a top margin of 1520 px.
                layoutParams.topMargin = (int) (screenH * RECOMMEND_TIP_TOP_MARGIN);
                recommendTip.setLayoutParams(layoutParams);

                final LinearLayout recommendBanner = (LinearLayout) recommendTip.findViewById(R.id.recommend_banner);
                final TextView scanNoResult = (TextView) recommendTip.findViewById(R.id.scan_no_result);
                final TextView recommendTitleText = (TextView) recommendTip.findViewById(R.id.recommend_title);
                final ImageView recommendIconImg = (ImageView) recommendTip.findViewById(R.id.recommend_icon);
                scanNoResult.setVisibility(VISIBLE);
                recommendBanner.setVisibility(GONE);

                scanNoResult.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the delay ends, so hiding the tip or calling removeContext
                        // within 1500 ms cancels the swap.
                        if (showRecommendTip && recommendTip != null && context != null) {
                            scanNoResult.setVisibility(GONE);
                            recommendTitleText.setText(recommendTitle);
                            ImageTools.loadImage(recommendIcon, recommendIconImg, getResources().getDrawable(R.drawable.icon_recommend_tips));
                            recommendBanner.setVisibility(VISIBLE);

                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.flower_tip_anim);
                            recommendTip.startAnimation(animation);

                            recommendTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recommendTip.setVisibility(GONE);
                                    showRecommendTip = false;

                                    if (clickListener != null) {
                                        clickListener.onClick(v);
                                    }
                                }
                            });
                        }
                    }
                }, 1500);

                if (scanTip != null) {
                    scanTip.setVisibility(GONE);
                }

                // Set after posting but before the delay ends, so the delayed check sees true
                // unless a hide happens first.
                showRecommendTip = true;

            } else {
                if (recommendTip != null) {
                    recommendTip.setVisibility(GONE);
                    showRecommendTip = false;
                }
            }

        }
    }

    public void showScanningView(final PageListener.InitParams initParams) {
        showScanningView(initParams, true);
    }

    /**
     * Restores the scan UI. The animation style is chosen from the year-skin config on every call,
     * and phase 1 is applied only when setupDefaultLoadingLine is true. Tip visibility is rebuilt
     * from the two flags, and the back icon replaces the close icon set by hideScanningView.
     */
    public void showScanningView(final PageListener.InitParams initParams, boolean setupDefaultLoadingLine) {
        Logger.d(TAG, "showScanningView");
        if (initParams != null && context != null && initParams.parentContainer != null) {
            if (parentView == null) {
                return;
            }
            if (ArConfigManager.getInstance().isYearSkinEnabled()) {
                scanAnimationView.setStyle(UIStyle.YEAR);
            } else {
                scanAnimationView.setStyle(UIStyle.NORMAL);
            }
            scanAnimationView.setVisibility(VISIBLE);
            if (setupDefaultLoadingLine) {
                scanAnimationView.setPhase(1);
            }
            // scanTip appears only when neither tip is active.
            scanTip.setVisibility(showFlowerTip || showRecommendTip ? GONE : VISIBLE);
            if (flowerTip != null) {
                flowerTip.setVisibility(showFlowerTip ? VISIBLE : GONE);
            }
            if (recommendTip != null) {
                recommendTip.setVisibility(showRecommendTip ? VISIBLE : GONE);
            }

            // In immersive mode the background stays transparent, as set by
            // handleImmersiveModeIfNeeded.
            if (!immersiveStatusBar) {
                scanTitleBar.setBackgroundColor(getResources().getColor(R.color.scan_titlebar_bg_color));
            }
            scanTitleBar.getBackPressView().setImageDrawable(titleBarBackBtnDrawable);

            refreshTitleBarButtons();
        }
    }

    /**
     * Passes the current shareListener on each call, so setShareListener must come first.
     */
    public void showShareView(boolean isShareOn, String shareUrl) {
        if (shareView == null) {
            final ViewStub shareViewStub = (ViewStub) findViewById(R.id.share_view_stub);
            shareView = (ShareView) shareViewStub.inflate();
        }

        shareView.initShareView(isShareOn, shareUrl, shareListener);
    }

    /**
     * Built in code rather than from a stub and pinned to the bottom edge. showShotPhotoPart is
     * used only when the view is created, and a null recordMode keeps the current mode.
     */
    public void showShotAndRecordLayout(PageListener.InitParams initParams, String recordMode, boolean showShotPhotoPart) {
        if (context != null && initParams != null && initParams.parentContainer != null) {
            if (shotAndRecordView == null) {
                shotAndRecordView = new ShotAndRecordView(context, showShotPhotoPart);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                addView(shotAndRecordView, layoutParams);
            }

            shotAndRecordView.setShotAndRecordListener(shotAndRecordListener);
            if (recordMode != null) {
                shotAndRecordView.setRecordMode(recordMode);
            }
            shotAndRecordView.setVisibility(VISIBLE);
        }
    }

    /**
     * Showing or hiding the torch button also resets its state to off.
     */
    public void showTorchBtn(boolean show) {
        if (scanTitleBar != null) {
            scanTitleBar.showTorchBtn(show);
            scanTitleBar.setTorchState(false);
        }
    }

    /**
     * Also requires parentView, so it does nothing before addArScanView.
     */
    public void showWaterMark(boolean show) {
        if (context != null && parentView != null) {
            if (show) {
                if (waterMark == null) {
                    final ViewStub waterMarkViewStub = (ViewStub) findViewById(R.id.water_mark_view_stub);
                    waterMark = (ImageView) waterMarkViewStub.inflate();
                }

                waterMark.setVisibility(VISIBLE);
            } else {
                if (waterMark != null) {
                    waterMark.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Replaces the regular banner: the regular banner is hidden and the year banner is placed with
     * the same margin calculation.
     */
    public void showYearBannerView(String bannerText, OnClickListener clickListener, boolean showArrow) {
        if (context != null) {
            if (TextUtils.isEmpty(bannerText) && yearBannerView != null) {
                yearBannerView.setVisibility(GONE);
                yearBannerView.setOnClickListener(null);
            } else {
                //now hide the bannerView
                if (bannerView != null) {
                    bannerView.setVisibility(GONE);
                }
                //init yearBanner view
                if (yearBannerView == null) {
                    final ViewStub yearBannerStub = (ViewStub) findViewById(R.id.year_banner_view_stub);
                    yearBannerView = (YearBannerView) yearBannerStub.inflate();

                }

                //set text and arrow
                yearBannerView.showTextAndArrow(bannerText, showArrow);
                yearBannerView.setOnClickListener(clickListener);

                yearBannerView.setVisibility(VISIBLE);

                adjustTopBannerMargin();
            }
        }
    }

    /**
     * showScanningView applies phase 1 first, and phase 4 then replaces it.
     */
    public void startLoadingAnimation(PageListener.InitParams initParams) {
        showScanningView(initParams);

        if (scanAnimationView != null) {
            scanAnimationView.setPhase(4);
        }
    }

    public void startRecordingAnimation() {
        if (shotAndRecordView != null) {
            shotAndRecordView.startRecordingAnimation();
        }
    }

    /**
     * Passes false so phase 1 is not applied before phase 2.
     */
    public void startScanAnimation(PageListener.InitParams initParams) {
        showScanningView(initParams, false);

        if (scanAnimationView != null) {
            scanAnimationView.setPhase(2);
        }
    }

    /**
     * Phase 1 is applied by showScanningView and then replaced by phase 3.
     */
    public void startTargetedAnimation(PageListener.InitParams initParams) {
        showScanningView(initParams);

        if (scanAnimationView != null) {
            scanAnimationView.setPhase(3);
        }
    }

    /**
     * The more button is shown only when ARMode.isPreviewMode reports true for arMode.
     */
    public void updateTitleBar(int arMode) {
        if (scanTitleBar != null) {
            scanTitleBar.showMoreBtn(ARMode.isPreviewMode(arMode));
        }
    }

}
