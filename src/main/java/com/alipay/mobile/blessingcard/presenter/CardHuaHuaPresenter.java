/*
 * Presenter for a flippable card with a front view and a lazily stubbed back view, routing each
 * click to gifting, begging, link opening, opening-result or small-prize actions. setViewModel
 * normalises the card data and caches the normal card and its description, attach binds the views
 * in initViews, and updateView shows the front or back according to the played flag. A flip
 * toggles that flag and animates between faces. A small-prize choice goes through an RPC whose
 * success marks the chosen prize and broadcasts the card on the event bus.
 */
package com.alipay.mobile.blessingcard.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHuaScratchReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuaScratchResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaUnWinPrizeModelPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.animation.CardFlipAnimator;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.component.CardExchange;
import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardHuaHuaDummyView;
import com.alipay.mobile.blessingcard.view.CardHuaHuaView;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 花花卡
 */

public class CardHuaHuaPresenter extends BaseCardPresenter implements View.OnClickListener {

  private CardHuaHuaView huaCardView;
  private CardHuaHuaDummyView backDummyView;

  private CardModelVoPB cardModel;
  private CardDescVoPB cardDesc;

  @Override
  public final void setViewModel(CardViewModel viewModel) {
    if (viewModel != null && viewModel.cardModel != null) {
      // A missing win model is replaced by an empty one, so the prize update can read
      // huaWinModelVo without a null check; normalCard itself must be non-null here.
      if (viewModel.cardModel.normalCard.huaWinModelVo == null) {
        viewModel.cardModel.normalCard.huaWinModelVo = new HuaWinModelVoPB();
      }
      // These fields are cached before super.setViewModel because that call runs updateView, and
      // later clicks and RPCs read them.
      this.cardModel = viewModel.cardModel.normalCard;
      this.cardDesc = viewModel.cardModel.cardDescVoPB;
    }
    super.setViewModel(viewModel);
  }

  @Override
  public final View createView(ViewGroup container) {
    return LayoutInflater.from(container.getContext())
        .inflate(R.layout.presenter_card_huahua, container, false);
  }

  @Override
  public final void updateView() {
    if (viewModel == null || viewModel.cardModel == null) {
      return;
    }

    // huaCardView and backDummyView are bound in initViews during onAttach, so a view model with
    // card data must only be set after attach.
    this.huaCardView.setViewModel(viewModel);
    // isPlayed picks the face: true fills and shows the back dummy view, false shows the front and
    // hides the back.
    if (viewModel.isPlayed) {
      this.backDummyView.setViewModel(viewModel);
      this.huaCardView.setVisibility(View.GONE);
      this.backDummyView.setVisibility(View.VISIBLE);
    } else {
      this.huaCardView.setVisibility(View.VISIBLE);
      this.backDummyView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onSelectChanged(boolean selected) {
    super.onSelectChanged(selected);
    if (huaCardView != null) {
      huaCardView.setEnabled(selected);
      // selectedFlag changes only while a root view exists, so exposure is reported only for a
      // selected, attached card; the last argument is true while the front is shown.
      if (selectedFlag) {
        CommonUtil.spmCardExpose(getContext(), cardModel, !viewModel.isPlayed);
      }
    }
  }

  @Override
  public final void onAttach(ViewGroup container) {
    super.onAttach(container);

    this.initViews();
  }

  private void initViews() {
    this.huaCardView = (CardHuaHuaView) findViewById(R.id.card_display);
    this.huaCardView.setOnClickListener(this);
    // The front view is rebound on each attach, but the wrapper around the ViewStub is created
    // once and kept across reattachments.
    if (this.backDummyView == null) {
      this.backDummyView = new CardHuaHuaDummyView((ViewStub) findViewById(R.id.card_back_stub), this);
    }
  }

  @Override
  public void onClick(View v) {
    // Clicks are matched by view identity in this order; the first match wins and unmatched views
    // are ignored.
    if (v == this.huaCardView.getFrontFlipView()) {
      playFlip(true);
    } else if (v == this.backDummyView.getBackFlipView()) {
      playFlip(false);
    } else if (this.huaCardView.getFrontActionButton() == v) {
      if (viewModel.cardModel.isHuaHuaCardPlaceHolder()) {
        LogCatUtil.info("BlessingCard", "点击花花卡-请朋友赠送一张-按钮");
        CommonUtil.begFuCard(context, viewModel.cardModel.normalCard);
      } else if (viewModel.cardModel.isValid() && this.huaCardView.isStateNormal()) {
        LogCatUtil.info("BlessingCard", "点击花花卡-赠送按钮");
        CardExchange.giveCard(getContext(), cardModel, getNormalTemplate());
      } else if (viewModel.cardModel.isValid() && this.huaCardView.isStateCanOpen()) {
        LogCatUtil.info("BlessingCard", "点击花花卡-查看开奖结果-按钮");
        requestHuaHuaOpenRPC();
      }
    } else if (this.huaCardView.getBottomTV() == v) {
      LogCatUtil.info("BlessingCard", "点击链接-查看幸运用户");
      spmHuaHUaDownLinkClick(cardDesc.showHuaWinnerLinkUrl);
      AlipayUtils.openUrl(cardDesc.showHuaWinnerLinkUrl);
    } else if (this.huaCardView.getDownLinkTV() == v) {
      LogCatUtil.info("BlessingCard", "点击链接-看看能免还多少");
      spmHuaHUaDownLinkClick(cardDesc.huaDownLink);
      AlipayUtils.openUrl(cardDesc.huaDownLink);
    } else if (this.backDummyView.getBackBottomLinkView() == v) {
      LogCatUtil.info("BlessingCard", "点击链接-看看能免还多少(背面)");
      spmHuaHUaDownLinkClick(cardDesc.showHuaBackBottomUrl);
      AlipayUtils.openUrl(cardDesc.showHuaBackBottomUrl);
    } else if (this.huaCardView.getSmallPrizeChooserForestBtn() == v) {
      LogCatUtil.info("BlessingCard", "点击选择小奖品-森林");
      requestHuaHuaSmallPrizeChooseRPC("forest");
    } else if (this.huaCardView.getSmallPrizeChooserFarmBtn() == v) {
      LogCatUtil.info("BlessingCard", "点击选择小奖品-庄园");
      requestHuaHuaSmallPrizeChooseRPC("farm");
    } else if (this.huaCardView.getSmallPrizeChooserPointsBtn() == v) {
      LogCatUtil.info("BlessingCard", "点击选择小奖品-积分");
      requestHuaHuaSmallPrizeChooseRPC("point");
    }
  }

  private void requestHuaHuaSmallPrizeChooseRPC(final String prizeType) {
    RpcRunConfig config = new RpcRunConfig();
    config.loadingMode = LoadingMode.CANCELABLE_LOADING;

    final WufuHuaScratchReqPB request = new WufuHuaScratchReqPB();
    // The request carries the cached card id and the prize type, which onClick sets to forest,
    // farm or point.
    request.cardId = this.cardModel.cardId;
    request.prizeType = prizeType;

    RpcRunner.run(config, new RpcRunnable<WufuHuaScratchResPB>() {

      @Override
      public WufuHuaScratchResPB execute(Object... args) {
        return RpcUtil.getRpcProxy(WufuRpc.class).huaScratch(request);
      }
    }, new BcRpcSubscriber<WufuHuaScratchResPB>(getContext(), "fu") {

      @Override
      public void onException(Exception e, RpcTask task) {
        // Failures keep the subscriber's default handling and only add a log line, leaving local
        // data untouched.
        super.onException(e, task);
        LogCatUtil.info("BlessingCard", "花花小奖品开奖RPC异常");
      }

      @Override
      public void onFail(WufuHuaScratchResPB result) {
        super.onFail(result);
        LogCatUtil.info("BlessingCard", "花花小奖品开奖RPC失败");
      }

      @Override
      public void onSuccess(WufuHuaScratchResPB result) {
        LogCatUtil.info("BlessingCard", "花花小奖品选奖RPC成功");
        updateLocalDataByHuaScratchRPCRespAndRefreshHomeUI(result);
      }
    }, request);
  }

  /**
   * 标记已选的小奖品并刷新首页
   */
  private void updateLocalDataByHuaScratchRPCRespAndRefreshHomeUI(WufuHuaScratchResPB result) {
    // Only the first prize whose type equals the response's prizeType is marked as split; with no
    // match nothing changes, but the card is still broadcast so the home page refreshes.
    for (HuaUnWinPrizeModelPB prizeModel : cardModel.huaWinModelVo.huaUnWinPrizeModelList) {
      if (TextUtils.equals(result.prizeType, prizeModel.prizeType)) {
        prizeModel.hasSplit = true;
        break;
      }
    }
    EventBusHelper.notifyUpdateCard(CardHelper.asCardList(cardModel), true);
  }

  // ------------------------------- 事件处理 ------------------------------------

  private void requestHuaHuaOpenRPC() {
    // The opening result is requested by posting this named event with a null payload rather than
    // by calling an RPC here.
    EventBusHelper.notifyEvent("event_request_huahua_open_rpc", null);
  }

  // ------------------ spm start -----------------------

  private void spmHuaHUaDownLinkClick(final String url) {
    // Tracking errors are caught and logged, so a failing tracker never stops the link from
    // opening; the tracking code differs for placeholder and real cards.
    try {
      Map<String, String> params = new HashMap<>();
      params.put("url", url);
      if (viewModel.cardModel.isHuaHuaCardPlaceHolder()) {
        SpmTracker.click(getContext(), "a983.b8976.c21489.d39310", "bless2019", params);
      } else {
        SpmTracker.click(getContext(), "a983.b8976.c21489.d39311", "bless2019", params);
      }
    } catch (Throwable e) {
      LogCatUtil.error("BlessingCard", e);
    }
  }

  /**
   * 翻转
   */
  private void playFlip(final boolean isOpenedBefore) {
    // The flag records the face shown after the flip: a front click passes true and shows the
    // back, and a back click passes false and returns to the front.
    viewModel.isPlayed = isOpenedBefore;
    backDummyView.setViewModel(viewModel);
    CardFlipAnimator.flip(huaCardView, backDummyView.getBackRootView(), new Runnable() {

      @Override
      public void run() {
        // Once the animation ends, exposure is reported for the face now shown, with true meaning
        // the front.
        CommonUtil.spmCardExpose(getContext(), cardModel, !isOpenedBefore);
      }
    });
  }
}
