/*
 * Runs the city-card recharge screen. An incoming intent is checked for an NFC tag: a tagged
 * intent is routed through CardRouterHelper with the read function code, and an untagged one
 * starts a background BankCardSelectCallback thread. After the read, initDataByCardInfoModel
 * rebuilds the card template, service template and city info and calls onNfcDetected;
 * onNfcPrepared then fills the card face, amount panel, tips and operation rows. Recharge business
 * events reach onEvent, which uses failureHandled and pendingReread to decide whether the END
 * event rereads the card or only closes the progress dialog. The onRecharge and isRendering flags,
 * checked under the activity lock, keep overlapping taps and intents from starting a second read.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.actionmanager.LoadBizActionController;
import com.alipay.mobile.citycard.actionmanager.VirtualCardLoadBizActionController;
import com.alipay.mobile.citycard.actionmanager.event.BizEventListener;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.activity.routing.CardRouterHelper;
import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.launcher.CardLauncher;
import com.alipay.mobile.citycard.repository.servicetemplate.CardServiceTemplateRepositoryService;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.citycard.util.DialogManager;
import com.alipay.mobile.citycard.util.LoadFailureRunnable;
import com.alipay.mobile.citycard.util.LoadUnknownRunnable;
import com.alipay.mobile.citycard.util.ReadCardFailedRunnable;
import com.alipay.mobile.citycard.util.ToastUtil;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.widget.AttachCardDialog;
import com.alipay.mobile.citycard.widget.CardOperationsView;
import com.alipay.mobile.citycard.widget.CardView;
import com.alipay.mobile.citycard.widget.RechargeOptionsDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.scardcenter.biz.card.rpc.common.FunctionTypeEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RechargeCardActivity extends BaseCityCardActivity implements BizEventListener {
	private static final String TAG = "CityCard/RechargeCardActivity";

	// 余额
	private int balance = 0;

	// 是否正在执行业务
	private boolean onRecharge = false;
	// 页面是否正在读卡显示（防多次刷卡）
	private boolean isRendering = false;
	/**
	 * Set once a failure event (apply, payment, load failure or load unknown) has been handled, so
	 * repeated failures in the same run show at most one message; START and every success or retry
	 * event clear it.
	 */
	private boolean failureHandled = false;

	// NFC通道
	NFCChannel nfcChannel = null;
	// 刚领卡成功
	boolean cardJustApplied = false;
	// 右上角"..."
	APTitleBar titleBar;
	// 广告条
	private APAdvertisementView adBannerView;
	// 卡面
	CardView cardView;
	// 充值操作按钮
	APButton rechargeButton;
	// 存放状态提示
	APLinearLayout tipsLayout;
	APTextView tipsText;
	// 金额列表为空提示
	APTextView emptyTipsText;
	// 卡面下方功能列表
	CardOperationsView operationsView;
	// 服务商
	APLinearLayout providerLayout;
	APImageView providerLogoView;
	// 三个dialog
	DialogHelper dialogHelper;
	/**
	 * Its amounts are the sorted price list and its usedAmount is the balance, both set in
	 * onNfcPrepared; while it is showing, onNfcEvent does not start a new read.
	 */
	RechargeOptionsDialog amountPanel;
	// 贴卡提示
	AttachCardDialog nfcWaitDialog;
	/**
	 * Holds the last intent accepted by handleIntent; intents dropped while rendering are not
	 * stored.
	 */
	Intent intent;
	// 卡号
	String cardNo;
	// 业务结束后是否重新读卡
	private boolean pendingReread = false;
	/**
	 * True for intent-driven reads and false for rereads after END; a failed read posts
	 * ReadCardFailedRunnable only while this is true.
	 */
	boolean firstReadCard = true;
	
	/**
	 * Starts as the solid-card seed and is switched to the mobile-card seed in onNfcPrepared for a
	 * virtual card; nothing here switches it back.
	 */
	LogAgentSeedEnum logSeed = LogAgentSeedEnum.SOLID_CARD_RECHARGE;

	/**
	 * Replaced on every read; null means the read failed, and onNfcPrepared shows the read-failed
	 * state for it.
	 */
	CardInfoModel cardInfo;
	CityInfoModel cityInfo;
	/**
	 * This field, serviceTemplate and cityInfo are cleared and rebuilt together in
	 * initDataByCardInfoModel.
	 */
	private CardTemplateBean cardTemplate;
	CardServiceTemplateBean serviceTemplate;
	
	LoadBizActionController actionDispatcher;
	VirtualCardLoadBizActionController actionCallback;

	public RechargeCardActivity() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * 根据模板构造城市信息模型
	 * @param templates
	 * @param serviceTemplate
	 * @return
	 */
	private static CityInfoModel buildCityInfo(CardTemplateBean templates,
			CardServiceTemplateBean serviceTemplate) {

		CityInfoModel cityInfo = null;
		// Returns null unless both beans exist; onNfcPrepared shows the use-scope row only when
		// the result is not null.
		if (null != templates && null != serviceTemplate) {
			cityInfo = new CityInfoModel();
			cityInfo.setCardType(templates.getCardType());
			cityInfo.setCityName(templates.getCityName());
			cityInfo.setCardName(templates.getCardName());
			cityInfo.setProtocol(serviceTemplate.getProtocolUrl());
			cityInfo.setScope(templates.getServiceScope());

			// 解析充值金额列表, 默认金额取第一个
			try {
				String servicePriceList = serviceTemplate.getPriceList();
				LogCatLog.i(TAG, "cardServicePriceList: " + servicePriceList);
				// Example: "[50,100]" sets chargeAmount to 50, while "[0,50]" leaves it unset
				// because the first entry is not positive. The list is not sorted here, so the
				// default is the first listed amount. A parse error is logged, and the partly
				// filled model is still returned.
				JSONArray priceList = JSON.parseArray(servicePriceList);
				if (priceList != null && priceList.size() > 0) {
					if (priceList.getIntValue(0) > 0) {
						cityInfo.setChargeAmount(priceList.getIntValue(0));
					}
				}

			} catch (Exception e) {
				LogCatLog.e(TAG, "exception", e);
			}
		}

		return cityInfo;
	}

	/**
	 * 打开NFC应用详情页
	 */
	static void openNfcAppDetail(RechargeCardActivity activity, String appId, boolean upgrade) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.alipay.mobile.nfc.ui.NFCAppDetailActivity");
		intent.putExtra("APP_ID", appId);
		// The UPGRADE extra is 202 when an upgrade is requested and 201 otherwise.
		intent.putExtra("UPGRADE", upgrade ? 202 : 201);
		activity.startActivity(intent);
	}

	/**
	 * 解析充值金额列表并升序排列
	 * @param cardServiceTemplateBean
	 * @return
	 */
	private static int[] parsePriceList(final CardServiceTemplateBean cardServiceTemplateBean) {
		int[] amountList;
		try {
			
			// A null bean, a null list or invalid JSON throws inside the try, and the catch
			// returns an empty array.
			String servicePriceList = cardServiceTemplateBean.getPriceList();
			JSONArray priceList = JSON.parseArray(servicePriceList);
			List<Integer> amountArray = new ArrayList<Integer>();
			for (int i = 0; i < priceList.size(); i++) {
				amountArray.add(priceList.getIntValue(i));
			}
			// Sorted ascending, with duplicates kept; for example, "[100,20,50]" becomes
			// {20,50,100}.
			Collections.sort(amountArray);
			amountList = new int[amountArray.size()];
			for (int i = 0; i < amountList.length; i++) {
				amountList[i] = amountArray.get(i);
			}
		} catch (Exception e) {
			LogCatLog.e(TAG, "exception", e);
			amountList = new int[0];
		}
		return amountList;
	}

	/**
	 * 根据读卡状态设置对应的几个页面元素的状态
	 */
	private void initView(final boolean isFirstReadCard, final boolean isVirtualCard) {
		LogCatLog.i(TAG, "initView -> isFirstReadCard = " + isFirstReadCard
				+ ", isVirtualCard = " + isVirtualCard);
		// Stored on the calling thread before the UI task is posted; onNfcPrepared reads it later
		// to decide whether a failed read shows the failure prompt.
		firstReadCard = isFirstReadCard;

		runOnUiThread(new RechargeCardUiUpdateTask(this, isVirtualCard));
	}

	/**
	 * 在后台线程读卡
	 * @param isCardJustApplied
	 */
	private void readCardInBackground(boolean isCardJustApplied) {
		// Starts a new untracked thread on each call; overlap is prevented only by the onRecharge
		// and isRendering checks made before this is reached.
		new Thread(new BankCardSelectCallback(this,
				isCardJustApplied)).start();
	}

	/**
	 * 加载框显示时关闭它并在后台线程继续处理
	 */
	private synchronized void checkNfcEnvironment() {
		// Called from onNfcEvent while a recharge is running or the amount panel is open. It acts
		// only when the shared loading dialog is showing: it cancels that dialog and continues in
		// a BankCardClickListener thread. Otherwise the tag event does nothing further.
		LogCatLog.i(TAG, "rechargeCard");

		if ((DialogManager.loadingDialog != null)
				&& (DialogManager.loadingDialog.isShowing())) {
			DialogManager.loadingDialog.cancel();
			new Thread(new BankCardClickListener(this)).start();
		}
	}

	/**
	 * Clears the three derived values first, so a failed lookup never keeps the previous card's
	 * templates. A null cardInfo or a blank card type leaves all three null. The finally block
	 * calls onNfcDetected even after a repository exception, so the screen always moves on to its
	 * update.
	 */
	final void initDataByCardInfoModel() {

		LogCatLog.i(TAG, "initDataByCardInfoModel");
		try {
			cardTemplate = null;
			serviceTemplate = null;
			cityInfo = null;
			if (cardInfo != null
					&& StringUtils.isNotBlank(cardInfo.getCardType())) {
				String cardType = cardInfo.getCardType();

				// 查询卡模板
				cardTemplate = CardTemplateRepository.getInstance()
						.getCardTemplate(cardType);
				// 查询服务模板
				serviceTemplate = CardServiceTemplateRepositoryService
						.getInstance().getCardServiceTemplate(cardType,
								FunctionTypeEnums.load.getCode());

				cityInfo = buildCityInfo(cardTemplate, serviceTemplate);
			}

		} catch (Exception e) {
			LogCatLog.e(TAG, "" + e.getMessage());
		} finally {
			onNfcDetected();
		}
	}

	final void onAmountDialogCancel() {
		LogCatLog.i(TAG, "amountDialog cancel");
		// Called on APPLY_SUCCESS; the SettingBackListener work is posted to the UI thread.
		runOnUiThread(new SettingBackListener(this));
	}

	/**
	 * 复位充值状态并在UI线程关闭进度框
	 */
	public final void dismissProgressDialog() {
		LogCatLog.i(TAG, "dismissProgressDialogOnUiThread");
		// Clears onRecharge under the same lock that showProgressDialog checks, so a later read
		// can pass that check; the dialog work itself is posted to the UI thread.
		synchronized (this) {
			onRecharge = false;
		}
		runOnUiThread(new AmountFocusListener(this));
	}

	@Override
	protected final void loadView() {
		LogCatLog.d(TAG, "loadView");
		setContentView(CityCardLayouts.activity_recharge_card);

		titleBar = (APTitleBar) findViewById(CityCardIds.titlebar);
			adBannerView = (APAdvertisementView)findViewById(CityCardIds.adbannerview);
			adBannerView.updateSpaceCode("city_cartoon");
		tipsLayout = (APLinearLayout) findViewById(CityCardIds.recharge_header_tips_layout);
		tipsText = (APTextView) findViewById(CityCardIds.recharge_header_tips_text);
		cardView = (CardView) findViewById(CityCardIds.card_widget);
		rechargeButton = (APButton) findViewById(CityCardIds.button_recharge);
		emptyTipsText = (APTextView) findViewById(CityCardIds.recharge_amount_list_empty_tips);
		operationsView = (CardOperationsView) findViewById(CityCardIds.card_operations_list);
		providerLayout = (APLinearLayout) findViewById(CityCardIds.layout_service_provider);
		providerLogoView = (APImageView) findViewById(CityCardIds.service_provider_logo);

		// AlertDialogs
		dialogHelper = new DialogHelper(this);
		amountPanel = new RechargeOptionsDialog(this);
		nfcWaitDialog = new AttachCardDialog(this);

		// 右上角
		titleBar.setGenericButtonIconResource(CityCardDrawables.icon_title_right);
		titleBar.setGenericButtonListener(new RechargeServiceCenterClickListener(this));

		// 服务协议链接
		amountPanel.onConfirmClickListener = new RechargeProtocolClickListener(this);
		amountPanel.agreementCheckbox.getLinkTextView().setOnClickListener(
				amountPanel.onConfirmClickListener);
		// 确定按钮
		amountPanel.onCancelClickListener = new RechargeConfirmClickListener(this);
		amountPanel.confirmButton.setOnClickListener(amountPanel.onCancelClickListener);
		amountPanel.onAmountClickListener = new RechargeAmountItemClickListener(this);
		rechargeButton.setOnClickListener(new RechargeButtonClickListener(this));
		
		// 卡面下方查看充值记录等
		operationsView.setUseRecordsOnClickListener(new RecordsClickListener(this));
		operationsView.setUseScopeOnClickListener(new ScopeClickListener(this));
		operationsView.setCustomerServiceOnClickListener(new ServicePhoneClickListener(this));
		operationsView.setSolidCardOnClickListener(new SolidCardRechargeClickListener(this));
	}

	/**
	 * 根据intent加载卡信息
	 */
	@Override
	protected final synchronized void handleIntent(Intent intent) {

		// Runs under the activity lock. While isRendering is true, the intent is dropped without
		// being stored. When showProgressDialog refuses because onRecharge is set, nothing starts.
		// Otherwise isRendering stays true until onNfcPrepared's finally block clears it.
		LogCatLog.i(TAG, "loadData");
		// 页面渲染中则忽略
		if (isRendering) {
			LogCatLog.i(TAG, "Page is Rendering...");
		} else {
			this.intent = intent; // 保存当前intent
			if (!showProgressDialog(false)) {
				LogCatLog.e(TAG, "showProgressDialogOnUiThread failed");
			} else {
				boolean isVirtualCard = true;
				// A tag in the intent means a physical card read over NFC, and no tag means a
				// virtual card, so isVirtualCard is simply !hasTAG.
				boolean hasTAG = NfcEventHelper.hasNfcTag(intent);
				isVirtualCard = !hasTAG;
				initView(true, isVirtualCard);
				// Cleared here, so the apply-success toast in onNfcPrepared shows only when
				// another path sets this flag.
				cardJustApplied = false;
				isRendering = true;
				if(hasTAG) {
					CardRouterHelper.routeCardInBackground(this, FunctionTypeEnums.read.getCode(), intent, new RechargeRoutingCallback(this), false);
				}else {
					readCardInBackground(false);
				}
			}
		}
	}

	@Override
	public final void onEvent(final EventEnum event, final String message) {
		LogCatLog.w(TAG, event.getCode());
		switch (event) {
		case START:
			// 开始新的业务使得回调状态复位
			failureHandled = false;
			pendingReread = false;
			break;

		case APPLY_SUCCESS:
			failureHandled = false;
			pendingReread = false;
			LogCatLog.i(TAG, "onApplySuccess");
			onAmountDialogCancel();
			break;

		case APPLY_FAILURE:
			pendingReread = false;
			// Marks the failure as handled even when the message is blank and no dialog is shown,
			// so later failures in the run stay silent until START or a success.
			if (!failureHandled) {
				LogCatLog.i(TAG, "onApplyFailure");
				if (StringUtils.isNotBlank(message)) {
					DialogManager.showCancellableDialog(this, message,
							new PasswordCallback(this));
				}
				failureHandled = true;
			}
			
			break;

		case PAYMENT_SUCCESS:
			failureHandled = false;
			// Requests a reread at END, so the card face shows the balance after the payment.
			pendingReread = true;
			LogCatLog.i(TAG, "onPaymentSuccess");
			break;

		case PAYMENT_FAILURE:
			pendingReread = false;
			// Only marks the failure as handled; no dialog or toast is shown for this event.
			if (!failureHandled) {
				LogCatLog.i(TAG, "onPaymentFailure");
				failureHandled = true;
			}
			break;

		case REATTACH_CARD:
			failureHandled = false;
			pendingReread = true;
			LogCatLog.i(TAG, "onReattachCard");
			// Sets a reread at END and posts RuleSetQueryRunnable to the UI thread.
			runOnUiThread(new RuleSetQueryRunnable(this));
			break;

		case LOAD_RETRY:
			failureHandled = false;
			pendingReread = true;
			LogCatLog.i(TAG, "onLoadRetry");
			runOnUiThread(new RechargeCardController(this));
			break;

		case LOAD_FAILURE:
			// A reread is requested whether or not this failure is the first one shown in the run.
			pendingReread = true;
			if (!failureHandled) {
				LogCatLog.i(TAG, "onLoadFailure");
				new Handler(getMainLooper()).post(new LoadFailureRunnable(this, message));
				failureHandled = true;
			}
			break;

		case LOAD_SUCCESS:
			failureHandled = false;
			pendingReread = true;
			LogCatLog.i(TAG, "onLoadSuccess");
			// 显示充值成功
			ToastUtil.showToast(this, CityCardResources.toast_recharge_success, CityCardDrawables.ic_toast_succeed);
			break;

		// Handled like LOAD_FAILURE, but posts LoadUnknownRunnable with the message.
		case LOAD_UNKNOWN:
			pendingReread = true;
			if (!failureHandled) {
				LogCatLog.i(TAG, "onLoadUnknown");
				new Handler(getMainLooper()).post(new LoadUnknownRunnable(this, message));
				failureHandled = true;
			}
			break;

		case END:
			LogCatLog.i(TAG, "onEnd");
			
			// Example: START, PAYMENT_SUCCESS, LOAD_SUCCESS, END rereads the card. START,
			// APPLY_FAILURE, END skips the reread and only dismisses the progress dialog. After a
			// reread, the dialog is closed by onNfcPrepared's finally block instead.
			if (pendingReread) {
				try {
					LogCatLog.i(TAG, "rereadCardInfo.");
					try {
						// Marks this as a reread, so a failed reread does not post
						// ReadCardFailedRunnable.
						initView(false, false);
						// A virtual card is read again by its type, and a physical card through
						// the nfcChannel saved in onNfcEvent. If cardInfo is null here, the call
						// throws, the catch logs it, and the finally block still runs.
						if(cardInfo.isVirtualCard()) {
							cardInfo = NfcEventHelper.readCardInfoByType(cardInfo.getCardType());
						}else {
							cardInfo = NfcEventHelper.readPhysicalCardInfoFromChannel(nfcChannel);
						} 
						LogCatLog.i(TAG, "cardInfoModel: " + ((cardInfo != null) ? JSON.toJSONString(cardInfo) : ""));
					} catch (Exception e) {
						LogCatLog.e(TAG, "" + e.getMessage());
					} finally {
						// Always reached, so onNfcDetected follows even a failed reread, and the
						// screen shows the read-failed state for a null result.
						initDataByCardInfoModel();
					}

				} catch (Exception e) {
					LogCatLog.e(TAG, "" + e.getMessage());
				}

			} else {
				dismissProgressDialog();
			}
			break;

		default:
			LogCatLog.e(TAG, "invalid event type: " + event.getCode());
			break;
		}
	}

	final boolean showProgressDialog(boolean addEmptyOrderItemWhenPrepaid) {
		LogCatLog.i(TAG, "showProgressDialogOnUiThread: isOnRecharge = " + addEmptyOrderItemWhenPrepaid);

		synchronized (this) {
			if (onRecharge) {
				LogCatLog.e(TAG, "this->isOnRecharge = true");
				return false;
			}
			onRecharge = addEmptyOrderItemWhenPrepaid;

		}
		runOnUiThread(new MemoFocusListener(this));
		return true;
	}

	@Override
	public final void onNfcPrepared() {
		String nfcPrepared = "update view";
		LogCatLog.i(TAG, nfcPrepared);
		try {
			// 如果为null直接报错
			if (cardInfo == null) {

				LogCatLog.e(TAG, "cardInfoModel == null");
				cardView.setCardBlankSrcId(CityCardDrawables.shade_background_disabled);
				tipsText.setText(CityCardResources.recharge_read_card_failed);
				tipsLayout.setVisibility(View.VISIBLE);
				if (firstReadCard) {
					new Handler(getMainLooper()).post(new ReadCardFailedRunnable(this, cardJustApplied, new ReturnTipSpanListener(this)));
				}
				return;
			}

			// 找到cardInfo，则显示可用的操作列表
			operationsView.getUseRecordsTableView().setEnabled(true);
			operationsView.getUseRecordsTableView().setVisibility(View.VISIBLE);

			if (cardJustApplied) {
				cardJustApplied = false;
				ToastUtil.showToast(this, CityCardResources.toast_apply_card_success, CityCardDrawables.ic_toast_succeed);
			}

			// 设置余额
			balance = 0;
			try {
				balance = Integer.parseInt(cardInfo.getBalance());
			} catch (Exception e) {
				LogCatLog.e(TAG, "exception", e);
			}
			// 余额初始化
			cardView.setCardBalance(balance);


			// 优先使用卡面号，为空时使用卡号
			cardNo = cardInfo.getCardFaceNo();

			// Fallback order: the card face number, then the card number, then an empty string, so
			// setCardNo never receives null.
			if (StringUtils.isBlank(cardNo)) {
				cardNo = cardInfo.getCardNo();
			}
			if (cardNo == null) {
				cardNo = "";
			}
			cardView.setCardNo(cardNo);
			// The template's card name is preferred; the name read from the card is used only when
			// the template is missing or its name is blank.
			String cardName = ((cardTemplate == null) ? "" : cardTemplate
					.getCardName());
			if (StringUtils.isBlank(cardName)) {
				cardName = cardInfo.getCardName();
			}
			cardView.setCardName(cardName);
			CardFunctionBean cardFunctionBean = CardFunctionRepositoryService
					.getInstance()
					.getFunctionByCardTypeAndFunctionType(
							cardInfo.getCardType(),
							FunctionTypeEnums.load.getCode());
			LogCatLog.i(TAG, "cardFunctionBean:"
					+ JSON.toJSONString(cardFunctionBean));
			LogCatLog.i(TAG, "cardTemplateBean:"
					+ JSON.toJSONString(cardTemplate));
			LogCatLog.i(TAG, "cardServiceTemplateBean:"
					+ JSON.toJSONString(serviceTemplate));
			// All three beans are needed for recharge support. Otherwise a gray face and the
			// unsupported tip are shown, and the recharge button's visibility is left as it was.
			if (null == cardTemplate || null == serviceTemplate
					|| null == cardFunctionBean) {
				// 如果模版或充值功能为空，
				LogCatLog.i(TAG, "card is not supported");

				// 显示卡不支持的状态（灰）
				tipsText.setText(CityCardResources.recharge_unsupported_tips);
				tipsLayout.setVisibility(View.VISIBLE);
				cardView.setCardBlankSrcId(CityCardDrawables.shade_background_disabled);

			} else {
				// 如果模版和充值功能不为空的情况下
				LogCatLog.i(TAG, "card is supported");
				// 卡正常支持的情况下
				tipsLayout.setVisibility(View.GONE);

				// 设置金额列表和余额
				amountPanel.amounts = parsePriceList(serviceTemplate);
				amountPanel.refreshAmounts();
				amountPanel.usedAmount = balance;
				amountPanel.refreshAmounts();

				// 显示充值按钮
				rechargeButton.setVisibility(View.VISIBLE);
				tipsText.setText(CityCardResources.recharge_keep_attach_tips);
				cardView.setCardBlankSrcId(CityCardDrawables.shade_background);
   			    
				// The hotline comes from the service template; for a virtual card it is
				// overwritten below with the alipay_phone resource.
				operationsView.setCustomerServiceRightText(serviceTemplate
						.getCustomerHotline());
				operationsView.getCustomerServiceTableView().setEnabled(true);
				operationsView.getCustomerServiceTableView().setVisibility(View.VISIBLE);

				String cardLogoUrl = cardTemplate.getCardLogoUrl();
				LogCatLog.w(TAG, "loadCardLogoImage: " + cardLogoUrl);
				if (StringUtils.isNotBlank(cardLogoUrl)) {
					// Logos load only for non-blank URLs; otherwise the current card and provider
					// images stay as they are.
					CardLauncher.getInstance().launch(this, cardLogoUrl, new RechargeCardLogoLoader(this));
				}

				String providerLogoUrl = serviceTemplate.getProviderLogoUrl();
				LogCatLog.w(TAG, "loadServiceProviderLogoImage: "
						+ providerLogoUrl);
				if (StringUtils.isNotBlank(providerLogoUrl)) {
					CardLauncher.getInstance().launch(this, providerLogoUrl,
							new RefreshTask(this));
				}
			}

			// For a virtual card, this switches the title, log seed and icon to the mobile-card
			// variant and enables the solid-card, customer service and scope rows.
			if (cardInfo.isVirtualCard()) {
				// 设置为手机卡充值
				logSeed = LogAgentSeedEnum.MOBILE_CARD_RECHARGE;

				titleBar.setGenericButtonVisiable(true);
				titleBar.setTitleText(getResources().getString(CityCardResources.title_virtual_card_recharge));
				cardView.getVirtualCardIconImageView().setVisibility(
						View.VISIBLE);
				// 显示可用的操作列表
				// 设置实体卡充值
				operationsView.getSolidCardTableView().setVisibility(View.VISIBLE);
				operationsView.getSolidCardTableView().setEnabled(true);
				// 客服电话
				operationsView.setCustomerServiceRightText(getResources()
						.getString(CityCardResources.alipay_phone));
				operationsView.getCustomerServiceTableView().setEnabled(true);
				operationsView.getCustomerServiceTableView().setVisibility(View.VISIBLE);
				if (cityInfo != null) {
					// 查看使用范围
					operationsView.getUseScopeTableView().setVisibility(View.VISIBLE);
					operationsView.getUseScopeTableView().setEnabled(true);
				}

			} else {

				// For a physical card, the tips layout is shown again even after the supported
				// branch hid it, so the keep-attach tip set there stays visible.
				tipsLayout.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {

			// Exceptions are only logged; the finally block still ends the busy state.
			LogCatLog.e(TAG, "" + e.getMessage());

		} finally {
			dismissProgressDialog();
			isRendering = false;
		}
	}

	@Override
	public final synchronized boolean onNfcEvent(Intent intent) {
		LogCatLog.i(TAG, "onNfcEvent");
		nfcWaitDialog.cancel();
		nfcChannel = NfcEventHelper.createNfcChannel(intent);
		if (onRecharge || amountPanel.isShowing()) {
			checkNfcEnvironment();
		} else {
			handleIntent(intent);
		}
		return true;
	}

	@Override
	public final boolean shouldForegroundDispatch() {
		return true;
	}

}
