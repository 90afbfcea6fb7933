/*
 * Presents a normal blessing card with a front face and a back face built only when first needed,
 * switching between them by a flip animation. setViewModel caches the normal card, and updateView
 * wires the front CardView's flip and action buttons, then shows the face that viewModel.isPlayed
 * names. The back is inflated from a ViewStub on first need, and renderCardBackView fills it at
 * most once per updateView, including a ScrapePresenter attached to the back layout. startFlipCard
 * keeps isPlayed matched to the visible face, runs the animation and sends a click event.
 * onSelectChanged enables the card's interactive views only while selected and drives the
 * flip-hint animation and exposure tracking for the face shown.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.animation.CardFlipAnimator;
import com.alipay.mobile.blessingcard.component.CardExchange;
import com.alipay.mobile.blessingcard.component.DefendFastClickListener;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardView;
import com.alipay.mobile.blessingcard.view.RoundAngleRelativeLayout;
import com.alipay.mobile.blessingcard.view.SimpleTextureView;
import com.alipay.mobile.blessingcard.view.SupporterAdView;
import com.alipay.mobile.blessingcard.view.SupporterLogoView;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.blessingcard.viewmodel.ScrapeViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class CardPresenter extends BaseCardPresenter {
    /**
     * Patch异步更新标志,这里不能删除该PatchRedirect属性以及PatchProxy.proxy
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Normal card of the current view model, cached by setViewModel; null when the view model or
     * its card model is missing, and then updateView and onSelectChanged do nothing.
     */
    CardModelVoPB cardModel;
    CardView cardView;

    /**
     * Stub for the back face, found in onAttach; initBackLayoutIfNot inflates it once, after which
     * backLayout is non-null.
     */
    private ViewStub backStub;
    /**
     * Created and attached to the back layout the first time the back is rendered, then given a
     * fresh ScrapeViewModel on every later render.
     */
    public ScrapePresenter scrapePresenter;

    private SupporterAdView backAdView;
    private SupporterLogoView backLogoView;
    RoundAngleRelativeLayout frontLayout;
    RoundAngleRelativeLayout backLayout;
    private ViewGroup flipButtonContainer;
    /**
     * Set by renderCardBackView so the back is filled at most once; updateView clears it so new
     * data is drawn on the next back render.
     */
    private boolean backRendered = false;
    /**
     * Switch for the flip-hint animation, read once in the constructor; false keeps the animation
     * off in both startFlipCard and performSelectChangedOnFront.
     */
    boolean flipRotateOpen = true;
    private DefendFastClickListener actionClickListener;
    public CardPresenter() {
        // 动效是否开启
        ConfigDataManager manager = ConfigDataManager.getInstance();
        // The config lookup has its own patch hook on ConfigDataManager; otherwise the
        // cardFlipTipRotateSwitch_t19 string is parsed by CommonUtil.strToBoolean with true passed
        // as the default.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], manager, ConfigDataManager.quickRedirect, false, "isCardFlipRotateOpen()", new Class[0], Boolean.TYPE);
        flipRotateOpen = proxyResult.isSupported ? (boolean)proxyResult.result : CommonUtil.strToBoolean(manager.getString("cardFlipTipRotateSwitch_t19"), true);
        // Created once here; updateView only swaps the handler inside it, so the action view keeps
        // one listener object.
        actionClickListener = new DefendFastClickListener();
    }

    @Override
    public void onAttach(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "onAttach(android.view.ViewGroup)", new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(parent);

        // 初始划
        frontLayout = findViewById(R.id.card_display);

        // 翻面延时加载
        backStub = findViewById(R.id.card_back_stub);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDetach()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 在界面不可见的时候，停止卡片翻面引导的动画
        if (cardView != null) {
            cardView.triggerFlipNoticeAnimation(false);
        }

        if (backAdView != null) {
            backAdView.destroyDrawingCache();
        }
        if (backLogoView != null) {
            backLogoView.destroyDrawingCache();
        }
        // 整个生命周期结束，才destroy动效相关
        if (rootView != null) {
            rootView.destroyDrawingCache();
        }

        super.onDetach();
    }

    /**
     * Left empty: the flip-hint animation is stopped in onDetach and otherwise follows selection
     * changes rather than resume and pause.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public View createView(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "createView(android.view.ViewGroup)", new Class[]{ViewGroup.class}, View.class);
        // Inflates with the presenter's context field rather than the parent's, so that field must
        // already be set when createView runs.
        return proxyResult.isSupported ? (View) proxyResult.result : LayoutInflater.from(context).inflate(R.layout.presenter_card_normal, parent, false);
    }

    @Override
    public void setViewModel(CardViewModel viewModel) {
        if (PatchProxy.proxy(new Object[]{viewModel}, this, patchRedirect, false, "setViewModel(com.alipay.mobile.blessingcard.viewmodel.CardViewModel)", new Class[]{CardViewModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cached before super.setViewModel, so cardModel is already in place when the base class
        // takes the new view model.
        cardModel = (viewModel == null||viewModel.cardModel == null)?null:viewModel.cardModel.normalCard;
        super.setViewModel(viewModel);
    }

    @Override
    public void updateView() {
        // Nothing is drawn until the root view exists and both the view model and its normal card
        // are present.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateView()", new Class[0], Void.TYPE).isSupported || rootView == null || viewModel == null || cardModel == null) {
            return;
        }

        // Patch hooks named renderCardView() and renderCardFrontView() let a patch replace the
        // whole render or just the front setup; the front hook skips only its block, and face
        // selection below still runs.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "renderCardView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 刮刮乐正面
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "renderCardFrontView()", new Class[0], Void.TYPE).isSupported) {
            // The front CardView is looked up by the same id as frontLayout, and the flip button
            // on it turns the card front to back.
            cardView = findViewById(R.id.card_display);
            cardView.setViewModel(viewModel);
            cardView.getFlipButtonView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    boolean isCanFlip = true;
                    startFlipCard(isCanFlip);
                }
            });
            // The action handler reads the cardModel field at click time, so it exchanges whatever
            // card is bound when the click happens.
            final View actionV = cardView.getActionView();
            actionClickListener.onClickListener = new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CardExchange.exchangeCard(getContext(), cardModel, getNormalTemplate());
                }
            };
            actionV.setOnClickListener(actionClickListener);
        }

        // Clearing backRendered makes the next back render use the new data; a flipped card shows
        // the back at once, otherwise the back, if already built, is hidden.
        backRendered = false;
        if (!viewModel.isPlayed) {
            frontLayout.setVisibility(View.VISIBLE);
            if (backLayout != null) {
                backLayout.setVisibility(View.GONE);
            }
        } else {
            initBackLayoutIfNot();
            frontLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
            renderCardBackView();
        }
    }

    /**
     * 翻面延时加载
     */
    private void initBackLayoutIfNot() {
        // Stops once backLayout exists or when onAttach found no stub, so the stub is inflated at
        // most once; a ViewStub that has already been inflated cannot be inflated again.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initBackLayoutIfNot()", new Class[0], Void.TYPE).isSupported || backLayout != null || backStub == null) {
            return;
        }
        backLayout = (RoundAngleRelativeLayout) backStub.inflate();
        backLayout = findViewById(R.id.icm_detail_area);
        backAdView = backLayout.findViewById(R.id.back_ad_layout);
        backLogoView = backLayout.findViewById(R.id.back_supporter_logo);
    }

    /**
     * 渲染卡片背面视图
     */
    final void renderCardBackView() {
        // Returns early when the back was already drawn for this data; the flag is set before the
        // work so later flips reuse the drawn back.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "renderCardBackView()", new Class[0], Void.TYPE).isSupported || backRendered) {
            return;
        }
        backRendered = true;
        initBackLayoutIfNot();

        // 卡片背面和刮刮乐背面
        if (scrapePresenter == null) {
            // 刮刮乐背面
            scrapePresenter = new ScrapePresenter();
            scrapePresenter.attach(backLayout);
            // After a scrape, the front's flip button text is refreshed through cardView.
            scrapePresenter.afterScrapeCallback = new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    cardView.updateFlipButtonDesc();
                }
            };
        }
        // The index text is built from the whole view model and written to back_card_index further
        // down.
        String indexStr = CommonUtil.getCardIndexTotalString(viewModel);


        // 背面的底图
        CommonUtil.setTextureStyleForCardBody((SimpleTextureView) backLayout.findViewById(R.id.back_texture_view), "blendCacheCardBody");

        // 渲染卡片背面的广告
        backAdView.setAd((Activity) context, cardModel, viewModel.cardType, SupporterAdView.SPM_SOURCE_CARD_BACK);
        backLogoView.setAd(cardModel.logoUrl, viewModel.cardType);
        // The scrape view model is rebuilt from the card on every back render, with a flag from
        // CommonUtil.isCardNotViewed.
        ScrapeViewModel avm = ScrapeViewModel.createFromCardData(cardModel, CommonUtil.isCardNotViewed(viewModel));
        scrapePresenter.setViewModel(avm);
        ((TextView) findViewById(R.id.back_card_index)).setText(indexStr);
        // 设置背面，点击翻面到正面
        flipButtonContainer = (ViewGroup) backLayout.findViewById(R.id.card_back_flip_btn_container);
        // The back's flip button sends the card back to the front (isFrontToBack false).
        flipButtonContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                boolean isCanFlip = false;
                startFlipCard(isCanFlip);
            }
        });
    }

    /**
     * The last scratch card of the page is scratched: the front's flip button text and its tip
     * are brought up to date, as after a scrape on this card.
     */
    public final void onLastScrapeFinish() {
        // Does nothing until updateView has set up the front CardView.
        if (cardView == null) {
            return;
        }
        cardView.updateFlipButtonDesc();
        cardView.updateFlipTipView(cardView.isShowFlipTip(), false);
    }

    private void startFlipCard(boolean isFrontToBack) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFrontToBack ? (byte)1 : (byte)0)}, this, patchRedirect, false, "startFlipCard(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The event_fold_ant_tip event is sent on every flip, in either direction, before any view
        // changes.
        EventBusHelper.notifyEvent("event_fold_ant_tip");
        if (isFrontToBack) {
            // Going to the back, the front's flip tip is hidden and the back is built or filled if
            // this binding has not drawn it yet.
            cardView.updateFlipTipView(false, true);
            renderCardBackView();
        } else {
            LogCatUtil.debug("BlessingCard", "startFlipCard... back to front");
        }
        // 点击翻面引导动画停止播放 配置值
        cardView.triggerFlipNoticeAnimation(!isFrontToBack && viewModel.cardModel.canScratch() && flipRotateOpen);
        playFlip(isFrontToBack);

        // isPlayed records the face now shown, so a later updateView or selection change keeps the
        // same face; after a back-to-front flip it is false and updateView shows the front.
        viewModel.isPlayed = isFrontToBack;
        Map<String, String> paramMap = new HashMap();
        // The tracked type is "0" for front to back and "1" for back to front.
        paramMap.put("type", isFrontToBack?"0":"1");
        SpmTracker.click(getContext(), "a983.b8976.c21489.d39306", "streambless2019", paramMap);

    }

    /**
     * 播放翻转动画
     */
    private void playFlip(boolean isFrontToBack) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFrontToBack ? (byte)1 : (byte)0)}, this, patchRedirect, false, "playFlip(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both layouts are handed to the animator; backLayout is non-null here because a flip to
        // the back builds it first and the back-to-front button lives inside it. The callback
        // reports an exposure with false for the back and true for the front.
        CardFlipAnimator.startFlipAnimation(frontLayout, backLayout, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isFrontToBack) {
                    CommonUtil.spmCardExpose(getContext(), cardModel, false);
                } else {
                    CommonUtil.spmCardExpose(getContext(), cardModel, true);
                }
            }
        });
    }

    /**
     * 选中状态改变时回调
     */
    @Override
    public void onSelectChanged(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onSelectChanged(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSelectChanged(isSelected);

        // Stops after the base handling when no card is bound or onAttach has not run.
        if (cardModel == null || frontLayout == null) {
            return;
        }

        // Each interactive view is enabled only while the card is selected; views not built yet
        // are null and skipped.
        if (cardView != null) {
            cardView.setEnabled(isSelected);
            if (cardView.getSupporterAdView() != null) {
                cardView.getSupporterAdView().setEnabled(isSelected);
            }
        }

        if (flipButtonContainer != null) {
            flipButtonContainer.setEnabled(isSelected);
        }

        if (backAdView != null) {
            backAdView.setEnabled(isSelected);
        }

        // The face-specific handling follows isPlayed, which updateView and startFlipCard keep
        // matched to the visible face.
        if (!viewModel.isPlayed) {
            performSelectChangedOnFront(isSelected);
        } else {
            performSelectChangedOnBack(isSelected);
        }
    }

    /**
     * 选中时处理祝福卡在正面的逻辑
     */
    private void performSelectChangedOnFront(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "performSelectChangedOnFront(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardView == null) {
            return;
        }
        if (isSelected) {
            // When selected, the tip shows if CardView says it should and the front is reported as
            // exposed; when deselected the tip is hidden.
            this.cardView.updateFlipTipView(this.cardView.isShowFlipTip(), false);
            //祝福卡被滑到正面曝光
            CommonUtil.spmCardExpose(getContext(), this.cardModel, true);
        } else {
            this.cardView.updateFlipTipView(false, false);
        }

        // The hint animation follows selection only for an unscratched card with the switch on; in
        // every other case it is stopped.
        if (!CommonUtil.unboxBoolean(cardModel.scratched) && flipRotateOpen) {
            cardView.triggerFlipNoticeAnimation(isSelected);
        } else {
            cardView.triggerFlipNoticeAnimation(false);
        }
    }

    /**
     * 处理选中时祝福卡在反面的逻辑
     */
    private void performSelectChangedOnBack(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "performSelectChangedOnBack(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only selection is reported; deselecting a card on its back does nothing here.
        if (isSelected) {
            //祝福卡成功切到反面曝光
            CommonUtil.spmCardExpose(getContext(), cardModel, false);
        }
    }


    @Override
    public String toString() {
        String tstag = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Gives a short debug description with the template id and the flipped state, or a note
        // that no view model is bound.
        if (viewModel == null) {
            tstag = "CardPresenter, viewModel is null";
        } else {
            tstag = "CardPresenter, cardTemplateId = " + viewModel.getTemplateId() + " isFlipped = " + viewModel.isPlayed;
        }
        return tstag;
    }
}
