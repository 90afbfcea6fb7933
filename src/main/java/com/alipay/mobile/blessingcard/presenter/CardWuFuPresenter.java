/*
 * Drives one card page through three states: waiting to fuse (0), waiting for the lottery (1) and
 * lottery drawn (2). Each state's view is inflated from a ViewStub on first use, and the other
 * views are hidden. updateView picks the state from the card's validity, the auto-merge flag with
 * a cached "already shown" marker, and isDisplayed. Selection and lifecycle callbacks are
 * forwarded to the view that matches cardStatus. The fuse button calls the merge RPC and the
 * wait-lottery button calls the open RPC; each success updates local data, sends EventBus batch
 * operations to the index page and animates into the next state's view.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuOpenCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuMergeCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuOpenCardResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.component.DataChangeEvent;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardHasLotteryView;
import com.alipay.mobile.blessingcard.view.CardWaitFuseView;
import com.alipay.mobile.blessingcard.view.CardWaitLotteryView;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.CardWufuViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself for the dialog-showing event in onAttach and unregisters in onDetach. Several
 * paths cast getContext() to IndexActivity, so the host must be that activity.
 */
public class CardWuFuPresenter extends BaseCardPresenter implements IEventSubscriber {

    public static final String LOG_TAG = String.format("%s_Wufu", "BlessingCard");

    /**
     * Typed copy of the view model kept by setViewModel. It stays null when another CardViewModel
     * subclass is passed, and updateView and onSelectChanged then return early.
     */
    CardWufuViewModel viewModel2;

    // 0: 待合成, 1: 待开奖, 2: 已开奖
    int cardStatus;

    /**
     * Each stub is inflated at most once, and its view field stays null until then, which is why
     * the gone methods check for null.
     */
    private ViewStub waitFuseStub;
    CardWaitFuseView waitFuseView;
    private ViewStub waitLotteryStub;
    CardWaitLotteryView waitLotteryView;
    private ViewStub hasLotteryStub;
    CardHasLotteryView hasLotteryView;

    /**
     * Both views are handed to the wait-lottery view when it is inflated, and both are hidden on
     * every state switch.
     */
    private LottieAnimationView backgroundAnimView;
    private View lotteryPlaceholderView;
    /**
     * Created lazily and then reused, so removeCallbacks can find and cancel a pending post of the
     * same instance.
     */
    private Runnable autoFuseRunnable;

    @Override
    public void setViewModel(CardViewModel viewModel) {
        // Only a CardWufuViewModel is accepted. Otherwise super.setViewModel is skipped as well,
        // so the base class keeps whatever model it had before.
        if (viewModel instanceof CardWufuViewModel) {
            this.viewModel2 = (CardWufuViewModel) viewModel;
            super.setViewModel(viewModel);
        } else {
            LogCatUtil.warn(LOG_TAG, "CardViewModel is not instanceof CardWufuViewModel");
        }
    }

    @Override
    public View createView(ViewGroup parentView) {
        // attachToRoot is false, so the parent only supplies layout params and the caller is
        // responsible for adding the view.
        return LayoutInflater.from(parentView.getContext()).inflate(
            R.layout.presenter_card_wufu, parentView, false);
    }

    @Override
    public void updateView() {
        if (viewModel2 == null || viewModel2.cardModel == null) {
            return;
        }
        LogCatUtil.info(LOG_TAG, "updateView");

        // An invalid card shows state 0 with a working fuse button. A valid card shows state 0 in
        // auto mode while the auto-merge animation is pending, otherwise state 2 if isDisplayed is
        // set, otherwise state 1. Example: valid card, autoMerge true, marker not yet set gives
        // state 0 with isAutoFuse true.
        if (! viewModel2.cardModel.isValid()) {
            setCardStatusAndShowLayout(0);
            renderWaitFuseView(false);
        } else {
            // Only renders the waiting view without a click listener; the animation itself is
            // scheduled from handleAutoFuseViewRenderIf when the page is selected.
            if (shouldShowAutoFuseAnim()) {//Auto fuse
                setCardStatusAndShowLayout(0);
                renderWaitFuseView(true);
            } else if (viewModel2.isDisplayed) {
                setCardStatusAndShowLayout(2);
                renderHasLotteryView();
            } else {
                setCardStatusAndShowLayout(1);
                renderWaitLotteryView();
            }
        }
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
        super.onSelectChanged(isSelected);
        if (viewModel2 == null || viewModel2.cardModel == null) {
            return;
        }
        LogCatUtil.info(LOG_TAG, "onSelectChanged, isSelected: " + isSelected + " statues: " + cardStatus);
        // In state 0 the selection is forwarded to the fuse view, an exposure is sent on select,
        // and the auto-fuse check runs again on every change, since it only proceeds while
        // selectedFlag is set.
        if (cardStatus == 0) {
            if (waitFuseView != null) {
                waitFuseView.onSelectChanged(isSelected);
            }
            if (isSelected) {
                spmTrackExposeWaitFuse();
            }
            // 检查自动拆福动画
            handleAutoFuseViewRenderIf();
        } else {
            // States 1 and 2 send the same exposure, flagged with isDisplayed; only the
            // wait-lottery view needs selection changes.
            if (isSelected) {
                spmTrackExposeLottery(viewModel2.isDisplayed);
            }
            if (cardStatus == 1 && waitLotteryView != null) {
                waitLotteryView.onSelectChanged(isSelected);
            }
        }
    }

    @Override
    public void onAttach(ViewGroup viewGroup) {
        super.onAttach(viewGroup);
        // The render and layout methods inflate these stubs and hide the background and
        // placeholder views, so they need this lookup to have run first.
        waitFuseStub = (ViewStub) findViewById(R.id.wait_fuse_stub);
        waitLotteryStub = (ViewStub) findViewById(R.id.wait_lottery_stub);
        hasLotteryStub = (ViewStub) findViewById(R.id.has_lottery_stub);
        backgroundAnimView = (LottieAnimationView) findViewById(R.id.ltv_background);
        lotteryPlaceholderView = findViewById(R.id.has_lottery_card_placeholder);
        // Subscribes on the UI thread so onEvent can schedule view work directly.
        EventBusHelper.getManager().register(this, ThreadMode.UI, "event_huahua_lottery_dialog_is_showing");
    }

    @Override
    public void onDetach() {
        LogCatUtil.info(LOG_TAG, "onDetach");
        // Each inflated view is detached; the two waiting views are also told they are invisible
        // so their animations stop.
        if (waitFuseView != null) {
            waitFuseView.detach();
            waitFuseView.onInvisible();
        }
        if (waitLotteryView != null) {
            waitLotteryView.detach();
            waitLotteryView.onInvisible();
        }
        if (hasLotteryView != null) {
            hasLotteryView.detach();
        }
        // notify that the animation is no longer playing
        EventBusHelper.notifyEvent("event_animation_play_status_change", false);
        // Matches the registration in onAttach, so no events arrive after detach.
        EventBusHelper.getManager().unregister(this, "event_huahua_lottery_dialog_is_showing");
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogCatUtil.info(LOG_TAG, "wufupresenter onResume");
        // Every path that sets cardStatus to 1 inflates waitLotteryView first, so it is non-null
        // here; only that state has an animation to resume.
        if (cardStatus == 1) {
            waitLotteryView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // when paused, stop playing lottieAnimation
        if (cardStatus == 1) {
            waitLotteryView.onPause();
        }
    }

    // 处理拆福状态展示的逻辑
    private void handleAutoFuseViewRenderIf() {
        // When the host activity reports that the lottery can be opened, the auto-merge animation
        // is skipped entirely.
        if (((IndexActivity)getContext()).canLottery) {
            // 可开奖时不播放自动合成动画
            return ;
        }
        // Proceeds only while this page is selected and the animation has not yet been marked as
        // shown.
        if (selectedFlag && shouldShowAutoFuseAnim()) {
            LogCatUtil.info(LOG_TAG, "开奖_VIEW: 自动合成-开始");
            if (autoFuseRunnable == null) {
                autoFuseRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the delayed task runs, because selection or
                        // canLottery may change during the 500 ms wait.
                        if (! ((IndexActivity)getContext()).canLottery && selectedFlag) {
                            // Marked as shown before playing, so a later updateView or selection
                            // change does not start the animation again.
                            UserCardDataManager.getInstance().setAutoFuseAnimationShowned();
                            // 上报开始播放动画
                            EventBusHelper.notifyEvent("event_animation_play_status_change", true);
                            // The wait-lottery view is inflated, bound and prepared first, because
                            // the fuse animation plays into it as its target.
                            renderWaitLotteryView();
                            waitLotteryView.prepareForFuseAnimation();
                            waitFuseView.prepareForAutoFuse(waitLotteryView);
                            waitFuseView.playAutoFuseAnimation(new Runnable() {
                                @Override
                                public void run() {
                                    // cardStatus stays 0 for the whole animation and becomes 1
                                    // only in this completion callback.
                                    cardStatus = 1;
                                    waitLotteryView.refreshAfterFuseAndShowAnim();
                                    EventBusHelper.notifyEvent("event_animation_play_status_change", false);
                                }
                            });
                        }
                    }
                };
            }
            // 去重，防止重复执行这个动画
            waitFuseView.removeCallbacks(autoFuseRunnable);
            // Removing the pending post before posting again collapses rapid triggers into one
            // run. Example: a selection at 0 ms and a dialog event at 300 ms run the task once, at
            // about 800 ms.
            waitFuseView.postDelayed(autoFuseRunnable, 500);
        }
    }

    // 埋点
    private void spmTrackExposeWaitFuse() {
        SpmTracker.expose(getContext(), "a983.b8976.c21491", "bless2019");
    }

    /**
     * run_a_lottery is "1" or "0" from the flag, and ad_type is derived by CommonUtil from the
     * three brand URLs of the current five-card object.
     */
    final void spmTrackExposeLottery(boolean isDrawLottery) {
        FiveCardModelVoPB wufuVo = getFiveCardVo();
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("brand_id", wufuVo.brandId);
        argsMap.put("run_a_lottery", isDrawLottery ? "1" : "0");
        argsMap.put("ad_type", CommonUtil.getSupporterSpmType(wufuVo.brandPicOneUrl, wufuVo.brandAdUrl, wufuVo.brandHomeUrl));
        SpmTracker.expose(getContext(), "a983.b8976.c21493", "bless2019", argsMap);
    }

    // 视图操作
    private void renderWaitFuseView(boolean isAutoFuse) {
        LogCatUtil.info(LOG_TAG, "视图: renderWaitFuseView");
        if (waitFuseView == null) {
            // Guarded because a ViewStub can be inflated only once; the returned view replaces the
            // stub in the layout.
            waitFuseView = (CardWaitFuseView) waitFuseStub.inflate();
        }
        // In auto mode no click listener is set and the button is not re-enabled, so the user
        // cannot start a manual merge while the animation is pending.
        if (! isAutoFuse) {
            waitFuseView.setFuseBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 中断首页请求
                    EventBusHelper.notifyEvent("event_cancel_index_page_rpc");
                    handleFuseActionClicked();
                }
            });
            waitFuseView.setActionBtnClickEnable(true);
        }
        // Bound on every render, so the view always reflects the current card model.
        waitFuseView.setViewModel(viewModel2);
    }

    final void goneWaitFuseCardView() {
        if (waitFuseView != null) {
            waitFuseView.setVisibility(View.GONE);
            waitFuseView.onInvisible();
        }
    }

    final void renderWaitLotteryView() {
        LogCatUtil.info(LOG_TAG, "视图: renderWaitLotteryView");
        if (waitLotteryView == null) {
            waitLotteryView = (CardWaitLotteryView) waitLotteryStub.inflate();
            // The animation views are passed only at inflation, here or in
            // setCardStatusAndShowLayout, whichever inflates first.
            waitLotteryView.setAnimationViews(backgroundAnimView, lotteryPlaceholderView);
        }
        // The listener is set again on every render, replacing the previous one.
        waitLotteryView.setSplitBtnOnClickRunnable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtil.info(LOG_TAG, "开奖: 点击五福开奖按钮，请求开奖");
                handleLotteryOpenBtnClicked();
            }
        });
        waitLotteryView.setViewModel(viewModel2);
    }

    final void goneWaitLotteryCardView() {
        if (waitLotteryView != null) {
            waitLotteryView.setVisibility(View.GONE);
            waitLotteryView.onInvisible();
        }
    }

    final void renderHasLotteryView() {
        LogCatUtil.info(LOG_TAG, "视图: renderHasLotteryView");
        if (hasLotteryView == null) {
            hasLotteryView = (CardHasLotteryView) hasLotteryStub.inflate();
        }
        hasLotteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sits on the whole view and acts only when the reported view is the
                // action button; the URL comes from wufuSubtitle.
                if (hasLotteryView.getActionBtn() == view) {
                    CommonUtil.handleGoGongqingUrl(viewModel2.wufuSubtitle);
                    SpmTracker.click(getContext(), "a983.b8976.c21493.d39317", "bless2019");
                }
            }
        });
        hasLotteryView.setViewModel(viewModel2);
    }

    final void goneHasLotteryCardView() {
        if (hasLotteryView != null) {
            hasLotteryView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three views plus the background and placeholder, then shows and inflates only the
     * one for the new state. A value outside 0 to 2 is still stored but leaves everything hidden.
     * Example: 1 inflates the wait-lottery view if needed, makes it visible and calls onVisible.
     */
    private void setCardStatusAndShowLayout(int cardStatus) {
        LogCatUtil.info(LOG_TAG, "状态: setCardStatusAndShowLayout: " + cardStatus);
        this.cardStatus = cardStatus;
        goneWaitFuseCardView();
        goneWaitLotteryCardView();
        goneHasLotteryCardView();
        backgroundAnimView.setVisibility(View.GONE);
        lotteryPlaceholderView.setVisibility(View.GONE);
        if (cardStatus == 0) {
            if (waitFuseView == null) {
                waitFuseView = (CardWaitFuseView)waitFuseStub.inflate();
            }
            LogCatUtil.info(LOG_TAG, "mWaitFuseLayout visible");
            waitFuseView.setVisibility(View.VISIBLE);
            waitFuseView.onVisible();
        } else if (cardStatus == 1) {
            if (waitLotteryView == null) {
                waitLotteryView = (CardWaitLotteryView)waitLotteryStub.inflate();
                waitLotteryView.setAnimationViews(backgroundAnimView, lotteryPlaceholderView);
            }
            waitLotteryView.setVisibility(View.VISIBLE);
            waitLotteryView.onVisible();
            LogCatUtil.info(LOG_TAG, "mWaitLotteryCardView visible");
        } else if (cardStatus == 2) {
            if (hasLotteryView == null) {
                hasLotteryView = (CardHasLotteryView)hasLotteryStub.inflate();
            }
            hasLotteryView.setVisibility(View.VISIBLE);
            LogCatUtil.info(LOG_TAG, "mHasLotteryCardView visible");
        }
    }

    /**
     * Reads the field when called, so after a merge success it returns the new card from the
     * replaced model.
     */
    final FiveCardModelVoPB getFiveCardVo(){
        return viewModel2.cardModel.wufuCard;
    }

    private boolean shouldShowAutoFuseAnim() {
        FiveCardModelVoPB wufuCard = getFiveCardVo();
        boolean showCache = UserCardDataManager.getInstance().isAutoFuseAnimationShowed();
        // True only when autoMerge is set and the cached marker is not. Example: autoMerge true
        // and marker false gives true; once setAutoFuseAnimationShowned runs, the marker is true
        // and the result becomes false.
        boolean shouldShow = CommonUtil.unboxBoolean(wufuCard.autoMerge) && ! showCache;
        LogCatUtil.info(LOG_TAG, "开奖_VIEW: 是否展示自动合成动画: " + shouldShow + ",showCache=" +
                showCache + ", autoMerge=" + CommonUtil.unboxBoolean(wufuCard.autoMerge));
        return shouldShow;
    }

    /**
     * Click fuse btn in wait fuse scene.
     */
    private void handleFuseActionClicked() {
        LogCatUtil.info(LOG_TAG, "合成: 点击合成按钮");
        requestFuseRPC();
        SpmTracker.click(getContext(), "a983.b8976.c21491.d39315", "bless2019");
    }

    void requestFuseRPC() {
        LogCatUtil.info(LOG_TAG, "合成: 请求五福合成RPC");
        // The fuse view is told before the request starts, and each result path below reports back
        // to it.
        waitFuseView.onFuseRPCStart();
        RpcRunConfig config = new RpcRunConfig();
        // With the Lottie fuse animation no loading dialog is shown. Otherwise a cancelable
        // loading dialog is used, whose cancellation reaches onCancel.
        config.loadingMode = waitFuseView.isUseLottieFuse() ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING;
        RpcRunner.run(config,
                new RpcRunnable<WufuMergeCardResPB>() {
                    @Override
                    public WufuMergeCardResPB execute(Object... objects) {
                        // The merge request is sent with no request body.
                        return RpcUtil.getRpcProxy(WufuRpc.class).merge(null);
                    }
                }, new BcRpcSubscriber<WufuMergeCardResPB>(getContext(), "fu") {
                    @Override
                    public void onFail(final WufuMergeCardResPB pb) {
                        LogCatUtil.info(LOG_TAG, "合成: RPC失败时处理");
                        waitFuseView.onFuseRPCFailed(new Runnable() {
                            @Override
                            public void run() {
                                // A null response resets the view without showing any message.
                                if (pb == null) {
                                    return;
                                }
                                LogCatUtil.info(LOG_TAG, "合成: RPC失败时处理,MSG:" + pb.resultView);
                                // The code "5168" is routed to the EventBus helper that shows a
                                // dialog and re-requests the home data; any other non-empty
                                // resultView is shown as a toast.
                                if (TextUtils.equals(pb.code, "5168")) {
                                    EventBusHelper.notifyShow5168DialogAndRequestHomeRPC(pb.resultView);
                                } else if (!TextUtils.isEmpty(pb.resultView)) {
                                    AUToast.makeToast(CardWuFuPresenter.this.context, 0, pb.resultView, 0).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        // Any exception shows the same generic string resource.
                        CharSequence msg = getContext().getString(R.string.blessing_card_limit_other);
                        handleFuseRPCNotSuccess(msg);
                    }

                    @Override
                    public void onSuccess(WufuMergeCardResPB pb) {
                        onFuseRPCSuccess(pb);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling passes a null message, so the view resets but no toast
                        // appears.
                        handleFuseRPCNotSuccess(null);
                    }

                    private void handleFuseRPCNotSuccess(final CharSequence errorMsg) {
                        LogCatUtil.info(LOG_TAG, "合成: RPC失败时处理,MSG:" + errorMsg);
                        waitFuseView.onFuseRPCFailed(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(errorMsg)) {
                                    return;
                                }
                                AUToast.makeToast(CardWuFuPresenter.this.context, 0, errorMsg, 0).show();
                            }
                        });
                    }

                    private void onFuseRPCSuccess(final WufuMergeCardResPB pb) {
                        LogCatUtil.info(LOG_TAG, "合成: RPC请求成功");
                        // Local data is updated first, so the renderWaitLotteryView call below
                        // binds the new card model.
                        updateLocalDataByFuseRPCSuccessResp(pb);
                        LogCatUtil.info(LOG_TAG, "合成: 更新本地福卡数据结果");
                        // A manual merge also sets the marker, so the auto-merge animation will
                        // not play later.
                        UserCardDataManager.getInstance().setAutoFuseAnimationShowned();
                        Runnable callback = new Runnable() {
                            @Override
                            public void run() {
                                // The state change and the index page refresh wait until the fuse
                                // animation has finished.
                                cardStatus = 1;
                                waitLotteryView.refreshAfterFuseAndShowAnim();
                                LogCatUtil.info(LOG_TAG, "合成: 动画完成通知首页更新");
                                EventBusHelper.notifyUpdateIndexPage("refreshAfterFuse");
                            }
                        };
                        renderWaitLotteryView();
                        waitLotteryView.prepareForFuseAnimation();
                        waitFuseView.onFuseRPCSuccess(waitLotteryView, callback);
                        spmTrackExposeLottery(viewModel2.isDisplayed);
                    }
                });
    }

    private void updateLocalDataByFuseRPCSuccessResp(WufuMergeCardResPB pb) {
        // 更新内存数据
        viewModel2.cardModel = new CardModel(null, pb.fiveCardVo, ConfigDataManager.getInstance().getCardDesc());
        viewModel2.isNew = true;

        // 触发事件通知首页更新
        List<DataChangeEvent> eventList = new ArrayList<>();
        // 删除被合成的卡片
        List<CardModelVoPB> cardVOList = new ArrayList<>();
        // Each used id becomes a value object with only cardId set. A null or empty list still
        // sends a remove event with an empty list.
        if (pb.usedCardIds != null && pb.usedCardIds.size() > 0) {
            for (String id : pb.usedCardIds) {
                CardModelVoPB cvo = new CardModelVoPB();
                cvo.cardId = id;
                cardVOList.add(cvo);
            }
        }
        // Removal and insertion go out in one batch, with refreshIndexPageUseLocal set to false.
        eventList.add(new DataChangeEvent("op_remove_cards", cardVOList));
        // 插入合成的卡片
        eventList.add(new DataChangeEvent("op_set_fusion_card", pb.fiveCardVo));
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("refreshIndexPageUseLocal", false);
        EventBusHelper.notifyCardBatchOps(eventList, extraData);
        LogCatUtil.info(LOG_TAG, "合成: RPC成功后更新本地数据");
    }

    /**
     * Click lottery btn in wait lottery scene.
     */
    private void handleLotteryOpenBtnClicked() {
        LogCatUtil.info(LOG_TAG, "开奖: 点击开奖按钮");
        // The RPC starts first; click tracking then adds brand_id from the current five-card
        // object.
        requestDrawLotteryRPC();
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("brand_id", getFiveCardVo().brandId);
        SpmTracker.click(getContext(), "a983.b8976.c21493.d39318", "bless2019", argsMap);
    }

    void requestDrawLotteryRPC() {
        LogCatUtil.info(LOG_TAG, "开奖：请求开奖RPC");
        // Any running index page request is cancelled before the open request starts.
        EventBusHelper.notifyEvent("event_cancel_index_page_rpc");
        renderHasLotteryView();
        // The drawn-state view is inflated and prepared before the request, and again on success,
        // so it is ready for the transition animation.
        hasLotteryView.prepareForOpenLotteryAnim();
        final FiveCardModelVoPB cardVO = getFiveCardVo();
        final WufuOpenCardReqPB req = new WufuOpenCardReqPB();
        // The request is passed as the trailing argument to RpcRunner.run and read back as
        // objects[0] in execute.
        req.cardId = cardVO.fiveCardId;
        waitLotteryView.onLotteryRpcStart();
        
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = waitLotteryView.isUseLottieOpen() ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING;
        RpcRunner.run(config,
                new RpcRunnable<WufuOpenCardResPB>() {
                    @Override
                    public WufuOpenCardResPB execute(Object... objects) {
                        return RpcUtil.getRpcProxy(WufuRpc.class).open((WufuOpenCardReqPB)objects[0]);
                    }
                }, new BcRpcSubscriber<WufuOpenCardResPB>(getContext(), "fu") {
                    @Override
                    public void onFail(final WufuOpenCardResPB pb) {
                        LogCatUtil.info(LOG_TAG, "开奖:RPC失败");
                        waitLotteryView.onLotteryRpcNotSuccess(new Runnable() {
                            @Override
                            public void run() {
                                // A toast appears only when a response exists and carries a
                                // non-empty resultView.
                                if (pb == null || TextUtils.isEmpty(pb.resultView)) {
                                    return;
                                }
                                LogCatUtil.info(LOG_TAG, "开奖:RPC失败,MSG:" + pb.resultView);
                                AUToast.makeToast(CardWuFuPresenter.this.context, 0, pb.resultView, 0).show();
                            }
                        });
                    }

                    @Override
                    public void onException(Exception e, RpcTask rpcTask) {
                        LogCatUtil.info(LOG_TAG, "开奖:RPC失败,MSG:" + e.getMessage());
                        waitLotteryView.onLotteryRpcNotSuccess(new Runnable() {
                            @Override
                            public void run() {
                                CharSequence msg = getContext().getString(R.string.blessing_card_limit_other);
                                AUToast.makeToast(CardWuFuPresenter.this.context, 0, msg, 0).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(WufuOpenCardResPB pb) {
                        LogCatUtil.info(LOG_TAG, "开奖: RPC返回成功");
                        // Setting isDisplayed here means renderHasLotteryView binds the drawn
                        // state.
                        updateLocalDataByLotteryRPCSuccessResp(pb);
                        renderHasLotteryView();
                        hasLotteryView.prepareForOpenLotteryAnim();
                        // The wait-lottery view gets the drawn-state view so it can animate into
                        // it.
                        waitLotteryView.setHasLotteryView(hasLotteryView);
                        waitLotteryView.onLotteryRPCSuccess(new Runnable() {
                            @Override
                            public void run() {
                                // After the animation both waiting views are hidden and cardStatus
                                // becomes 2; the drawn-state view's visibility is not changed
                                // here.
                                goneWaitFuseCardView();
                                goneWaitLotteryCardView();
                                cardStatus = 2;
                                // 通知首页开奖成功
                                EventBusHelper.notifyDrawLotterySuccess();
                                LogCatUtil.info(LOG_TAG, "开奖: onLotteryRPCSuccess callback");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        LogCatUtil.info(LOG_TAG, "开奖:RPC取消");
                        // Cancellation resets the view with no callback.
                        waitLotteryView.onLotteryRpcNotSuccess(null);
                    }
                }, req);
    }

    private void updateLocalDataByLotteryRPCSuccessResp(WufuOpenCardResPB pb) {
        FiveCardModelVoPB cardVO = getFiveCardVo();
        // When the five-card object is absent nothing is updated, and isDisplayed stays unchanged.
        if (cardVO == null) {
            LogCatUtil.warn(LOG_TAG, "开奖: updateLocalDataByLotteryRPCSuccessResp 渲染失败，五福card为空!!");
            return;
        }
        // Mutates the current card object in place; that same object is sent in the fusion event
        // below.
        cardVO.amount = pb.amount;
        cardVO.prizeDesc = pb.prizeArriveDesc;
        // The cached home response is changed in place: marked as split, with the new collected
        // count and top-amount message.
        WufuHomeInitResPB wufuHome = UserCardDataManager.getInstance().getInitRpcResponse();
        wufuHome.hasSplit = true;
        wufuHome.collectedNum = pb.collectedNum;
        wufuHome.topAmountMsg = pb.topAmountMsg;

        List<DataChangeEvent> eventList = new ArrayList<>();
        // 插入被拆分的五福
        eventList.add(new DataChangeEvent("op_set_fusion_card", cardVO));
        eventList.add(new DataChangeEvent("op_set_card_status", wufuHome));
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("refreshIndexPageUseLocal", false);
        EventBusHelper.notifyCardBatchOps(eventList, extraData);
        if (viewModel2 != null) {
            viewModel2.isDisplayed = true;
        }
        // hasSplit was just set to true, so this exposure always reports "1".
        spmTrackExposeLottery(wufuHome.hasSplit);
        LogCatUtil.info(LOG_TAG, "开奖: RPC成功后更新本地数据");
    }

    @Override
    public void onEvent(String eventType, Object eventData) {
		if (TextUtils.equals(eventType, "event_huahua_lottery_dialog_is_showing")) {
			// The payload is unboxed as a Boolean. Its value is only logged; the auto-fuse check
			// runs either way and reads canLottery and selectedFlag itself.
			boolean isDialogShowing = (boolean) eventData;
			LogCatUtil.info(LOG_TAG, "WufuPresenter收到EventBus事件DIALOG_IS_SHOWING: " + CommonUtil.unboxBoolean(isDialogShowing));
			handleAutoFuseViewRenderIf();
		}
    }
}
