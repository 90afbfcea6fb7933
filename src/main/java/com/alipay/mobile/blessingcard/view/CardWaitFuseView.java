/*
 * Drives the waiting, fusing and result animations of a card-fusion button, using a Lottie
 * animation when it is loaded and a static image otherwise. Callers report the fusion request's
 * progress through onFuseRPCStart, onFuseRPCSuccess and onFuseRPCFailed; each stores a status code
 * in mRPCStatus and hands it to the inner AnimController. AnimController plays frame ranges of one
 * Lottie composition and chains them through a single listener, using animStatus.pendingStatus to
 * hold a result that arrives mid-segment. Visibility calls (onVisible, onInvisible, detach) pause
 * or clear the animation, and the callback passed with a result runs once the animations finish or
 * the view returns to its idle state.
 */
package com.alipay.mobile.blessingcard.view;

import android.animation.Animator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.animation.Status;
import com.alipay.mobile.blessingcard.helper.AnimationHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.presenter.CardWuFuPresenter;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 合成动画容器类
 * 1个Action按钮，查看合成进度
 */
public class CardWaitFuseView extends RelativeLayout {
    // 合成等待对应的RPC的状态
    Status.RPCStatus mRPCStatus;
    // 动画状态控制
    private AnimController mAnimController;
    // 视图对象
    private ViewHolder mViewHolder;
    // 业务传入的数据
    private CardWufuViewModel mViewModel;
    // 合成按钮点击事件
    private View.OnClickListener mFuseBtnClickListener;

    /**
     * Callback supplied with a request result; it runs at most once, from state 1 or from the
     * default animEndCallback, and each run nulls it.
     */
    Runnable mCallbackAfterRPC;

    public CardWaitFuseView(Context context) {
        this(context, null);
    }

    public CardWaitFuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here; the layout must be inflated before afterInit because
     * afterInit looks up its child views.
     */
    public CardWaitFuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_card_wait_fuse, this);
        afterInit();
    }

    /**
     * Starts in RPC status 1, the idle or waiting state, with the static image shown until the
     * Lottie composition has loaded.
     */
    private void afterInit() {
        mRPCStatus = new Status.RPCStatus();
        mRPCStatus.status = 1;
        mAnimController = new AnimController();

        mViewHolder = new ViewHolder();
        mViewHolder.fuseStaticIV = (ImageView) findViewById(R.id.fuse_static_img);
        mViewHolder.fuseAnimLTV = (LottieAnimationView) findViewById(R.id.fuse_anim_ltv);
        mViewHolder.fuseHotspot = (ImageView) findViewById(R.id.fuse_hotspot);
        mViewHolder.fuseHotspot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickFuseBtn(v);
            }
        });
        mViewHolder.fuseTipTV = (TextView) findViewById(R.id.fuse_tip_tv);
        mViewHolder.fuseTipTV.setVisibility(View.VISIBLE);

        mViewHolder.showStaticFuseHideLottieView();

        // The load runs only after the ViewHolder is filled, because its callback writes to
        // fuseAnimLTV and may call setStatusAndUpdateAnim.
        mAnimController.init();
    }

    /**
     * A click before the Lottie is ready forces static mode, so the request's result is shown with
     * the static image rather than by switching mid-way to Lottie.
     */
    private void doClickFuseBtn(View v) {
        //用户点击了合成按钮，等RPC请求结果回来后，再播放Lottie（如果没有准备好就播放静图）
        if (!mAnimController.isFuseLottieReady) {
            mAnimController.isUseStaticFuse = true;
        }

        if (mFuseBtnClickListener != null) {
            mFuseBtnClickListener.onClick(v);
        }
    }

    private FiveCardModelVoPB getFusionCard() {
        return mViewModel.cardModel.wufuCard;
    }

    private void updateView() {
        mAnimController.start();
    }

    /**
     * 视图被销毁
     */
    public void detach() {
        // Resets the animation state and clears the Lottie, the same as onInvisible.
        mAnimController.stop();
    }

    /**
     * 获取Action按钮
     *
     * @return ImageView
     */
    public View getActionBtn() {
        return mViewHolder.fuseHotspot;
    }

    /**
     * 当前是否播放Lottie合成动画
     *
     * @return true:是 false:否
     */
    public boolean isUseLottieFuse() {
        // Inverse of isUseStaticFuse; it is true by default and becomes false only after the
        // Lottie loads with no click yet recorded.
        if (mAnimController.isUseStaticFuse) {
            return false;
        }
        return true;
    }

    /**
     * Drops any card view kept from earlier and reports status 3; the callback runs once the view
     * has gone back to state 1.
     */
    public void onFuseRPCFailed(Runnable callbackAfterRPC) {
        mViewHolder.wufuCardView = null;
        mCallbackAfterRPC = callbackAfterRPC;
        mRPCStatus.status = 3;
        mAnimController.updateAnimStatusByRPCStatus(mRPCStatus);
    }

    /**
     * 合成请求开始
     */
    public void onFuseRPCStart() {
        // isBtnClicked is never cleared in this class, so a Lottie load that finishes after the
        // first request no longer switches the view out of static mode.
        mViewHolder.wufuCardView = null;
        mCallbackAfterRPC = null;
        mAnimController.isBtnClicked = true;
        //及时根据用户的点击刷一遍状态
        mAnimController.isUseStaticFuse = !mAnimController.isFuseLottieReady;

        LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: isUseStaticFuse" + mAnimController.isUseStaticFuse);

        // Status 2 disables the button, hides the tip and, in Lottie mode, starts the pre-fuse
        // segment.
        mRPCStatus.status = 2;
        mAnimController.updateAnimStatusByRPCStatus(mRPCStatus);
    }

    /**
     * The card view is kept for the card-appearance animation, and status 4 either plays the
     * success sequence now or waits as a pending result.
     */
    public void onFuseRPCSuccess(View wufuCardView, Runnable callbackAfterRPC) {
        mViewHolder.wufuCardView = wufuCardView;
        mCallbackAfterRPC = callbackAfterRPC;
        mRPCStatus.status = 4;
        mAnimController.updateAnimStatusByRPCStatus(mRPCStatus);
    }

    /**
     * 页面被隐藏
     */
    public void onInvisible() {
        mAnimController.stop();
    }

    /**
     * 福卡是否选中态变化
     */
    public void onSelectChanged(boolean selected) {
    }

    /**
     * 页面被显示
     */
    public void onVisible() {
        // Restores the state held in animStatus.lastStatus; onInvisible leaves the view cleared
        // until then.
        mAnimController.resume();
    }

    /**
     * 自动合成，快速显示合成卡
     *
     * @param callbackAfterRPC 合成动画结束后的回调
     */
    public void playAutoFuseAnimation(Runnable callbackAfterRPC) {
        // Posts an event telling listeners to cancel the index page request, then fuses with no
        // click and no request.
        EventBusHelper.notifyEvent("event_cancel_index_page_rpc");

        // Replaces the default end callback, so this Runnable runs instead of mCallbackAfterRPC
        // when the animations end.
        mAnimController.animEndCallback = callbackAfterRPC;
        mAnimController.animStatus.pendingStatus = 4;
        // With the Lottie ready, state 2 plays frames 50 to 144, and the pending 4 then starts the
        // success sequence; without it, state 4 runs at once.
        if (mAnimController.isFuseLottieReady) {
            mAnimController.setStatusAndUpdateAnim(2);
        } else {
            mAnimController.setStatusAndUpdateAnim(4);
        }
    }

    /**
     * Must be called before playAutoFuseAnimation, because the card-appearance animation reads
     * wufuCardView.
     */
    public void prepareForAutoFuse(View wufuCardView) {
        mViewHolder.wufuCardView = wufuCardView;
    }

    /**
     * 设置Action按钮是否允许点击
     *
     * @param btnClickEnable true 可点击 false不可点击
     */
    public void setActionBtnClickEnable(boolean btnClickEnable) {
        // Changes only clickability; the state machine separately calls setEnabled on this view,
        // enabling it in state 1 and disabling it in state 2.
        mViewHolder.fuseHotspot.setClickable(btnClickEnable);
    }

    /**
     * 添加Action按钮的点击监听器
     *
     * @param l 点击监听器
     */
    public void setFuseBtnOnClickListener(OnClickListener l) {
        mFuseBtnClickListener = l;
    }

    public void setViewModel(CardWufuViewModel model) {
        mViewModel = model;
        // Animation starts only when the model, its cardModel and its wufuCard are all non-null;
        // start then replays the current mRPCStatus.
        if (mViewModel != null && mViewModel.cardModel != null && getFusionCard() != null) {
            updateView();
        }
    }

    /**
     * Holds the child views; wufuCardView is not from this layout but is set by callers for the
     * card-appearance animation.
     */
    class ViewHolder {
        View wufuCardView;
        ViewGroup fuseAnimRootLayout;
        LottieAnimationView fuseAnimLTV;
        ImageView fuseStaticIV;
        ImageView fuseHotspot;
        TextView fuseTipTV;

        /**
         * Hides both the static image and the Lottie view, leaving the area empty while the card
         * appears.
         */
        private void hideAllView() {
            mViewHolder.fuseStaticIV.setVisibility(View.GONE);
            mViewHolder.fuseAnimLTV.setVisibility(View.GONE);
        }

        private void hideStaticFuseShowLottieView() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW: hideStaticFuseViewIfShow");
            mViewHolder.fuseAnimLTV.setVisibility(View.VISIBLE);
            mViewHolder.fuseStaticIV.setVisibility(View.GONE);
        }

        private void showStaticFuseHideLottieView() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW: showStaticFuseHideLottieView");
            mViewHolder.fuseStaticIV.setVisibility(View.VISIBLE);
            mViewHolder.fuseAnimLTV.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status codes to animation segments: 1 is the looping wait, 2 is fusing, 3 is failure, 4
     * is success and 5 is cleared. Actions that arrive during a segment are stored in
     * animStatus.pendingStatus.
     */
    class AnimController {
        /**
         * 是否已经开始加载 Lottie动画了
         */
        private volatile boolean hasLoadedLottieRes = false;
        /**
         * Lottie资源已经准备好了
         */
        private volatile boolean isFuseLottieReady = false;

        /**
         * Last frame of the loaded composition, used as the end of the final segment; it stays 0
         * if the load never succeeds.
         */
        private int mFuseAnimEndFrame;

        /**
         * Read once from CommonUtil in the constructor; when false, nothing is loaded,
         * isFuseLottieReady stays false and the static image is always used.
         */
        private boolean isEnableFuseLottieAnim;

        /**
         * 合成请求发起后，动画后该执行的过程，不要暴露给外部
         */
        private Runnable animNextAction;
        /**
         * Runs when the whole success sequence ends; by default it runs mCallbackAfterRPC once.
         */
        private Runnable animEndCallback;
        /**
         * 是否使用静态合成，用户点击合成按钮立刻播放静图，并调用合成请求，等RPC返回后，播放合成动画
         */
        private boolean isUseStaticFuse = true;
        /**
         * 用户是否点击了合成按钮， 动画状态变化都受此影响
         */
        private boolean isBtnClicked = false;

        /**
         * Frame segments of the composition: waiting loops 0 to 50; the pre-fuse run goes 50 to
         * 144 and contains the loading loop 105 to 144; success goes 144 to 210; and 210 to the
         * last frame plays alongside the card appearance.
         */
        private int waitingStartFrame = 0;
        private int waitingEndFrame = 50;
        private int fuseStartFrame = 50;
        private int fuseLoadingStartFrame = 105;
        private int fuseLoadingEndFrame = 144;
        private int nativeAnimStartFrame = 210;

        /**
         * Together with isFuseAnimEnd, this lets whichever of the two end-callbacks finishes last
         * run animEndCallback.
         */
        private volatile boolean isCardAppearNativeAnimEnd = false;

        private volatile boolean isFuseAnimEnd = false;
        /**
         * 动画状态
         */
        private Status.AnimStatus animStatus = new Status.AnimStatus();

        AnimController() {
            isEnableFuseLottieAnim = CommonUtil.isLottieWaitFuseOpen();
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: Lottie是否可用: " + isEnableFuseLottieAnim);

            this.animEndCallback = new Runnable() {
                @Override
                public void run() {
                    if (mCallbackAfterRPC != null) {
                        mCallbackAfterRPC.run();
                        mCallbackAfterRPC = null;
                    }
                }
            };
        }

        /**
         * One listener is shared by every segment; the segment's follow-up is read from
         * animNextAction when the segment ends.
         */
        private Animator.AnimatorListener animListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: onAnimationEnd");
                if (animNextAction != null) {
                    // animNextAction is cleared before the action runs, because the action usually
                    // starts the next segment and sets a new animNextAction that must survive.
                    Runnable postAction = animNextAction; //copy 一个备份
                    animNextAction = null;
                    postAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        void init() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 生命周期-init");
            loadFuseLottieRes();
        }

        /**
         * 按RPC状态刷新动画
         */
        void start() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 生命周期-start");
            updateAnimStatusByRPCStatus(mRPCStatus);
        }

        /**
         * 重置动画状态并清除动画
         */
        void stop() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 生命周期-stop");
            // Resets animStatus, then status 5 hides and cancels the Lottie.
            animStatus.reset();
            setStatusAndUpdateAnim(5);
        }

        void resume() {
            // A lastStatus of -1 means there is nothing to resume.
            if (-1 != animStatus.lastStatus) {
                setStatusAndUpdateAnim(animStatus.lastStatus);
            }
        }

        /**
         * Clears both the Lottie view's animation and any view animation on this layout.
         */
        private void clearAllAnimation() {
            mViewHolder.fuseAnimLTV.setVisibility(View.GONE);
            mViewHolder.fuseAnimLTV.cancelAnimation();
            mViewHolder.fuseAnimLTV.clearAnimation();
            clearAnimation();
        }

        /**
         * Plays frames startFrame to endFrame and runs postAction when they end, on the shared
         * listener.
         */
        private void doPlayFuseAnimation(int startFrame, int endFrame, float speed, boolean isLoop, final Runnable postAction) {
            // Only fresh starts (frame 0 or the pre-fuse start 50) cancel the running animation;
            // follow-on segments such as 105 or 144 continue from the current frame.
            if (0 == startFrame || fuseStartFrame == startFrame) {
                mViewHolder.fuseAnimLTV.cancelAnimation();
            }
            mViewHolder.fuseAnimLTV.setVisibility(View.VISIBLE);
            // The listener is removed before it is added so that it is never registered twice.
            mViewHolder.fuseAnimLTV.removeAnimatorListener(animListener);
            mViewHolder.fuseAnimLTV.loop(isLoop);
            mViewHolder.fuseAnimLTV.setSpeed(speed);
            this.animNextAction = postAction;
            mViewHolder.fuseAnimLTV.addAnimatorListener(animListener);
            mViewHolder.fuseAnimLTV.setMinAndMaxFrame(startFrame, endFrame);

            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, String.format("合成_VIEW_ANIM: playFuseAnimation(%1$s,%2$s)", startFrame, endFrame));
            // playAnimation is posted to the view's queue so it runs after the visibility and
            // frame-range changes above have been applied.
            mViewHolder.fuseAnimLTV.post(new Runnable() {
                @Override
                public void run() {
                    mViewHolder.fuseAnimLTV.playAnimation();
                }
            });
        }

        /**
         * Loads the composition once, asynchronously; a successful load is applied on the UI
         * thread, and a failed one leaves the static image in place.
         */
        private void loadFuseLottieRes() {
            if (!isEnableFuseLottieAnim) {
                return;
            }

            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: loadFuseLottieRes");

            if (hasLoadedLottieRes) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 已加载过或正在加载Lottie!");
                return;
            }
            // The flag is set before the context check, so a null context also stops any later
            // retry.
            hasLoadedLottieRes = true;
            final Context context = getContext();
            if (context == null) {
                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 加载Lottie Context为空");
                return;
            }
            final long startLoadAnim = SystemClock.elapsedRealtime();
            AnimationHelper.loadLottieJson(context, "wufu_fuse", "wufu_fuse/wufu_fuse.json", new AnimationHelper.LoadCallback() {
                @Override
                public void onLoaded(final LottieComposition composition) {
                    long costTime = SystemClock.elapsedRealtime() - startLoadAnim;
                    if (composition != null) {
                        LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 加载合成动画成功, 耗时:" + costTime);
                        // The composition's end frame becomes the end of the last success segment.
                        mFuseAnimEndFrame = (int) composition.getEndFrame();
                    } else {
                        LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 加载合成动画失败,耗时:" + costTime);
                        CommonUtil.lottiePerformanceLog("FiveFuHeCheng", "jsonFail");
                        // On failure, the view stays in static mode for the rest of its life,
                        // because hasLoadedLottieRes blocks any reload.
                        isFuseLottieReady = false;
                        mViewHolder.showStaticFuseHideLottieView();
                        return;
                    }
                    // Applying the composition to the view happens on the UI thread.
                    CommonUtil.postToUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewHolder.fuseAnimLTV.setImageAssetsFolder("wufu_fuse/images");
                            mViewHolder.fuseAnimLTV.setComposition(composition);
                            mViewHolder.fuseAnimLTV.useHardwareAcceleration(true);
                            mViewHolder.fuseAnimLTV.setProgress(0);
                            mViewHolder.fuseAnimLTV.addAnimatorListener(animListener);

                            // The ready flags flip only if no click has been recorded, so a
                            // request already under way keeps the mode it started with.
                            if (!isBtnClicked) {
                                isUseStaticFuse = false;
                                isFuseLottieReady = true;
                                // While idle in state 1, re-entering that state swaps the static
                                // image for the looping wait animation.
                                if (animStatus.status == 1) {
                                    setStatusAndUpdateAnim(1);
                                }
                                LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 修改Lottie状态");
                            }

                        }
                    });
                }
            });
        }

        /**
         * Replays frames 105 to 144 until a pending status appears; that status then becomes the
         * current one and is applied, for example 4 to start success or 1 to return to waiting.
         */
        private void playFuseLoadingLTAnimation() {
            doPlayFuseAnimation(fuseLoadingStartFrame, fuseLoadingEndFrame, 1, false, new Runnable() {
                @Override
                public void run() {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: playFuseLoadingLTAnimation callback");
                    int animStatusNew = animStatus.pendingStatus;
                    if (-1 != animStatusNew) {
                        animStatus.pendingStatus = -1;
                        animStatus.status = animStatusNew;
                        setStatusAndUpdateAnim(animStatus.status);
                    } else {
                        playFuseLoadingLTAnimation();
                    }
                }
            });
        }

        /**
         * Runs frames 50 to 144 once and then follows the same pending-status check as the loading
         * loop.
         */
        private void playFusePreLTAnimation() {
            doPlayFuseAnimation(fuseStartFrame, fuseLoadingEndFrame, 1, false, new Runnable() {
                @Override
                public void run() {
                    int animStatusNew = animStatus.pendingStatus;
                    if (-1 != animStatusNew) {
                        animStatus.pendingStatus = -1;
                        animStatus.status = animStatusNew;
                        setStatusAndUpdateAnim(animStatus.status);
                    } else {
                        playFuseLoadingLTAnimation();
                    }
                }
            });
        }

        /**
         * In Lottie mode, frames 144 to 210 play first; in static mode, both views are hidden and
         * the card appearance is posted straight away.
         */
        private void playFuseSuccessAnimation() {
            if (!isUseStaticFuse) {
                doPlayFuseAnimation(fuseLoadingEndFrame, nativeAnimStartFrame, 1, false, new Runnable() {
                    @Override
                    public void run() {
                        playFuseSuccessPostLTAnimation();
                    }
                });
            } else {
                mViewHolder.hideAllView();
                mViewHolder.fuseStaticIV.post(new Runnable() {
                    @Override
                    public void run() {
                        playWaitLotteryCardAppearAnimation();
                    }
                });
            }
        }

        /**
         * The Lottie tail and the native card-appearance animation run at the same time; each
         * end-callback checks the other's flag before running animEndCallback.
         */
        private void playFuseSuccessPostLTAnimation() {
            doPlayFuseAnimation(nativeAnimStartFrame, mFuseAnimEndFrame, 1, false, new Runnable() {
                @Override
                public void run() {
                    LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: 合成动画全部结束");
                    isFuseAnimEnd = true;
                    //合成动画播完就把合成动画去掉
                    mAnimController.stop();
                    setVisibility(GONE);
                    // If the card had already appeared, this callback runs animEndCallback;
                    // otherwise the card-appearance callback does.
                    if (isCardAppearNativeAnimEnd) {
                        animEndCallback.run();
                    }
                }
            });

            playWaitLotteryCardAppearAnimation();
        }

        /**
         * Runs animEndCallback directly when no Lottie tail is playing (static mode, not ready or
         * disabled), or when the tail has already ended.
         */
        private void playWaitLotteryCardAppearAnimation() {
            isCardAppearNativeAnimEnd = false;
            AnimationHelper.playNormalCardAppearAnimation(getContext(), mViewHolder.wufuCardView, null,
                    new Runnable() {
                        @Override
                        public void run() {
                            isCardAppearNativeAnimEnd = true;
                            if (isFuseAnimEnd || !isFuseLottieReady || !isEnableFuseLottieAnim || isUseStaticFuse) {
                                animEndCallback.run();
                            }
                        }
                    });
        }

        /**
         * Status dispatcher shared by RPC updates, pending-status handling, visibility changes and
         * Lottie loading; -1 is ignored.
         */
        private void setStatusAndUpdateAnim(int action) {
            if (-1 == action) {
                return;
            }
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: setStatusAndUpdateAnim: " + action);
            switch (action) {
                // Entering idle first runs any stored result callback, such as the one from a
                // failure, then shows the wait loop or the static image.
                case 1:
                    if (mCallbackAfterRPC != null) {
                        mCallbackAfterRPC.run();
                        mCallbackAfterRPC = null;
                    }
                    mViewHolder.fuseTipTV.setVisibility(View.VISIBLE);
                    if (!isUseStaticFuse) {
                        mViewHolder.hideStaticFuseShowLottieView();
                        playWaitingLTAnimation();
                    } else {
                        mViewHolder.showStaticFuseHideLottieView();
                    }
                    getActionBtn().setEnabled(true);
                    animStatus.status = action;
                    break;
                // In static mode, state 2 only disables the button and hides the tip; nothing
                // animates until the result arrives.
                case 2:
                    animStatus.status = action;

                    getActionBtn().setEnabled(false);
                    mViewHolder.fuseTipTV.setVisibility(View.GONE);

                    if (!isUseStaticFuse) {
                        mViewHolder.hideStaticFuseShowLottieView();
                        playFuseAnimation();
                    }
                    break;
                // After a failure, static mode returns to 1 at once; in Lottie mode during state
                // 2, the return to 1 waits until the current loading segment ends.
                case 3:
                    if (isUseStaticFuse) {
                        setStatusAndUpdateAnim(1);
                    }
                    if (2 == animStatus.status) {
                        animStatus.pendingStatus = 1;
                    } else {
                        setStatusAndUpdateAnim(1);
                    }
                    break;
                // Cleared state, set by stop; resume can reapply the previous state.
                case 5:
                    animStatus.status = action;
                    clearAllAnimation();
                    break;
                // Lottie in state 2 defers the success; otherwise mRPCStatus goes back to 1 and
                // animStatus to 5, so a later start does not replay success.
                case 4:
                    if (isUseStaticFuse || 2 != animStatus.status) {
                        mRPCStatus.status = 1;
                        animStatus.status = 5;
                        playFuseSuccessAnimation();
                    } else {
                        animStatus.pendingStatus = 4;
                    }
                    break;
            }
        }

        private void updateAnimStatusByRPCStatus(Status.RPCStatus status) {
            setStatusAndUpdateAnim(status.status);
        }

        /**
         * Fusing always begins with the pre-fuse segment, frames 50 to 144.
         */
        public void playFuseAnimation() {
            playFusePreLTAnimation();
        }

        /**
         * Loops frames 0 to 50 with no follow-up action, so it runs until another segment or a
         * stop replaces it.
         */
        public void playWaitingLTAnimation() {
            LogCatUtil.info(CardWuFuPresenter.LOG_TAG, "合成_VIEW_ANIM: playWaitingLTAnimation");
            doPlayFuseAnimation(waitingStartFrame, waitingEndFrame, 1, true, null);
        }
    }
}
