/*
 * Routes an external credit-card entry request, whose parameters sit in the CardCacheManager
 * singleton's bundle, to the matching screen. route maps actionType to entryType and decides
 * autoAdd. A repayment or card-setting request from the bank-card detail page jumps at once; any
 * other request shows a loading indicator and runs loadCardWorker on a background thread. That
 * worker posts onLoadOKOldCard, onLoadOKNewCard or onCardBankNotSupport to the top activity's UI
 * thread, or maps RPC failures to destroying the owning micro application. The constructor
 * registers on the event bus, so dispose must be called to unregister.
 */
package com.alipay.ccrapp.misc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.ccrapp.CcrApp;
import com.alipay.ccrapp.R;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrapp.ui.AddCardActivity_;
import com.alipay.ccrapp.ui.CardSettingActivity_;
import com.alipay.ccrapp.ui.CcrDeductSettingActivity_;
import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.ccrapp.ui.RepayActivity_;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardBankExInfoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBankExInfoRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

public class Router {
	private static final String TAG = Router.class.getSimpleName();

	/**
	 * One value per supported actionType string, plus UnDefined for a fresh Router; route sets it
	 * and the load callbacks switch on it.
	 */
	private enum EntryType {
		UnDefined, Repayment, Remind,BillQueryOpen, BankOnlineAuth, AddNewCard, CardSetting, AutoDeductSetting
	}

	/** 所属的微应用，出错或无法继续时调用其destroy **/
	private final WeakReference<MicroApplication> applicationRef;
	/**
	 * Points at the CardCacheManager singleton; route and isOpenedFromBankCardDetail reassign it,
	 * and the callbacks call refresh before reading its bundle.
	 */
	private CardCacheManager cardData;
	/**
	 * Computed by route from the bundle and entryType, then passed through to
	 * CcrApp.obtainSingleSavedCard.
	 */
	private boolean autoAdd;
	/**
	 * An actionType that matches no case leaves this unchanged, so it stays UnDefined on a fresh
	 * Router and the callback switches fall to default.
	 */
	private EntryType entryType = EntryType.UnDefined;

	/**
	 * Pairs with dispose, which unregisters.
	 */
	public Router(MicroApplication appRef) {
		EventBusManager.getInstance().register(this);

		// Held weakly so the router does not keep the micro application alive; destroyApplication
		// tolerates a cleared reference.
		applicationRef = new WeakReference<MicroApplication>(appRef);
	}

	/**
	 * Undoes whichever indicator route started: the progress dialog normally, or the title-bar
	 * spinner when the request came from the bank-card detail page. It is called from
	 * loadCardWorker's finally block on the background thread.
	 */
	private void hideLoadingIndicator() {
		if (getTopResponsable() == null) {
			return;
		}
		if (!isOpenedFromBankCardDetail()) {
			ActivityResponsable responsable = getTopResponsable();
			if (responsable != null) {
				responsable.dismissProgressDialog();
			}
		} else {
			final APTitleBar bar = BankCardUtils.findTitleBar(getTopActivity2());
			if (bar == null) {
				LoggerFactory.getTraceLogger().warn("ccr", "Router停止标题栏菊花失败，activity内未找到APTitleBar");
			} else {
				// Posted to the bar so stopProgressBar runs on the view's UI thread rather than on
				// the background worker thread.
				bar.post(new Runnable() {
					@Override
					public void run() {
						bar.stopProgressBar();
					}
				});
			}
		}
	}

	/**
	 * Opens RepayActivity_ with the cached request bundle itself, which is modified in place; does
	 * nothing when no bundle is cached.
	 */
	private void jumpToRepay(GetCreditCardDetailRespVO cardDetail) {
		Bundle repayBundle = cardData.bundle;
		if (repayBundle == null) {
			return;
		}

		// The decoded value replaces returnUrl; when returnUrl_decoded is absent, returnUrl
		// becomes null.
		repayBundle.putString("returnUrl", repayBundle.getString("returnUrl_decoded"));

		// With a loaded card, its index number and the whole response as JSON travel with the
		// bundle; route's direct jump passes null and sends neither.
		if (cardDetail != null) {
			repayBundle.putString("cardIndexNo", cardDetail.creditCardInfo.userCardInfo.cardIndexNo);
			repayBundle.putString("cardDetailResp", JSON.toJSONString(cardDetail));
		}

		// From the bank-card detail page the activity is started through the micro application
		// context for the top running app with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in
		// the task has the activities above it finished; otherwise JumpUtil starts it normally.
		if (isPrevSourceBankCardDetail(repayBundle)) {
			MicroApplicationContext microAppContext = null;
			microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
			MicroApplication is = microAppContext.findTopRunningApp();
			Intent repayIntent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), RepayActivity_.class);
			repayIntent.putExtras(repayBundle);
			repayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			microAppContext.startActivity(is, repayIntent);
		} else {
			JumpUtil.startActivity(repayBundle, RepayActivity_.class);
		}
	}

	/**
	 * Silently drops the runner when there is no top activity or it is finishing, so a load result
	 * can be lost and no route callback runs.
	 */
	private static void runOnTopActivity(Runnable runner) {
		if (getTopActivity2() != null && !getTopActivity2().isFinishing()) {
			getTopActivity2().runOnUiThread(runner);
		}
	}

	/**
	 * Does nothing when the top activity is not an ActivityResponsable.
	 */
	private static void toastMessage(final String msg) {
		ActivityResponsable responsable = getTopResponsable();
		if (responsable != null) {
			responsable.toast(msg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Exact, case-sensitive match of prevSource; b must not be null.
	 */
	private static boolean isPrevSourceBankCardDetail(Bundle b) {
		return TextUtils.equals("bankCardDetail", b.getString("prevSource"));
	}

	/**
	 * Besides answering, this rebinds cardData to the current singleton; returns false when no
	 * bundle is cached.
	 */
	private boolean isOpenedFromBankCardDetail() {
		cardData = CardCacheManager.getInstance();
		Bundle b = cardData.bundle;
		if (b == null) {
			return false;
		} else {
			return isPrevSourceBankCardDetail(b);
		}
	}

	/**
	 * Posted only by the two load callbacks once the login check passes, so event-bus listeners
	 * learn that a route completed.
	 */
	private static void notifyRouteFinish() {
		EventBusManager.getInstance().postByName("EVENT_ROUTE_FINISH");
	}

	/**
	 * 来自push时，校验当前登录用户与目标用户是否一致
	 */
	private boolean checkUserLogin() {
		// No bundle fails the check; any request whose tagfrom is not push, ignoring case, passes
		// without comparing users.
		Bundle b = cardData.bundle;
		if (b == null) {
			return false;
		}
		String tagFrom = b.getString("tagfrom");
		if (!(tagFrom != null && tagFrom.equalsIgnoreCase("push"))) {
			return true;
		}

		// Example: tagfrom PUSH and uId " 1001 " is trimmed to 1001 and passes when the logged-in
		// id equals 1001 ignoring case; a blank or missing uId, or no logged-in user, fails.
		String targetUID = b.getString("uId");
		if (StringUtils.isNotBlank(targetUID)) {
			targetUID = targetUID.trim();
		}
		AuthService authService = ((AuthService) (AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(AuthService.class.getName())));
		String currentUID = null;
		if (authService != null && authService.getUserInfo() != null) {
			currentUID = authService.getUserInfo().getUserId();
		}

		LoggerFactory.getTraceLogger().debug("CreditCardOutCallEntry",
				"checkUserLoginStatus targetUid = " + targetUID + "   nowUid = " + currentUID);
		if (currentUID != null && currentUID.equalsIgnoreCase(targetUID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checked by loadCardWorker before and after the card load; when set, the worker clears it and
	 * stops, so one cancellation skips one result.
	 */
	private boolean cancelled;

	/**
	 * Copies the four fields that every add-card jump shares; absent keys are stored as null.
	 * bundle0 must not be null.
	 */
	public Bundle buildAddCardGeneralBundle(Bundle bundle0) {
		Bundle toBundle = new Bundle();

		toBundle.putString("publicId", bundle0.getString("publicId"));
		toBundle.putString("bankMark", bundle0.getString("bankMark"));
		toBundle.putString("agreementId", bundle0.getString("agreementId"));
		toBundle.putString("canSwitchBank", bundle0.getString("canSwitchBank"));
		return toBundle;
	}

	/**
	 * Must be called when the router is no longer needed, balancing the registration in the
	 * constructor.
	 */
	public void dispose() {
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Destroys the owning micro application if it is still referenced; any exception is logged and
	 * swallowed, so error paths can call this freely.
	 */
	private void destroyApplication() {
		try {
			MicroApplication mp = applicationRef.get();
			if (mp != null) {
				mp.destroy(null);
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("ccr", e);
		}
	}

	private static ActivityResponsable getTopResponsable() {
		final Activity activity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity()
				.get();

		if ((activity instanceof ActivityResponsable)) {
			return (ActivityResponsable) activity;
		} else {
			return null;
		}
	}

	/**
	 * Unlike getTopResponsable, this tolerates a null weak reference and returns null.
	 */
	private static Activity getTopActivity2() {
		WeakReference<Activity> ref = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
		return ref != null ? ref.get() : null;
	}

	/**
	 * 
	 * @param actionType
	 *            触发事件类型
	 * @return true -- 处于处理列表中。 false -- 不在处理列表中
	 */
	public static boolean isActionTypeInRouter(String actionType) {
		// Case-insensitive, and accepts exactly the seven strings that route maps to an EntryType,
		// so the two must change together.
		return "repayment".equalsIgnoreCase(actionType) || "remind".equalsIgnoreCase(actionType)
				|| "bill_query_open".equalsIgnoreCase(actionType) || "bankOnlineAuth".equalsIgnoreCase(actionType)
				|| "addNewCard".equalsIgnoreCase(actionType) || "cardSetting".equalsIgnoreCase(actionType)
				|| "auto_deduct_setting".equalsIgnoreCase(actionType);
	}

	public void route() {
		// Does nothing when no request bundle is cached.
		cardData = CardCacheManager.getInstance();

		Bundle b = cardData.bundle;
		if (b == null) {
			return;
		}

		String autoAddString = null;
		String actionType = b.getString("actionType");

		if ("repayment".equalsIgnoreCase(actionType)) {
			entryType = EntryType.Repayment;
		} else if (("remind".equalsIgnoreCase(actionType))) {
			entryType = EntryType.Remind;
		} else if ("bill_query_open".equalsIgnoreCase(actionType)) {
			entryType = EntryType.BillQueryOpen;
		} else if ("bankOnlineAuth".equalsIgnoreCase(actionType)) {
			entryType = EntryType.BankOnlineAuth;
		} else if ("addNewCard".equalsIgnoreCase(actionType)) {
			entryType = EntryType.AddNewCard;
		} else if ("cardSetting".equalsIgnoreCase(actionType)) {
			entryType = EntryType.CardSetting;
		} else if ("auto_deduct_setting".equalsIgnoreCase(actionType)) {
			entryType = EntryType.AutoDeductSetting;
		}

		// Recomputed on every route: an explicit autoAdd of true, ignoring case and surrounding
		// spaces, turns it on.
		autoAdd = false;
		autoAddString = b.getString("autoAdd");
		if (autoAddString != null && "true".equalsIgnoreCase(autoAddString.trim())) {
			autoAdd = true;
		}

		// Otherwise it is derived: remind or repayment also turn it on when a non-blank publicId
		// is present. Example: actionType remind with publicId set and no autoAdd gives true,
		// while cardSetting without autoAdd stays false.
		if (!autoAdd) {
			// 开通账单查询和银行在线授权时总是自动加卡
			if (entryType == EntryType.BillQueryOpen || entryType == EntryType.BankOnlineAuth) {
				autoAdd = true;
			} else if ((entryType == EntryType.Remind || entryType == EntryType.Repayment)
					&& StringUtils.isNotBlank(b.getString("publicId"))) {
				autoAdd = true;
			}
		}

		// 如果是从银行卡详情页面来的，直接跳转
		boolean isFromCardDetail = isPrevSourceBankCardDetail(b);

		// Fast path: with autoAdd, a repayment or card-setting request from the bank-card detail
		// page jumps without loading the card, after the login check. Example: actionType
		// repayment, autoAdd true and prevSource bankCardDetail go to jumpToRepay(null).
		if (autoAdd && isFromCardDetail && (entryType == EntryType.CardSetting || entryType == EntryType.Repayment)) {
			if (!checkUserLogin())
				return;

			// Refreshed before its bundle is read for the jump, as the load callbacks also do.
			cardData.refresh();

			switch (entryType) {
			case Repayment:
				jumpToRepay(null);
				break;
			case CardSetting:
				Bundle settingBundle = cardData.bundle;
				if (settingBundle != null) {
					JumpUtil.startActivity(settingBundle, CardSettingActivity_.class);
				}
				break;
			default:
				break;
			}
		} else {
			// 后台加载卡信息前显示加载指示
			if (getTopResponsable() == null) {
				// Without an ActivityResponsable on top no indicator is shown, but the load still
				// starts.
				LoggerFactory.getTraceLogger().warn("ccr", "Router转菊花失败，top activity为空");
			} else {
				if (!isOpenedFromBankCardDetail()) {
					// The cancel listener does nothing, so cancelling the dialog does not stop the
					// background load.
					getTopResponsable().showProgressDialog("", true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});

				} else {
					APTitleBar bar = BankCardUtils.findTitleBar(getTopActivity2());
					if (bar == null) {
						LoggerFactory.getTraceLogger().warn("ccr", "Router转标题栏菊花失败，activity内未找到APTitleBar");
					} else {
						bar.startProgressBar();
					}
				}

			}

			// The lookup runs off the UI thread; autoAdd here is the field, read when the task
			// runs, and results come back through runOnTopActivity.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					loadCardWorker(autoAdd);
				}
			});
		}
	}

	/**
	 * Runs on the background thread. A set cancelled flag or a missing bundle ends it before the
	 * try, so those two exits leave any loading indicator showing; every exit inside the try,
	 * including exceptions, hides it in finally.
	 */
	protected void loadCardWorker(boolean autoAdd) {
		if (cancelled) {
			cancelled = false;
			return;
		}

		Bundle bundle0 = CardCacheManager.getInstance().bundle;
		if (bundle0 == null) {
			return;
		}
		try {
			// May throw RpcException, which is handled below.
			final GetCreditCardDetailRespVO cardDetail = CcrApp.obtainSingleSavedCard(bundle0, autoAdd);
			if (cancelled) {
				cancelled = false;
				return;
			}
			// A valid detail whose bank has a status goes to the existing-card flow; a valid one
			// without bank info or status is treated as an unsupported bank.
			if (DialogHelper.isValidCardDetail(cardDetail))
			{
				if (cardDetail.creditCardInfo.bankInfo != null && cardDetail.creditCardInfo.bankInfo.status != null) {
					runOnTopActivity(new Runnable() {
						@Override
						public void run() {
							onLoadOKOldCard(cardDetail);
						}
					});
				} else {
					runOnTopActivity(new Runnable() {
						@Override
						public void run() {
							onCardBankNotSupport("");
						}
					});
				}
			} else if (cardDetail != null && cardDetail.resultStatus == 1208) {

				// Result status 1208 only shows the response memo as a toast; no route callback
				// runs and the application stays open.
				toastMessage(cardDetail.memo);
			} else {
				// No usable card: the requested bankMark is checked with the bank extra-info
				// query. Example: bankMark set and a null response means unsupported; an empty
				// bankMark always continues to the new-card flow whatever the response.
				String strAvailBank = bundle0.getString("bankMark");
				CreditCardSrvRpc rpc = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
				GetCreditCardBankExInfoReqVO req = new GetCreditCardBankExInfoReqVO();
				req.bankMark = strAvailBank;
				GetCreditCardBankExInfoRespVO getCreditCardBankExInfoRespVO = rpc.getCreditCardBankExInfo(req);

				if (!TextUtils.isEmpty(strAvailBank) && getCreditCardBankExInfoRespVO == null) {
					// 卡不存在，并且指定的bankmark不支持
					runOnTopActivity(new Runnable() {
						@Override
						public void run() {
							onCardBankNotSupport("");
						}
					});

				} else {
					runOnTopActivity(new Runnable() {
						@Override
						public void run() {
							onLoadOKNewCard();
						}
					});
				}
			}
		} catch (RpcException e) {
			// A cancellation during the load also suppresses error handling.
			if (cancelled) {
				cancelled = false;
				return;
			}
			// Code 12 is rethrown without destroying; code 11 destroys the application quietly;
			// codes 2 to 9 destroy it and rethrow to the executor.
			if (e.getCode() == 12) {
				throw e;
			} else if (e.getCode() == 11) {
				destroyApplication();
				return;
			} else if (e.getCode() == 4
					|| e.getCode() == 6
					|| e.getCode() == 2
					|| e.getCode() == 7
					|| e.getCode() == 5
					|| e.getCode() == 8
					|| e.getCode() == 9
					|| e.getCode() == 3
					|| e.getCode() == 11) {
				destroyApplication();
				throw e;
			} else {
				// Any other code shows an alert on the top activity, if there is one, and both
				// confirming and cancelling it destroy the application.
				if (getTopActivity2() == null) {
					return;
				}
				String errorStr = null;
				Activity activity = getTopActivity2();
				switch (e.getCode()) {
				// 网络类错误
				case 2:
				case 4:
				case 6:
					errorStr = ResourceTextHelper.getString(R.string.network_error_check_network);
					break;
				case 3:
					errorStr = ResourceTextHelper.getString(R.string.network_error_ssl_error);
					break;
				// 系统繁忙类错误
				case 5:
				case 7:
				case 8:
				case 9:
					errorStr = ResourceTextHelper.getString(R.string.network_error_wait_retry);
					break;

				// 其他
				default:
					errorStr = ResourceTextHelper.getString(R.string.ccr_unknow_expception);
					break;
				}
				DialogHelper.showAlert(activity, "", errorStr,
						ResourceTextHelper.getString(R.string.ccr_sure), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								destroyApplication();
							}
						}, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								destroyApplication();
							}
						});
			}

		} finally {
			// Runs after every exit from the try, including rethrown exceptions and the early
			// cancelled return.
			hideLoadingIndicator();
		}
	}

	/**
	 * Toasts msg when non-empty, otherwise a default text that differs for bill query open, then
	 * always destroys the application; callers in this class pass an empty msg.
	 */
	protected void onCardBankNotSupport(String msg) {
		if (entryType == EntryType.BillQueryOpen) {
			if (!TextUtils.isEmpty(msg)) {
				toastMessage(msg);
			} else {
				toastMessage(ResourceTextHelper.getString(R.string.ccr_nocard_topay));
			}
		} else {
			if (!TextUtils.isEmpty(msg)) {
				toastMessage(msg);
			} else {
				toastMessage(ResourceTextHelper.getString(R.string.ccr_credit_card_not_support));
			}
		}
		destroyApplication();
	}

	/**
	 * Handles a request whose card was not found. Nothing happens, and no finish event is posted,
	 * when the login check fails or no bundle is cached after refresh.
	 */
	protected void onLoadOKNewCard() {
		CcrLogger.logEvent(TAG, "[CCR_ENTER]", "跳转信用卡入口 信用卡不存在 mEntryType " + entryType);

		if (checkUserLogin()) {
			cardData.refresh();

			Bundle bundle0 = cardData.bundle;
			if (bundle0 == null) {
				return;
			}
			Bundle toAddCardBundle = buildAddCardGeneralBundle(bundle0);
			switch (entryType) {
			// Repayment copies the payment fields, uses the decoded return URL as returnUrl and
			// sets showQueryBillBtn to false.
			case Repayment:
				toAddCardBundle.putString("repayAmount",
						bundle0.getString("repayAmount"));
				toAddCardBundle.putString("holderName",
						bundle0.getString("holderName"));
				toAddCardBundle.putString("cardFullNo",
						bundle0.getString("cardFullNo"));
				toAddCardBundle.putString("cardNumber",
						bundle0.getString("cardNumber"));
				toAddCardBundle.putString("sourceId",
						bundle0.getString("sourceId"));
				toAddCardBundle.putString("outTradeNo",
						bundle0.getString("outTradeNo"));
				toAddCardBundle.putString("returnUrl",
						bundle0.getString("returnUrl_decoded"));
				toAddCardBundle.putBoolean("showQueryBillBtn", false);

				String newUserToCcrIndexPage = null;
				ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext()
						.findServiceByInterface(ConfigService.class.getName());
				// The config value decides the target: exactly true, ignoring case, opens the
				// credit-card index page; any other value, including null, opens add-card.
				newUserToCcrIndexPage = configService.getConfig("CreditCard_NewUser_To_CcrIndex");

				if ("true".equalsIgnoreCase(newUserToCcrIndexPage)) {
					JumpUtil.startActivity(toAddCardBundle, CcrIndexActivity_.class);
				} else {
					JumpUtil.startActivity(toAddCardBundle, AddCardActivity_.class);
				}

				break;
			case Remind:
				toAddCardBundle.putString("remindViewTransferData",
						bundle0.getString("fromNewCardWithRemind"));
				toAddCardBundle.putString("holderName",
						bundle0.getString("holderName"));
				JumpUtil.startActivity(toAddCardBundle, AddCardActivity_.class);
				break;
			case BillQueryOpen:
				// Bill query open and bank online auth start add-card for a result, with request
				// codes 102 and 101 also stored as reqCode in the bundle.
				toAddCardBundle.putInt("reqCode", 102);
				JumpUtil.startActivityForResult(toAddCardBundle, AddCardActivity_.class, 102);
				break;
			case BankOnlineAuth:
				toAddCardBundle.putInt("reqCode", 101);
				JumpUtil.startActivityForResult(toAddCardBundle, AddCardActivity_.class,
						101);
				break;
			case AddNewCard:
				toAddCardBundle.putString("cardFullNo",
						bundle0.getString("cardFullNo"));
				JumpUtil.startActivity(toAddCardBundle, AddCardActivity_.class);
				break;
			default:
				break;
			}

			// Posted for any entry type, including ones the switch ignores.
			notifyRouteFinish();
		}
	}

	/**
	 * Handles a found card by entryType after the same login check; cardDetail has passed
	 * isValidCardDetail and has bank info with a status.
	 */
	protected void onLoadOKOldCard(GetCreditCardDetailRespVO cardDetail) {
		CcrLogger.logEvent(TAG, "[CCR_ENTER]", "跳转信用卡入口 信用卡已存在 mEntryType " + entryType);

		if (checkUserLogin()) {
			cardData.refresh();

			switch (entryType) {
			case Repayment:
				jumpToRepay(cardDetail);
				break;
			case CardSetting:
				BillQueryActions.openCardManager(cardDetail.creditCardInfo, cardDetail.configInfo);
				break;
			// Opens deduct settings only when the card info and its user card info exist;
			// otherwise nothing opens, but the finish event is still posted.
			case AutoDeductSetting: {
				CreditCardInfo creditCardInfo = cardDetail.creditCardInfo;
				if (creditCardInfo != null && creditCardInfo.userCardInfo != null) {
					Bundle autoDeductSettingBundle = new Bundle();

					String cardIndex = BankCardUtils.getCardId(creditCardInfo);
					autoDeductSettingBundle.putString("cardId", cardIndex);
					autoDeductSettingBundle.putSerializable("cardInfo", creditCardInfo);
					JumpUtil.startActivity(autoDeductSettingBundle, CcrDeductSettingActivity_.class);
				}
			}
				break;
			case Remind:
				BillQueryActions.openCardManager(cardDetail.creditCardInfo, cardDetail.configInfo);
				break;
			case BillQueryOpen: {
				BankInfo bankInfo = cardDetail.creditCardInfo.bankInfo;
				UserCardInfo userCardInfo = cardDetail.creditCardInfo.userCardInfo;
				// A card with bill query switched off only gets the tip dialog, and only when an
				// ActivityResponsable is on top; the break leaves the switch, so neither bill
				// query nor repayment opens.
				if (userCardInfo != null && !userCardInfo.billQuerySwitchOn) {
					// 判断该卡的账单查询开关状态，如果处于关闭状态，则弹提示框提醒用户
					if (getTopResponsable() != null) {
						getTopResponsable().alert("", ResourceTextHelper.getString(R.string.open_bill_query_setting_tip),
								ResourceTextHelper.getString(R.string.ccr_sure), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}, "", null);
					}
					break;
				}
				// bill_query_entry 2 is passed to the bill query screen together with the
				// request's sourceId when a bundle is cached.
				if (bankInfo != null && bankInfo.supportInstBillQuery) {
					Bundle openBillQueryBundle0 = new Bundle();
					openBillQueryBundle0.putInt("bill_query_entry", 2);
					Bundle b = cardData.bundle;
					if (b != null) {
						openBillQueryBundle0.putString("sourceId",
								b.getString("sourceId"));
					}
					BillQueryActions.openWithBundle(cardDetail.creditCardInfo, openBillQueryBundle0);
				} else // 不支持账单查询的银行，当做repayment处理
				{
					if (bankInfo != null) {
						jumpToRepay(cardDetail);
					}
				}

			}
				break;
			// Opens bill query the same way with bill_query_entry 9, but only while the request
			// bundle is still cached.
			case BankOnlineAuth: {
				Bundle b = cardData.bundle;
				if (b != null) {
					Bundle openBillQueryBundle0 = new Bundle();
					openBillQueryBundle0.putInt("bill_query_entry", 9);
					openBillQueryBundle0.putString("sourceId",
							b.getString("sourceId"));
					BillQueryActions.openWithBundle(cardDetail.creditCardInfo, openBillQueryBundle0);
				}
			}

				break;
			// An existing card requested through addNewCard goes straight to repayment.
			case AddNewCard:
				jumpToRepay(cardDetail);
				break;
			default:
				break;
			}
			notifyRouteFinish();
		}
	}

}
