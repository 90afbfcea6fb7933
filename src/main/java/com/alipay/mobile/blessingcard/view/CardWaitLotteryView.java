/*
 * Shows the fused blessing card with its split button and drives the button, glow and background
 * animations around the lottery request. The host binds a CardWufuViewModel and supplies the outer
 * Lottie views, the swap target views and the click listener. Rendering reads viewModel.isExpanded
 * to decide whether splitting is allowed; when it is not, it schedules a countdown to the lottery
 * time. The request lifecycle calls onLotteryRpcStart, then onLotteryRPCSuccess or
 * onLotteryRpcNotSuccess. Each writes a numeric status into the shared mRPCStatus and hands it to
 * AnimationController, which maps statuses 0 to 5 onto button and background Lottie segments and
 * defers a new status through pendingStatus while a loading segment is still playing. A static
 * button image is used until the button Lottie has loaded, and that choice is frozen once the user
 * taps.
 */
package com.alipay.mobile.blessingcard.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.animation.LotteryWaveAnimator;
import com.alipay.mobile.blessingcard.animation.Status;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.AnimationHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.presenter.CardWuFuPresenter;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 等待开奖视图:展示合成后的福卡、拆按钮及开奖相关动画
 */
public class CardWaitLotteryView extends ScaleRelativeLayout {
    /**
     * Passed to every PatchProxy.proxy call in this class; each guarded method runs its own body
     * only when that call's result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 动画相关的视图
     */
    class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 背景动画控件
         */
        LottieAnimationView backgroundLottieLTV;
        /**
         * Body区域
         */
        //普通状态下,祝福词
        TextView blessingWordTV;

        //环状光晕
        ImageView circleOneAnimImgView;
        /**
         * The two glow rings are handed to btnWaveAnimator in afterInit and animated only while
         * the card is splittable.
         */
        ImageView circleTwoAnimImgView;
        /**
         * Not found in this layout: it arrives through setAnimationViews and is the placeholder
         * the appear animation works from.
         */
        View hasLotteryPlaceHolderView;
        /**
         * Arrives through setHasLotteryView and is the view the appear animation brings in after
         * the lottery.
         */
        View hasLotteryView;
        //待开奖的福卡区域
        View waitLotteryCard;
        /**
         * 福卡页面主容器
         */
        ViewGroup wufuRootLayout;

        /**
         * Filled from the fused card's logoUrl in renderContentView.
         */
        SupporterLogoView supporterLogoView;
        TextView supporterTV;

        /**
         * 福卡按钮区域
         */
        //拆福卡按钮
        ImageView splitBtnIV;
        //拆福卡动画控件
        LottieAnimationView splitBtnLottieLTV;
        //拆福卡按钮阴影
        ImageView splitBtnShadowIV;
        //拆福卡热区
        View splitBtnHotspot;
        //拆福卡按钮下方的可拆时间文案
        TextView splitTimeTV;

        /**
         * Used only when the button Lottie is ready and splitting is allowed; the shadow belongs
         * to the static image, so it is hidden together with it.
         */
        void hideStaticSplitShowLotteBtn() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideStaticSplitShowLotteBtn()", new Class[0], Void.TYPE).isSupported) {
                splitBtnIV.setVisibility(View.GONE);
                splitBtnShadowIV.setVisibility(View.GONE);
                splitBtnLottieLTV.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The reverse switch, applied on entry to statuses 0 and 1 before any Lottie decision is
         * made.
         */
        void showStaticSplitHideLottieBtn() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showStaticSplitHideLottieBtn()", new Class[0], Void.TYPE).isSupported) {
                splitBtnLottieLTV.setVisibility(View.GONE);
                splitBtnShadowIV.setVisibility(View.VISIBLE);
                splitBtnIV.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Owns the animation state machine and the Lottie loading; it reaches the outer view's
     * mViewHolder, viewModel, mRPCStatus and mRPCCallback directly, so these are state shared with
     * the outer class.
     */
    class AnimationController {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * currentStatus and pendingStatus (-1 meaning none) are written here by setAnimStaus and
         * by the loading end callbacks; resume reads resumeStatus.
         */
        private Status.AnimStatus animStaus = new Status.AnimStatus();
        /**
         * Lottie
         */
        int backgroundMaxFrame;
        /**
         * Frame boundaries of the button composition: 0 to 50 is the intro segment, 50 to 100 the
         * loop, and 100 to splitBtnMaxFrame the ending. The background reuses 0 and 100 as its own
         * split point.
         */
        int splitBtnStartFrame = 0;

        int splitBtnLoadingStartFrame = 50;
        /**
         * 拆按钮:Loading循环结束帧
         */
        int splitBtnLoadingEndFrame = 100;
        /**
         * Taken from the loaded composition's end frame; it stays 0 until the button load
         * succeeds.
         */
        int splitBtnMaxFrame;

        /**
         * 可拆时,闪光动画
         */
        LotteryWaveAnimator btnWaveAnimator;

        /**
         * Lottie播放结束的下一个操作
         */
        Runnable splitBtnAnimNextAction;
        /**
         * 资源的控制
         * 当前资源是否可用
         */
        boolean isLottieAvailable;
        /**
         * 是否加载了Lottie资源
         */
        volatile boolean isLottieResLoaded;
        /**
         * Lottie 动画资源是否有被加载好
         */
        volatile boolean isBgLTAnimReady;
        /**
         * Set true only on the UI thread, and only when the button composition arrived before any
         * tap; onLotteryRpcStart reads it to choose between the static and the Lottie button.
         */
        volatile boolean isBtnLTAnimReady;

        /**
         * 默认使用静态的开始按钮
         * 1. 用户未点击
         * 2. RPC返回时,Lottie资源未加载好或有效
         * 和静态的开始按钮配合使用
         */
        boolean isUseStaticOpen = true;

        /**
         * 用来判定用户点击了拆
         * 解决Lottie加载比较慢,Lottie会显示的问题
         */
        boolean isBtnOpenClicked = false;

        /**
         * isLottieAvailable is fixed here; when it is false, init never loads resources and the
         * background helpers skip all their Lottie calls.
         */
        AnimationController(){
            isLottieAvailable = CommonUtil.isLottieWaitLotteryOpen();
        }

        /**
         * 播放最小帧到指定帧
         *
         * @param minFrame
         * @param maxFrame
         */
        private void doPlayBackgroundLTAnimation(final int minFrame,int maxFrame){
            // Plays one background segment. Only a segment starting at frame 0 cancels what is
            // running first; a later segment just changes the frame range on the same view.
            if (!PatchProxy.proxy(new Object[]{minFrame,maxFrame},this,changeQuickRedirect,false,"doPlayBackgroundLTAnimation(int,int)",
                    new Class[]{int.class,int.class},Void.TYPE).isSupported){
                if (minFrame == 0){
                    mViewHolder.backgroundLottieLTV.cancelAnimation();
                }
                mViewHolder.backgroundLottieLTV.setMinAndMaxFrame(minFrame,maxFrame);
                mViewHolder.backgroundLottieLTV.setVisibility(View.VISIBLE);
                mViewHolder.backgroundLottieLTV.loop(false);
                mViewHolder.backgroundLottieLTV.setSpeed(1f);
                // playAnimation is posted to the view's queue, so it runs after this method has
                // set the range, loop and speed and returned.
                mViewHolder.backgroundLottieLTV.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            mViewHolder.backgroundLottieLTV.playAnimation();
                        }

                    }
                });
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, String.format("开奖_VIEW_ANIM: doPlayBackgroundLTAnimation(%s,%s)", minFrame, maxFrame));
            }
        }

        /**
         * 播放指定区间帧动画,结束后执行action
         *
         * @param minFrame
         * @param maxFrame
         * @param action
         */
        private void doPlayBtnLoadingAnimation(final int minFrame, int maxFrame,Runnable action){
            // Plays one button segment and stores the action its end should trigger; segments are
            // chained this way instead of by looping inside Lottie, which is why loop is set to
            // false.
            if (!PatchProxy.proxy(new Object[]{minFrame,maxFrame,action},this,changeQuickRedirect,false,"doPlayBtnLoadingAnimation(int,int,java.lang.Runnable)",
                    new Class[]{int.class,int.class,Runnable.class},Void.TYPE).isSupported){
                if (minFrame == 0) {
                    mViewHolder.splitBtnLottieLTV.cancelAnimation();
                    mViewHolder.splitBtnLottieLTV.clearAnimation();
                }
                mViewHolder.splitBtnLottieLTV.setVisibility(View.VISIBLE);
                //清除掉不必要状态下的Listener
                mViewHolder.splitBtnLottieLTV.removeAnimatorListener(splitBtnAnimListener);
                mViewHolder.splitBtnLottieLTV.loop(false);
                mViewHolder.splitBtnLottieLTV.setSpeed(1f);
                mViewHolder.splitBtnLottieLTV.setMinAndMaxFrame(minFrame, maxFrame);
                // Stored before playback is posted; the listener's onAnimationEnd takes it once
                // and clears it.
                splitBtnAnimNextAction = action;
                //重新设定Listener
                mViewHolder.splitBtnLottieLTV.addAnimatorListener(splitBtnAnimListener);
                mViewHolder.splitBtnLottieLTV.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            mViewHolder.splitBtnLottieLTV.playAnimation();
                        }

                    }
                });
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG,String.format("开奖_VIEW_ANIM: doPlayBtnLoadingAnimation(%s,%s)",minFrame,maxFrame));
            }
        }

        private void loadLottieRes(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"loadLottieRes()",new Class[0],Void.TYPE).isSupported){
                if (isLottieResLoaded){
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW_ANIM: 已加载过或正在加载Lottie!");
                }else{
                    // The flag is raised before either load starts, so a second init only logs. It
                    // also stays raised when the context is null, so that case never retries.
                    isLottieResLoaded = true;
                    final Context context = getContext();
                    if (context == null) {
                        LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"合成_VIEW_ANIM: 加载Lottie Context为空");
                        return;
                    }
                    // Both loads measure their cost from this one start time, so the second log
                    // shows time since the first request, not its own duration.
                    final long startLoadAnim = SystemClock.elapsedRealtime();
                    AnimationHelper.loadLottieJson(context, "wufu_open_btn_loading", "wufu_open/btn_loading.json", new AnimationHelper.LoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoaded(final LottieComposition composition) {
                            if (!PatchProxy.proxy(new Object[]{composition}, this, changeQuickRedirect, false, "onLoaded(com.alipay.android.phone.lottie.LottieComposition)", new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                                final long costTime = SystemClock.elapsedRealtime() - startLoadAnim;
                                if (composition != null) {
                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: 加载开奖按钮动画成功,耗时:" + costTime);
                                    // Read in the callback before the UI post, so
                                    // playBtnLoadingEndAnimation has the real end frame by the
                                    // time the button is marked ready.
                                    splitBtnMaxFrame = (int) composition.getEndFrame();
                                    CommonUtil.postToUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                mViewHolder.splitBtnLottieLTV.setImageAssetsFolder("wufu_open/images/btn_loading");
                                                mViewHolder.splitBtnLottieLTV.setComposition(composition);
                                                mViewHolder.splitBtnLottieLTV.useHardwareAcceleration(true);
                                                mViewHolder.splitBtnLottieLTV.setProgress(0f);
                                                mViewHolder.splitBtnLottieLTV.addAnimatorListener(splitBtnAnimListener);
                                                //用户尚未点击拆时,切换为Lottie按钮
                                                if (!isBtnOpenClicked) {
                                                    isUseStaticOpen = false;
                                                    isBtnLTAnimReady = true;
                                                    // Status 1 is reapplied so the static image is
                                                    // swapped for Lottie frame 0 without waiting for the
                                                    // next state change.
                                                    if (animStaus.currentStatus == 1) {
                                                        //处于可拆状态时,重新进入可拆状态以显示Lottie按钮
                                                        setAnimStaus(1);
                                                    }
                                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: 修改Lottie状态");
                                                }
                                            }

                                        }
                                    });

                                } else {
                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: 加载开奖按钮动画失败,耗时:" + costTime);
                                    // On failure the static button stays in use for every later
                                    // tap, because isUseStaticOpen is never cleared on this path.
                                    isBtnLTAnimReady = false;
                                }
                            }

                        }
                    });

                    AnimationHelper.loadLottieJson(context, "wufu_open_success_bg", "wufu_open/success_bg.json", new AnimationHelper.LoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoaded(final LottieComposition composition) {
                            if (!PatchProxy.proxy(new Object[]{composition}, this, changeQuickRedirect, false, "onLoaded(com.alipay.android.phone.lottie.LottieComposition)", new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                                final long costTime = SystemClock.elapsedRealtime() - startLoadAnim;
                                if (composition != null) {
                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: 加载开奖背景动画成功,耗时:" + costTime);
                                    // Raised in the callback, ahead of the UI post that applies
                                    // the composition and resets progress to 0.
                                    isBgLTAnimReady = true;
                                    backgroundMaxFrame = (int) composition.getEndFrame();
                                    CommonUtil.postToUiThread(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                mViewHolder.backgroundLottieLTV.setImageAssetsFolder("wufu_open/images/success_bg");
                                                mViewHolder.backgroundLottieLTV.setComposition(composition);
                                                mViewHolder.backgroundLottieLTV.useHardwareAcceleration(true);
                                                mViewHolder.backgroundLottieLTV.setProgress(0f);
                                            }
                                        }
                                    });

                                } else {
                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: 加载开奖背景动画失败,耗时:" + costTime);
                                    // Only debuggable builds show the failure toast; other builds
                                    // only log it.
                                    if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                        CommonUtil.postToUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, "加载开奖背景动画失败,耗时：" + costTime, 0).show();
                                            }
                                        });
                                    }
                                    isBgLTAnimReady = false;
                                }
                            }

                        }
                    });
                }

            }
        }

        /**
         * 播放开奖后的背景动画
         */
        private void playBackgroundPostLTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playBackgroundPostLTAnimation()",new Class[0],Void.TYPE).isSupported) {
                // Plays from frame 100 to the composition end, continuing past the 0 to 100
                // segment that playBackgroundPreLTAnimation covers.
                if (isLottieAvailable && isBgLTAnimReady) {
                    doPlayBackgroundLTAnimation(splitBtnLoadingEndFrame, backgroundMaxFrame);
                }
            }
        }

        /**
         * 播放开奖前的背景动画
         */
        private void playBackgroundPreLTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playBackgroundPreLTAnimation()",new Class[0],Void.TYPE).isSupported) {
                // Covers frames 0 to 100 while the request runs; the cancel in
                // doPlayBackgroundLTAnimation applies because this segment starts at 0.
                if (isLottieAvailable && isBgLTAnimReady) {
                    doPlayBackgroundLTAnimation(splitBtnStartFrame, splitBtnLoadingEndFrame);
                }
            }
        }

        /**
         * 开奖,播放Loading动画的结尾段
         */
        private void playBtnLoadingEndAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playBtnLoadingEndAnimation()",new Class[0],Void.TYPE).isSupported){
                // Action null: the ending segment is the last link, so no pending status is read
                // after it.
                doPlayBtnLoadingAnimation(splitBtnLoadingEndFrame, splitBtnMaxFrame, null);
            }
        }

        /**
         * 等待翻牌的动画
         */
        private void playCardAppearAnimation() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "playCardAppearAnimation()", new Class[0], Void.TYPE).isSupported) {
                // The card swap is the same work whether the button is static or Lottie, so both
                // branches of status 4 end here.
                playWaitCardDisappearNTAnimation();
            }
        }

        /**
         * 循环播放Loading中段动画
         */
        private void playLoadingMediumLTAnimation() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "playLoadingMediumLTAnimation()", new Class[0], Void.TYPE).isSupported) {
                // Each pass plays 50 to 100, and at its end either applies a waiting status or
                // schedules itself again, so the loop lasts until a result arrives. Example:
                // success arrives mid-loop and case 4 stores pendingStatus 4; at frame 100 this
                // callback clears pending, sets currentStatus to 4 and reapplies 4, which now
                // takes the direct branch and plays 100 to the end.
                doPlayBtnLoadingAnimation(splitBtnLoadingStartFrame, splitBtnLoadingEndFrame, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            //结束时,有等待中的动画接下来执行
                            int waitingStatus = animStaus.pendingStatus;
                            if (waitingStatus != -1) {
                                //进行往下继续执行
                                animStaus.pendingStatus = -1;
                                animStaus.currentStatus = waitingStatus;
                                setAnimStaus(animStaus.currentStatus);
                            } else {
                                playLoadingMediumLTAnimation();
                            }
                        }

                    }
                });
            }
        }

        /**
         * 开奖前的动画
         */
        private void playLoadingPreLTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playLoadingPreLTAnimation()",new Class[0],Void.TYPE).isSupported) {
                // With the static button nothing plays here, so no end callback ever reads
                // pendingStatus; that is why setAnimStaus handles statuses 3 and 4 at once when
                // isUseStaticOpen is set.
                if (!isUseStaticOpen) {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: playLoadingLTAnimation");
                    // The intro 0 to 50 runs once; its end hands over to the same pending check as
                    // the loop, so a result that arrived during the intro skips the loop entirely.
                    doPlayBtnLoadingAnimation(splitBtnStartFrame, splitBtnLoadingStartFrame, new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                //结束时,有等待中的动画接下来执行
                                int waitingStatus = animStaus.pendingStatus;
                                if (waitingStatus != -1) {
                                    //进行往下继续执行
                                    animStaus.pendingStatus = -1;
                                    animStaus.currentStatus = waitingStatus;
                                    setAnimStaus(animStaus.currentStatus);
                                } else {
                                    playLoadingMediumLTAnimation();
                                }
                            }

                        }
                    });
                }
            }
        }

        /**
         * 开奖后等待翻牌的动画
         */
        private void playWaitCardDisappearNTAnimation() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "playWaitCardDisappearNTAnimation()", new Class[0], Void.TYPE).isSupported) {
                // The placeholder is made invisible first, and the helper call is posted so it
                // runs after this change.
                mViewHolder.hasLotteryPlaceHolderView.setVisibility(View.INVISIBLE);
                mViewHolder.hasLotteryPlaceHolderView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            AnimationHelper.playLotteryCardAppearAnimation(mViewHolder.waitLotteryCard, mViewHolder.hasLotteryPlaceHolderView, mViewHolder.hasLotteryView, new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    // The request callback runs once after the appear animation
                                    // and is then dropped, so a later entry into status 1 cannot
                                    // run it a second time.
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && mRPCCallback != null) {
                                        mRPCCallback.run();
                                        mRPCCallback = null;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * 重置到Wait状态的Lottie
         */
        private void playWaitLTFrame(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playWaitLTFrame()",new Class[0],Void.TYPE).isSupported){
                // A 0 to 0 range cancels and clears the button first and leaves it on its first
                // frame with no follow-up action.
                doPlayBtnLoadingAnimation(0, 0, null);
            }
        }

        private void playWaitingNTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"playWaitingNTAnimation()",new Class[0],Void.TYPE).isSupported){
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: playWaitingNTAnimation");
                // btnWaveAnimator is assigned in afterInit, so this must not be reached before the
                // outer view has finished construction.
                btnWaveAnimator.startAnimation();
            }
        }

        /**
         * Shared by every button segment; the only link between one segment and the next is
         * splitBtnAnimNextAction.
         */
        Animator.AnimatorListener splitBtnAnimListener = new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animator) {
                if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationStart(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: onAnimationStart");
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: onAnimationEnd");
                    // The action is copied and cleared before it runs, because it may start a new
                    // segment that stores its own next action; clearing afterwards would erase
                    // that new action.
                    if (splitBtnAnimNextAction != null) {
                        Runnable temp = splitBtnAnimNextAction;
                        splitBtnAnimNextAction = null;
                        temp.run();
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancellation only logs; it neither runs nor clears splitBtnAnimNextAction.
                if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationCancel(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: onAnimationCancel");
                }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationRepeat(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: onAnimationRepeat");
                }

            }
        };

        /**
         * The single entry point mapping statuses to views: 0 locked, 1 splittable, 2 request
         * running, 3 request failed, 4 request succeeded, 5 stop everything. It is re-entered from
         * the segment end callbacks, from case 3, from loadLottieRes and from resume.
         */
        private void setAnimStaus(int nextStatus){
            if (!PatchProxy.proxy(new Object[]{nextStatus},this,changeQuickRedirect,false,"setAnimStaus(int)",new Class[]{int.class},Void.TYPE).isSupported){
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: setAnimStaus: " + nextStatus);
                switch (nextStatus){
                    case 0:
                        //不可拆
                        animStaus.currentStatus = nextStatus;
                        // Taps are blocked while locked; updateSplitActionView sets the final
                        // enabled state again after start returns.
                        mViewHolder.splitBtnHotspot.setEnabled(false);
                        //任意状态下,显示静态按钮
                        mViewHolder.showStaticSplitHideLottieBtn();
                        //停止所有动画
                        stopAllAnimation();
                        break;
                    case 1:
                        //可拆
                        if (mRPCCallback != null) {
                            mRPCCallback.run();
                            mRPCCallback = null;
                        }
                        animStaus.currentStatus = nextStatus;
                        //任意状态下,显示静态按钮
                        mViewHolder.showStaticSplitHideLottieBtn();
                        //任意状态下,隐藏掉Lottie
                        stopLoadingLTAnimation();
                        stopBackgroundLTAnimation();
                        // The glow, the enabled hotspot and the Lottie button appear only once
                        // splitting is allowed; otherwise the static image shown above stays with
                        // the hotspot untouched.
                        if (viewModel.isExpanded) {
                            mViewHolder.splitBtnHotspot.setEnabled(true);
                            playWaitingNTAnimation();
                            if (!isUseStaticOpen) {
                                //已切换至Lottie按钮
                                mViewHolder.hideStaticSplitShowLotteBtn();
                                playWaitLTFrame();
                            }
                        }
                        break;
                    case 2:
                        //RPC进行中
                        mViewHolder.splitBtnHotspot.setEnabled(false);
                        animStaus.currentStatus = nextStatus;
                        stopWaitingNTAnimation();
                        playLoadingPreLTAnimation();
                        playBackgroundPreLTAnimation();
                        break;
                    case 3:
                        //RPC未成功
                        if (isUseStaticOpen) {
                            setAnimStaus(1);
                        }
                        // While the Lottie loading plays, the return to splittable waits for the
                        // current segment to end, where the loading callback applies pendingStatus
                        // 1.
                        if (animStaus.currentStatus == 2) {
                            //Loading动画播放中,结束后再切换
                            animStaus.pendingStatus = 1;
                        } else {
                            setAnimStaus(1);
                        }
                        break;
                    case 4:
                        //开奖成功后最终的动画
                        if (isUseStaticOpen) {
                            //显示等待的卡片
                            mViewHolder.splitBtnHotspot.setEnabled(false);
                            mRPCStatus.status = 0;
                            animStaus.currentStatus = 5;
                            stopWaitingNTAnimation();
                            playBackgroundPostLTAnimation();
                            playCardAppearAnimation();
                        } else {
                            // Status 2 means a loading segment is still playing, so the result is
                            // parked and applied by that segment's end callback.
                            if (animStaus.currentStatus == 2) {
                                //Loading动画播放中,结束后再切换
                                animStaus.pendingStatus = 4;
                            } else {
                                mViewHolder.splitBtnHotspot.setEnabled(false);
                                mRPCStatus.status = 0;
                                animStaus.currentStatus = 5;
                                // The button ending from frame 100 to splitBtnMaxFrame, the
                                // background ending and the card swap start together.
                                playBtnLoadingEndAnimation();
                                playBackgroundPostLTAnimation();
                                playCardAppearAnimation();
                            }
                        }
                        break;
                    case 5:
                        //停止所有动画
                        stopAllAnimation();
                        break;
                }
            }
        }

        private void stopAllAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"stopAllAnimation()",new Class[0],Void.TYPE).isSupported) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: stopAllAnimation");
                stopLoadingLTAnimation();
                stopWaitingNTAnimation();
                stopBackgroundLTAnimation();
                // Clears only this outer view's own animation; the child Lottie views and the glow
                // animator are stopped by the calls above.
                CardWaitLotteryView.this.clearAnimation();
            }
        }

        private void stopBackgroundLTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"stopBackgroundLTAnimation()",new Class[0],Void.TYPE).isSupported) {
                // Progress reset and cancel run only when a background composition is loaded; the
                // clear and hide happen in every case.
                if (isLottieAvailable && isBgLTAnimReady) {
                    mViewHolder.backgroundLottieLTV.setProgress(0);
                    mViewHolder.backgroundLottieLTV.cancelAnimation();
                }
                mViewHolder.backgroundLottieLTV.clearAnimation();
                mViewHolder.backgroundLottieLTV.setVisibility(View.GONE);
            }
        }

        private void stopLoadingLTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"stopLoadingLTAnimation()",new Class[0],Void.TYPE).isSupported) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW_ANIM: stopLoadingLTAnimation");
                // Only cancels; the button's visibility and the stored next action are left for
                // the next status to handle.
                mViewHolder.splitBtnLottieLTV.cancelAnimation();
            }

        }

        private void stopWaitingNTAnimation(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"stopWaitingNTAnimation()",new Class[0],Void.TYPE).isSupported){
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW_ANIM: stopWaitingNTAnimation");
                btnWaveAnimator.stopAnimation();
            }
        }

        /**
         * Lottie动画相关资源的加载
         */
        void init() {
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"init()",new Class[0],Void.TYPE).isSupported) {
                // Nothing loads when the feature check in the constructor was false, and the
                // static button is then used for every state.
                if ( isLottieAvailable ){
                    loadLottieRes();
                }
            }
        }

        /**
         * 重新可见时,恢复动画的显示
         */
        void resume(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"resume()",new Class[0],Void.TYPE).isSupported){
                // -1 means nothing to restore; otherwise the stored status is applied again,
                // restarting the matching animations.
                if (-1 != animStaus.resumeStatus) {
                    setAnimStaus(animStaus.resumeStatus);
                }
            }
        }

        void setAnimStatusByRPCStatus(Status.RPCStatus status) {
            if (!PatchProxy.proxy(new Object[]{status},this,changeQuickRedirect,false,"setAnimStatusByRPCStatus(com.alipay.mobile.blessingcard.animation.Status$RPCStatus)",new Class[]{Status.RPCStatus.class},Void.TYPE).isSupported) {
                // RPC statuses and animation statuses share the same numbers, so the value passes
                // straight through.
                setAnimStaus(status.status);
            }
        }

        /**
         * 按当前RPC状态设置动画
         */
        void start() {
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"start()",new Class[0],Void.TYPE).isSupported) {
                // Reapplies whatever mRPCStatus currently holds; updateSplitActionView writes 0 or
                // 1 there just before calling this.
                setAnimStatusByRPCStatus(mRPCStatus);
            }
        }
        void stop(){
            if (!PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,"stop()",new Class[0],Void.TYPE).isSupported){
                // The resume status is recorded before setAnimStaus(5) runs, so the stop itself is
                // not what resume later restores.
                animStaus.recordResumeStatus();
                //停止所有的动画
                setAnimStaus(5);
            }
        }


    }

    /**
     * 视图引用
     */
    private ViewHolder mViewHolder;
    /**
     * 对动画的控制
     */
    private AnimationController mAnimaController;

    /**
     * Attached to the hotspot only when splitting is enabled; it must be set through
     * setSplitBtnOnClickRunnable before the first render, or null is attached.
     */
    private View.OnClickListener mSplitBtnOnClickListener;

    /**
     * Its isExpanded flag decides whether the card is splittable, and the controller reads it in
     * status 1 too, so it must be set before any status is applied.
     */
    private CardWufuViewModel viewModel;

    /**
     * 开奖动画结束后执行的回调
     */
    private Runnable mRPCCallback;

    /**
     * 当前RPC状态
     */
    private Status.RPCStatus mRPCStatus;

    /**
     * 开启可拆计时器使用
     */
    private Runnable countDownRunnable;

    public CardWaitLotteryView(Context context) {
        this(context, null);
    }

    public CardWaitLotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before afterInit looks up its children.
     */
    public CardWaitLotteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_card_wait_lottery, this);
        afterInit();
    }

    /**
     * 在inflate之后做的动作
     */
    private void afterInit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInit()", new Class[0], Void.TYPE).isSupported) {
            mAnimaController = new AnimationController();
            mViewHolder = new ViewHolder();
            mRPCStatus = new Status.RPCStatus();
            // Starts locked; rendering moves it to 1 only when the model says splitting is
            // allowed.
            mRPCStatus.status = 0;

            // Casts the context to Activity and searches the whole window for the root, so this
            // view must be created with an Activity context.
            mViewHolder.wufuRootLayout = (ViewGroup) ((Activity) getContext()).findViewById(R.id.wufu_layout);
            mViewHolder.waitLotteryCard = findViewById(R.id.wait_lottery_card);
            mViewHolder.blessingWordTV = (TextView) findViewById(R.id.blessing_word);
            mViewHolder.supporterLogoView = (SupporterLogoView) findViewById(R.id.supporter_logo);
            mViewHolder.supporterTV = (TextView) findViewById(R.id.supporter_blessing_text);

            mViewHolder.splitBtnIV = (ImageView) findViewById(R.id.iv_split_btn);
            mViewHolder.splitBtnShadowIV = (ImageView) findViewById(R.id.iv_split_btn_shadow);
            mViewHolder.splitBtnHotspot = findViewById(R.id.iv_split_btn_hotspot);
            mViewHolder.splitBtnHotspot.setContentDescription(getContext().getString(R.string.str_open_envelop));
            mViewHolder.splitTimeTV = (TextView) findViewById(R.id.split_time_text);
            mViewHolder.splitBtnLottieLTV = (LottieAnimationView) findViewById(R.id.lav_split_btn);

            // The wave animator is created here, after the controller, because the controller's
            // constructor does not create it; playWaitingNTAnimation and stopWaitingNTAnimation
            // depend on this.
            mAnimaController.btnWaveAnimator = new LotteryWaveAnimator();
            mViewHolder.circleOneAnimImgView = (ImageView) findViewById(R.id.anim_circle_one);
            mViewHolder.circleTwoAnimImgView = (ImageView) findViewById(R.id.anim_circle_two);
            mAnimaController.btnWaveAnimator.setTargetView(mViewHolder.circleOneAnimImgView, mViewHolder.circleTwoAnimImgView);
            //默认隐藏
            setVisibility(View.GONE);
        }
    }

    /**
     * No null checks; callers other than setViewModel rely on viewModel, cardModel and wufuCard
     * being present.
     */
    private FiveCardModelVoPB getFusionCard() {
        return this.viewModel.cardModel.wufuCard;
    }

    private void notifyHomeHeaderUpdate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "notifyHomeHeaderUpdate()", new Class[0], Void.TYPE).isSupported) {
            // The model is marked expanded and canSplit is set on the shared init response before
            // the event is posted, so listeners read the new state.
            viewModel.isExpanded = true;
            UserCardDataManager.getInstance().getInitRpcResponse().canSplit = true;
            EventBusHelper.notifyEnterCanSplit();
        }
    }

    /**
     * 合并后页面的显示
     */
    private void renderContentView() {
        // Fills the supporter logo and both blessing texts from the fused card, then lets the
        // split check pick the button look and the animation status.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "renderContentView()", new Class[0], Void.TYPE).isSupported) {
            FiveCardModelVoPB fusionCard = getFusionCard();
            mViewHolder.supporterLogoView.setAd(fusionCard.logoUrl, "");
            CommonUtil.showBlessingMsg(mViewHolder.supporterTV, fusionCard.brandBlessingMsg);
            CommonUtil.showBlessingMsg(mViewHolder.blessingWordTV, fusionCard.blessingMsg);
            mViewHolder.splitBtnIV.setVisibility(View.VISIBLE);
            mViewHolder.splitBtnHotspot.setVisibility(View.VISIBLE);
            mViewHolder.splitBtnHotspot.setContentDescription(getContext().getString(R.string.str_open_envelop));
            resolveSplitStatusAndRender();
        }
    }

    /**
     * 可拆状态条件判定
     */
    private void resolveSplitStatusAndRender() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resolveSplitStatusAndRender()", new Class[0], Void.TYPE).isSupported) {
            //可拆
            if (viewModel.isExpanded) {
                updateSplitActionView(true);
            } else {
                updateSplitActionView(false);
                startOpenLotteryCountDownIf();
            }
        }
    }

    /**
     * 对开奖时间倒计时
     */
    private void startOpenLotteryCountDownIf() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startOpenLotteryCountDownIf()", new Class[0], Void.TYPE).isSupported) {
            long lotteryTime0;
            boolean isUseTimestamp = false;
            // A positive server timestamp takes priority over the configured time and also turns
            // off the random extra delay below.
            if (viewModel.timestamp > 0){
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: 使用服务打散时间: " + viewModel.timestamp);
                lotteryTime0 = viewModel.timestamp;
                isUseTimestamp = true;
            }else{
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: 使用配置开奖时间: 0");
                lotteryTime0 = ConfigDataManager.getInstance()
                        .getLotteryTimeLong();
            }
            long curServerTime = CommonUtil.getCurrentServerTime();
            if (curServerTime >= lotteryTime0 && !viewModel.isExpanded) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: WufuCountdown-> 开奖时间前切到后台,切回福卡页面发现已经到开奖时间,刷新界面");
                //可拆状态重置,通知主页面刷新
                notifyHomeHeaderUpdate();
                resolveSplitStatusAndRender();
            } else {
                // Example: the configured lottery time is 5,000 ms ahead and the random value is
                // 3,000, giving a delay of 8,000 ms; with a server timestamp the delay stays
                // 5,000.
                long delayMillis = lotteryTime0 - curServerTime;
                if(!isUseTimestamp) {
                    int random = CommonUtil.getRandomInt();
                    //随机延迟,超出0~10秒时不延迟
                    if (random < 0 || random > 10 * 1000) {
                        random = 0;
                    }
                    delayMillis += random;
                }
                // Only delays from 0 to 86,400,000 ms (24 hours) are scheduled; a negative delay,
                // or one over a day, schedules nothing.
                if (delayMillis >= 0 && delayMillis <= 24 * 60 * 60 * 1000) {
                    // Created once and reused, so removeUiThreadPostCallback in onPause and detach
                    // targets the same instance that was posted.
                    if (countDownRunnable == null) {
                        countDownRunnable = new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: WufuCountdown-> 倒计时结束,刷新界面");
                                    // The resolve runs while isExpanded is still false, so it
                                    // re-enters the countdown check; once server time has reached
                                    // the lottery time, that check marks the model expanded and
                                    // renders the enabled button, and the notify then runs again.
                                    resolveSplitStatusAndRender();
                                    notifyHomeHeaderUpdate();
                                }

                            }
                        };
                    }
                    CommonUtil.postToUiThreadDelayedReplacing(countDownRunnable, delayMillis, true);
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: WufuCountdown-> 开启倒计时,倒计时时间=" + delayMillis
                            + "开奖时间=" + lotteryTime0 + "当前时间=" + curServerTime);
                }
            }
        }
    }

    /**
     * 切换拆福卡按钮下方开奖时间文案的显示
     *
     * @param show
     */
    private void toggleShowSplitTimeTextView(boolean show) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "toggleShowSplitTimeTextView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Shown only for the locked state, so the time text and the enabled button never
            // appear together.
            mViewHolder.splitTimeTV.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                // The text always shows the configured lottery time, even when the countdown used
                // the server timestamp.
                long lotteryTime = ConfigDataManager.getInstance()
                        .getLotteryTimeLong();
                CommonUtil.renderLotteryTimeText(mViewHolder.splitTimeTV, lotteryTime);
            }
        }
    }

    private void updateSplitActionView(boolean splitEnabled) {
        if (!PatchProxy.proxy(new Object[]{new Byte(splitEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "updateSplitActionView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (splitEnabled) {
                //切换阴影和拆开按钮
                mViewHolder.splitBtnShadowIV.setImageResource(R.drawable.fc_19_wufu_card_btn_open_enable_shadow);
                mViewHolder.splitBtnIV.setImageResource(R.drawable.fc_19_wufu_card_btn_open_enable);
                //隐藏掉可拆时间提醒
                toggleShowSplitTimeTextView(false);
                // A null listener in the locked branch makes taps do nothing even if the hotspot
                // were enabled.
                mViewHolder.splitBtnHotspot.setOnClickListener(mSplitBtnOnClickListener);
                mRPCStatus.status = 1;
            } else {
                //阴影和不可拆按钮
                mViewHolder.splitBtnShadowIV.setImageResource(R.drawable.fc_19_wufu_card_btn_open_disable_shadow);
                mViewHolder.splitBtnIV.setImageResource(R.drawable.fc_19_wufu_card_btn_open_disable);
                mViewHolder.splitBtnHotspot.setOnClickListener(null);
                toggleShowSplitTimeTextView(true);
                mRPCStatus.status = 0;
            }
            // start applies the status written above; status 0 disables the hotspot and status 1
            // enables it only when expanded, and the next line sets the final enabled state either
            // way.
            mAnimaController.start();
            mViewHolder.splitBtnHotspot.setEnabled(splitEnabled);
        }
    }

    public void detach() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "detach()", new Class[0], Void.TYPE).isSupported) {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "开奖_VIEW: detach");
            // Stops animations through status 5 and records the resume status, then drops any
            // pending countdown so it cannot fire after detach.
            mAnimaController.stop();
            if (countDownRunnable != null){
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW: 关闭倒计时callback");
                CommonUtil.removeUiThreadPostCallback(countDownRunnable);
            }
        }
    }

    public CardViewModel getViewModel() {
        return this.viewModel;
    }

    public boolean isUseLottieOpen() {
        // False until the button composition loads before a tap, or until onLotteryRpcStart finds
        // it ready.
        return !mAnimaController.isUseStaticOpen;
    }

    /**
     * 不可见时停止动画
     */
    public void onInvisible() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInvisible()", new Class[0], Void.TYPE).isSupported) {
            // Stop records the resume status, so onVisible can bring back the same animation
            // state.
            mAnimaController.stop();
        }
    }

    /**
     * 远程打开RPC成功
     */
    public void onLotteryRPCSuccess(Runnable callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "onLotteryRPCSuccess(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            // The callback is stored before the status is applied; it runs when the card appear
            // animation finishes, which may be only after a pending loading segment ends.
            mRPCCallback = callback;
            mRPCStatus.status = 4;
            mAnimaController.setAnimStatusByRPCStatus(mRPCStatus);
            // The hotspot is disabled again after the status call, whichever branch case 4 took.
            mViewHolder.splitBtnHotspot.setEnabled(false);
        }
    }

    public void onLotteryRpcNotSuccess(Runnable callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "onLotteryRpcNotSuccess(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            mRPCCallback = callback;
            // The callback runs when status 1 is entered, either at once or after the current
            // loading segment ends.
            mRPCStatus.status = 3;
            mAnimaController.setAnimStatusByRPCStatus(mRPCStatus);
        }
    }

    /**
     * 远程打开RPC开始
     */
    public void onLotteryRpcStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onLotteryRpcStart()", new Class[0], Void.TYPE).isSupported) {
            // Marking the tap first stops a later button load from switching to Lottie
            // mid-request; the static-or-Lottie choice is taken from readiness at this moment.
            mAnimaController.isBtnOpenClicked = true;
            mAnimaController.isUseStaticOpen = !mAnimaController.isBtnLTAnimReady;
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: isUseStaticOpen" + mAnimaController.isUseStaticOpen);
            mViewHolder.splitBtnHotspot.setEnabled(false);
            // Status 2 disables taps, stops the glow and starts the intro segments; the result
            // methods later read currentStatus 2 to decide whether to defer.
            mRPCStatus.status = 2;
            mAnimaController.setAnimStatusByRPCStatus(mRPCStatus);
        }
    }

    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            // Only the countdown is cancelled here; animations keep running until onInvisible or
            // detach.
            if (countDownRunnable != null) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "WufuCountdown-> onPause: 取消倒计时");
                CommonUtil.removeUiThreadPostCallback(countDownRunnable);
            }
        }
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            // The countdown is recomputed from the current server time, which also covers a
            // lottery time that passed while paused; viewModel must already be set.
            if (!viewModel.isExpanded) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "WufuCountdown-> onResume: 判断是否需要倒计时");
                startOpenLotteryCountDownIf();
            }
        }
    }

    public void onSelectChanged(boolean select) {
        if (!PatchProxy.proxy(new Object[]{new Byte(select ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "onSelectChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Only logs; selection changes do not affect animations or the countdown.
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "WaitLotteryView -> onSelectChanged:" + select);
        }
    }

    /**
     * 开始可见
     */
    public void onVisible() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onVisible()", new Class[0], Void.TYPE).isSupported) {
            // Restores animations only if a stop recorded a resume status.
            mAnimaController.resume();
        }
    }

    /**
     * 合成动画前,隐藏视图并停止动画
     */
    public void prepareForFuseAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareForFuseAnimation()", new Class[0], Void.TYPE).isSupported) {
            // Hidden and stopped before the fuse animation; refreshAfterFuseAndShowAnim renders
            // and shows it again.
            setVisibility(View.INVISIBLE);
            mAnimaController.stop();
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW: prepareForFuseAnimation setVisibility Gone");
        }
    }

    /**
     * 合成视图动画完毕, 刷新合成结果
     */
    public void refreshAfterFuseAndShowAnim() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshAfterFuseAndShowAnim()", new Class[0], Void.TYPE).isSupported) {
            // Unlike setViewModel, this renders without checking the model, so a model with its
            // fused card must already be set.
            updateView();
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW: refreshAfterFuseAndShowAnim setVisibility VISIBLE");
        }
    }

    /**
     * 为开奖设定Lottie的资源View
     *
     * @param backgroundView
     * @param defaultLottieView
     */
    public void setAnimationViews(LottieAnimationView backgroundView, View defaultLottieView) {
        // Both views must be set before init loads, because the background load callback writes
        // into backgroundLottieLTV and the card swap uses the placeholder.
        if (!PatchProxy.proxy(new Object[]{backgroundView,defaultLottieView},this,changeQuickRedirect,false,"setAnimationViews(com.alipay.android.phone.lottie.LottieAnimationView,android.view.View)",new Class[]{LottieAnimationView.class,View.class},Void.TYPE).isSupported) {
            mViewHolder.backgroundLottieLTV = backgroundView;
            mViewHolder.hasLotteryPlaceHolderView = defaultLottieView;
            mAnimaController.init();
        }
    }

    public void setHasLotteryView(View hasLotteryView) {
        // Must be set before a successful request reaches the card swap, which brings this view
        // in.
        mViewHolder.hasLotteryView = hasLotteryView;
    }

    public void setSplitBtnOnClickRunnable(View.OnClickListener onClickRunnable) {
        // Only stored; it reaches the hotspot on the next updateSplitActionView with splitting
        // enabled.
        mSplitBtnOnClickListener = onClickRunnable;
    }


    /**
     * 将合成结果数据绑定到视图中
     *
     * @param model
     */
    public void setViewModel(CardWufuViewModel model) {
        if (!PatchProxy.proxy(new Object[]{model},this,changeQuickRedirect,false,"setViewModel(com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel)",new Class[]{CardWufuViewModel.class},Void.TYPE).isSupported) {
            viewModel = model;
            // The model is stored even when incomplete, but rendering happens only when it, its
            // cardModel and the fused card are all present.
            if (viewModel != null && viewModel.cardModel != null && getFusionCard() != null) {
                updateView();
            }
        }
    }

    public void updateView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported) {
            // Rendering runs before the view is made visible, so the first frame already shows the
            // right button state.
            renderContentView();
            setVisibility(View.VISIBLE);
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG,"开奖_VIEW: updateView setVisibility VISIBLE");
        }
    }
}
