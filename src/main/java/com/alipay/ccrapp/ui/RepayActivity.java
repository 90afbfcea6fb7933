/*
 * Runs the credit card repayment page. initView reads the card keys from the launching intent. The
 * first onResume renders any card detail passed in the intent and then requests the detail by RPC.
 * onCardDetailLoaded stores the response and has renderByCardInfo build the repay form, bill view,
 * appointment entry and link menu from it. The pay button validates the amount and waits on
 * chargeCalculator's fee state. submitRepayment then creates an order by RPC, and
 * onStartRepaySuccess boots the phone cashier with the returned bill number, whose callbacks open
 * the result page or close the order. Event bus subscriptions and local broadcasts reload the
 * detail or finish the page.
 */
package com.alipay.ccrapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.image.ImageDisplayer;
import com.alipay.ccrapp.image.ImageLoader2;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.cache.CardConfigCache;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.misc.EditTextBinder;
import com.alipay.ccrapp.rpc.CancelAppointDeductRunnable;
import com.alipay.ccrapp.rpc.CloseBillRunnable;
import com.alipay.ccrapp.rpc.CreateRepaymentRunnable;
import com.alipay.ccrapp.rpc.CreditCardDetailRpc;
import com.alipay.ccrapp.rpc.PhoneCashierBridge;
import com.alipay.ccrapp.ui.charge.BillQueryListener;
import com.alipay.ccrapp.ui.charge.ChargeTipListener;
import com.alipay.ccrapp.ui.view.BillInfoView;
import com.alipay.ccrapp.util.AgreementClickListener;
import com.alipay.ccrapp.util.AmountClearRunnable;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.ccrapp.util.ArriveTimeHelpListener;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.BannerResultCodes;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ConfigStore;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrapp.util.SettingsStore;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CancelAppointDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CreateCreditCardRepaymentReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CreateCreditCardRepaymentRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.shared.vo.ChargeInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.LinkInfo;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 信用卡还款主页
 */
@EActivity
public class RepayActivity extends CcrBaseActivity implements OnLayoutChangeListener,
    PhoneCashierCallback {

  /**
   * Bridge to the phone cashier, replaced at the end of every renderRepayForm; onStartRepaySuccess
   * uses its cashierService and callback, so it is null until a card has rendered.
   */
  private PhoneCashierBridge           cashier;

  /**
   * Inflated from its stub once, on the first render with a card; shown only with the old bottom
   * layout when appointed deduction is available.
   */
  protected View                       appointView;
  
  /**
   * Preferences holding "if_show_key" for the old agreement link; opened lazily either on the
   * background thread in readShowAgreementLinkInner or in the pay click handler.
   */
  SharedPreferences                    linkPrefs;
  /**
   * The code reads this as two ints: the upper 32 bits are the old agreement flag and the lower 32
   * bits the new one, and only the value 1 means show. Neither part reads as 1 until
   * readShowAgreementLinkInner stores real values from a background thread.
   */
  public long                           agreementFlags       = BannerResultCodes.combine(-1, -1);
  /**
   * 信用卡信息
   */
  CreditCardInfo                       creditCardInfo;

  /**
   * Root layout; initView registers this activity as its layout change listener, which drives the
   * keyboard detection in onLayoutChange.
   */
  private RelativeLayout               mainBox;

  /**
   * Hidden in initView and shown in onCardDetailLoaded, so the page stays blank until some card
   * detail is available.
   */
  private APScrollView                 scrollView;
  /**
   * Container of the repay form; the bill view's tab callback shows it only while tab 0 is
   * selected.
   */
  ViewGroup                            formContent;

  /**
   * Detail parsed from the intent's "cardDetailResp" JSON; when non-null the first onResume
   * renders it before any RPC result arrives.
   */
  private GetCreditCardDetailRespVO    cardDetailResp;

  /**
   * Inflated once from its stub. Being non-null marks that renderRepayForm's one-time setup has
   * run, and onLayoutChange does nothing until then.
   */
  protected View                       repayForm;

  /**
   * Amount input; its formatted text feeds fee calculation, validation and the order request.
   */
  protected APButtonInputBox           repayInput;
  /**
   * Stays disabled until the input has text and the bank has no bulletin.
   */
  protected Button                     payButton;
  /**
   * 分期入口
   */
  protected RelativeLayout             installmentEntry;
  /**
   * Filled with advertisement content only when the ad's instId list contains this card's bank
   * mark.
   */
  protected TextView                   installmentAd;
  /**
   * 通知公告
   */
  protected TextView                   bankNotice;
  /**
   * 还款协议相关
   */
  protected View                       repayLinkView;
  /**
   * When the agreement view is visible and this box is unchecked, a pay click shows an alert
   * instead of paying.
   */
  protected APCheckBox                 agreeCheckBox;
  /**
   * Old agreement link text; made clickable only when the upper half of agreementFlags is 1.
   */
  protected TextView                   repayLinkText;
  /**
   * New agreement link text; hidden unless the lower half of agreementFlags is 1.
   */
  protected TextView                   newLinkText;

  /**
   * 查账信息
   */
  protected BillInfoView               billInfoView;

  /**
   * Guide overlay for the appointment entry; inflated on first use and hidden on its first touch.
   */
  protected View                       repayGuideView;

  /**
   * 快捷链接
   */
  ViewGroup                            linkMenuContainer;

  /**
   * 到账时间
   */
  AUSingleTitleListItem                arriveTimeItem;
  
  /**
   * 还款金额提示浮层
   */
  ViewGroup                            amountPopup;
  
  /**
   * Order number from the create-repayment response. It is the cashier order number and is also
   * the order closed when payment fails.
   */
  private String                       billNumber;
  /**
   * Replaced by every loaded detail; renderByCardInfo, the appointment check and the link menu all
   * read it.
   */
  private ConfigInfo                   configInfo;
  /**
   * Set to null for details that come from cache, which also keeps the new agreement link hidden
   * until a network result arrives.
   */
  ChargeInfo                           chargeInfo;
  /**
   * 确认银行卡广播
   */
  private BroadcastReceiver            confirmBankReceiver;
  /**
   * 卡信息变更消息
   */
  private BroadcastReceiver            cardInfoChangedReceiver;

  /**
   * Display height captured once in initView; the baseline onLayoutChange compares the visible
   * frame against.
   */
  private int                          screenHeight;
  /**
   * From the create-repayment response; together with waitingTime it decides whether onPaySuccess
   * delays the result page.
   */
  private boolean                      needWaiting;
  /**
   * 延迟时间
   */
  private int                          waitingTime;

  /**
   * Create-repayment response, forwarded to the result page as "createRepayResult".
   */
  private CreateCreditCardRepaymentRespVO repayResp;

  ViewGroup                            repayBox;
  protected APTitleBar                 titleBar;

  /**
   * Keyboard state seen on the previous layout change; a shown-to-hidden transition triggers fee
   * recalculation.
   */
  boolean                              keyboardShown;

  /**
   * Set only in renderRepayForm's one-time setup, so onDestroy unregisters receivers only when a
   * form was built.
   */
  private LocalBroadcastManager        localBroadcastManager;

  /**
   * Set true in initView and cleared after the first renderByCardInfo with a card, so the
   * bill-visible log is written once per page.
   */
  private boolean                      firstRender;

  /**
   * Read from the repayment cache bundle; sent as orderSource only when not blank.
   */
  private String                       sourceId;

  /**
   * Detail lookup keys taken from the intent. A non-empty cardIndexNo is always preferred over
   * cardId, both for the detail RPC and for the order.
   */
  String                               cardIndexNo;
  String                               cardId;
  String                               bankMark;
  String                               holderName;

  /**
   * Latest detail passed to onCardDetailLoaded; handed to chargeCalculator for fee calculation and
   * resets.
   */
  GetCreditCardDetailRespVO            creditCardDetail;
  /**
   * Holds the fee state this page reads and writes: chargeOpenFlag, feeCalcState, consultResult,
   * pendingAction and ignoreTextChange. renderRepayForm wires the form's fee views into it.
   */
  public final BillQueryListener       chargeCalculator     = new BillQueryListener(
                                                                this);

  /**
   * True from the moment the order RPC starts until its subscriber finishes, so pay clicks in
   * between do not create a second order.
   */
  volatile boolean                     repaying;

  /**
   * Created with the activity, so it posts to the activity's thread; the ad callback uses it to
   * set installmentAd's text.
   */
  Handler                              handler              = new Handler();

  static final String TAG = RepayActivity.class
      .getSimpleName();

  /**
   * 展开指定 id 的 ViewStub 并返回展开后的视图
   */
  private View findStubView(int stubId) {
    // Callers call this only while the field holding the result is null, because an inflated stub
    // is removed from the hierarchy and cannot be found again.
    ViewStub stub = (ViewStub) findViewById(stubId);

    View inflatedView = stub.inflate();
    return inflatedView;
  }

  /**
   * 请求返回后
   */
  private void onCardDetailLoaded(GetCreditCardDetailRespVO resp) {
    // Runs for the intent's detail, the cached detail and the network detail alike, so it can run
    // several times and every step must tolerate repeats.
    creditCardDetail = resp;
    if (creditCardDetail.creditCardInfo != null) {
      SpmTracker.expose(this, "", "bankcard");
      
      // The manage button appears only when the response carries card info.
      titleBar.setGenericButtonVisiable(true);
      titleBar.setGenericButtonListener(new OnClickListener() {
        @Override
        public final void onClick(View v) {
          // Reads the field creditCardInfo at click time, so the click always uses the card from
          // the most recent render.
          if (creditCardInfo != null && creditCardInfo.userCardInfo != null) {
            getApplicationContext();
            UserBehaviorLogger.log(CCROldUserBehavorEnum.OLD_CARD_REPAYMENT_FORM_CLICK_MANAGER, null, null, null);
            BillQueryActions.openCardManager(creditCardInfo, configInfo);
            SpmTracker.click(RepayActivity.this, "", "bankcard");
          }
        }
      });
    }
    scrollView.setVisibility(View.VISIBLE);
    // configInfo, chargeInfo and showNewBottom are set before renderByCardInfo because rendering
    // reads all three.
    configInfo = resp.configInfo;
    chargeInfo = resp.chargeInfo;
    // True when the config sends a non-empty showNewBottom value. It selects the new link item
    // layouts and hides the old appointment entry.
    showNewBottom = configInfo != null && configInfo.showNewBottom != null && configInfo.showNewBottom.length() > 0;
    renderByCardInfo(creditCardDetail.creditCardInfo);
    // Cached on a background thread; a null config is skipped there.
    saveConfigInfo(configInfo);
    // Runs last, after the form and its fee views exist, and gets the whole response.
    chargeCalculator.reset(resp);
  }

  
  boolean showNewBottom = false;
  
  /**
   * Runs only once fee calculation has settled: startRepayment calls it directly, or leaves it in
   * chargeCalculator.pendingAction to run later.
   */
  private void submitRepayment(String money) {
    Intent intent = getIntent();
    String outTradeNo = intent.getStringExtra("outTradeNo");
    // publicId comes from the shared repayment cache bundle and stays null when there is no
    // bundle.
    Bundle cacheBundle = CardCacheManager.getInstance().repaymentCacheBundle;
    String publicId = cacheBundle != null ? cacheBundle.getString("publicId") : null;
    String agreementId = intent.getStringExtra("agreementId");

    CreateCreditCardRepaymentReqVO repayReqVO = new CreateCreditCardRepaymentReqVO();
    repayReqVO.bankMark = creditCardInfo.bankInfo.bankMark;
    // Same key rule as doGetCardDetailRpc: a non-empty index number is sent with type "INDEX";
    // otherwise the raw cardId is sent with an empty type.
    if (!TextUtils.isEmpty(creditCardInfo.userCardInfo.cardIndexNo)) {
      repayReqVO.cardNumber = creditCardInfo.userCardInfo.cardIndexNo;
      repayReqVO.cardNumberType = "INDEX";
    } else {
      repayReqVO.cardNumber = creditCardInfo.userCardInfo.cardId;
      repayReqVO.cardNumberType = "";
    }
    repayReqVO.repayAmount = money;
    repayReqVO.holderName = creditCardInfo.userCardInfo.holderName;
    if (StringUtils.isNotBlank(outTradeNo)) {
      repayReqVO.outOrderNo = outTradeNo; 
    }
    if (StringUtils.isNotBlank(sourceId)) {
      repayReqVO.orderSource = sourceId;
    }
    repayReqVO.publicId = publicId;
    repayReqVO.agreementId = agreementId;

    // Points are used only when charging is on, points are usable, the charge switch is visible,
    // and the switch is on.
    repayReqVO.usePointFlag = chargeCalculator.chargeOpenFlag 
        && chargeCalculator.canUsePoint() 
        && chargeCalculator.chargeSwitch.getSwitch()
            .isShown() 
        && chargeCalculator.chargeSwitch.isSwitchOn();

    // Every consult-derived field is null when charging is off or no consult result exists.
    repayReqVO.exchangePoint = 
        chargeCalculator.chargeOpenFlag 
            && chargeCalculator.consultResult != null ? chargeCalculator.consultResult.exchangePoint
                : null;

    repayReqVO.exchangeAmount = chargeCalculator.chargeOpenFlag 
        && chargeCalculator.consultResult != null ? chargeCalculator.consultResult.exchangeAmount
            : null;

    // When charging is off, points cannot be used, or there is no consult result, the amount is
    // null. With the switch hidden, or shown and on, the after-conversion amount is sent. Only a
    // visible switch turned off sends the before-conversion amount. For example, a visible switch
    // that is off sends beforeConvertPointChargeAmt.
    repayReqVO.chargeAmount =
        !chargeCalculator.chargeOpenFlag 
            ? null
            : !chargeCalculator.canUsePoint() 
                ? null
                : chargeCalculator.consultResult == null 
                    ? null
                    : !chargeCalculator.chargeSwitch
                        .getSwitch().isShown() ? chargeCalculator.consultResult.afterConvertPointChargeAmt
                        : chargeCalculator.chargeSwitch.isSwitchOn() ? chargeCalculator.consultResult.afterConvertPointChargeAmt
                            : chargeCalculator.consultResult.beforeConvertPointChargeAmt;
    repayReqVO.createChannel = "MOBILE";

    repayReqVO.consultNo =
        chargeCalculator.chargeOpenFlag 
            && chargeCalculator.consultResult != null ? chargeCalculator.consultResult.consultNo
                : null;

    // feeCalcState 3 is the state startRepayment's comment calls a calculation exception; it is
    // reported only while charging is on.
    repayReqVO.consultChargeExceptionFlag =
        chargeCalculator.chargeOpenFlag 
            && chargeCalculator.feeCalcState == 3;
    repayReqVO.accordWithChargeVersionFlag = true;

    repayReqVO.availableAmount = 
        chargeCalculator.chargeOpenFlag 
            && chargeCalculator.consultResult != null ? chargeCalculator.consultResult.remainFreeAmt
                : null;

    repayReqVO.useAmount = 
        chargeCalculator.chargeOpenFlag 
            && chargeCalculator.consultResult != null ? chargeCalculator.consultResult.useAmount
                : null;

    CcrLogger.debug(TAG, "[CCR_REPAY]", "信用卡还款页 确认还款 " + repayReqVO);
    RpcRunConfig config = new RpcRunConfig();
    // A blocking loader covers the screen, and repaying is set before the call so that repeated
    // clicks are ignored.
    config.loadingMode = LoadingMode.BLOCK_LOADING;
    repaying = true;
    RpcRunner
        .run(config, new CreateRepaymentRunnable(), new RpcSubscriber(this) {
          @Override
          protected final void onFail(Object resp) {
            // The result is cast before any check; both branches below test respVo for null, apart
            // from the isSpecialResult call.
            CreateCreditCardRepaymentRespVO respVo = (CreateCreditCardRepaymentRespVO) resp;
            MonitorReporter.report(MonitorContants.getSeekId(MonitorContants.SEEKID.REPAY) , String.valueOf(JsonLogUtils.toLogString(respVo)));
            CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 创建还款表单失败 "
                + JsonLogUtils.toLogString(respVo));
            // For special results an alert with the rule link is shown; its action rebinds the
            // input box using the response's availableQuota.
            if (BankCardUtils.isSpecialResult(respVo)) {
              BankCardUtils.showAlertWithLink(RepayActivity.this,
                  respVo.memo,
                  respVo.ruleLink, 
                  new Runnable() {
                @Override
                public void run() {
                  BankCardUtils.bindInputBox(repayInput,
                      respVo.availableQuota,
                      chargeCalculator,
                      creditCardDetail);
                }
              });

            } else if (respVo != null &&
                (respVo.resultStatus == 1332
                 || respVo.resultStatus == 1333)) {
                  LoggerFactory.getTraceLogger().info(TAG,
                      "还款详情页 创单时客户端和服务端的收费开关不一致: " + respVo);
                  if (!TextUtils.isEmpty(respVo.memo)) {
                    AUToast.showToastWithSuper(RepayActivity.this, 0, respVo.memo, 1);
                  }
                  doGetCardDetailRpc(false, false);

                } else {
                  // Every other failure goes to the subscriber's default failure handling.
                  super.onFail(respVo);
                }
          }

          @Override
          protected final void onFinishEnd() {
            // Clears repaying when the subscriber finishes, so a later pay click can create an
            // order again.
            repaying = false;
          }

          @Override
          protected final void onSuccess(Object resp) {
            CreateCreditCardRepaymentRespVO respVo = (CreateCreditCardRepaymentRespVO) resp;
            CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 创建还款表单成功 "
                + JsonLogUtils.toLogString(respVo));
            // The response's bill number and wait settings are stored before the cashier is
            // booted.
            onStartRepaySuccess(respVo);
          }
        }, "", repayReqVO);
  }

    
  /**
   * A non-empty bank bulletin keeps the pay button disabled and the amount field unfocusable.
   */
  final boolean hasBankBulletin() {
    return creditCardInfo != null && creditCardInfo.bankInfo != null
        && !TextUtils.isEmpty(creditCardInfo.bankInfo.bulletin);
  }
  
  /**
   * Requires the config's appointRepayShow switch plus the card's appointDeductInfo.canDeduct; a
   * missing object at any level gives false.
   */
  private boolean isAppointDeductAvailable(CreditCardInfo creditCardInfo) {
    return configInfo != null && configInfo.appointRepayShow
        && creditCardInfo != null
        && creditCardInfo.userCardInfo != null
        && creditCardInfo.userCardInfo.appointDeductInfo != null
        && creditCardInfo.userCardInfo.appointDeductInfo.canDeduct;
  }

  @Subscribe(name = "CARD_APPOINT_REPAY_FINISHED")
  public void onCardAppointRepayFinishedEvent(String cardId) {
    // Compares the event's card id with the shown card's id, so events for other cards are
    // ignored.
    if (TextUtils.equals(cardId, BankCardUtils.getCardId(creditCardInfo))) {
      finishIfNotFinishing();
    }
  }

  @Subscribe(name = "CARD_DELETED")
  public void onCardDeletedEvent(String cardId) {
    if (TextUtils.equals(cardId, BankCardUtils.getCardId(creditCardInfo))) {
      finishIfNotFinishing();
    }
  }

  @Subscribe(name = "CARD_INFO_CHANGED")
  public void onCardInfoChangedEvent(CreditCardInfo creditCardInfo) {
    if (TextUtils.equals(BankCardUtils.getCardId(this.creditCardInfo), BankCardUtils.getCardId(creditCardInfo))) {
      refreshOnEvent();
    }
  }

  /**
   * isFinishing is checked when called, then finish is run through runOnUiThread, so a callback on
   * any thread can close the page.
   */
  private void finishIfNotFinishing() {
    if (!isFinishing()) {
      runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          finish();
        }
      });
    }
  }

  /**
   * 有输入金额时才可点击确认还款，存在银行公告时不可点击
   */
  private void updatePayButtonState() {
    // Re-evaluated only from the amount field's text watcher; renders themselves do not call it.
    payButton.setEnabled(!hasBankBulletin() && !TextUtils.isEmpty(repayInput.getInputedText()));
  }

  /**
   * 已输入金额时隐藏金额提示浮层
   */
  private void updateAmountHint() {
    // Only hides the popup; showing it again is left to the EditTextBinder callback set up in
    // renderRepayForm.
    if (amountPopup != null && !TextUtils.isEmpty(repayInput.getInputedText())) {
      amountPopup.setVisibility(View.GONE);
    }
  }

  /**
   * showErrorToast picks a cancelable full loader with a tip on empty results, otherwise only a
   * title bar loader. preferCache picks CACHE_AND_RPC instead of RPC_AND_SAVE_CACHE. The first
   * resume passes showErrorToast only when the intent had no detail; later resumes and events pass
   * false for both.
   */
  void doGetCardDetailRpc(boolean showErrorToast, boolean preferCache) {
    String key, keyType;
    // Same key rule as the order request: the index number with type "INDEX" when present,
    // otherwise cardId with an empty type.
    if (!TextUtils.isEmpty(cardIndexNo)) {
      key = cardIndexNo;
      keyType = "INDEX";
    } else {
      key = cardId;
      keyType = "";
    }
    CcrLogger.debug(TAG, "[CCR_REPAY]", "" + key + " keyType "
        + keyType + " bankMark " + bankMark + " holderName " + holderName);
    RpcRunConfig config = new RpcRunConfig();
    if (showErrorToast) {
      config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
      config.showFlowTipOnEmpty = true;
    } else {
      config.loadingMode = LoadingMode.TITLEBAR_LOADING;
    }

    config.cacheMode = preferCache ? CacheMode.CACHE_AND_RPC : CacheMode.RPC_AND_SAVE_CACHE;
    // The cache key includes both the key and its type, so index and id lookups are cached
    // separately; key "abc" with type "INDEX" gives "ccr:GetCreditCardDetailRespVO_abc_INDEX".
    config.cacheKey = String.format("ccr:GetCreditCardDetailRespVO_%s_%s", key, keyType);
    config.cacheType = GetCreditCardDetailRespVO.class;

    CreditCardDetailRpc.runDetailAsync(
        key,
        keyType, 
        bankMark, 
        holderName, 
        config,
        new RpcSubscriber<GetCreditCardDetailRespVO>(this) {

          @Override
          protected final void onSuccess(GetCreditCardDetailRespVO respVO) {
            CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 网络获取信用卡详情成功 "
                + JsonLogUtils.toLogString(respVO));
            onCardDetailLoaded(respVO);
          }

          @Override
          protected final void onCacheSuccess(GetCreditCardDetailRespVO respVO) {
            CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 缓存获取信用卡详情成功 "
                + JsonLogUtils.toLogString(respVO));
            
            /** 双缓存部分字段在缓存了，展示时要去除 **/
            if (respVO.creditCardInfo != null && respVO.creditCardInfo.billInfo != null){
              // The unpaid amounts are blanked so stale figures from cache are not shown while the
              // network request is still pending.
              respVO.creditCardInfo.billInfo.minUnpaid = "";
              respVO.creditCardInfo.billInfo.unpaid = "";
            }
            if (respVO.configInfo != null) {
              respVO.configInfo.appointmentChargeDesc = null;
            }
            // chargeInfo is also dropped for cached data, so fee state and the new agreement link
            // do not act on cached charge settings.
            respVO.chargeInfo = null;
            onCardDetailLoaded(respVO);
          }

          @Override
          protected final void onFail(GetCreditCardDetailRespVO respVO) {
            // The default failure handling runs first and the failure is then logged.
            super.onFail(respVO);
            CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 缓存获取信用卡详情失败 "
                + JsonLogUtils.toLogString(respVO));
          }

        });
  }

  protected void initView() {
    // The scroll view stays hidden until onCardDetailLoaded has data.
    scrollView.setVisibility(View.GONE);
    try {

      Intent intent = getIntent();
      cardIndexNo = intent.getStringExtra("cardIndexNo");
      cardId = intent.getStringExtra("cardId");
      bankMark = intent.getStringExtra("bankMark");
      holderName = intent.getStringExtra("holderName");
      String cardNumber = intent.getStringExtra("cardNumber");
      String cardNumberType = intent.getStringExtra("cardNumberType");

      // A cardNumber of type "INDEX" serves as the index number when no cardIndexNo extra was
      // given.
      if (TextUtils.equals(cardNumberType, "INDEX") && TextUtils.isEmpty(cardIndexNo)) {
        cardIndexNo = cardNumber;
      }

      // With neither key the page cannot load, so it finishes. The return also skips the screen
      // height and layout listener setup below.
      if (TextUtils.isEmpty(cardId) && TextUtils.isEmpty(cardIndexNo)) {
        finish();
        ErrorLogger.error("cardId is null");
        return;
      }

      
      String repayAmount = intent.getStringExtra("repayAmount");
      CardCacheManager cacheManager = CardCacheManager.getInstance();
      // sourceId is null when the repayment cache bundle is absent; it is later sent as
      // orderSource.
      sourceId = cacheManager.repaymentCacheBundle != null ? cacheManager.repaymentCacheBundle
          .getString("sourceId") : null;
      getApplicationContext();
      UserBehaviorLogger.log(CCROldUserBehavorEnum.OLD_CARD_REPAYMENT_FORM_VIEW_OPEN.setPreViewId(sourceId), cardIndexNo, sourceId, repayAmount);

      firstRender = true;

      // The passed detail only fills bankMark and holderName when the intent left them null; it is
      // rendered later, in onResume.
      cardDetailResp = JSON.parseObject(intent.getStringExtra("cardDetailResp"),
          new TypeReference<GetCreditCardDetailRespVO>() {
          });
      if (cardDetailResp != null) {
        if (cardDetailResp.creditCardInfo != null) {
          if (bankMark == null && cardDetailResp.creditCardInfo.bankInfo != null) {
            bankMark = cardDetailResp.creditCardInfo.bankInfo.bankMark;
          }
          
          if (holderName == null && cardDetailResp.creditCardInfo.userCardInfo != null) {
            holderName = cardDetailResp.creditCardInfo.userCardInfo.holderName;
          }
        }
        
      }
      CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 页面初始化 cardDetailResp为空 "
          + (cardDetailResp == null));
    } catch (Exception e) {
      ErrorLogger.log(e);
    }

    // The display height is taken once; rotation or window changes after this point are not
    // reflected.
    screenHeight = ((WindowManager)getSystemService("window")).getDefaultDisplay().getHeight();
    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 页面初始化完成");
    mainBox.addOnLayoutChangeListener(this);
  }

  @Override
  protected boolean isRegisterToEventBus() {
    // Returning true lets the @Subscribe methods in this class receive card events.
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // These views are looked up before initView, because initView hides scrollView and registers
    // the listener on mainBox.
    setContentView(ResourceIds.LayoutIds.repay);
    this.mainBox = (RelativeLayout) this.findViewById(ResourceIds.ViewIds.main_box);
    this.titleBar = (APTitleBar) this.findViewById(ResourceIds.ViewIds.title_name);
    this.scrollView = (APScrollView) findViewById(ResourceIds.ViewIds.ccr_old_repayment_scroll_view);
    this.formContent = (ViewGroup) findViewById(ResourceIds.ViewIds.form_content);
    
    this.initView();
    
    SpmTracker.onPageCreate(this, "");
  }

  @Override
  protected void onDestroy() {
    // The receivers exist only after renderRepayForm's setup, hence the null checks.
    if (localBroadcastManager != null) {
      if (confirmBankReceiver != null) {
        localBroadcastManager.unregisterReceiver(confirmBankReceiver);
      }
      if (cardInfoChangedReceiver != null) {
        localBroadcastManager.unregisterReceiver(cardInfoChangedReceiver);
      }
    }
    super.onDestroy();
    SpmTracker.onPageDestroy(this);
    
  }

  @Override
  public void onInstallFailed() {

  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Keyboard heuristic: if more than a third of the screen is hidden, the keyboard counts as
    // shown. For example, with height 1920 and a visible frame of 1000, 920 > 640 means shown.
    // Nothing happens before the form exists.
    if (repayForm != null && handler2 != null) {
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      int visualHeight = rect.bottom - rect.top;
      boolean currShown = screenHeight - visualHeight > screenHeight / 3;
      if (currShown){
        // While the keyboard is up, the form is scrolled into view.
        scrollView.smoothScrollTo(repayForm.getLeft(), scrollView.getBottom());
      }else{
        boolean oldShown = keyboardShown;
        // Only a shown-to-hidden transition acts. A non-zero amount gets a fresh fee calculation;
        // an empty or zero amount resets fees. Both are posted to run after the current layout
        // pass.
        if (oldShown){
          String money = BankCardUtils.getFormattedAmount(repayInput);
          if (!TextUtils.isEmpty(money) && !BankCardUtils.isZeroAmount(money)){
            repayForm.post(new Runnable() {
              @Override
              public void run() {
                chargeCalculator.calculateFee(creditCardDetail, BankCardUtils.getFormattedAmount(repayInput), false);
              }
            });
          }else{
            repayForm.post(new Runnable() {
              @Override
              public void run() {
                chargeCalculator.reset(creditCardDetail);
              }
            });
          }
        }
      }
      // Stored for the next layout change, whatever branch ran.
      keyboardShown = currShown;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Map<String, String> spmMap = new HashMap<String, String>();
    if (creditCardInfo != null && creditCardInfo.bankInfo != null) {
      // Bank mark is added to the page tracking data only when card and bank info exist.
      spmMap.put("bank_name", creditCardInfo.bankInfo.bankMark);
    }
    SpmTracker.onPagePause(this, "", "bankcard", spmMap);
  }

  @Override
  public void onPayFailed(PhoneCashierPaymentResult payResult) {
    // Codes 6004 and 8000 leave the order open. Every other code closes the order silently and,
    // unless the code is 6001, recalculates fees while charging is on.
    int resultCode = payResult.getResultCode();
    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 扣款失败 "
        + resultCode);
    UserBehaviorLogger.log(CCROldUserBehavorEnum.CASHIERCALLBACK_OLD_FAIL, null, null, null);
    
    if  (resultCode != 6004  &&  resultCode != 8000) {
      // Captures the bill number now, because a later order could replace the field before the
      // close RPC runs.
      final String orderNo = billNumber;
      CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 还款出现问题，关单成功 orderNo "
          + orderNo);
      
      RpcRunConfig config = new RpcRunConfig();
      config.loadingMode = LoadingMode.SILENT;
      RpcRunner.run(config, new CloseBillRunnable(), new RpcSubscriber<BaseRespVO>(this) {
        @Override protected void onFail(BaseRespVO resp) {
          CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 还款出现问题，关单失败 "+JsonLogUtils.toLogString(resp));
        }
        
        @Override protected void onSuccess(BaseRespVO resp) {
          CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 还款出现问题，关单成功 "+JsonLogUtils.toLogString(resp));
        }
      }, orderNo);
      

      // Reads the charge info from the latest render, which is null for cached details, so no
      // recalculation happens then.
      final ChargeInfo chargeInfo = this.chargeInfo;
      if (resultCode != 6001 
          && chargeInfo != null
          && chargeInfo.chargeOpenFlag){
        // pendingAction is cleared first so that this recalculation cannot resubmit the failed
        // order.
        chargeCalculator.pendingAction = null;
        chargeCalculator.calculateFee(creditCardDetail, BankCardUtils.getFormattedAmount(repayInput), false);
      }
    }

  }

  @Override
  public void onPaySuccess(PhoneCashierPaymentResult arg0) {
    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 扣款成功 "
        + arg0.getResultCode());
    UserBehaviorLogger.log(CCROldUserBehavorEnum.CASHIERCALLBACK_OLD_SUCCESS, null, null, null);
    // 返回码
    if (arg0.getResultCode() == 9000) {
      ErrorLogger.log("pay success and jump to result");
      // With a wait, a progress dialog covers the delay before the result page; waitingTime 3
      // delays by 3000 ms.
      if (needWaiting && waitingTime > 0) {
        // 需要等待
        showProgressDialog(null, false, null);
        titleBar.postDelayed(new Runnable() {
          @Override
          public final void run() {
            dismissProgressDialog();
            startTradeSuccessActivity();
          }
        }, waitingTime * 1000);
      } else {
        ErrorLogger.log("pay success and jump to result right now");
        startTradeSuccessActivity();
      }
    } else {
      ErrorLogger.log("pay success but not(9000)" + arg0.getResultCode());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On the first resume the intent's detail renders at once, then the RPC runs, preferring
    // cache. Later resumes reload without cache so data changed on other pages is picked up.
    if (firstResume) {
      firstResume = false;
      if (cardDetailResp != null) {
        // 先使用页面传入的卡详情渲染
        onCardDetailLoaded(cardDetailResp);
      }

      doGetCardDetailRpc(cardDetailResp == null, true);
    } else {
      doGetCardDetailRpc(false, false);
    }
    SpmTracker.onPageResume(this, "");
  }

  /**
   * Cleared on the first onResume, so only that resume renders the intent's detail.
   */
  boolean firstResume = true;
  /**
   * Rpc创建还款请求后回调
   */
  protected void onStartRepaySuccess(CreateCreditCardRepaymentRespVO respVO) {
    // Stores the order fields that the cashier callbacks and the result page need.
    repayResp = respVO;
    billNumber = respVO.billNumber;
    needWaiting = respVO.needWaiting;
    waitingTime = respVO.waitingTime;
    ErrorLogger.log("create bill success and ifNeedWait:" + needWaiting + "; waitTime:"
        + waitingTime);
    try {
      LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AlipayApplication
          .getInstance().getMicroApplicationContext().getApplicationContext());
      // Other listeners are told the trade status changed before the cashier starts.
      Intent intent = new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED");
      instance.sendBroadcast(intent);
      ErrorLogger.log("c；reate bill success and call cashier");
      PhoneCashierBridge bridge = this.cashier;
      String orderNo = billNumber;// 还款单号
      PhoneCashierOrder order = new PhoneCashierOrder();
      order.setBizSubType("");
      order.setBizType("trade");
      order.setOrderNo(orderNo);
      order.setShowBizResultPage(true);
      order.setPartnerID("");// 合作商ID
      // Boots the cashier with the new bill number. Any exception is only logged, leaving the page
      // open with repaying already cleared.
      bridge.cashierService.boot(order, bridge.callback);
    } catch (Exception ex) {
      ErrorLogger.log("call phone cashier Exception", ex);
    }
  }

  void readShowAgreementLink() {
    // The callback runs on the UI thread after readShowAgreementLinkInner has stored fresh flags.
    readShowAgreementLinkInner(new Runnable() {

      @Override
      public void run() {
        // The agreement view shows when either half is 1. The old link is wired only when its half
        // is 1, and the new link is made clickable or hidden according to the lower half.
        if ((int) (agreementFlags >> 32) == 1 || (int) agreementFlags == 1) {
          long flags = agreementFlags;
          String flagsText = "[" + (int) (flags >> 32) + ", " + (int) flags + "]";
          LoggerFactory.getTraceLogger().info(TAG,
              "" + flagsText
                  + ", ChargeInfo = " + chargeInfo);
          if ((int) (agreementFlags >> 32) == 1) {
            TextView tv = repayLinkText;
            String text = getString(ResourceIds.StringIds.ccr_agree_alipay_treaty);

            tv.setVisibility(View.VISIBLE);
            tv.setClickable(true);
            tv.setFocusable(true);
            tv.setOnClickListener(new AgreementClickListener(RepayActivity.this, text));
          }
          if ((int) agreementFlags == 1) {
            BankCardUtils.makeClickable(newLinkText);
          }else{
            newLinkText.setVisibility(View.GONE);
          }
          repayLinkView.setVisibility(View.VISIBLE);
        } else {
          LoggerFactory.getTraceLogger().info(TAG, "还款详情页 不展示协议: " + chargeInfo);
          repayLinkView.setVisibility(View.GONE);
        }
      }
    });
  }
  
  /**
   * 读取还款协议是否需要展示
   */
  void readShowAgreementLinkInner(final Runnable next) {
    // Preferences are read off the main thread. The new-link key counts only when the charge info
    // has charging on, and both keys default to true, so a first visit shows the links.
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        boolean oldKeyShow = true;
        if (linkPrefs == null) {
          linkPrefs = RepayActivity.this.getSharedPreferences("if_show_ccr_link_text",
              Context.MODE_PRIVATE);
        }
        oldKeyShow = linkPrefs.getBoolean("if_show_key", true);
        
        boolean newKeyShow = false;
        ChargeInfo chargeInfo = RepayActivity.this.chargeInfo;
        if (chargeInfo != null && chargeInfo.chargeOpenFlag) {
          newKeyShow = SettingsStore.getPreferences().getBoolean("if_show_new_key", true);
        }else{
          newKeyShow = false;
        }
        // For example, old key true and charging off gives combine(1, 0): only the old link shows.
        agreementFlags = BannerResultCodes.combine(oldKeyShow ? 1 : 0, newKeyShow ? 1 : 0);
        // next runs on the UI thread because it changes views.
        RepayActivity.this.runOnUiThread(new Runnable() {
          public void run() {
            if (next != null) {
              next.run();
            }
          }
        });
      }
    });
  }

  /**
   * Reloads the detail without cache. While paused, the reload is queued on the base class's
   * runnable updater instead of running now.
   */
  void refreshOnEvent() {
    final Runnable refresh = new Runnable() {
      @Override
      public void run() {
        doGetCardDetailRpc(false, false);
      }
    };
    if (!paused) {
      refresh.run();
    } else {
      getRunnableUpdater().enqueue(refresh);
    }
  }

  /**
   * 渲染还款页
   */
  void renderByCardInfo(CreditCardInfo creditCardInfo) {
    // With a null card nothing is built, and the appointment guide below is skipped too, because
    // it also requires a card.
    this.creditCardInfo = creditCardInfo;

    if (this.creditCardInfo != null) {
      // 渲染还款表单
      renderRepayForm();

      // The bill view and its callbacks are set up once; the callbacks read the fields at call
      // time, so later renders need no new listeners.
      if (billInfoView == null) {
        billInfoView = (BillInfoView) findStubView(ResourceIds.ViewIds.bill_info_stub);
        billInfoView.setShowRepayNoticeLayout(true);
        billInfoView.setCallback(new BillInfoView.BillInfoCallback() {

          @Override
          public void onTabSelected(int position) {
            if(position == 0){
              formContent.setVisibility(View.VISIBLE);
            }else{
              formContent.setVisibility(View.GONE);
            }
          }

          @Override
          public void onCancelDeduct() {
            // Asks for confirmation. The cancel RPC uses the current card's cardId; on success it
            // toasts resultView, posts CardAddedEvent and finishes the page.
            alert("", getString(ResourceIds.StringIds.cancel_appoint_deduct_tip), getString(ResourceIds.StringIds.cancel_appoint_deduct), 
                 new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 取消预约还款 ");
                CancelAppointDeductReqVO reqVO = new CancelAppointDeductReqVO();
                reqVO.cardId = RepayActivity.this.creditCardInfo.userCardInfo.cardId;
                RpcRunConfig config = new RpcRunConfig();
                RpcRunner.run(config, new CancelAppointDeductRunnable(), new RpcSubscriber<BaseRespVO>(RepayActivity.this) {
                  @Override
                  protected final void onFail(BaseRespVO resp) {
                    super.onFail(resp);
                    MonitorReporter.report(MonitorContants.getSeekId(MonitorContants.SEEKID.CANCEL_APPOINT_REPAY) , String.valueOf(JsonLogUtils.toLogString(resp)));
                    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 取消预约还款失败 " + JsonLogUtils.toLogString(resp));
                  }

                  @Override
                  protected final void onSuccess(BaseRespVO resp) {
                    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 取消预约还款成功 " + JsonLogUtils.toLogString(resp));
                    if (resp != null && !TextUtils.isEmpty(resp.resultView)) {
                      toast(resp.resultView, Toast.LENGTH_SHORT);
                    }
                    CardAddedEvent.post(RepayActivity.this.creditCardInfo);
                    finish();
                  }
                }, reqVO);
              }
            }, getString(ResourceIds.StringIds.ccr_back), (DialogInterface.OnClickListener) null);
          }

        });
        billInfoView.setBottomInstallmentEntry(new BillInfoView.BottomInstallmentListener() {

          @Override
          public void showBottomInstallment(final CreditCardInfo info) {

            if (installmentEntry != null) {
              Map<String, String> spmMap = new HashMap<String, String>();
              if (info != null && info.bankInfo != null) {
                spmMap.put("bank_name", info.bankInfo.bankMark);
              }
              installmentEntry.setVisibility(View.VISIBLE);
              SpmTracker.expose(RepayActivity.this, "", "bankcard", spmMap);
              installmentEntry.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                  Bundle bundle = new Bundle();
                  // The H5 url is built by BankCardUtils.buildH5Url from the card info, with one
                  // of two page names chosen by the bank mark.
                  bundle.putString("url", "".equals(info.bankInfo.bankMark) ? BankCardUtils.buildH5Url("bocModal", info)
                        : BankCardUtils.buildH5Url("index", info));
                  JumpUtil.startApp(bundle, "");
                  SpmTracker.click(RepayActivity.this, "", "bankcard", spmMap);
                }
              });
              
              // Only the first space object is used, and only when its content is non-empty.
              AdvertisementService adService = (AdvertisementService) LauncherApplicationAgent.getInstance()
                  .getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
              String spaceCode = "CREDIT_DETAIL_BOTTOM";
              adService.getSpaceInfoByCode(spaceCode, null, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                @Override
                public void onFail() {
                }

                @Override
                public void onSuccess(SpaceInfo spaceInfo) {
                  if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                    SpaceObjectInfo spaceInfoInner = spaceInfo.spaceObjectList.get(0);
                    if (spaceInfoInner != null && !TextUtils.isEmpty(spaceInfoInner.content)) {
                      // 匹配银行
                      Map<String, String> map = spaceInfoInner.bizExtInfo;
                      if (map != null && map.size() > 0 && map.containsKey("instId") && !TextUtils.isEmpty(map.get("instId"))) {
                        // instId is a comma-separated list of bank marks; for "A,B" and a card
                        // with bank mark "B" the second entry matches. Only the first match sets
                        // the text through handler and sends SHOW feedback when objectId exists.
                        String[] split = map.get("instId").split(",");
                        for (final String string : split) {
                          if (info != null && info.bankInfo != null && TextUtils.equals(string, info.bankInfo.bankMark)) {
                            handler.post(new Runnable() {
                              @Override
                              public void run() {
                                installmentAd.setText(spaceInfoInner.content);
                              }
                            });

                            if (!TextUtils.isEmpty(spaceInfoInner.objectId)) {
                              adService.userFeedback(spaceCode, spaceInfoInner.objectId, AdvertisementService.Behavior.SHOW);
                            }
                            break;
                          }
                        }
                      }
                    }
                  }
                }
              });
            }
          }

          @Override
          public void hideBottomInstallment() {
            if (installmentEntry != null) {
              installmentEntry.setVisibility(View.GONE);
            }
          }
        });

      }
      
      // The same options are passed on every render.
      BillInfoView.DisplayOptions displayOptions = new BillInfoView.DisplayOptions();
      displayOptions.allowBillQuery = true;
      displayOptions.allowInstallment = true;
      displayOptions.showRepayNotice = true;
      // BillInfoView has no flag for the appointed deduct: its rows (appointed ones too) show with
      // showRepayNotice. This page's fourth flag is taken as allowForeign, the one flag left.
      displayOptions.allowForeign = true;
      
      // Refreshed on every render with the current card, config and options.
      billInfoView.refreshView(creditCardInfo, configInfo, displayOptions, this);
      
      // The visible-bill log is written only on the first render with a card.
      if (billInfoView.isBillVisible() && firstRender) {
        // "unknown_bankmark" is logged when the card has no bank info.
        String bankMark = creditCardInfo.bankInfo == null ? "unknown_bankmark":creditCardInfo.bankInfo.bankMark;//IBankInfo
        String status = billInfoView.getBillStatus();
        getApplicationContext();
        UserBehaviorLogger.log(CCROldUserBehavorEnum.OLD_CARD_REPAYMENT_FORM_BILL_ISVISIABLE, status, bankMark, "");
      }

      if (firstRender) {
        firstRender = false;
      }

      // Inflated once even when hidden, so the guide below can measure it.
      if (appointView == null) {
        appointView = findStubView(ResourceIds.ViewIds.appoint_stub);
      }
      
      // The old appointment entry shows only with the old bottom layout and appointed deduction
      // available; the new layout reaches it through the link menu instead.
      if (!showNewBottom && isAppointDeductAvailable(creditCardInfo)) {
        if (appointView != null) {
          appointView.setVisibility(View.VISIBLE);
          appointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              BillQueryActions.openAppointRepay(RepayActivity.this.creditCardInfo, configInfo, chargeInfo);
            }
          });
        }
      } else {
        if (appointView != null) {
          appointView.setVisibility(View.GONE);
        }
      }
      
      // The container is inflated once and emptied on each render, so reloads do not duplicate
      // items. n links get n−1 separators; 3 links give 5 children.
      final List<LinkInfo> bottomLink = configInfo.bottomLink;
      if (bottomLink != null && bottomLink.size() >= 0) {
        if (linkMenuContainer == null) {
          linkMenuContainer = (ViewGroup) findStubView(ResourceIds.ViewIds.link_menu_stub);
        }
        linkMenuContainer.removeAllViews();
        String spm =  showNewBottom ? "" : "";
        for (int i = 0; i < bottomLink.size(); i++) {
          final LinkInfo linkInfo = bottomLink.get(i);
          // The item and separator layouts follow showNewBottom.
          int itemResId = showNewBottom ? ResourceIds.LayoutIds.repay_link_menu_item_new : ResourceIds.LayoutIds.repay_link_menu_item;
          final ViewGroup item = (ViewGroup) LayoutInflater.from(this).inflate(
              itemResId,
              linkMenuContainer, false);
          linkMenuContainer.addView(item);
          if (i < bottomLink.size() - 1) {
            int seperatorResId = showNewBottom ? ResourceIds.LayoutIds.repay_link_menu_seperator_new : ResourceIds.LayoutIds.repay_link_menu_seperator;
            View seperator = LayoutInflater.from(this).inflate(
                seperatorResId,
                linkMenuContainer, false);
            linkMenuContainer.addView(seperator);
          }

          TextView tv = (TextView) item.findViewById(ResourceIds.ViewIds.tv);
          final ImageView iv = (ImageView) item.findViewById(ResourceIds.ViewIds.img);
          tv.setText(linkInfo.name);
          final String icon = linkInfo.icon;
          // Icons are requested as 12 dp squares and are loaded only when the multimedia image
          // service is available; the loaded drawable is set on the item's ImageView.
          final int imageSize = (int) DensityUtil.dip2px(this, 12);
          ImageLoader2.ImageLoadCallback callback = new ImageLoader2.ImageLoadCallback() {
            @Override
            public final void onImageLoaded(Drawable drawable) {
              iv.setImageDrawable(drawable);
            }
          };
          final MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent
              .getInstance().getMicroApplicationContext()
              .getExtServiceByInterface(MultimediaImageService.class.getName());
          if (imageService != null) {
            APImageLoadRequest request = new APImageLoadRequest();
            request.path = icon;
            request.width = imageSize;
            request.height = imageSize;
            request.displayer = new ImageDisplayer(callback);
            imageService.loadImage(request, "creditcard");
          }
          
          final String spmCopy = spm;
          Map<String, String> spmMap = new HashMap<String, String>();
          spmMap.put("prepay_cashnow", linkInfo.name);
          // Items without a link get no click handler but are still tracked. The
          // "APPOINT_REPAY_LINK_URL" marker opens the appointment flow; any other link goes to
          // JumpUtil.processSchema.
          if (!TextUtils.isEmpty(linkInfo.link)) {
            item.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                if ("APPOINT_REPAY_LINK_URL".equals(linkInfo.link)) {
                  BillQueryActions.openAppointRepay(RepayActivity.this.creditCardInfo, configInfo, chargeInfo);
                } else {
                  JumpUtil.processSchema(linkInfo.link);
                }
                SpmTracker.click(RepayActivity.this, spmCopy, "bankcard", spmMap);
              }
            });
          }
          // Each item's exposure is tracked with its name on every render.
          SpmTracker.expose(RepayActivity.this, spmCopy, "bankcard", spmMap);
        }
      }

    }

    // The guide check runs on a background thread because ConfigStore is read there.
    // "appoint_repay_guide" is set to "false" after the first eligible render, even when no anchor
    // view exists, so the guide appears at most once.
    if (isAppointDeductAvailable(creditCardInfo)) {
      BackgroundExecutor.execute(new Runnable() {
        @Override
        public void run() {
          if (!TextUtils.equals(ConfigStore.getValue("appoint_repay_guide"), "false")) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (repayGuideView == null) {
                  repayGuideView = findStubView(ResourceIds.ViewIds.repay_guide_stub);
                }
                int top = 0;
                int height = 0;
                View view = null;
                int y = 0;
                Rect frame = new Rect();
                RepayActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The guide's bottom padding is the gap between the anchor view's bottom edge and
                // the visible frame's bottom. For example, frame bottom 1800 and the view at y
                // 1500 with height 100 give padding 200.
                int statusBarHeight = frame.bottom;
                if (showNewBottom && linkMenuContainer != null){
                  linkMenuContainer.measure(0, 0);
                  view = linkMenuContainer;
                  height = view.getHeight();
                  int[] location = new int[2];
                  view.getLocationInWindow(location);
                  y = location[1];
                  top = statusBarHeight - y - height;
                }else if (!showNewBottom && appointView != null){
                  appointView.measure(0, 0);
                  view = appointView;
                  height = view.getHeight();
                  
                  int[] location = new int[2];
                  view.getLocationInWindow(location);
                  y = location[1];
                  top = statusBarHeight - y - height;
                  
                }else{
                  // Without an anchor view for the current layout, the guide is not shown.
                  return;
                }
                repayGuideView.setPadding(0, 0, 0, top);
                repayGuideView.setVisibility(View.VISIBLE);
                repayGuideView.setOnTouchListener(new View.OnTouchListener() {
                  
                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                    // Any touch hides the guide and consumes the event.
                    repayGuideView.setVisibility(View.GONE);
                    return true;
                  }
                });
              }
            });
          }
          ConfigStore.putValue("appoint_repay_guide", "false");
        }
      });
    }
  }

  /**
   * 渲染还款表单
   */
  void renderRepayForm() {

    // The block below sets up listeners, receivers and fee views once; the code after it runs on
    // every render.
    if (repayForm == null) {
      // 本轮渲染只会执行一次
      repayForm = findStubView(ResourceIds.ViewIds.repay_form_stub);

      repayInput = (APButtonInputBox) this.findViewById(ResourceIds.ViewIds.repayment_money);
      repayInput.setInputNameTextSize(DensityUtil.dip2px(this, 17.14f));
      repayInput.getInputName().setTextColor(getResources().getColor(ResourceIds.ColorIds.text_color_light_black));
      // Each edit updates the button and popup. Unless ignoreTextChange is set, with charging on
      // it resets feeCalcState to 0 and requests a calculation, so a pending submit waits for the
      // new result.
      repayInput.getEtContent().addTextChangedListener(new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          updatePayButtonState();
          updateAmountHint();
          BillQueryListener cc = chargeCalculator;
          if (!cc.ignoreTextChange && cc.chargeOpenFlag) {
            cc.feeCalcState = 0;
            cc.requestCalculate();
          }
        }
      });
      // Clearing the input also resets fee state to the current detail.
      repayInput.setCleanButtonListener(new OnClickListener() {
        @Override
        public void onClick(View arg0) {
          chargeCalculator.reset(creditCardDetail);
        }
      });
      payButton = (Button) this.findViewById(ResourceIds.ViewIds.payOk);
      installmentEntry = (RelativeLayout) this.findViewById(ResourceIds.ViewIds.payInstallment);
      installmentAd = (TextView) this.findViewById(ResourceIds.ViewIds.payInstallment_ad);
      bankNotice = (TextView) this.findViewById(ResourceIds.ViewIds.bank_notice);
      repayLinkView = this.findViewById(ResourceIds.ViewIds.ccr_repayment_link);
      repayLinkView.setVisibility(View.GONE);
      repayLinkText = (TextView) findViewById(ResourceIds.ViewIds.repayment_link_tv);
      newLinkText = (TextView) findViewById(ResourceIds.ViewIds.repayment_new_link_tv);
      // submitRepayment reads chargeSwitch, so these views must be wired before any order is
      // built.
      BillQueryListener calculator = chargeCalculator;
      calculator.chargeContainer = (FrameLayout) this.findViewById(ResourceIds.ViewIds.charge_container);
      calculator.chargeInfoView = (TextView) this.findViewById(ResourceIds.ViewIds.charge_info);
      calculator.chargeSwitch = (AUSwitchListItem) this.findViewById(ResourceIds.ViewIds.charge_switch);
      calculator.chargeAmountItem = (AUSingleTitleListItem) this.findViewById(ResourceIds.ViewIds.charge_amount);
      calculator.chargeTip = (AUPopTipItemView) this.findViewById(ResourceIds.ViewIds.charge_tip);
      calculator.inputBox = repayInput;
      calculator.chargeAmountItem.setArrowVisibility(false);
      calculator.chargeAmountItem.setRightImage(new AUIconDrawable(calculator.context,
          new IconPaintBuilder(calculator.context.getResources().getColor(ResourceIds.ColorIds.installment_normal),
              DensityUtil.dip2px(calculator.context, 22), R.string.iconfont_system_tips)));
      calculator.chargeAmountItem.getRightImageView().setOnClickListener(ChargeTipListener.INSTANCE);
      agreeCheckBox = (APCheckBox) this.findViewById(ResourceIds.ViewIds.agree_checkbox);
      
      BankCardUtils.bindNameInput(repayInput, getString(ResourceIds.StringIds.ccr_repayment_money_edittext));
      repayInput.setTextFormatter(new APMoneyFormatter());

      arriveTimeItem = (AUSingleTitleListItem) this.findViewById(ResourceIds.ViewIds.arrive_time);
      arriveTimeItem.setArrowVisibility(false);

      // AmountClearRunnable runs with ignoreTextChange set so its edits do not start a
      // recalculation, and the finally restores the flag even when it throws. The final fee
      // calculation is then requested, and an order is only attempted when none is in progress.
      payButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          SpmTracker.click(RepayActivity.this, "", "bankcard");
          CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 点击确认还款");
          BillQueryListener cc = chargeCalculator;
          Runnable clearAction = new AmountClearRunnable(repayInput);
          // 执行期间忽略输入变化引起的计费
          if (cc != null) {
            cc.ignoreTextChange = true;
            try {
              clearAction.run();
            } finally {
              cc.ignoreTextChange = false;
            }
          } else {
            clearAction.run();
          }

          final String inputText = repayInput.getInputedText();
          chargeCalculator.calculateFee(creditCardDetail, inputText, true);
          
          if (!repaying) {
            // A visible agreement view requires the checkbox; otherwise the alert only offers
            // dismissal and nothing is paid.
            if (repayLinkView.getVisibility() == View.VISIBLE && !agreeCheckBox.isChecked()) {

              alert(
                  "",
                  ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree),
                  ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree_confirm),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                      dialog.dismiss();
                    }
                  }, "", null);
            } else {
              
              BankCardUtils.hideKeyboard(RepayActivity.this, payButton.getWindowToken());
              getApplicationContext();
              UserBehaviorLogger.log(CCROldUserBehavorEnum.OLD_CARD_REPAYMENT_CONFIRM_VIEW_CLICK, null, null, null);
              try {
                // Confirming counts as accepting: each shown link's key is stored as false and its
                // half of agreementFlags is cleared, while the other half is kept. For example,
                // [1, 1] becomes [0, 0].
                if ((int) (agreementFlags >> 32) == 1) {
                  if (linkPrefs == null) {
                    linkPrefs = RepayActivity.this
                        .getSharedPreferences("if_show_ccr_link_text", Context.MODE_PRIVATE);
                  }
                  Editor linkPreferencesEditor = linkPrefs.edit();
                  linkPreferencesEditor.putBoolean("if_show_key", false);
                  linkPreferencesEditor.apply();
                  agreementFlags = BannerResultCodes.combine(0, (int) agreementFlags);
                }
                
                if ((int) agreementFlags == 1) {
                  SettingsStore.getPreferences()
                  .edit()
                  .putBoolean("if_show_new_key", false)
                  .commit();
                  agreementFlags = BannerResultCodes.combine((int) (agreementFlags >> 32), 0);
                }
                
              } catch (Exception e) {
                // Preference failures are logged and payment still proceeds.
                ErrorLogger.log(e);
              }
              startRepayment(inputText);
              
            }
          }
        }
      });

      // Disabled until the text watcher sees input and there is no bulletin.
      payButton.setEnabled(false);

      EditTextBinder editTextBinder = new EditTextBinder();
      // Unless a bulletin is shown, the popup is visible while the field is empty and invisible
      // once it has text.
      editTextBinder.bindEditText(repayInput.getEtContent(), new Runnable() {
        @Override
        public void run() {
          if (!hasBankBulletin()){
            if (amountPopup != null){
              if (TextUtils.isEmpty(repayInput.getInputedText())){
                 amountPopup.setVisibility(View.VISIBLE);
              }else{
                 amountPopup.setVisibility(View.INVISIBLE);
              }
            }
          }
        }
      });

      // Confirm-bank broadcasts replace cardId with the sent card number, or with the current
      // card's id when the extra is empty, and reload the detail; a non-empty cardIndexNo still
      // takes precedence as the key.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.alipay.mobile.ccb.confirmbank");
      localBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
          .getMicroApplicationContext().getApplicationContext());
      confirmBankReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("com.alipay.mobile.ccb.confirmbank")) {
            String confirmBankCardNo = intent.getStringExtra("creditCardNo");
            if (TextUtils.isEmpty(confirmBankCardNo) && creditCardInfo != null && creditCardInfo.userCardInfo != null) {
              confirmBankCardNo = creditCardInfo.userCardInfo.cardId;
            }
            cardId = confirmBankCardNo;
            doGetCardDetailRpc(false, false);
          }
        }
      };
      localBroadcastManager.registerReceiver(confirmBankReceiver, intentFilter);

      IntentFilter cardchangedIntentFilter = new IntentFilter();
      cardchangedIntentFilter.addAction("NEBULA_CARD_INFO_CHANGED");
      // Card-changed broadcasts reuse refreshOnEvent, so a paused page reloads when resumed.
      cardInfoChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("NEBULA_CARD_INFO_CHANGED")) {
            refreshOnEvent();
          }
        }
      };
      localBroadcastManager.registerReceiver(cardInfoChangedReceiver, cardchangedIntentFilter);
    }
    
    AUSingleTitleListItem _item = arriveTimeItem;
    CreditCardInfo _info = creditCardInfo;
    ConfigInfo _config = configInfo;
    
    // The arrive-time row shows only when the bank sends a tip; the help icon needs an
    // "ARRIVE_TIME_HELP_LINK" entry in commonDesc.
    if (_info.bankInfo != null && !TextUtils.isEmpty(_info.bankInfo.latestArriveTimeTip)) {
      _item.setVisibility(View.VISIBLE);
      _item.getRightTextView().setTextColor(_item.getContext().getResources().
          getColor(ResourceIds.ColorIds.text_light_gray));
      _item.setRightText(_info.bankInfo.latestArriveTimeTip);
      if (_config.commonDesc != null) {
        String link = _config.commonDesc.get("ARRIVE_TIME_HELP_LINK");
        if (!TextUtils.isEmpty(link)) {
          _item.getRightImageView().setVisibility(View.VISIBLE);
          _item.setRightImage(new AUIconDrawable(this, 
              new IconPaintBuilder(
                  getResources().getColor(
                      ResourceIds.ColorIds.installment_normal), 
                      DensityUtil.dip2px(this, 22), R.string.iconfont_system_tips)));
          _item.getRightImageView().setOnClickListener(new ArriveTimeHelpListener(link, this));
          _item.getRightImageView().setContentDescription(getString(ResourceIds.StringIds.arrive_tim_tip));
          SpmTracker.expose(this, "", "bankcard");
        } else {
          // 无帮助链接时隐藏图标
          _item.getRightImageView().setVisibility(View.GONE);
        }
      }
    } else {
      _item.setVisibility(View.GONE);
    }
    SpmTracker.expose(this, "", "bankcard");

    repayInput.setVisibility(View.VISIBLE);

    // Bulletins also block focus so no amount can be typed.
    BankCardUtils.bindQuotaHint(repayInput, creditCardInfo);
    if (hasBankBulletin()) {
      repayInput.getEtContent().setFocusable(false);
    } else {
      repayInput.getEtContent().setFocusable(true);
    }

    // The amount is prefilled only when the field is empty, so the user's input survives later
    // reloads.
    if (repayInput != null && TextUtils.isEmpty(repayInput.getInputedText())) {
      repayInput.setText(BankCardUtils.getRepayAmount(this.creditCardInfo, this.getIntent()));
    }
    
    // Looked up once and reused by showInputReminder and the hint updates.
    if (amountPopup == null){
      amountPopup = (ViewGroup) findViewById(ResourceIds.ViewIds.repay_amount_popup);
    }
    
    BankCardUtils.showInputReminder(this, amountPopup, repayInput, creditCardInfo, chargeCalculator, creditCardDetail);
    BankCardUtils.bindBulletin(bankNotice, creditCardInfo, this);
    // Agreement flags are re-read on every render, because chargeInfo may have changed.
    readShowAgreementLink();

    SpmTracker.expose(this, "", "bankcard");
    payButton.setVisibility(View.VISIBLE);
    
    // A fresh bridge is created after each render, ahead of any order.
    this.cashier = new PhoneCashierBridge(this);
  }

  /**
   * Runs off the main thread; a null config is skipped.
   */
  protected void saveConfigInfo(final ConfigInfo configInfo) {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (configInfo != null) {
          CardConfigCache.getInstance().save(configInfo);
        }
      }
    });
  }

  /**
   * Valid amounts are digits with at most two decimals: "100" and "100.5" pass, "100.555" and ".5"
   * fail with status -2, and blank text gives -4. Only status -1 proceeds; any other status shows
   * the format error dialog.
   */
  void startRepayment(String money) {

    String trimmed = money.trim();
    int i = 0;
    int status = 0;
    if (trimmed.length() == 0){
      status = -4;
    }else{
      Pattern pattern = Pattern.compile("\\d+(\\.\\d{1,2})?");
      if (!pattern.matcher(trimmed).matches()) {
        status = -2;
      }else{
        status = -1;
      }
    }
    
    if (status != -1) {
      getResources().getString(ResourceIds.StringIds.ccr_money_format_error);
      DialogHelper.showMessage(RepayActivity.this,
         getResources().getString(ResourceIds.StringIds.ccr_money_format_error));
    } else {
      i = 1;
    }

    if (i != 0) {
      final String amount = money;
      // The submit is parked in pendingAction before the fee state is checked, so chargeCalculator
      // can run it once calculation ends.
      chargeCalculator.pendingAction = new Runnable() {
        public void run() {
          submitRepayment(amount);
        }
      };
      BillQueryListener cc = chargeCalculator;
      boolean hasCalculatedOnce;
      LoggerFactory.getTraceLogger().info("Charges",
          "hasCalculatedOnce() called" + " with: mChargeOpenFlag = " + cc.chargeOpenFlag
              + ", mFeeCalcState = " + cc.feeCalcState);
      // The order is sent at once when charging is off or feeCalcState is 2 or 3. Otherwise it
      // waits, and the order is created only if chargeCalculator later runs pendingAction.
      if ((!cc.chargeOpenFlag) // 未下发收费开关 
          || cc.feeCalcState == 2 // 计费完成
          || cc.feeCalcState == 3 // 计费出现异常
          ) {
        hasCalculatedOnce = true;
      } else {
        hasCalculatedOnce = false;
      }
      if (hasCalculatedOnce) {
        LoggerFactory.getTraceLogger().info(TAG,
            "hasCalculatedOnce() == true, call doCreateRepayRpc(" + money + ") now.");
        // Cleared before the direct submit so the parked action cannot create a second order.
        chargeCalculator.pendingAction = null;
        submitRepayment(money);
      } else {
        LoggerFactory.getTraceLogger().info(TAG,
            "hasCalculatedOnce() == false, wait for fee calc finish. money = " + money);
      }
    }
  }

  /**
   * 扣款成功后打开还款结果页
   */
  @UiThread
  protected void startTradeSuccessActivity() {
    // Passes card id, bill number, the intent's outTradeNo and returnUrl, the order response and
    // the card to the result page, then finishes and posts CardAddedEvent with the card id.
    CcrLogger.info(TAG, "[CCR_REPAY]", "信用卡还款页 扣款成功后打开还款结果页 ");
    Bundle bundle = new Bundle();
    bundle.putString("cardId", creditCardInfo.userCardInfo.cardId);
    bundle.putString("billNumber", billNumber);
    bundle.putString("outTradeNo", getIntent().getStringExtra("outTradeNo"));
    bundle.putString("returnUrl", getIntent().getStringExtra("returnUrl"));
    bundle.putSerializable("createRepayResult", repayResp);
    bundle.putSerializable("cardInfo", creditCardInfo);
    JumpUtil.startActivity(bundle, RepayResultActivity_.class);
    finish();
    CardAddedEvent.post(creditCardInfo.userCardInfo.cardId);
  }

  
}
