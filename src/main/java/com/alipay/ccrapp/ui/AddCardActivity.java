/*
 * Collects a credit card number, holder name and bank, and submits them as an add-card request,
 * with an optional repayment reminder. Text changes on the card number drive a background BIN
 * lookup that fills in the bank and fetches its extra status, which can mark the bank unusable.
 * Intent extras can preset the card, holder and bank, and can lock the bank so that a card from
 * another bank is rejected on submit. Submitting runs a background bank-match check, then name
 * checks on the UI thread, then the RPC. On success it returns the new card id, posts an event and
 * closes after a short delay.
 */
package com.alipay.ccrapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.bean.BankStatus;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.data.CardBinLookup;
import com.alipay.ccrapp.data.CardBinRepository;
import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.CCRUserBehavorEnum;
import com.alipay.ccrapp.misc.TalkBackHintDelegate;
import com.alipay.ccrapp.model.rpc.MobileProdRespWrap;
import com.alipay.ccrapp.rpc.AddCreditCardRunnable;
import com.alipay.ccrapp.rpc.GetBankExInfoRunnable;
import com.alipay.ccrapp.rpc.SettingsHolder;
import com.alipay.ccrapp.ui.controller.RemindViewController;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrapp.util.InputStateWatcher;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.ShowKeyboardTask;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.AddCreditCardRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBankExInfoRespVO;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.inputfomatter.APSplitTextFormatter;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.ui.R;
import com.alipay.mobileprod.biz.shared.ccr.domain.CCRBankAndCardBin;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.IOException;
import java.util.List;

/**
 * 添加信用卡
 */
@EActivity(resName = "add_card")
public class AddCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag used in every CcrLogger call of this activity.
	 */
	static final String TAG = AddCardActivity.class.getSimpleName();

	@ViewById(resName = "title_name")
	protected APTitleBar titleBar;
	@ViewById(resName = "ccr_cardNum")
	protected APButtonInputBox cardNumberInput;
	@ViewById(resName = "ccr_cardName")
	protected APInputBox cardNameInput;
	@ViewById(resName = "bankName")
	protected APMultiTextTableView bankNameView;
	@ViewById(resName = "btn_repayment")//确定按钮
	protected Button repaymentButton;
	@ViewById(resName = "remindView")//整个leyout
	protected RelativeLayout remindView;
	@ViewById(resName = "badgeView")//提示
	protected AUBadgeView badgeView;
	@ViewById(resName = "repayment_radio")//开关
	protected APRadioTableView repaymentRadio;
	private RemindViewController remindController;

	/**
	 * Receives text changes from the card number, name and bank label, and is told by the bank
	 * lookup and bank picker whether the chosen bank is usable; it is also given the submit
	 * button.
	 */
	final InputStateWatcher inputWatcher = new InputStateWatcher();

	String bankNameText; // 当前银行名字
	/**
	 * Last BIN lookup result; it is written on a background thread and cleared when the card
	 * number is emptied.
	 */
	CCRBankAndCardBin matchedBin;

	private final int BANK_REQUEST_CODE = 100;
	/**
	 * Number of leading card digits used as the BIN key; shorter input never triggers a lookup.
	 */
	private final int BIN_LENGTH = 8;

	/**
	 * Prefix of the last lookup that found a bank; an equal prefix skips a new lookup. It is null
	 * after the card field is cleared and "" after a bank is picked by hand, and neither equals a
	 * real 8-digit prefix.
	 */
	String lastBinPrefix = "";//上次查询的bin值

	/**
	 * Bank sent with the add-card request; it is set by a BIN match, the bank picker or a preset
	 * bank, and cleared with the card number.
	 */
	String bankMark;
	/**
	 * Intent marker; "fromNewCardWithRemind" switches the page to reminder-only mode and changes
	 * the progress and success texts.
	 */
	private String remindFrom;// 用来标示从哪里来remind
	/**
	 * Caller's request code from the intent, echoed back in the card-added event.
	 */
	private int reqCode;

	private String publicId = "";

	private String agreementId = "";

	// 外部传入的银行标识
	String bankMarkExtra = "";

	// 是否可以编辑银行名称
	String canSwitchBank = "";

	/**
	 * Shows a bank on the label only when both mark and name are present, and hides the second
	 * line used for the bank's bulletin.
	 */
	private void applyBankStatus(BankStatus bankStatus) {
		if (bankStatus == null || bankStatus.bankMark == null || bankStatus.bankName == null) {
			return;
		}

		bankMark = bankStatus.bankMark;
		BankCardUtils.loadLogo(this, bankNameView, bankStatus.logoUrl, bankStatus.bankMark);
		bankNameView.setLeftText(bankStatus.bankName);
		bankNameView.getmLeftTextView2().setVisibility(android.view.View.GONE);
	}

	/**
	 * Reminder-only mode always sends status "OPEN", whatever the toggle shows; otherwise the
	 * controller's current status and day are used. Both paths show a non-cancelable progress
	 * dialog before the request.
	 */
	final void confirmAddCard(String cardNumber, String name) {
		remindFrom = getIntent().getStringExtra("remindViewTransferData");
		CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡页面 检验表单信息 from " + remindFrom);
		if ("fromNewCardWithRemind".equals(remindFrom)) {
			showProgressDialog(getString(ResourceIds.StringIds.ccr_saveing_remind), false,
					null);

			submitAddCardRequest(cardNumber, name, bankMark, "OPEN",
					remindController.remindDay, publicId, agreementId);

		} else {
			showProgressDialog(getString(ResourceIds.StringIds.ccr_add_carding), false, null);

			submitAddCardRequest(cardNumber, name, bankMark,
					remindController.remindStatus, remindController.remindDay, publicId,
					agreementId);
		}
	}

	/**
	 * The card number is not put into the request object; it is passed to the runner as a separate
	 * argument next to it, and cardNumberType is fixed to "TOKEN".
	 */
	private void submitAddCardRequest(String cardNumber, String name,
			String bankMark, String remindStatus, int date, String publicId,
			String agreementId) {
		CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡页面 提交表单信息 bankMark "
				+ bankMark + " remindStatus " + remindStatus + " date " + date
				+ " publicId " + publicId + " agreementId " + agreementId);
		final AddCreditCardReqVO reqVO = new AddCreditCardReqVO();
		reqVO.bankMark = bankMark;
		reqVO.cardNumberType = "TOKEN";

		// The reminder fields are sent only for a real status: "CLOSE" with day 5 sends
		// remindStatus "CLOSE" and remindDay "5", while "NONE" or an empty status leaves both
		// unset.
		if (!TextUtils.isEmpty(remindStatus)
				&& !remindStatus.equalsIgnoreCase("NONE")) {
			reqVO.remindStatus = remindStatus;
			reqVO.remindDay = String.valueOf(date);
		}

		reqVO.holderName = name;
		reqVO.publicId = publicId;
		reqVO.agreementId = agreementId;

		RpcRunConfig config = new RpcRunConfig();
		RpcRunner.run(config,
				new AddCreditCardRunnable(), new RpcSubscriber(this) {
					@Override
					protected void onFail(Object data) {
						// super.onFail handles the default failure display; the failed response is
						// then reported to monitoring as JSON and logged.
						AddCreditCardRespVO respVO = (AddCreditCardRespVO) data;
						super.onFail(respVO);

						// 上报添加失败监控
						MonitorReporter.report(//
								MonitorContants
										.getSeekId(MonitorContants.SEEKID.ADD_CARD),
								String.valueOf(JsonLogUtils.toJson(respVO)));

						CcrLogger.log(TAG,
								"[CCR_ADD]",
								"添加信用卡页面 添加信用卡失败 "
										+ JsonLogUtils.toJson(respVO));
					}

					@Override
					protected void onSuccess(Object data) {
						AddCreditCardRespVO respVO = (AddCreditCardRespVO) data;

						// The request object is handed on so that the success handler can start
						// the bill query with the same bank mark and holder name.
						onAddCardSuccess(reqVO, respVO);

						CcrLogger.log(TAG,
								"[CCR_ADD]",
								"添加信用卡页面 添加信用卡成功 "
										+ JsonLogUtils.toJson(respVO));
					}
				}, cardNumber, reqVO);
	}

	/**
	 * Called on every card-number edit with spaces already removed. For "622202123" the key is
	 * "62220212", so adding a ninth digit does not query again once that prefix found a bank.
	 */
	void autoSelectBankOnCardNoInputChanged(String cardNo) {
		final String userInputCardNumber = cardNo;
		if (userInputCardNumber.length() < BIN_LENGTH) {
			return;
		}

		if (StringUtils.equals(lastBinPrefix,
				userInputCardNumber.substring(0, BIN_LENGTH))) {
			return;
		}

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The lookup runs on a background thread, and every view update is posted back to
				// the UI thread.
				CardBinLookup lookup = CardBinRepository.getInstance();

				final CCRBankAndCardBin bin = lookup.findCardBin(userInputCardNumber);
				matchedBin = bin;
				// With no match, lastBinPrefix is left unchanged, so each later keystroke looks
				// the number up again.
				if (bin == null) {
					return;
				}

				// A locked bank keeps its preset label; the match is still kept in matchedBin for
				// the submit check.
				if ("FALSE".equalsIgnoreCase(canSwitchBank)) {
					return;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 设置数据
						BankCardUtils.loadLogo(AddCardActivity.this,
								bankNameView, "", bin.bankMark);
						bankNameView.setLeftText(bin.bankName);
						bankNameView.getmLeftTextView2().setVisibility(
								android.view.View.GONE);

						bankMark = bin.bankMark;
						// The bank is marked usable at once; the bank-info reply below may mark it
						// unusable again.
						inputWatcher.markBankValid();

						String binBankMark = bankMark = bin.bankMark;
						RpcRunConfig config = new RpcRunConfig();
						config.loadingMode = LoadingMode.TITLEBAR_LOADING;
						// Fetches the bank's extra info with title-bar loading; success is handled
						// in showCreditCardBankExtInfo.
						RpcRunner.run(config, new GetBankExInfoRunnable(),
								new RpcSubscriber(AddCardActivity.this) {
									@Override
									protected void onFail(Object data) {
										MobileProdRespWrap wrap = (MobileProdRespWrap) data;

										super.onFail(wrap);
										CcrLogger
												.log(TAG,
														"[CCR_ADD]",
														"添加信用卡页面 获取信用卡扩展信息失败 "
																+ JsonLogUtils
																		.toJson(wrap));
									}

									@Override
									protected void onSuccess(Object data) {
										MobileProdRespWrap wrapResp = (MobileProdRespWrap) data;

										showCreditCardBankExtInfo((GetCreditCardBankExInfoRespVO) wrapResp.realResp);
									}
								}, binBankMark);

						// The prefix is recorded only after a match is applied, so failed lookups
						// are retried.
						lastBinPrefix = userInputCardNumber.substring(0,
								BIN_LENGTH);
					}
				});
			}
		});
	}

	@AfterViews
	protected void init() {
		// The formatted card text can contain spaces, so every reader of it below strips them
		// before use.
		cardNumberInput.setTextFormatter(//
				new APSplitTextFormatter("4,9,14,19"));
		TalkBackHintDelegate.attach(cardNumberInput);

		this.remindController = new RemindViewController(this);
		this.remindController
				.setDateView((APTableView) findViewById(ResourceIds.ViewIds.remindDate));
		RemindViewController controller = this.remindController;
		controller.remindLayout = remindView;
		controller.badgeView = badgeView;
		controller.toggleButton = repaymentRadio.getToggleButton();
		controller.badgeView.setMsgText("推荐");
		// The "推荐" badge shows only while the stored "SP_KEY_REMIND" flag is true (the default
		// when unset) and the reminder toggle is off.
		if (SharedPreferencesManager.getInstance(
				LauncherApplicationAgent.getInstance().getApplicationContext(), "creditCard")
				.getBoolean("SP_KEY_REMIND", true) && !controller.toggleButton.isChecked()) {
			controller.badgeView.setVisibility(View.VISIBLE);
		} else {
			controller.badgeView.setVisibility(View.GONE);
		}

		// The reminder starts closed: any status other than OPEN or NONE unchecks the toggle and
		// runs onRemindClosed before the view is refreshed and its events bound.
		remindController.remindStatus = "CLOSE";
		if (!"OPEN".equalsIgnoreCase(remindController.remindStatus)
				&& !"NONE".equalsIgnoreCase(remindController.remindStatus)) {
			remindController.toggleButton.setChecked(false);
			remindController.onRemindClosed();
		} else {
			remindController.toggleButton.setChecked(true);
			remindController.onRemindOpened();
		}
		remindController.refresh();
		remindController.bindEvents();

		remindFrom = getIntent().getStringExtra("remindViewTransferData");

		// Reminder-only mode hides the card form through the controller, sets the date row's
		// margins (10dp at the sides and 13.3dp on top) and background, and uses the reminder
		// title.
		if ("fromNewCardWithRemind".equals(remindFrom)) {
			remindController.showRemindOnly();

			LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int top = (int) BankCardUtils.dpToPx(this, 13.3f);
			int left = (int) BankCardUtils.dpToPx(this, 10f);
			parm.setMargins(left, top, left, 0);// 4个参数按顺序分别是左上右下
			remindController.getDateView().setLayoutParams(parm);
			remindController.getDateView().setBackgroundResource(
					R.drawable.table_normal_selector);
			titleBar.setTitleText(getResources().getString(
					ResourceIds.StringIds.ccr_set_repayment_remind_title));
		}

		BankCardUtils.restrictToDigits(cardNumberInput.getEtContent());
		cardNumberInput.getEtContent().addTextChangedListener(inputWatcher);

		cardNumberInput.getEtContent().addTextChangedListener(
				new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// An empty number resets the bank label, lookup state and bank validity,
						// unless a bank was preset by the caller, in which case it returns and the
						// preset bank stays.
						String cardNumber = s.toString().replaceAll(" ", "");

						if (cardNumber.length() <= 0) {
							cardNumberInput
									.getEtContent()
									.setHintTextColor(
											getResources().getColor(
													R.color.colorccc));
							if (!StringUtils.isBlank(bankMarkExtra)) {
								return;
							}

							bankNameView.setLeftImageVisibility(View.GONE);
							bankNameView.setLeftText(getResources().getString(
									ResourceIds.StringIds.ccr_bank_name));

							bankNameView.getmLeftTextView2().setVisibility(
									View.GONE);

							matchedBin = null;
							lastBinPrefix = null;
							bankMark = null;

							inputWatcher.markBankInvalid();
						}

						// Each non-empty edit goes to the BIN lookup, which ignores numbers
						// shorter than eight digits.
						autoSelectBankOnCardNoInputChanged(cardNumber);
					}
				});

		inputWatcher.addInput(cardNumberInput.getEtContent());

		cardNameInput.getEtContent().addTextChangedListener(inputWatcher);
		inputWatcher.addInput(cardNameInput.getEtContent());

		bankNameView.getLeftTextView().addTextChangedListener(inputWatcher);
		// The bank label text is registered together with its current default text.
		inputWatcher.addBankLabel(bankNameView.getLeftTextView(), bankNameView.getLeftText());

		bankNameView.setOnClickListener(this);

		inputWatcher.setSubmitButton(repaymentButton);
		cardNameInput
				.getEtContent()
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Done or Enter on the name field submits like the button; handled stays
						// false, so the event is not consumed.
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							submitCardInput(AddCardActivity.this);
						}

						return handled;
					}
				});

		repaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCardInput(AddCardActivity.this);
			}
		});//确定按钮点击事件

		// 添加信用卡流程接受string参数 启动Intent的Bunder携带

		Intent extra = getIntent();
		// Intent extras preset the form; any exception while reading them is logged as a warning
		// and the rest of init still runs.
		try {
			bankMarkExtra = extra.getStringExtra("bankMark");

			String holderName = extra.getStringExtra("holderName");
			// When "reqCode" is missing it is 0, which is then echoed in the card-added event.
			reqCode = extra.getIntExtra("reqCode", 0);

			// publicId comes from the shared card cache, not from the intent, and stays "" when
			// the cache has no app data.
			Bundle ccrAppData = CardCacheManager.getInstance().appData;
			if (ccrAppData != null) {
				publicId = ccrAppData.getString("publicId");
			}

			agreementId = extra.getStringExtra("agreementId");
			canSwitchBank = extra.getStringExtra("canSwitchBank");

			String cardFullNo = extra.getStringExtra("cardFullNo");

			if (StringUtils.isNotBlank(cardFullNo)) {
				// Setting the text fires the card listeners above, so a preset number also runs
				// the BIN lookup.
				cardNumberInput.getEtContent().setText(cardFullNo);
			}
			if (!StringUtils.isBlank(holderName)) {
				cardNameInput.setText(holderName);
			}
			CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡 ");
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("ccr", e);
		}

		// The preset bank is matched by exact bank mark against the loaded card-bin list; the
		// first match is shown, and with no match the label keeps its default text.
		if (!StringUtils.isBlank(bankMarkExtra)) {
			try {
				List<CCRBankAndCardBin> loadCardBins = BankCardUtils
						.loadCardBins(this);

				for (CCRBankAndCardBin item : loadCardBins) {
					if (item.bankMark.equals(bankMarkExtra)) {
						BankStatus status = new BankStatus();
						status.bankMark = bankMarkExtra;
						status.bankName = item.bankName;
						applyBankStatus(status);

						// When locked, the label is disabled and the bank name is kept for the
						// mismatch toast in submitCardInput.
						if ("FALSE".equalsIgnoreCase(canSwitchBank)) {
							bankNameView.setEnabled(false);

							bankNameText = item.bankName;
						}

						break;
					}
				}
			} catch (IOException e) {
				LoggerFactory.getTraceLogger().error("ccr", e);
			}
		}

		CcrLogger.log(TAG, "[CCR_ADD]", "添加信用卡页面初始化成功 ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the logged text checks data for null.
		String bundle = data == null ? "" : data.getExtras().toString();
		CcrLogger.log(TAG, "[CCR_ADD]",
				"添加信用卡页面 onActivityResult requestCode " + requestCode
						+ " resultCode " + resultCode + " data " + bundle);

		try {
			BankStatus status = (BankStatus) data
					.getParcelableExtra("ccr_bank_card_info");

			// A bank chosen in the picker is treated as usable and shown; clearing lastBinPrefix
			// makes the next card edit look the number up again even if the first eight digits are
			// unchanged.
			if (status != null) {
				inputWatcher.markBankValid();
				applyBankStatus(status);

				lastBinPrefix = "";
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("ccr", e);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the UI thread because it is called from the RPC callback and touches views.
	 */
	@UiThread
	protected void onAddCardSuccess(AddCreditCardReqVO requestVO,
			AddCreditCardRespVO respVO) {
		remindFrom = getIntent().getStringExtra("remindViewTransferData");

		if ("fromNewCardWithRemind".equals(remindFrom)) {
			SimpleToast.makeToast(this, ResourceIds.DrawableIds.simple_toast_ok,
					getString(ResourceIds.StringIds.ccr_save_remind_success),
					0).show();
		} else {
			SimpleToast.makeToast(this, ResourceIds.DrawableIds.simple_toast_ok,
					getString(ResourceIds.StringIds.ccr_add_card_success),
					0).show();
		}

		Intent intent = new Intent();

		// The caller receives the new card id with RESULT_OK.
		intent.putExtra("newCardId", respVO.cardId);
		setResult(Activity.RESULT_OK, intent);

		Handler h = new Handler();
		// The activity finishes 500 ms later, leaving the toast time to show, and then starts the
		// bill query only when a card id came back.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

				if (!TextUtils.isEmpty(respVO.cardId)) {
					BillQueryActions.startQuery(respVO.cardId,
							requestVO.bankMark,
							requestVO.holderName);
				}
			}
		}, 500);//之后finish()

		// The CARD_ADDED event is posted right away, before the delayed finish, with the caller's
		// reqCode so listeners can tell requests apart.
		CardAddedEvent.Data event = new CardAddedEvent.Data();
		event.cardId = respVO.cardId;
		event.reqCode = reqCode;

		EventBusManager.getInstance().post(event, "CARD_ADDED");
	}

	@Override
	public void onClick(View v) {
		// Only the bank label opens the bank picker; its result returns through onActivityResult
		// with the BANK_REQUEST_CODE.
		if (v.getId() == ResourceIds.ViewIds.bankName) {
			Bundle bundle = new Bundle();
			bundle.putString("app_id", mApp.getAppId());

			JumpUtil.startActivityForResult(bundle, ChooseBankActivity_.class,
					BANK_REQUEST_CODE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings data is loaded off the UI thread so that creating the activity is not held up.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SettingsHolder.getInstance().dataSource.load(AddCardActivity.this);
			}
		});
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the page leaves the screen.
		BankCardUtils.hideKeyboard(this, cardNumberInput.getEtContent()
				.getWindowToken());

		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restoring the text fires the card listeners, so the BIN lookup runs again for the saved
		// number.
		String cardNo = savedInstanceState.getString("cardNo");
		if (cardNo != null) {
			cardNumberInput.getEtContent().setText(
					savedInstanceState.getString("cardNo"));
		}

		String holderName = savedInstanceState.getString("holderName");
		if (holderName != null) {
			cardNameInput.getEtContent().setText(holderName);
		}

		remindFrom = savedInstanceState.getString("from");

		// getInt gives 0 when "date" was not saved; the day is applied only in reminder-only mode,
		// together with the reminder title.
		int remindDate = savedInstanceState.getInt("date");

		if ("fromNewCardWithRemind".equals(remindFrom)) {
			remindController.remindDay = remindDate;
			titleBar.setTitleText(getResources().getString(
					ResourceIds.StringIds.ccr_set_repayment_remind_title));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("cardNo",
				cardNumberInput.getInputedText());
		savedInstanceState.putString("holderName",
				cardNameInput.getInputedText());
		savedInstanceState.putString("from", remindFrom);
		// The reminder day is saved even outside reminder-only mode, but it is restored only in
		// that mode.
		savedInstanceState.putInt("date", remindController.remindDay);

		super.onSaveInstanceState(savedInstanceState);
	}

	@UiThread
	protected void showCreditCardBankExtInfo(GetCreditCardBankExInfoRespVO respVO) {
		CcrLogger.log(TAG, "[CCR_ADD]",
				"添加信用卡页面 获取信用卡扩展信息成功 respVO.status " + respVO.status);

		// A bank reported as "CLOSE" with a non-blank bulletin shows that bulletin and marks the
		// bank unusable; any other reply marks it usable and hides the line.
		if (StringUtils.equals("CLOSE", respVO.status) && StringUtils.isNotBlank(respVO.bulletin)) {
			bankNameView.getmLeftTextView2().setVisibility(View.VISIBLE);
			bankNameView.setLeftText2(respVO.bulletin);
			inputWatcher.markBankInvalid();
		} else {
			inputWatcher.markBankValid();
			bankNameView.getmLeftTextView2().setVisibility(View.GONE);
		}
		
		// A logo URL from the reply replaces the one loaded from the bank mark.
		if (!TextUtils.isEmpty(respVO.logoUrl)) {
			BankCardUtils.loadLogo(this, bankNameView, respVO.logoUrl, "");
		}
	}

	/**
	 * Shared by the submit button and the name field's Done action. The trimmed name is written
	 * back into the field before the checks, so the user sees what will be sent.
	 */
	private static void submitCardInput(final AddCardActivity activity) {
		// 用户行为统计
		activity.getApplicationContext();
		UserBehaviorLogger.logOldUser(
				CCROldUserBehavorEnum.NEW_USER_ADD_CARD_CONFIRM_CLICK,
				null,
				null,
				null);

		final String cardNo = activity.cardNumberInput.getInputedText()
				.replaceAll(" ", "");
		final String name = activity.cardNameInput.getInputedText().trim();
		activity.cardNameInput.setText(name);

		BankCardUtils.hideKeyboard(activity, //
				activity.cardNameInput.getWindowToken());

		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The bank-match check runs only when the bank is locked and a card number is
				// present. A card whose BIN belongs to another bank shows a toast and stops the
				// submit; when no BIN is found, submission goes on.
				if (!StringUtils.isBlank(cardNo) && //
						"false".equalsIgnoreCase(activity.canSwitchBank) && //
						!TextUtils.isEmpty(activity.bankMarkExtra)) { // 非常有必要做强制匹配
					CardBinLookup lookup = CardBinRepository.getInstance();

					CCRBankAndCardBin bin = lookup.findCardBin(cardNo);
					activity.matchedBin = bin;
					if (bin != null && //
							!bin.bankMark//
									.equalsIgnoreCase(activity.bankMarkExtra)) { // 提示用户
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The toast names the locked bank when its name is known,
								// otherwise a default text.
								String bankName = TextUtils
										.isEmpty(activity.bankNameText) ? activity
										.getString(ResourceIds.StringIds.ccr_card_not_match_bank_default)
										: activity.bankNameText;

								SimpleToast
										.makeToast(
												activity,
												ResourceIds.DrawableIds.simple_toast_ok,
												String.format(
														activity.getString(ResourceIds.StringIds.ccr_card_not_match_bank),
														bankName),
												0)
										.show();
							}
						});

						return;
					}
				}

				// Validation and the request start back on the UI thread because they show
				// dialogs.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						validateCardInput(activity, //
								cardNo, name);
					}
				});
			}
		});
	}

	/**
	 * Checks run in order and the first failure shows its message and stops: a blank card number,
	 * then the name length, then the Latin-letter warning.
	 */
	private static void validateCardInput(final AddCardActivity activity, final String cardNo, final String name) {
		if (StringUtils.isBlank(cardNo)) {
			String errorMsg = activity.getResources().getString(
					ResourceIds.StringIds.ccr_warning_invalid_ccr_pormat);
			DialogHelper.showMessage(activity, errorMsg);

			return;
		}

		// 姓名长度须在2到32之间
		int nameLength = name.trim().length();
		// The length counts after trimming: "" shows the empty-name message, "A" or a 33-character
		// name shows the length message, and "Li" passes.
		if (nameLength < 2 || nameLength > 32) {
			String errorMsg = activity.getResources().getString(
					nameLength == 0 ? ResourceIds.StringIds.ccr_warning_invalid_name_format
							: ResourceIds.StringIds.ccr_warning_name_illegal_length);
			DialogHelper.showMessage(activity, errorMsg);

			return;
		}

		// The match succeeds when the name contains at least one ASCII Latin letter: "Tom" or "张A"
		// raises the warning, while "张三" goes straight to confirmAddCard.
		if (name.matches("(?=.*[a-zA-Z]).+")) {
			String message = activity
					.getString(ResourceIds.StringIds.ccr_holdername_contains_en_msg);

			// The first button returns to the name field so it can be edited, and the second
			// submits the name unchanged; each choice is logged with its own flag.
			activity.alert("",
					message,
					activity.getString(ResourceIds.StringIds.ccr_change_name),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.cardNameInput.requestFocus();

							AddCardActivity context = activity;
							APEditText editText = activity.cardNameInput
									.getEtContent();

							ShowKeyboardTask task = //
									new ShowKeyboardTask(context, editText);
							// The keyboard is shown 300 ms after the focus request, posted to the
							// name field.
							editText.postDelayed(task, 300);

							// 用户行为统计 持卡人姓名有误 - 重新填写标识
							UserBehaviorLogger.log(CCRUserBehavorEnum.XYKHK_1131_6, "E");
						}
					},
					activity.getString(ResourceIds.StringIds.ccr_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.confirmAddCard(cardNo, name);

							// 用户行为统计 持卡人姓名有误 - 继续添加标识
							UserBehaviorLogger.log(//
									CCRUserBehavorEnum.XYKHK_1131_6, "Y");
						}
					}
			);

			return;
		}

		// A name without Latin letters is submitted without the warning dialog.
		activity.confirmAddCard(cardNo, name);
	}
}
