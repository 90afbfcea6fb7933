/*
 * Runs the settings screen for one credit card. The card comes either from intent extras or from a
 * GetCreditCardDetailRunnable request, and the screen shows rows for auto-deduct, bill query,
 * repayment reminders, installment history, remark and deletion. bindCardInfo stores the card,
 * calls renderView and attaches the row listeners once. Each switch or picker change sends a
 * silent request, writes the new state into the shared userCardInfo on success and posts the whole
 * card with CardAddedEvent; on failure it restores the previous switch state. Remark results and
 * CARD_INFO_CHANGED events trigger a silent reload, and the delete paths end in notifyCardDeleted,
 * which broadcasts the removal and finishes the activity.
 */
package com.alipay.ccrapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.ccrapp.R;
import com.alipay.ccrapp.cache.CardConfigCache;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.card.CardDeleteVerifier;
import com.alipay.ccrapp.card.PhoneCashierCallback;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.rpc.DeleteCreditCardRunnable;
import com.alipay.ccrapp.rpc.GetCreditCardDetailRunnable;
import com.alipay.ccrapp.rpc.RemoveBankCardRunnable;
import com.alipay.ccrapp.rpc.SetRepaymentRemindRpc;
import com.alipay.ccrapp.rpc.SetupBillQueryRunnable;
import com.alipay.ccrapp.ui.dialog.RemindDayPicker;
import com.alipay.ccrapp.ui.view.CCRApRadioTableView;
import com.alipay.ccrapp.ui.view.CcrApTableViewWithProgress;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.shared.vo.AppointDeductInfo;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.OptionPickerDialog;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APToggleButton;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobilewealth.biz.service.gw.request.bank.RemoveBankCardReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName = "card_setting")
public class CardSettingActivity extends CcrBaseActivity implements View.OnClickListener {

	static final String TAG = CardSettingActivity.class.getSimpleName();

	@ViewById(resName = "autopay_info")
	protected APTableView autopayInfoView;

	/**
	 * The touch listener that bindCardInfo attaches to this switch consumes every touch, so the
	 * checked state changes only through explicit setChecked calls in that listener and in
	 * renderView.
	 */
	@ViewById(resName = "auto_query_bank_bill")
	protected CCRApRadioTableView billQueryView;

	@ViewById(resName = "repayment_record")
	protected APTableView repaymentRecordView;

	@ViewById(resName = "instal_list")
	protected APTableView instalListView;

	@ViewById(resName = "repayment_remind")
	protected CCRApRadioTableView repaymentRemindView;

	/**
	 * This row is visible only while the reminder is on. Its right text is remindDate formatted
	 * with ccr_remind_date, and it shows a progress state while a date change is in flight.
	 */
	@ViewById(resName = "payment_remind_date")
	protected CcrApTableViewWithProgress paymentRemindDateView;

	@ViewById(resName = "card_remark")
	protected APTableView cardRemarkView;

	@ViewById(resName = "delete")
	protected APButton deleteButton;

	@ViewById(resName = "card_header")
	protected BankCardHeaderView cardHeaderView;

	/**
	 * renderView makes this view visible, and so does the bankCardDetail fallback in
	 * loadCardDetail's failure handler.
	 */
	@ViewById(resName = "main_box")
	protected View mainBoxView;

	// 存放了一系列账户信息的对象
	CreditCardInfo creditCardInfo;
	/**
	 * configInfo holds server-supplied warning texts and flags and may be null. Every use checks
	 * it first: with null, every warning dialog that depends on it is skipped and the installment
	 * history row stays hidden.
	 */
	ConfigInfo configInfo;

	// 还款提醒日
	int remindDate;
	/**
	 * savedRemindDate holds the day sent with a pending reminder request; when no request is
	 * pending it equals remindDate, the day last confirmed and shown. A successful date change
	 * copies savedRemindDate into remindDate, while a failed one leaves remindDate on the old day
	 * so the row can be restored from it.
	 */
	int savedRemindDate;

	/**
	 * bankInfo and userCardInfo point into creditCardInfo and are refreshed by bindCardInfo.
	 */
	private BankInfo bankInfo;
	/**
	 * The switch handlers write remindStatus, remindDay and billQuerySwitchOn straight into this
	 * object, so the card posted with CardAddedEvent already carries the new state.
	 */
	UserCardInfo userCardInfo;

	/**
	 * cardIndexNo is read from the cardNumber extra. init closes the page when it is empty, and
	 * the quick-unbind delete request sends it as its cardIndexNo.
	 */
	String cardIndexNo;

	/**
	 * Only the value bankCardDetail is tested. It selects the identity-checked delete paths for a
	 * self-owned card and enables the header-only fallback when loading the details fails.
	 */
	private String source;

	/**
	 * This flag guards bindCardInfo so the row listeners are attached once, even though
	 * bindCardInfo runs again after every detail reload.
	 */
	private boolean listenersAttached;
	/**
	 * alertShowing is true while a bill-query warning dialog is open. The toggle's touch listener
	 * swallows touches while it is set, and the dialog buttons clear it.
	 */
	boolean alertShowing;

	/**
	 * loadCardDetail creates the runner on its first call and reuses it on later calls.
	 */
	private RpcRunner rpcRunner;

	@AfterViews
	protected void init() {
		// Logs the page-open behavior event before any extras are checked, so it is recorded even
		// when the page closes at once for a missing index number.
		UserBehaviorLogger.log(
				CCROldUserBehavorEnum.CARDMANAGER_PAGE_OPEN, null, null, null);

		// The clamped bill day is the default reminder day. renderView replaces it when the card
		// has an open reminder with a parseable stored day.
		remindDate = BankCardUtils.getClampedBillDay();
		savedRemindDate = remindDate;

		Intent intent = getIntent();

		String cardType = "";
		// All extras are read inside one try, so an exception, such as a failing Serializable
		// extra, is only logged. Fields read before the failure keep their values and the rest
		// stay null.
		try {
			cardIndexNo = intent.getStringExtra("cardNumber");
			cardType = intent.getStringExtra("cardNumberType");
			Serializable serializableExtra = intent
					.getSerializableExtra("cardInfo");
			// instanceof is also false for null, so a missing or differently typed extra leaves
			// creditCardInfo null and sends init down the load path below.
			if (serializableExtra instanceof CreditCardInfo) {
				creditCardInfo = (CreditCardInfo) serializableExtra;
			}

			serializableExtra = intent.getSerializableExtra("configInfo");
			if (serializableExtra instanceof ConfigInfo) {
				configInfo = (ConfigInfo) serializableExtra;
			}

			source = intent.getStringExtra("source");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		// Without an index number there is nothing to show or load, so the page closes. The return
		// keeps the rest of init from touching views or starting requests.
		if (TextUtils.isEmpty(cardIndexNo)) {
			ErrorLogger.logError("进入卡设置页时 cardIndexNo为空");
			finish();
			return;
		}

		listenersAttached = false;
		alertShowing = false;

		// Data passed by the caller is rendered directly, without a request, only when bankInfo
		// and userCardInfo are both present, because renderView and the click handlers read both.
		if (creditCardInfo != null && creditCardInfo.bankInfo != null
				&& creditCardInfo.userCardInfo != null) {
			bindCardInfo(creditCardInfo);
		}

		else {
			// Otherwise details are fetched only when cardNumberType is INDEX. For any other type,
			// for example ID, no request is made and bindCardInfo never runs, so no row listeners
			// are attached and the rows stay unbound.
			if (!TextUtils.isEmpty(cardIndexNo)) {
				if (TextUtils.equals(cardType, "INDEX")) {
					loadCardDetail(false, cardIndexNo, "INDEX");
				}
			}
		}
	}

	@Override
	protected boolean isRegisterToEventBus() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 110 is the one the remark row passes to startActivityForResult in
		// renderView. The new remark is shown at once from the result extra, and then a silent
		// reload by card id refreshes the rest of the card. An empty card id skips the reload.
		if (resultCode == RESULT_OK && requestCode == 110) {
			setRemark(data.getStringExtra("remark"));

			String cardId = BankCardUtils.getCardId(creditCardInfo);
			if (!TextUtils.isEmpty(cardId)) {
				loadCardDetail(true, cardId, "ID");
			}
		}
	}

	@Subscribe(name = "CARD_INFO_CHANGED")
	public void onCardInfoChanged(CreditCardInfo info) {
		// Events for other cards are ignored, as judged by BankCardUtils.isSameCard. For this card
		// the reload is posted through getRunnableUpdater instead of running inline, and the card
		// id is read when the runnable runs, not when the event arrives.
		if (BankCardUtils.isSameCard(creditCardInfo, info)) {
			getRunnableUpdater().post(new Runnable() {
				@Override
				public void run() {
					String cardId = BankCardUtils.getCardId(creditCardInfo);
					loadCardDetail(true, cardId, "ID");
				}
			});
		}
	}

	/**
	 * This method stores the card, takes bankInfo and userCardInfo from it and renders. renderView
	 * dereferences userCardInfo, so the argument and its userCardInfo must be non-null.
	 * loadCardDetail calls it after every successful reload, which is why listener setup is
	 * guarded below.
	 */
	private void bindCardInfo(CreditCardInfo info) {
		if (creditCardInfo != info) {
			creditCardInfo = info;
		}

		bankInfo = info.bankInfo;
		userCardInfo = info.userCardInfo;

		renderView();

		// The flag is set before attaching, so a later call skips this block while the listeners
		// attached here keep reading the current fields.
		if (!listenersAttached) {
			listenersAttached = true;

			autopayInfoView.setOnClickListener(this);
			repaymentRecordView.setOnClickListener(this);
			instalListView.setOnClickListener(this);

			// The reminder switch handler disables the toggle until onFinishEnd, so a second flip
			// cannot start a parallel request. The request sends the card id, OPEN or CLOSE, and
			// savedRemindDate as text; for example, switching on with savedRemindDate 10 sends
			// (cardId, "OPEN", "10").
			repaymentRemindView
					.setOnSwitchListener(new APAbsTableView.OnSwitchListener() {
						@Override
						public void onSwitchListener(
								final boolean specifiedButtonOn, View view) {
							// isDate is false because this path only changes the on/off state. The
							// callbacks use it to decide whether to restore the date text or the
							// switch and row types.
							final boolean isDate = false;
							final boolean repaymentRemindButtonOn = specifiedButtonOn;
							repaymentRemindView.getToggleButton()
									.setEnabled(false);

							UserBehaviorLogger
									.log(CCROldUserBehavorEnum.CARDMANAGER_PAYMENTREMIND_VIEW_CLICK,
											null, null, null);

							repaymentRemindView.showProcessOnTableView();

							boolean remindButtonOn = repaymentRemindButtonOn;
							String statusText = remindButtonOn ? "OPEN"
									: "CLOSE";
							String dayText = String.valueOf(savedRemindDate);

							RpcRunConfig rpcConfig = new RpcRunConfig();
							// SILENT loading mode means the row's own progress indicator is the
							// only feedback while the request runs.
							rpcConfig.loadingMode = LoadingMode.SILENT;
							RpcRunner.run(
									rpcConfig,
									new SetRepaymentRemindRpc(),
									new RpcSubscriber(CardSettingActivity.this) {
										@Override
										public void onFail(Object response) {
											BaseRespVO baseRespVO = (BaseRespVO) response;
											super.onFail(baseRespVO);
											CcrLogger
													.log(TAG,
															"[CCR_REMIND]",
															"信用卡卡片设置页面 设置还款提醒 "
																	+ statusText
																	+ "失败 "
																	+ JsonLogUtils
																			.toJson(baseRespVO));
											MonitorReporter
													.report(MonitorContants
															.getSeekId(MonitorContants.SEEKID.SETUP_REMIND),
															String.valueOf(JsonLogUtils
																	.toJson(baseRespVO)));

											// On failure the switch is set back to the opposite of
											// the requested state, and the row types and date row
											// visibility follow it, so the screen again shows the
											// state from before the flip.
											boolean b = !specifiedButtonOn;
											if (isDate) {
												paymentRemindDateView
														.hideProcessAndShowText(String
																.format(getString(R.string.ccr_remind_date),
																		remindDate));
											} else {
												repaymentRemindView
														.hideProcessAndShowToggle(b);
												repaymentRemindView
														.setType(b ? 17 : 16);
												paymentRemindDateView
														.setType(b ? 18 : 16);
												paymentRemindDateView
														.setVisibility(b ? View.VISIBLE
																: View.GONE);
											}
										}

										@Override
										public void onException(Exception exception,
												RpcTask task) {
											super.onException(exception, task);
											CcrLogger
													.log(TAG,
															"[CCR_REMIND]",
															"信用卡卡片设置页面 设置还款提醒 "
																	+ statusText
																	+ "异常"
																	+ (exception == null ? ""
																			: exception
																					.getMessage()));
											MonitorReporter
													.report(MonitorContants
															.getSeekId(MonitorContants.SEEKID.SETUP_REMIND),
															"exception");

											boolean b = !specifiedButtonOn;
											if (isDate) {
												paymentRemindDateView
														.hideProcessAndShowText(String
																.format(getString(R.string.ccr_remind_date),
																		remindDate));
											} else {
												repaymentRemindView
														.hideProcessAndShowToggle(b);
												repaymentRemindView
														.setType(b ? 17 : 16);
												paymentRemindDateView
														.setType(b ? 18 : 16);
												paymentRemindDateView
														.setVisibility(b ? View.VISIBLE
																: View.GONE);
											}
										}

										@Override
										public void onSuccess(Object response) {
											BaseRespVO baseRespVO = (BaseRespVO) response;

											CcrLogger
													.log(TAG,
															"[CCR_REMIND]",
															"信用卡卡片设置页面 设置还款提醒 "
																	+ statusText
																	+ "成功 "
																	+ JsonLogUtils
																			.toJson(baseRespVO));

											// On success the switch keeps the requested state and
											// userCardInfo.remindStatus is updated. The reminder
											// day then resets to the clamped bill day in both
											// remindDate and savedRemindDate, and remindDay is
											// written from remindDate.
											boolean b = repaymentRemindButtonOn;
											if (isDate) {
												remindDate = savedRemindDate;
												paymentRemindDateView
														.hideProcessAndShowText(String
																.format(getString(R.string.ccr_remind_date),
																		remindDate));
											} else {
												repaymentRemindView
														.hideProcessAndShowToggle(b);
												repaymentRemindView
														.setType(b ? 17 : 16);
												paymentRemindDateView
														.setType(b ? 18 : 16);
												paymentRemindDateView
														.setVisibility(b ? View.VISIBLE
																: View.GONE);

												userCardInfo.remindStatus = b ? "OPEN"
														: "CLOSE";
												remindDate = BankCardUtils
														.getClampedBillDay();
												savedRemindDate = remindDate;
											}

											userCardInfo.remindDay = String
													.valueOf(remindDate);

											// Posting the mutated card lets CardAddedEvent
											// listeners see the new reminder state without another
											// request.
											CardAddedEvent
													.post(creditCardInfo);
										}

										@Override
										public void onFinishEnd() {
											// Re-enables the toggle that was disabled at the start
											// of the switch handler.
											repaymentRemindView
													.getToggleButton()
													.setEnabled(true);
										}
									}, getCardId(), statusText, dayText);
						}
					});

			// The date row and the delete button share the activity's onClick, which dispatches by
			// view id.
			paymentRemindDateView.setOnClickListener(this);
			deleteButton.setOnClickListener(this);

			// This shared dialog listener only clears alertShowing. It serves the info-only
			// warning and the cancel button of the switch-off confirmation, so the switch becomes
			// usable again.
			final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertShowing = false;
				}
			};

			final APToggleButton toggleButton = billQueryView
					.getToggleButton();

			// 提示框显示期间忽略开关的触摸, 需要提示时先弹框确认再切换
			toggleButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every branch of this listener returns true, so the toggle never flips
					// itself. Touches are ignored entirely while a warning dialog is open.
					if (alertShowing) {
						return true;
					}

					alertShowing = false;

					// Only switching off, when the toggle is currently checked, can raise a
					// warning; switching on always goes straight to the request at the end of the
					// listener.
					if (toggleButton.isChecked()) {
						// For an installment-eligible card with a configured close-auto-deduct
						// warning, the user gets a single-button info dialog and the switch stays
						// on. No request is sent in this case.
						if (configInfo != null && BankCardUtils.isInstallmentEligible(creditCardInfo) && !TextUtils
								.isEmpty(configInfo.closeAutoDeductIfSwitchOffBillQueryWarnDesc)) {
							alert(
									"",
									configInfo.closeAutoDeductIfSwitchOffBillQueryWarnDesc,
									getString(R.string.ccr_sure),
									onClickListener, "", null);
							alertShowing = true;
							return true;
						}
						if (configInfo != null && !TextUtils
								.isEmpty(configInfo.billQuerySwitchOffWarnDesc)) {
							// With a switch-off warning configured, the toggle flips only when the
							// user confirms; cancel just clears alertShowing through the shared
							// listener.
							alert("", configInfo.billQuerySwitchOffWarnDesc,
									getString(R.string.ccr_sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface arg0,
												final int arg1) {
											alertShowing = false;
											// b is the new state, the opposite of the current one;
											// for example, a checked toggle gives b false, which
											// is the value sent. On failure the toggle shows !b
											// again, and on success billQuerySwitchOn is set to b
											// and the card is posted.
											final boolean b = !toggleButton.isChecked();
											toggleButton.setChecked(b);
											billQueryView.getToggleButton()
													.setEnabled(false);

											billQueryView
													.showProcessOnTableView();

											RpcRunConfig rpcConfig = new RpcRunConfig();
											rpcConfig.loadingMode = LoadingMode.SILENT;
											RpcRunner.run(
													rpcConfig,
													new SetupBillQueryRunnable(),
													new RpcSubscriber(CardSettingActivity.this) {
														@Override
														public void onFail(
																Object response) {
															BaseRespVO baseRespVO = (BaseRespVO) response;
															super.onFail(baseRespVO);
															CcrLogger
																	.log(TAG,
																			"[CCR_SWITCH_BILL_QUERY]",
																			"信用卡卡片设置页面 设置自动账单查询失败 "
																					+ b
																					+ " "
																					+ JsonLogUtils
																							.toJson(baseRespVO));
															MonitorReporter
																	.report(MonitorContants
																			.getSeekId(MonitorContants.SEEKID.SWITCH_AUTO_QUERY_BILL),
																			String.valueOf(JsonLogUtils
																					.toJson(baseRespVO)));
															billQueryView
																	.hideProcessAndShowToggle(!b);
														}

														@Override
														public void onException(
																Exception exception,
																RpcTask task) {
															super.onException(
																	exception,
																	task);
															CcrLogger
																	.log(TAG,
																			"[CCR_SWITCH_BILL_QUERY]",
																			"信用卡卡片设置页面 设置自动账单查询异常 "
																					+ b
																					+ " "
																					+ (exception == null ? ""
																							: exception
																									.getMessage()));
															MonitorReporter
																	.report(MonitorContants
																			.getSeekId(MonitorContants.SEEKID.SWITCH_AUTO_QUERY_BILL),
																			"exception");
															billQueryView
																	.hideProcessAndShowToggle(!b);
														}

														@Override
														public void onFinishEnd() {
															billQueryView
																	.getToggleButton()
																	.setEnabled(
																			true);
														}

														@Override
														public void onSuccess(
																Object response) {
															BaseRespVO baseRespVO = (BaseRespVO) response;
															CcrLogger
																	.log(TAG,
																			"[CCR_SWITCH_BILL_QUERY]",
																			"信用卡卡片设置页面 设置账单自动查询成功 "
																					+ b
																					+ " "
																					+ JsonLogUtils
																							.toJson(baseRespVO));
															billQueryView
																	.hideProcessAndShowToggle(b);
															userCardInfo.billQuerySwitchOn = b;
															CardAddedEvent
																	.post(creditCardInfo);
														}
													}, getCardId(), b);
										}
									}, getString(R.string.ccr_cancel),
									onClickListener);
							alertShowing = true;
							return true;
						}
					}

					// In the direct path the toggle flips at once, is disabled, shows progress and
					// sends the same SetupBillQueryRunnable request with the card id and the new
					// state. The callbacks mirror those of the confirmed path.
					final boolean billQueryButtonOn = !toggleButton.isChecked();
					toggleButton.setChecked(billQueryButtonOn);
					final boolean b = billQueryButtonOn;
                    billQueryView.getToggleButton().setEnabled(false);
                    billQueryView.showProcessOnTableView();
                    RpcRunConfig rpcConfig = new RpcRunConfig();
                    rpcConfig.loadingMode = LoadingMode.SILENT;
                    RpcRunner.run(rpcConfig, new SetupBillQueryRunnable(),
                            new RpcSubscriber(CardSettingActivity.this) {
                                @Override
                                public void onFail(Object response) {
                                    BaseRespVO baseRespVO = (BaseRespVO) response;
                                    super.onFail(baseRespVO);
                                    CcrLogger.log(TAG, "[CCR_SWITCH_BILL_QUERY]",
                                            "信用卡卡片设置页面 设置自动账单查询失败 "
                                                    + b + " "
                                                    + JsonLogUtils.toJson(baseRespVO));
                                    MonitorReporter
                                            .report(MonitorContants.getSeekId(MonitorContants.SEEKID.SWITCH_AUTO_QUERY_BILL),
                                                    String.valueOf(JsonLogUtils.toJson(baseRespVO)));
                                    billQueryView.hideProcessAndShowToggle(!b);
                                }

                                @Override
                                public void onException(Exception exception,
                                                        RpcTask task) {
                                    super.onException(exception, task);
                                    CcrLogger.log(
                                            TAG,
                                            "[CCR_SWITCH_BILL_QUERY]",
                                            "信用卡卡片设置页面 设置自动账单查询异常 "
                                                    + b
                                                    + " "
                                                    + (exception == null ? ""
                                                    : exception.getMessage()));
                                    MonitorReporter
                                            .report(MonitorContants
                                                            .getSeekId(MonitorContants.SEEKID.SWITCH_AUTO_QUERY_BILL),
                                                    "exception");
                                    billQueryView.hideProcessAndShowToggle(!b);
                                }

                                @Override
                                public void onFinishEnd() {
                                    billQueryView.getToggleButton().setEnabled(
                                            true);
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    BaseRespVO baseRespVO = (BaseRespVO) response;
                                    CcrLogger
                                            .log(TAG,
                                                    "[CCR_SWITCH_BILL_QUERY]",
                                                    "信用卡卡片设置页面 设置账单自动查询成功 "
                                                            + b
                                                            + " "
                                                            + JsonLogUtils.toJson(baseRespVO));
                                    billQueryView.hideProcessAndShowToggle(b);
                                    userCardInfo.billQuerySwitchOn = b;
                                    CardAddedEvent.post(creditCardInfo);
                                }
                            }, getCardId(), b);
					// Consumes the event so the framework does not toggle the switch a second
					// time.
					return true;
				}
			});
		}
    }

	@Override
	public void onClick(View v) {
        // Opens another app by id with a bill-list action keyed by the card's index number and
        // bank mark. bindCardInfo attaches this listener only after setting userCardInfo and
        // bankInfo, so both are non-null here.
        if (v.getId() == R.id.repayment_record) {
            UserBehaviorLogger.log(CCROldUserBehavorEnum.CARDMANAGER_RECORD_VIEW_CLICK, null, null, null);
            Bundle params = new Bundle();
            params.putString("contactType", "ccrConsume");
            params.putString("actionType", "toBillLWList");
            params.putString("contactId", userCardInfo.cardIndexNo);
            params.putString("instId", bankInfo.bankMark);
            params.putString("subBizType", "ccrBill");
            JumpUtil.startApp(params, "20000003");
        } else if (v.getId() == R.id.autopay_info) {
            UserBehaviorLogger.log(CCROldUserBehavorEnum.CARDMANAGER_AUTO_DEDUCT_VIEW_CLICK, null, null, null);
            // When auto deduct is not on yet, two configured warnings can stop the jump. If bill
            // query is off and the switch-on warning exists, that alert shows and nothing opens.
            // Otherwise an existing appoint deduct with a deductId, together with the cancel
            // warning text, shows that alert instead.
            if (!BankCardUtils.hasAutoDeduct(userCardInfo)) {
                if (!creditCardInfo.userCardInfo.billQuerySwitchOn && configInfo != null
                        && !TextUtils
                        .isEmpty(configInfo.switchOnBillQueryIfSetupAutoDeductWarnDesc)) {
                    alert("", configInfo.switchOnBillQueryIfSetupAutoDeductWarnDesc, getString(R.string.ccr_sure), null, "", null);
                    return;
                } else {
                    AppointDeductInfo deductInfo = creditCardInfo.userCardInfo.appointDeductInfo;
                    if (deductInfo != null && !TextUtils.isEmpty(deductInfo.deductId) && configInfo != null
                            && !TextUtils
                            .isEmpty(configInfo.cancelAutoDeductIfHasAppointDeductWarnDesc)) {
                        alert("", configInfo.cancelAutoDeductIfHasAppointDeductWarnDesc,getString(R.string.ccr_sure), null, "", null);
                        return;
                    }
                }
            }

            // Cards that already have auto deduct, or that pass both checks, open
            // CcrDeductSettingActivity_ with the card id and the whole card object.
            Bundle params = new Bundle();
            params.putString("cardId", userCardInfo.cardId);
            params.putSerializable("cardInfo", creditCardInfo);
            JumpUtil.startActivity(params, CcrDeductSettingActivity_.class);
        } else if (v.getId() == R.id.payment_remind_date) {
            UserBehaviorLogger.log(CCROldUserBehavorEnum.CARDMANAGER_DATE_VIEW_CLICK, null, null, null);
            final boolean isDate = true;
            // The picker is zero-based, so it opens at remindDate - 1 and the chosen position
            // comes back as number + 1. For example, remindDate 15 opens at position 14, and
            // picking position 4 sets savedRemindDate to 5.
            RemindDayPicker.show(this, remindDate - 1, new OptionPickerDialog.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String option, int number) {
                    boolean dateRemind = isDate;
                    // A date change always sends OPEN, because the date row is visible only while
                    // the reminder is on.
                    final boolean repaymentRemindButtonOn = true;
                    paymentRemindDateView.showProcessOnTableView();

                    // The pending day is stored before the request, and the request sends it as
                    // dayText. remindDate keeps the old day until success so the failure branches
                    // can restore it.
                    savedRemindDate = number + 1;

                    RpcRunConfig rpcConfig = new RpcRunConfig();
                    rpcConfig.loadingMode = LoadingMode.SILENT;
                    String statusText = repaymentRemindButtonOn ? "OPEN"
                            : "CLOSE";
                    String dayText = String.valueOf(savedRemindDate);
                    RpcRunner.run(
                            rpcConfig,
                            new SetRepaymentRemindRpc(),
                            new RpcSubscriber(CardSettingActivity.this) {
                                @Override
                                public void onFail(Object response) {
                                    BaseRespVO baseRespVO = (BaseRespVO) response;
                                    super.onFail(baseRespVO);
                                    CcrLogger
                                            .log(TAG,
                                                    "[CCR_REMIND]",
                                                    "信用卡卡片设置页面 设置还款提醒 "
                                                            + statusText
                                                            + "失败 "
                                                            + JsonLogUtils
                                                            .toJson(baseRespVO));
                                    MonitorReporter
                                            .report(MonitorContants
                                                            .getSeekId(MonitorContants.SEEKID.SETUP_REMIND),
                                                    String.valueOf(JsonLogUtils
                                                            .toJson(baseRespVO)));

                                    boolean b = !repaymentRemindButtonOn;
                                    // Because dateRemind is true, a failure puts back the text
                                    // built from remindDate, which still holds the old day. The
                                    // switch and row types are not touched.
                                    if (dateRemind) {
                                        paymentRemindDateView
                                                .hideProcessAndShowText(String.format(
                                                        getString(R.string.ccr_remind_date),
                                                        remindDate));
                                    } else {
                                        repaymentRemindView.hideProcessAndShowToggle(b);
                                        repaymentRemindView
                                                .setType(b ? 17 : 16);
                                        paymentRemindDateView
                                                .setType(b ? 18 : 16);
                                        paymentRemindDateView
                                                .setVisibility(b ? View.VISIBLE
                                                        : View.GONE);
                                    }
                                }

                                @Override
                                public void onException(Exception exception,
                                                        RpcTask task) {
                                    super.onException(exception, task);
                                    CcrLogger
                                            .log(TAG,
                                                    "[CCR_REMIND]",
                                                    "信用卡卡片设置页面 设置还款提醒 "
                                                            + statusText
                                                            + "异常"
                                                            + (exception == null ? ""
                                                            : exception
                                                            .getMessage()));
                                    MonitorReporter.report(
                                            MonitorContants
                                                    .getSeekId(MonitorContants.SEEKID.SETUP_REMIND),
                                            "exception");

                                    boolean b = !repaymentRemindButtonOn;
                                    if (dateRemind) {
                                        paymentRemindDateView
                                                .hideProcessAndShowText(String.format(
                                                        getString(R.string.ccr_remind_date),
                                                        remindDate));
                                    } else {
                                        repaymentRemindView.hideProcessAndShowToggle(b);
                                        repaymentRemindView
                                                .setType(b ? 17 : 16);
                                        paymentRemindDateView
                                                .setType(b ? 18 : 16);
                                        paymentRemindDateView
                                                .setVisibility(b ? View.VISIBLE
                                                        : View.GONE);
                                    }
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    BaseRespVO baseRespVO = (BaseRespVO) response;
                                    CcrLogger
                                            .log(TAG,
                                                    "[CCR_REMIND]",
                                                    "信用卡卡片设置页面 设置还款提醒 "
                                                            + statusText
                                                            + "成功 "
                                                            + JsonLogUtils
                                                            .toJson(baseRespVO));

                                    boolean b = repaymentRemindButtonOn;
                                    // On success the picked day becomes the shown day and is
                                    // written to userCardInfo.remindDay before the card is posted.
                                    if (dateRemind) {
                                        remindDate = savedRemindDate;
                                        paymentRemindDateView
                                                .hideProcessAndShowText(String.format(
                                                        getString(R.string.ccr_remind_date),
                                                        remindDate));
                                    } else {
                                        repaymentRemindView.hideProcessAndShowToggle(b);
                                        repaymentRemindView
                                                .setType(b ? 17 : 16);
                                        paymentRemindDateView
                                                .setType(b ? 18 : 16);
                                        paymentRemindDateView
                                                .setVisibility(b ? View.VISIBLE
                                                        : View.GONE);

                                        userCardInfo.remindStatus = b ? "OPEN"
                                                : "CLOSE";
                                        remindDate = BankCardUtils
                                                .getClampedBillDay();
                                        savedRemindDate = remindDate;
                                    }

                                    userCardInfo.remindDay = String
                                            .valueOf(remindDate);

                                    CardAddedEvent.post(creditCardInfo);
                                }

                                @Override
                                public void onFinishEnd() {
                                    // Re-enables the reminder switch toggle, the same way the
                                    // switch handler does.
                                    repaymentRemindView.getToggleButton()
                                            .setEnabled(true);
                                }
                            }, getCardId(), statusText, dayText);
                }
            });
        } else if (v.getId() == R.id.delete) {
            // Deletion first asks for confirmation in the alert built below; only the confirm
            // button runs clickListener, because cancel passes null.
            CcrLogger.log(TAG, "[CCR_DELETE]", "信用卡卡片设置页面 点击删除卡按钮 ");
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserBehaviorLogger.log(
                            CCROldUserBehavorEnum.CARDMANAGER_DELETE_VIEW_CLICK,
                            null, null, null);
                /* 判断是不是本人 */
                    boolean isSelfCard = userCardInfo != null
                            && userCardInfo.selfCard;
                    // supportIcDelete is true only when the caller passed the extra as the exact
                    // string true.
                    boolean supportIcDelete = TextUtils.equals(
                            getIntent().getStringExtra("supportIcDelete"), "true");

                /* 从银行卡详情过来并且是本人卡 */
                    if (TextUtils.equals(source, "bankCardDetail") && isSelfCard) {
                        if (supportIcDelete) {// 支持核身删卡
                            CcrLogger
                                    .log(TAG,
                                            "[CCR_DELETE]",
                                            "信用卡卡片设置页面 从银行卡过来，并且为本人卡, 且打开核身开关, 调用核身的删卡 ");
                        /* 调用核身 */
                            VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent
                                    .getInstance().getMicroApplicationContext()
                                    .getExtServiceByInterface(VerifyIdentityService.class.getName());
                            // If the verification service is not found, nothing further happens
                            // and no deletion is attempted.
                            if (verifyIdentityService != null) {
                                VIListenerByVerifyId viListenerByVerifyId = new VIListenerByVerifyId() {
                                    @Override
                                    public void onVerifyResult(String reVerifyId,
                                                               String token, String moduleName,
                                                               VerifyIdentityResult verifyResult) {
                                        // Only result code 1000 is handled; any other code returns
                                        // with nothing shown. The business response is parsed as
                                        // CommonResult, and either success or resultCode 100
                                        // counts as deleted. A null response or an unsuccessful
                                        // result shows a server-error toast, while a parse
                                        // exception is only logged.
                                        if ("1000".equals(verifyResult.getCode())) {
                                            String bizResponseData = verifyResult
                                                    .getBizResponseData();

                                            if (bizResponseData == null) {
                                                toast(getString(R.string.bankcard_server_error), 0);
                                                return;
                                            }
                                            try {
                                                CommonResult result = JSON.parseObject(
                                                        bizResponseData, CommonResult.class);
                                                String infos = result == null ? "" : (result.success+" "+result.resultCode);
                                                if (result != null && (result.success || "100".equals(result.resultCode))) {
                                                    ErrorLogger.logMessage("Delete bankcard success, send delete okd event");
                                                    CcrLogger
                                                            .log(TAG,
                                                                    "[CCR_DELETE]",
                                                                    "信用卡卡片设置页面 核身删卡成功 "+infos);
                                                    notifyCardDeleted();

                                                } else {
                                                    CcrLogger
                                                            .log(TAG,
                                                                    "[CCR_DELETE]",
                                                                    "信用卡卡片设置页面 核身删卡失败 "+infos);
                                                    MonitorReporter
                                                            .report(MonitorContants
                                                                            .getSeekId(MonitorContants.SEEKID.DELETE_CARD_TYPE_ONE),
                                                                    "核身删卡失败");
                                                    toast(getString(R.string.bankcard_server_error), 0);
                                                }
                                            } catch (Exception e) {
                                                LoggerFactory.getTraceLogger().warn("ccr", e);
                                            }
                                        }
                                    }
                                };
                                // The scene, uuid and business data for verification come from
                                // intent extras supplied by the caller. The dialog body names the
                                // card by its tail digits.
                                String sceneId = getIntent().getStringExtra("sceneId");
                                String uuid = getIntent().getStringExtra("uuid");
                                String bizData = getIntent().getStringExtra("bizData");
                                Bundle extInfo = new Bundle();
                                extInfo.putString("keyHeadLine",getString(R.string.bankcard_input_password));
                                extInfo.putString("bodyContent",String.format(getString(R.string.bankcard_delete_bankcard), (creditCardInfo).userCardInfo.tail));
                                extInfo.putString("loadingTip",getString(R.string.bankcard_verifing));
                                verifyIdentityService.fastVerifyWithInitRequest("", sceneId, uuid,
                                        bizData, extInfo, viListenerByVerifyId,
                                        "RemoveBankCard");
                            }

                        } else {// 不支持核身删卡
                            CcrLogger
                                    .log(TAG,
                                            "[CCR_DELETE]",
                                            "信用卡卡片设置页面 从银行卡过来，并且为本人卡, 核身开关关闭, 调用快捷的删卡 ");

                        /* 调用快捷解绑功能 */
                            Intent intent = getIntent();
                            try {
                                // The unbind parameters are read from intent extras once and
                                // captured as final values for the verify listener.
                                final String apiservice = intent.getStringExtra("apiService");// 获取签约接口服务名
                                final String uuid = intent.getStringExtra("uuid");
                                final String cardType = intent.getStringExtra("cardType");
                                final String bankMark = intent.getStringExtra("bankMark");
                                CardDeleteVerifier.VerifyListener verifyListener = new CardDeleteVerifier.VerifyListener() {

                                    @Override
                                    public void onVerifySuccess(String passwd) {
                                        CcrLogger
                                                .log(TAG,
                                                        "[CCR_DELETE]",
                                                        "信用卡卡片设置页面 快捷接口删卡校验成功 ");
                                        RemoveBankCardReq removeBankCardReq = new RemoveBankCardReq();
                                        removeBankCardReq.cardIndexNo = cardIndexNo;
                                        removeBankCardReq.cardType = cardType;
                                        removeBankCardReq.instId = bankMark;
                                        removeBankCardReq.apiService = apiservice;
                                        removeBankCardReq.uuid = uuid;
                                        removeBankCardReq.token = passwd;

                                        RpcRunConfig rpcConfig = new RpcRunConfig();
                                        // This request uses a default RpcRunConfig. Its onFail
                                        // calls notifyCardDeleted after the default failure
                                        // handling and the monitor report, the same as onSuccess
                                        // does after its toast.
                                        RpcRunner.run(rpcConfig, new RemoveBankCardRunnable(), new RpcSubscriber(CardSettingActivity.this) {
                                            @Override
                                            public void onFail(Object obj) {
                                                CommonResult result = (CommonResult) obj;
                                                super.onFail(result);
                                                CcrLogger
                                                        .log(TAG,
                                                                "[CCR_DELETE]",
                                                                "信用卡卡片设置页面 通过解绑快捷接口删除卡失败 "
                                                                        + (result == null ? "" : result.resultCode));
                                                MonitorReporter
                                                        .report(MonitorContants
                                                                        .getSeekId(MonitorContants.SEEKID.DELETE_CARD_TYPE_TWO),
                                                                result == null ? "" : result.resultCode);
                                                notifyCardDeleted();
                                            }

                                            @Override
                                            public void onSuccess(Object obj) {
                                                CommonResult result = (CommonResult) obj;
                                                CcrLogger
                                                        .log(TAG,
                                                                "[CCR_DELETE]",
                                                                "信用卡卡片设置页面 通过解绑快捷接口删除卡成功 "
                                                                        + (result == null ? "" : result.resultCode));
                                                SimpleToast
                                                        .makeToast(
                                                                CardSettingActivity.this,
                                                                R.drawable.simple_toast_ok,
                                                                getString(R.string.ccr_delete_success), 0)
                                                        .show();
                                                notifyCardDeleted();
                                            }
                                        }, removeBankCardReq);
                                    }

                                    @Override
                                    public void onVerifyFailed() {
                                        CcrLogger
                                                .log(TAG,
                                                        "[CCR_DELETE]",
                                                        "信用卡卡片设置页面 快捷接口删卡校验失败 ");
                                    }
                                };
                                // verifyListener is handed to PhoneCashierCallback, and that
                                // callback is what the cashier boot call receives.
                                PhoneCashierCallback callback = new PhoneCashierCallback(
                                        verifyListener);

                                MicroApplicationContext microApplicationContext = AlipayApplication
                                        .getInstance().getMicroApplicationContext();
                                AuthService authService = (AuthService) microApplicationContext
                                        .getExtServiceByInterface(AuthService.class
                                                .getName());

                                // The cashier starts only when user info already exists or
                                // authService.auth() returns true. The user info is then read
                                // again, and a null value returns without starting it.
                                if (UserInfoHelper.getInstance().getUserInfo(
                                        microApplicationContext) != null
                                        || authService.auth()) { // 已登录并处于登录状态，不需要额外登录
                                    UserInfo nUserInfo = UserInfoHelper.getInstance()
                                            .getUserInfo(microApplicationContext);
                                    if (nUserInfo == null) {
                                        return;
                                    }
                                    PhoneCashierServcie phoneSrv = (PhoneCashierServcie) AlipayApplication
                                            .getInstance().getMicroApplicationContext()
                                            .getExtServiceByInterface(PhoneCashierServcie.class.getName());
                                    // The boot string is a list of key="value" pairs joined by &.
                                    // uuid and apiservice come from the intent and the extern
                                    // token from the user info.
                                    phoneSrv.boot("uuid=\"" + uuid
                                            + "\"&extern_token=\""
                                            + nUserInfo.getExtern_token()
                                            + "\"&app_name=\"alipay\"&biz_type=\"openservice\"&apiname=\"com.alipay.paypwd.validate\"&apiservice=\""
                                            + apiservice + "\"", callback);
                                }
                            } catch (Exception e) {
                                // Any exception in the quick-unbind setup is logged only; the user
                                // gets no feedback.
                                ErrorLogger.logException(e);
                            }
                        }
                    } else {
                        CcrLogger.log(TAG, "[CCR_DELETE]", "调用信用卡本身的删除接口 ");
                        // The delete request sends getCardId, which is empty when the card data is
                        // incomplete.
                        String cardId = getCardId();

                        // Unlike the switch requests, this one uses the post config from
                        // RpcRunConfig.createPostConfig instead of silent loading.
                        RpcRunConfig rpcConfig = RpcRunConfig
                                .createPostConfig();
                        RpcRunner.run(rpcConfig,
                                new DeleteCreditCardRunnable(),
                                new RpcSubscriber(CardSettingActivity.this) {
                                    @Override
                                    public void onFail(Object response) {
                                        BaseRespVO baseRespVO = (BaseRespVO) response;
                                        CcrLogger
                                                .log(TAG,
                                                        "[CCR_DELETE]",
                                                        "信用卡卡片设置页面 通过信用卡接口删除卡失败 "
                                                                + JsonLogUtils
                                                                .toJson(baseRespVO));
                                        MonitorReporter
                                                .report(MonitorContants
                                                                .getSeekId(MonitorContants.SEEKID.DELETE_CARD_TYPE_THREE),
                                                        String.valueOf(JsonLogUtils
                                                                .toJson(baseRespVO)));
                                        // Status 1224 shows the server's resultView text in a
                                        // plain alert instead of the default failure handling. Any
                                        // other failure runs the default handling, and status 1003
                                        // also calls notifyCardDeleted.
                                        if (baseRespVO != null
                                                && 1224 == baseRespVO.resultStatus) {
                                            alert("", baseRespVO.resultView, getString(R.string.ccr_sure), null, "", null);
                                        } else {
                                            super.onFail(baseRespVO);
                                            if (baseRespVO != null && baseRespVO.resultStatus == 1003){
                                                notifyCardDeleted();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        BaseRespVO baseRespVO = (BaseRespVO) response;
                                        CcrLogger
                                                .log(TAG,
                                                        "[CCR_DELETE]",
                                                        "信用卡卡片设置页面 通过信用卡接口删除卡成功 "
                                                                + JsonLogUtils
                                                                .toJson(baseRespVO));
                                        SimpleToast
                                                .makeToast(
                                                        CardSettingActivity.this,
                                                        R.drawable.simple_toast_ok,
                                                        getString(R.string.ccr_delete_success), 0)
                                                .show();
                                        notifyCardDeleted();
                                    }
                                }, cardId);
                    }
                }
            };
            // The prompt is formatted with the card tail and the bank name, so userCardInfo and
            // bankInfo must be set. That holds because this listener is attached only in
            // bindCardInfo.
            alert(null, String.format(getString(R.string.ccr_card_manager_delete_card_prompt),
                    (userCardInfo).tail,
                    bankInfo.bankName), getResources().getString(R.string.ccr_sure), clickListener, getResources().getString(R.string.ccr_cancel), null);

        } else if (v.getId() == R.id.instal_list) {
            // The installment history opens as an H5 page whose URL BankCardUtils builds from the
            // list action and the card. The nbupdate and nbv values are passed along with it to
            // the target app.
            Bundle params = new Bundle();
            params.putString("url", BankCardUtils.buildH5Url("list", creditCardInfo));
            params.putString("nbupdate", "syncforce");
            params.putString("nbv", "1.0");
            JumpUtil.startApp(params, "66666715");
		}
	}

	@UiThread
	protected void renderView() {
		mainBoxView.setVisibility(View.VISIBLE);

		bindCardHeader();
		// supportDeduct is false whenever the card, its userCardInfo or its autoDeductInfo is
		// missing, and in that case the autopay row is hidden.
		final boolean supportDeduct = creditCardInfo != null
				&& creditCardInfo.userCardInfo != null
				&& creditCardInfo.userCardInfo.autoDeductInfo != null
				? creditCardInfo.userCardInfo.autoDeductInfo.supportDeduct : false;
        if (supportDeduct) {
            autopayInfoView.setVisibility(View.VISIBLE);
            if (BankCardUtils.hasAutoDeduct(userCardInfo)) {
                autopayInfoView.setRightText(getResources().getString(R.string.ccr_autopay_hasOpen));
            } else {
                autopayInfoView.setRightText(getResources().getString(R.string.ccr_autopay_unOpen));
            }
        } else {
            autopayInfoView.setVisibility(View.GONE);
        }

		repaymentRemindView.getToggleButton().setEnabled(true);
        String remindStatus = userCardInfo.remindStatus;
        // The status comparison ignores case, so open and OPEN both count as an open reminder.
        if (remindStatus != null && "OPEN".equalsIgnoreCase(remindStatus)) {
            repaymentRemindView.getToggleButton().setChecked(true);
            repaymentRemindView.setType(17);
            paymentRemindDateView.setType(18);
            paymentRemindDateView.setVisibility(View.VISIBLE);

            String remindDayText = userCardInfo.remindDay;
            // The raw text is shown before it is parsed, so a non-numeric day still appears while
            // remindDate keeps its previous value and the error is logged. For example, "08"
            // displays as given and sets remindDate to 8.
            if (!TextUtils.isEmpty(remindDayText)) {
                try {
                    paymentRemindDateView
                            .setRightText(String.format(
                                    getString(R.string.ccr_remind_date),
                                    remindDayText));
                    remindDate = Integer.valueOf(remindDayText);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            } else {
                paymentRemindDateView.setRightText("");
            }

            // Brings the pending day back in line with the shown day, so no stale pick remains
            // after a reload.
            savedRemindDate = remindDate;
        } else {
            repaymentRemindView.getToggleButton().setChecked(false);
            repaymentRemindView.setType(16);
            paymentRemindDateView.setType(16);
            paymentRemindDateView.setVisibility(View.GONE);
            // With the reminder off, the hidden date row still gets text from remindDate, so it
            // shows a day when the switch later turns on.
            paymentRemindDateView.setRightText(String.format(getString(R.string.ccr_remind_date), remindDate));
        }

		if (userCardInfo.showBillQueryMenu) {
			billQueryView.setVisibility(View.VISIBLE);
			// The toggle is set only when the menu is shown; a hidden menu leaves the toggle's
			// checked state untouched.
			billQueryView.getToggleButton().setChecked(userCardInfo.billQuerySwitchOn);
		} else {
			billQueryView.setVisibility(View.GONE);
		}

		if (configInfo != null && configInfo.historyInstalDetailShow) {
			instalListView.setVisibility(View.VISIBLE);
		} else {
			instalListView.setVisibility(View.GONE);
		}

		setRemark(userCardInfo.cardRemark);
		// The remark listener is set on every render, and setOnClickListener replaces the previous
		// one, so no duplicates pile up. Request code 110 routes the result back to
		// onActivityResult.
		cardRemarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				params.putString("remark", userCardInfo.cardRemark);
				params.putString("cardId", userCardInfo.cardId);
				JumpUtil.startActivityForResult(params, CardRemarkActivity_.class, 110);
			}
		});
	}

	private void setRemark(String remark) {
		// A null or empty remark shows the card_remark_tip hint instead of blank text.
		cardRemarkView
				.setRightText(TextUtils.isEmpty(remark) ? getString(R.string.card_remark_tip)
						: remark);
	}

	private void bindCardHeader() {
		// The header is shown without its right view and with the remark; this is shared by
		// renderView and the failure fallback in loadCardDetail.
		cardHeaderView.setShowRightView(false);
		cardHeaderView.setShowRemark(true);
		cardHeaderView.setCardInfo(creditCardInfo);
	}

	@Background
	protected void saveConfigInfo(ConfigInfo info) {
		if (info == null) {
			return;
		}

		CardConfigCache.getInstance();
		CardConfigCache.save(info);
	}

	private void loadCardDetail(boolean silent, String cardId, String cardIdType) {
		RpcRunConfig config = new RpcRunConfig();
		// A silent reload uses title-bar loading and no empty-result tip, while the initial load
		// uses a cancelable loading dialog and shows the tip. Later calls reuse the stored runner,
		// so the config chosen on the first call stays with it.
		config.loadingMode = silent ? LoadingMode.TITLEBAR_LOADING
				: LoadingMode.CANCELABLE_LOADING;
		config.showFlowTipOnEmpty = !silent;

		RpcRunner runner = rpcRunner;
		runner = runner == null ? new RpcRunner(config,
				new GetCreditCardDetailRunnable(), new RpcSubscriber(this) {
					@Override
					protected void onSuccess(Object response) {
						GetCreditCardDetailRespVO resp = (GetCreditCardDetailRespVO) response;

						// The fields are replaced before bindCardInfo runs, so its identity check
						// sees the same object and only refreshes the derived fields and views.
						creditCardInfo = resp.creditCardInfo;
						configInfo = resp.configInfo;

						bindCardInfo(resp.creditCardInfo);
						saveConfigInfo(configInfo);
					}

					@Override
					protected void onFail(Object arg2) {
						// On failure, default handling runs first. Only a page opened from
						// bankCardDetail then shows a header-only view built from intent extras.
						super.onFail((GetCreditCardDetailRespVO) arg2);

						if (TextUtils.equals(source, "bankCardDetail")) {
							mainBoxView.setVisibility(View.VISIBLE);

							Intent intent = getIntent();

							String cardNoLast4 = "";
							String holderName = "";
							String instiId = "";
							String bankName = "";
							try {
								holderName = intent.getStringExtra("holderName");
								cardNoLast4 = intent.getStringExtra("cardNoLast4");
								instiId = intent.getStringExtra("instId");
								bankName = intent.getStringExtra("bankName");
							} catch (Exception e) {
								LoggerFactory.getTraceLogger().error("ccr", e);
							}

							creditCardInfo = new CreditCardInfo();
							creditCardInfo.userCardInfo = new UserCardInfo();
							creditCardInfo.userCardInfo.holderName = holderName;
							creditCardInfo.bankInfo = new BankInfo();
							creditCardInfo.bankInfo.bankMark = instiId;
							creditCardInfo.bankInfo.bankName = bankName;
							creditCardInfo.userCardInfo.tail = cardNoLast4;

							bindCardHeader();

							// All setting rows are hidden because their handlers would need data
							// this card does not have. The remark row and the delete button keep
							// their visibility.
							autopayInfoView.setVisibility(View.GONE);
							billQueryView.setVisibility(View.GONE);
							repaymentRecordView.setVisibility(View.GONE);
							instalListView.setVisibility(View.GONE);
							paymentRemindDateView.setVisibility(View.GONE);
							repaymentRemindView.setVisibility(View.GONE);
						}
					}
				})
				: runner;
		// The runner is started with the card id, the id type (INDEX or ID) and two null
		// arguments.
		runner.start(cardId, cardIdType, null, null);
		rpcRunner = runner;
	}

	/**
	 * Requires creditCardInfo to be non-null, since it is dereferenced below. The CARD_DELETED
	 * event is posted only for a non-empty card id.
	 */
	final void notifyCardDeleted() {
		String cardId = BankCardUtils.getCardId(creditCardInfo);
		if (!TextUtils.isEmpty(cardId)) {
			EventBusManager.getInstance().post(cardId, "CARD_DELETED");
		}

		final CreditCardInfo creditCardInfo = this.creditCardInfo;
		// The index-number event and the BankCardDidDeletedNotification local broadcast are sent
		// only when userCardInfo is present. The broadcast carries the index number under
		// cardNumber, and a failure while sending it is only logged.
		if (creditCardInfo.userCardInfo != null) {
			String cardIndexNo = creditCardInfo.userCardInfo.cardIndexNo;
			EventBusManager.getInstance().post(cardIndexNo,
					"CARD_DELETED_BY_INDEX_NO");
			try {
				Bundle bundle = new Bundle();
				bundle.putString("cardNumber",
						creditCardInfo.userCardInfo.cardIndexNo);
				Context context = AlipayApplication.getInstance()
						.getApplicationContext();
				Intent intent = new Intent("BankCardDidDeletedNotification");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						intent);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		// The page closes in every case, even when neither event could be posted.
		finish();
	}

	/**
	 * Returns an empty string unless the card, its bankInfo and its userCardInfo are all present;
	 * otherwise it returns userCardInfo.cardId, which can itself be null. The reminder, bill query
	 * and delete requests send this value as the card id.
	 */
	final String getCardId() {
		CreditCardInfo creditCardInfo = this.creditCardInfo;
		boolean flag = false;
		if (creditCardInfo != null && creditCardInfo.bankInfo != null
				&& creditCardInfo.userCardInfo != null) {
			flag = true;
		}
		if (flag) {
			return this.creditCardInfo.userCardInfo.cardId;
		}
		return "";
	}

}
