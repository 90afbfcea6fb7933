/*
 * A screen for sending a money reward to a contact. The user either takes a random amount or types
 * one, which is checked against a configured maximum. Confirming pays by one of two paths, picked
 * per launch. One path calls prepareReward over RPC and then opens the cashier with the returned
 * bill. The other asks the cashier to create the reward and pay in one call. The cashier callbacks
 * fill the shared rewardResult and rewardInfo, and callBack passes the result to the callback
 * registered on SocialRewardService and clears it. onCreate must read and validate the intent
 * before initView builds the views.
 */
package com.alipay.mobile.socialchatsdk.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleService;
import com.alipay.mcomment.biz.lfc.rpc.vo.FinishRewardReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.PrepareRewardRespVO;
import com.alipay.mcomment.common.service.facade.model.RewardInfo;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.util.TLMoneyChecker;
import com.alipay.mobile.socialchatsdk.chat.util.TLPhoneCashierImpl;
import com.alipay.mobile.socialchatsdk.chat.util.Util;
import com.alipay.mobile.socialchatsdk.chat.widget.SocialFrontPayChannelFragment_;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@EActivity(resName = "social_reward")
public class SocialRewardActivity extends BaseFragmentActivity implements
		View.OnClickListener, PhoneCashierCallback {

	@ViewById(resName = "reward_outView")
	protected APLinearLayout outView;
	@ViewById(resName = "reward_contentView")
	protected APRelativeLayout contentView;
	@ViewById(resName = "au_icon_reward_closeButton")
	protected AUIconView closeButton;
	@ViewById(resName = "reward_receiverHeadImg")
	protected APRoundAngleImageView receiverHeadImg;
	@ViewById(resName = "reward_sexFlagImage")
	protected APImageView sexFlagImage;

	@ViewById(resName = "reward_moneyInputLayout")
	protected APLinearLayout moneyInputLayout;
	@ViewById(resName = "reward_moneyInputBox")
	protected APEditText moneyInputBox;
	@ViewById(resName = "reward_outMaxTip")
	protected APTextView outMaxTip;

	@ViewById(resName = "reward_randomMoneyLayout")
	protected APLinearLayout randomMoneyLayout;
	@ViewById(resName = "reward_randomMoneyText")
	protected APTextView randomMoneyText;
	@ViewById(resName = "au_reward_randomMoneyImg")
	protected AUIconView randomMoneyImg;

	@ViewById(resName = "reward_modifyOtherMoneyText")
	protected APTextView modifyOtherMoneyText;
	@ViewById(resName = "reward_confirmButton")
	protected APImageView confirmButton;
	@ViewById(resName = "reward_bottomTip")
	protected APTextView bottomTip;

	protected SocialFrontPayChannelFragment_ frontPayChannelFragment;

	private ContactAccount contactAccount;
	private UserInfo userInfo;
	// 打赏金额：单位元，展示两位小数，如2.34
	public String amount = "0.34";
	/**
	 * Set by the text watcher and by initRandomMoneyTextView, and checked by the confirm branch,
	 * which refuses to submit while it is true.
	 */
	private boolean outOfMax = false;

	private String feedId = "";
	private String activityId = "";
	private String sceneCode = "";
	private String scene = "";
	/**
	 * Upper limit for an amount, in the same unit as amount. It starts at 200 and is replaced by
	 * the rwd_amt value from the TIMELINE config when that key is present.
	 */
	private int maxAmount = 200;
	/**
	 * Blocks repeated confirm taps while a payment is under way; the validation and error branches
	 * set it back to false.
	 */
	private boolean submitting = false;
	/**
	 * Filled from the prepareReward response or from the decoded cashier result. callBack,
	 * finishReward and deleteTrade read bill and reward ids from it.
	 */
	private RewardInfo rewardInfo = null;
	/**
	 * Read from the intent and true by default; when false the pay-channel fragment is not asked
	 * for a default channel.
	 */
	private boolean frontPay = true;
	/**
	 * A client message id created once in onCreate. It goes into the extend map for scenes other
	 * than LFC and into finishReward for QZB.
	 */
	private String uniqueExtend = "";
	/**
	 * Loaded from the per-user "<userId>_firstReward" preference in initFirstReward and sent as
	 * isFirstReward; onPaySuccess stores false once a verified first reward succeeds.
	 */
	private boolean firstReward = true;
	/**
	 * The intent's "ext" map, or a new HashMap when absent. makeExtendData adds keys to this same
	 * map on every call.
	 */
	private Map extendData = null;
	// 首笔打赏是否需要验证：YES NO
	private String firstRewardVerify = "NO";
	// 多少秒刷新 支付宝余额 和银行卡通道 ，默认 180秒
	private double refreshChannelInterval = 180;
	// 是否需要密码：YES NO
	private String firstRewardNeedPwd = "";
	// 最大可随机金额
	private int randomMaxt = 0;
	// 提示语
	private String noPwdTip = "";
	// 是否首次打赏
	private boolean firstRewardFlag = true;

	// 是否使用统一化交易
	private boolean payUnified = true;

	private SocialRewardService rewardService;
	/**
	 * Collects status, memo and reward fields across the flow and is handed to the registered
	 * callback once.
	 */
	private RewardResult rewardResult;
	/**
	 * RPC proxy that onCreate sets up only when every required intent value is present.
	 */
	LifeCircleService lifeCircleService;

	/**
	 * Runs after view binding. initBottomTipView comes first because it sets maxAmount and
	 * firstRewardVerify, which initRandomMoneyTextView and initFirstReward read.
	 */
	@AfterViews
	public final void initView() {
		// onCreate has already closed the screen when a required value is missing.
		if (isFinishing()) {
			return;
		}
		initBottomTipView();
		initUserInforViews();
		initRandomMoneyTextView();
		moneyInputBox.setOnClickListener(this);
		// Revalidates after every edit. Typing 250 with maxAmount 200 sets outOfMax, shows the
		// over-limit tip and disables confirm. A value that parses to 0 disables confirm without
		// the tip. amount keeps the double's text form, so 5 becomes "5.0".
		moneyInputBox.addTextChangedListener(new TLMoneyChecker(moneyInputBox) {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				String getAmountStr = getAmountStr();
				if (!TextUtils.isEmpty(getAmountStr)) {

					String formatStr = Util.formatCurrency(getAmountStr);
					double valueOf = 0;
					if (!TextUtils.isEmpty(formatStr)) {
						valueOf = Double.parseDouble(formatStr);
					}
					amount = String.valueOf(valueOf);
					if (valueOf > maxAmount) {
						outOfMax = true;
						outMaxTip.setVisibility(View.VISIBLE);
						confirmButton.setEnabled(false);
						outMaxTip.setText(String.format(getResources()
								.getString(R.string.social_reward_out_max),
								maxAmount + ""));
					} else if (valueOf < 0.01) {
						confirmButton.setEnabled(false);
						outMaxTip.setVisibility(View.GONE);
						outOfMax = false;
					} else {
						outOfMax = false;
						outMaxTip.setVisibility(View.GONE);
						confirmButton.setEnabled(true);
					}
				} else {
					// Clearing the box empties amount and disables confirm; outOfMax and the tip
					// keep their previous state.
					amount = "";
					confirmButton.setEnabled(false);
				}
			}
		});
		// Needs firstRewardVerify, which initBottomTipView has already read from config.
		initFirstReward();
		outView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		modifyOtherMoneyText.setText(getResources().getString(
				R.string.sr_other_amount));
		modifyOtherMoneyText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
		randomMoneyImg.setOnClickListener(this);
		initFrontChannelView();
	}

	/**
	 * Reads the TIMELINE JSON config. Every setting below is applied only when rwd_amt is present.
	 * A parse failure part way through is logged, and the values set before it are kept.
	 */
	private void initBottomTipView() {
		String bt = "";
		try {
			String timelineConfig = SocialConfigManager.getInstance()
					.getString("TIMELINE", "");
			if (!TextUtils.isEmpty(timelineConfig)) {
				JSONObject json = JSON.parseObject(timelineConfig);
				if (json != null && json.containsKey("rwd_amt")) {
					maxAmount = json.getIntValue("rwd_amt");
					String hint = " " + String.format(getResources().getString(R.string.social_reward_max_hint), maxAmount);
					SpannableString hintSpan = new SpannableString(hint);
					// The span starts at index 1 so the leading space keeps the input's own size;
					// the rest is drawn at 14dp, since true means dip units.
					hintSpan.setSpan(new AbsoluteSizeSpan(14, true), 1, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					CharSequence sequence = new SpannedString(hintSpan);
					moneyInputBox.setHint(sequence);
					bt = json.getString("rwd_alt");
					firstRewardVerify = json.getString("rwd_first_verify");
					if (TextUtils.isEmpty(firstRewardVerify)) {
						firstRewardVerify = "NO";
					}
					// getDoubleValue gives 0 for a missing key, which falls back to 180 seconds.
					refreshChannelInterval = json.getDoubleValue("refresh_channel_interval");
					if (refreshChannelInterval == 0) {
						refreshChannelInterval = 180;
					}
					String payPerc = json.getString("PayPaySwitch");
					int num = 0;
					if(!TextUtils.isEmpty(payPerc)){
						num = Integer.parseInt(payPerc);
					}
	
					// PayPaySwitch works as a percentage. With "30", Math.random()*100 is below 30
					// on about 30% of launches, which then take the unified path. If the key is
					// absent, num stays 0 and payUnified becomes false.
					if((Math.random()*100) < num){
						payUnified = true;
					}else{
						payUnified = false;
					}
				} else {
					SocialLogger.info("ch", "no rwd_amt config");
				}
			}
		} catch (Exception e) {
			SocialLogger.warn("ch", e);
		}
		SocialLogger.info("ch", "bottomTip == " + bt);
		// A tip passed in the intent takes precedence over the rwd_alt config text.
		if(!TextUtils.isEmpty(noPwdTip)){
			bottomTip.setText(noPwdTip);
		}else if (!TextUtils.isEmpty(bt)) {
			bottomTip.setText(bt);
		}
	}

	/**
	 * contactAccount is non-null here because onCreate finishes the screen without it, and
	 * initView returns early in that case. The avatar is loaded at 60dp square, with the contact
	 * icon as placeholder.
	 */
	private void initUserInforViews() {
		if (!TextUtils.isEmpty(contactAccount.headImageUrl)) {
			MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayApplication
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(MultimediaImageService.class.getName());
			int px = DensityUtil.dip2px(SocialRewardActivity.this, 60);
			multimediaImageService.loadImage(contactAccount.headImageUrl,
					receiverHeadImg, getResources().getDrawable(
							com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon), px, px);
		}
		if (!TextUtils.isEmpty(contactAccount.gender)
				&& contactAccount.gender.equalsIgnoreCase("f")) {
			ImgResLoadUtil.loadRes(sexFlagImage, R.drawable.social_reward_icon_girl);
		}else if (!TextUtils.isEmpty(contactAccount.gender) && contactAccount.gender.equalsIgnoreCase("m")) {
			ImgResLoadUtil.loadRes(sexFlagImage, R.drawable.social_reward_icon_man);
		}else {
			sexFlagImage.setImageDrawable(null);
		}
	}

	/**
	 * Decides whether the bottom tip shows. When the intent supplies firstRewardNeddPWD, "NO"
	 * shows the tip; any other value hides it for a first reward. Otherwise a config verify of
	 * "NO" shows it, and any other value reads the stored per-user first-reward flag, hiding the
	 * tip while it is still true.
	 */
	private void initFirstReward() {
		if (!TextUtils.isEmpty(firstRewardNeedPwd)) {
			if (!firstRewardNeedPwd.equalsIgnoreCase("NO")) {
				if (firstRewardFlag) {
					bottomTip.setVisibility(View.GONE);
				} else {
					bottomTip.setVisibility(View.VISIBLE);
				}
			} else {
				bottomTip.setVisibility(View.VISIBLE);
			}
		} else {
			if (!TextUtils.isEmpty(firstRewardVerify)
					&& firstRewardVerify.equalsIgnoreCase("NO")) {
				bottomTip.setVisibility(View.VISIBLE);
			} else {
				APSharedPreferences sp = SocialPreferenceManager
						.getSocialSharedPreferences(3);
				firstReward = sp.getBoolean(userInfo.getUserId()
						+ "_firstReward", true);
				SocialLogger.info("ch", "initFirstReward  mFirstReward=="
						+ firstReward);
				if (firstReward) {
					bottomTip.setVisibility(View.GONE);
				} else {
					bottomTip.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Draws a random amount. A draw below 0.01 is replaced by 0.88. A non-zero randomMaxt scales
	 * it, so 0.5 with randomMaxt 10 becomes 5.0 before formatting. Without randomMaxt the amount
	 * stays below 1.
	 */
	private void initRandomMoneyTextView() {
		double randomD = Math.random();
		if (randomD < 0.01) {
			randomD = 0.88;
		}
		if (randomMaxt != 0) {
			randomD *= randomMaxt;
		}
		amount = Util.formatCurrency("" + randomD);
		randomMoneyText.setText(amount);

		// The limit check uses the unformatted draw and does not show the tip when over. It also
		// leaves the confirm button's state unchanged.
		if (randomD > maxAmount) {
			outOfMax = true;
		} else {
			outOfMax = false;
			outMaxTip.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment comes from the layout and is used later for getAssignedChannel even when
	 * frontPay is false.
	 */
	private void initFrontChannelView() {
		frontPayChannelFragment = (SocialFrontPayChannelFragment_) this
				.getSupportFragmentManager().findFragmentById(
						R.id.SocialFrontPayChannelFragment);
		if (frontPay) {
			frontPayChannelFragment.queryDefaultTransferInChannel(false,
					refreshChannelInterval);
		}
	}

	/**
	 * True while the typed-amount layout is visible. This is the state reported with each click
	 * event.
	 */
	public final boolean isInputState() {
		if (moneyInputLayout != null
				&& moneyInputLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == modifyOtherMoneyText) {
			Util.UC_REWARD_160307_02(scene);
			Util.SPM_CLICK(v, isInputState());
			// Toggles between random and typed amounts. Both directions clear amount. Returning to
			// random re-enables confirm and draws a new value. Switching to typing keeps confirm
			// off until the watcher sees a valid entry.
			if (isInputState()) {
				// 切换回随机金额
				amount = "";
				randomMoneyLayout.setVisibility(View.VISIBLE);
				moneyInputLayout.setVisibility(View.GONE);
				modifyOtherMoneyText.setText(getResources().getString(
						R.string.sr_other_amount));
				moneyInputBox.setText("");
				confirmButton.setEnabled(true);
				hideKeyBoard();
				initRandomMoneyTextView();
			} else {
				amount = "";
				randomMoneyLayout.setVisibility(View.GONE);
				moneyInputLayout.setVisibility(View.VISIBLE);
				modifyOtherMoneyText.setText(getResources().getString(
						R.string.sr_random_amount));
				confirmButton.setEnabled(false);
				moneyInputBox.requestFocus();
				showSoftInput();
			}
		} else if (v == confirmButton) {
			Util.SPM_CLICK(v, isInputState());
			if (!submitting) {
				submitting = true;
				// The || chain stops before parseDouble when amount is empty, so an empty amount
				// never reaches the parse.
				if (outOfMax
						|| TextUtils.isEmpty(amount)
						|| Double.parseDouble(amount) < 0.01) {
					SocialLogger.info("ch", "some Conditions is not satisfied");
					submitting = false;
				} else {
					Util.UC_REWARD_160307_01(scene);
					hideKeyBoard();
					// mainLinkRecordPhase start
					MainLinkRecorder.getInstance().initLinkRecord("LINK_REWARD");
					MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_REWARD", "PHASE_REWARD_DURATION");

					// The normal path shows a progress dialog that prepareReward dismisses. The
					// unified path hands the whole order to the cashier.
					if(!payUnified){
						SocialLogger.info("ch", "点击'赏'，走普通创建订单并支付");
						showProgressDialog("", false, null);
						prepareReward();
					}else{
						SocialLogger.info("ch", "点击'赏'，走支付一体化进行打赏");
						callPhoneCashAndPay();
					}
				}
			}
		} else if (v == outView || v == closeButton) {
			if (v == closeButton) {
				Util.SPM_CLICK(v, isInputState());
			}
			Util.UC_REWARD_160307_03(scene);
			// Clears the registered callback before closing, so the caller gets no result for a
			// cancelled reward.
			cleanCallBack();
			finish();
		} else if (v == moneyInputBox) {
			Util.SPM_CLICK(v, true);
		} else if (v == randomMoneyImg) {
			Util.SPM_CLICK(v, false);
			// The dice icon draws a new random amount without leaving random mode.
			initRandomMoneyTextView();
		}
	}

	private void showSoftInput() {
		try {
			InputMethodManager ipmlb = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED makes the keyboard appear as the typed-amount field takes focus;
			// failures are only logged.
			ipmlb.showSoftInput(moneyInputBox,
					InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
			SocialLogger.warn("ch", e);
		}
	}
	
	private void hideKeyBoard() {
		try {
			InputMethodManager ipmlb = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			ipmlb.hideSoftInputFromWindow(moneyInputBox.getWindowToken(), 0);
		} catch (Exception e) {
			SocialLogger.warn("ch", e);
		}
	}

	@Override
	public void onPause() {
		// Hides the keyboard before the activity loses focus, then ends the page tracking started
		// in onResume.
		hideKeyBoard();
		super.onPause();
		TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b2778", this, "SocialChat", null);
	}

	@Override
	public void onResume() {
		super.onResume();
		TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b2778", this);
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 and 0 removes the exit animation for every close path.
		overridePendingTransition(0, 0);
	}

	/**
	 * Gathers the reward parameters from the intent. A missing intent or a missing feed id,
	 * contact, user, fromType or fromSubType finishes the screen before initView builds anything.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uniqueExtend = MessageFactory.createClientMsgId();
		userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);

		rewardService = (SocialRewardService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialRewardService.class.getName());
		rewardResult = new RewardResult();

		Intent intent = this.getIntent();
		if (intent == null) {
			SocialLogger.info("ch", "reward intent is empty");
			cleanCallBack();
			finish();
		} else {
			// Any exception while reading extras is logged, and the required-parameter check below
			// still decides whether the screen stays.
			try {
				// flow bizNo 处理
				String bizNo = intent.getStringExtra("bizNO");
				// A bizNO extra wins over feedId; both end up in feedId.
				if (!TextUtils.isEmpty(bizNo)) {
					feedId = bizNo;
				} else {
					feedId = intent.getStringExtra("feedId");
				}
				activityId = intent.getStringExtra("sceneId");
				contactAccount = (ContactAccount) intent
						.getSerializableExtra("accountInfo");
				sceneCode = intent.getStringExtra("fromType");
				scene = intent.getStringExtra("fromSubType");
				frontPay = intent.getBooleanExtra("frontPay", true);
				// 群直播10元免密相关
				firstRewardNeedPwd = intent
						.getStringExtra("firstRewardNeddPWD");
				// 最大可随机金额
				randomMaxt = intent.getIntExtra("randomMaxt", 0);
				// 提示语
				noPwdTip = intent.getStringExtra("noPWDTip");
				// 是否首次打赏
				firstRewardFlag = intent
						.getBooleanExtra("firstReward", true);
				SocialLogger.info("ch", "群直播10元免密相关： firstRewardNeddPWD="
						+ firstRewardNeedPwd + ",mOutRandomMaxt:"
						+ randomMaxt + ",mOutNoPWDTip:" + noPwdTip
						+ ",mOutFirstReward:" + firstRewardFlag);

				// qzb
				String qzbName = intent.getStringExtra("qzbName");
				String qzbRDispName = intent.getStringExtra("qzbRDispName");
				String qzbSDispName = intent.getStringExtra("qzbSDispName");
				String groupName = intent.getStringExtra("groupName");
				String friendGroupId = intent.getStringExtra("friendGroupId");

				extendData = (Map) intent
						.getSerializableExtra("ext");

				if (extendData == null) {
					SocialLogger.info("ch", "reward mExtendData is null");
					extendData = new HashMap();
				}

				// For the QZB scene the five display and group values are copied into the extend
				// map, even if null.
				if (!TextUtils.isEmpty(sceneCode)
						&& sceneCode.equalsIgnoreCase("QZB")) {
					extendData.put("qzbName", qzbName);
					extendData.put("qzbRDispName", qzbRDispName);
					extendData.put("qzbSDispName", qzbSDispName);
					extendData.put("groupName", groupName);
					extendData.put("friendGroupId", friendGroupId);
				}
			} catch (Exception e) {
				SocialLogger.warn("ch", e);
			}

			if (TextUtils.isEmpty(feedId) || contactAccount == null
					|| userInfo == null || TextUtils.isEmpty(sceneCode)
					|| TextUtils.isEmpty(scene)) {
				SocialLogger
						.info("ch", "reward some required params is empty");
				cleanCallBack();
				finish();
			} else {
				RpcService svc = (RpcService) this.mApp
						.getServiceByInterface(RpcService.class.getName());
				// The LifeCircleService proxy is created only here, so prepareReward and
				// finishReward depend on this branch having run.
				lifeCircleService = svc.getRpcProxy(LifeCircleService.class);
			}
		}
	}

	/**
	 * AndroidAnnotations runs this off the UI thread. It sends the amount, feed, scene and extend
	 * map, then passes a non-null response to processPrepareRewardRespVO on the UI thread. Each
	 * failure reports, clears the callback and closes.
	 */
	@Background
	public void prepareReward() {
		SocialLogger.info("ch", "预打赏prepareReward()");
		if (TextUtils.isEmpty(feedId)) {
			submitting = false;
			SocialLogger.info("ch", "mFeeds is empty");
			dismissProgressDialog();
			cleanCallBack();
			finish();
		} else {
			PrepareRewardReqVO prepareRewardReqVO = new PrepareRewardReqVO();
			prepareRewardReqVO.activityId = activityId;
			prepareRewardReqVO.clientId = MessageFactory.createClientMsgId();
			prepareRewardReqVO.amount = amount;
			prepareRewardReqVO.feedId = feedId;
			prepareRewardReqVO.scene = scene;
			prepareRewardReqVO.sceneCode = sceneCode;
			prepareRewardReqVO.extend = makeExtendData();
			PrepareRewardRespVO prepareRewardRespVO = null;
			try {
				prepareRewardRespVO = lifeCircleService
						.prepareReward(prepareRewardReqVO);
				dismissProgressDialog();
			} catch (RpcException e) {
				ErrorReporter.mtBizReport("BIZ_rwd", "100056", "RpcException", null);
				submitting = false;
				SocialLogger.info("ch", "RpcException");
				dismissProgressDialog();
				cleanCallBack();
				finish();
				// After cleanup the RpcException is rethrown, so it propagates out of this method
				// instead of returning quietly.
				throw e;
			} catch (Exception e) {
				ErrorReporter.mtBizReport("BIZ_rwd", "100056", "other Exception", null);
				submitting = false;
				SocialLogger.info("ch", "prepareReward globalException");
				dismissProgressDialog();
				cleanCallBack();
				finish();
				return;
			}
			if (prepareRewardRespVO != null) {
				processPrepareRewardRespVO(prepareRewardRespVO);
			} else {
				ErrorReporter.mtBizReport("BIZ_rwd", "100056", "RespVO = null", null);
				submitting = false;
				SocialLogger.info("ch", "prepareRewardRespVO is empty");
				cleanCallBack();
				finish();
			}

		}
	}

	@UiThread
	public void processPrepareRewardRespVO(PrepareRewardRespVO prepareRewardRespVO) {
		// Status "100" opens the cashier for the returned bill with the user's token and the
		// chosen channel. This activity, as the PhoneCashierCallback, is passed to
		// TLPhoneCashierImpl.
		if (prepareRewardRespVO.resultStatus.equalsIgnoreCase("100")) {
			SocialLogger
					.info("ch", "processPrepareRewardRespVO resultStatus=100");
			rewardInfo = prepareRewardRespVO.rewardInfo;
			TLPhoneCashierImpl mTLPhoneCashierImpl = new TLPhoneCashierImpl(this);
			if (rewardInfo != null) {
				try {
					mTLPhoneCashierImpl
							.callCashierServcie(
									rewardInfo.bill_no,
									userInfo.getUserId(),
									rewardInfo.bizType,
									"",
									userInfo.getExtern_token(),
									frontPayChannelFragment
											.getAssignedChannel());
				} catch (Exception e) {
					toast("调用快捷失败", Toast.LENGTH_SHORT);
				}
			}
		} else if (prepareRewardRespVO.resultStatus.equalsIgnoreCase("700")) {
			// 走协议代扣成功

			SocialLogger
					.info("ch", "processPrepareRewardRespVO resultStatus=700，走协议代扣支付成功");

			// Status "700" is reported as a success with resState "1" and the response's reward
			// info, without opening the cashier.
			toast(prepareRewardRespVO.memo, Toast.LENGTH_SHORT);

			rewardResult.resultStatus = prepareRewardRespVO.resultStatus;
			rewardResult.memo = prepareRewardRespVO.memo;

			rewardResult.success = true;
			rewardResult.resState = "1";
			rewardInfo = prepareRewardRespVO.rewardInfo;
			callBack();
		} else if (prepareRewardRespVO.resultStatus.equalsIgnoreCase("703")) {
			// Status "703" shows the memo in a modal alert; confirming clears the callback and
			// closes, so no result is reported.
			ErrorReporter.mtBizReport("BIZ_rwd",
					"100056", "703", null);
			SocialLogger.info("ch", "processPrepareRewardRespVO resultStatus=703");
			alert("", prepareRewardRespVO.memo, getResources().getString(
					R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cleanCallBack();
							finish();
						}
					}, null, null, false);
		} else {
			// Any other status is reported as a failure with resState "2", after showing the memo.
			SocialLogger.info("ch",
					"processPrepareRewardRespVO resultStatus="
							+ prepareRewardRespVO.resultStatus);

			rewardResult.resultStatus = prepareRewardRespVO.resultStatus;
			rewardResult.memo = prepareRewardRespVO.memo;
			rewardResult.success = false;
			rewardResult.resState = "2";
			ErrorReporter.mtBizReport("BIZ_rwd",
					"100056",
					"" + prepareRewardRespVO.resultStatus, null);

			toast(prepareRewardRespVO.memo, Toast.LENGTH_SHORT);
			
			callBack();
		}
	}

	/**
	 * Closes the screen, copies the reward fields into rewardResult when rewardInfo is known, and
	 * calls the registered callback once. The callback is cleared right after it runs.
	 */
	private void callBack() {
		SocialLogger.info("ch", "callBack()");
		finish();
		
        if (rewardInfo != null) {
            // 基本属性
			rewardResult.bill_no = rewardInfo.bill_no;
			rewardResult.bizType = rewardInfo.bizType;
			rewardResult.clientId = rewardInfo.clientId;
			rewardResult.logonId = rewardInfo.logonId;
			rewardResult.rewardId = rewardInfo.rewardId;
			rewardResult.rewardMoney = rewardInfo.rewardMoney;
			rewardResult.timeResp = rewardInfo.timeResp;
			rewardResult.topic = rewardInfo.topic;
			rewardResult.toRewardId = rewardInfo.toRewardId;
			rewardResult.userId = rewardInfo.userId;
			rewardResult.extend = rewardInfo.extend;
			rewardResult.sceneCode = rewardInfo.sceneCode;
			
		}

		if (rewardService != null) {
			SocialRewardService.RewardResultCallBack rewardResultCallBack = rewardService.getRewardResultCallBack();
			if (rewardResultCallBack != null) {
				rewardResultCallBack.onRewardResult(rewardResult);
				SocialLogger.info("ch", "回调业务方完成");
				rewardService.cleanCallBack();
			} else {
				SocialLogger.info("ch",
						"callBack()，但是 rewardResultCallBack == null");
			}
		} else {
			SocialLogger.info("ch", "callBack()，但是 mSocialRewardService == null");
		}
	}

	/**
	 * Lets the cashier callbacks run callBack on the UI thread through AndroidAnnotations.
	 */
	@UiThread
	public void callBackOnUiThread() {
		callBack();
	}

	private void cleanCallBack() {
		if (rewardService != null) {
			rewardService.cleanCallBack();
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the callback before going back, so the caller gets no result.
		cleanCallBack();
		super.onBackPressed();
	}

	/**
	 * Records a failure first. On the unified path it decodes the cashier result, which can fill
	 * rewardInfo, status and memo before the trade check below reads them.
	 */
	@Override
	public void onPayFailed(PhoneCashierPaymentResult paymentResult) {
		SocialLogger.info("ch",
				"收银台回调onPayFailed，paymentResult.getResultCode()="
						+ paymentResult.getResultCode());
		rewardResult.success = false;
		rewardResult.resState = "2";
		
		PrepareRewardRespVO prepareRewardRespVO = null;
		if(payUnified){
			prepareRewardRespVO = initPrepareRewardRespVO(paymentResult);
		}
		// For result codes 6001, 4000 and 4001, the bill in rewardInfo is deleted in the
		// background.
		if((paymentResult.getResultCode()==6001 || paymentResult.getResultCode()==4000 || paymentResult.getResultCode()==4001) && rewardInfo!=null){
			deleteTrade(rewardInfo.bill_no);
		}

		// A decoded "703" waits for the alert before reporting. "100" reports without a toast.
		// Other statuses show the memo first. An undecoded result reports at once.
		if (prepareRewardRespVO != null) {
			if (prepareRewardRespVO.resultStatus.equalsIgnoreCase("703")) {
				ErrorReporter.mtBizReport("BIZ_rwd",
						"100056", "703", null);
				alert("", prepareRewardRespVO.memo, getResources().getString(
						R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callBackOnUiThread();
							}
						}, null, null, false);
			} else if(prepareRewardRespVO.resultStatus.equalsIgnoreCase("100")){
				callBackOnUiThread();
			} else {
				ErrorReporter.mtBizReport("BIZ_rwd",
						"100056",
						"" + prepareRewardRespVO.resultStatus, null);
				toast(prepareRewardRespVO.memo, Toast.LENGTH_SHORT);
				callBackOnUiThread();
			}
		} else {
			callBackOnUiThread();
		}
	}

	@Override
	public void onPaySuccess(PhoneCashierPaymentResult paymentResult) {
		SocialLogger.info("ch",
				"收银台回调 onPaySuccess，paymentResult.getResultCode()="
						+ paymentResult.getResultCode());
		// Only code 9000 counts as success; every other code is reported with resState "2".
		if (paymentResult.getResultCode() == 9000) {
			// mainLinkRecordPhase end
			MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REWARD", "PHASE_REWARD_DURATION");
			MainLinkRecorder.getInstance().commitLinkRecord("LINK_REWARD");

			// The first reward is marked as done only when config verification is "YES" and the
			// intent gave no firstRewardNeddPWD.
			if (!TextUtils.isEmpty(firstRewardVerify)
					&& firstRewardVerify.equalsIgnoreCase("YES")
					&& TextUtils.isEmpty(firstRewardNeedPwd)) {
				APSharedPreferences sp = SocialPreferenceManager
						.getSocialSharedPreferences(3);
				sp.putBoolean(userInfo.getUserId() + "_firstReward", false);
				sp.commit();
			}
			// On the unified path rewardInfo only exists after decoding, so this must run before
			// finishReward reads it.
			if(payUnified){
				initPrepareRewardRespVO(paymentResult);
			}
			rewardResult.success = true;
			rewardResult.resState = "1";
			finishReward();
		} else {
			rewardResult.success = false;
			rewardResult.resState = "2";
		}
		callBackOnUiThread();
	}

	@Override
	public void onInstallFailed() {
	}

	/**
	 * Runs in the background after a successful payment, confirming the reward with the ids from
	 * rewardInfo. For QZB it adds the scene and uniqueExtend. Errors are only logged and do not
	 * change the reported result.
	 */
	@Background
	public void finishReward() {
		FinishRewardReqVO finishRewardReqVO = new FinishRewardReqVO();
		finishRewardReqVO.isSucess = true;
		finishRewardReqVO.toRewardId = rewardInfo.toRewardId;
		finishRewardReqVO.clientId = rewardInfo.clientId;
		finishRewardReqVO.sceneCode = sceneCode;
		if (!TextUtils.isEmpty(sceneCode) && sceneCode.equalsIgnoreCase("QZB")) {
			Map<String, String> extendData = new HashMap<String, String>();
			extendData.put("rewardScene", scene);
			extendData.put("uniqueExtend", uniqueExtend);
			finishRewardReqVO.extend = extendData;
		}
		try {
			lifeCircleService.finishReward(finishRewardReqVO);
		} catch (RpcException e) {
			SocialLogger.warn("ch", e);
		} catch (Exception e) {
			SocialLogger.warn("ch", e);
		}
	}
	
	/*
	 * 根据是否有密码，转换不同的extendData
	 */
	private Map makeExtendData(){

		// For scenes other than LFC, the rewarded user id is filled in unless the caller already
		// gave one, and uniqueExtend is always added.
		if(!TextUtils.isEmpty(sceneCode) && !sceneCode.equalsIgnoreCase("LFC")){
			// 业务方已传递rewardedUid时不覆盖
			if(TextUtils.isEmpty((String)extendData.get("rewardedUid"))){
				extendData.put("rewardedUid", contactAccount.getUserId());
			}
			extendData.put("uniqueExtend", uniqueExtend);
		}
		
		// isFirstReward follows the same rules as initFirstReward. An intent value of "YES" with
		// firstReward false in the intent yields "false". With no intent value and config verify
		// "NO", it is also "false".
		if (TextUtils.isEmpty(firstRewardNeedPwd)) {
			if (!TextUtils.isEmpty(firstRewardVerify)
					&& firstRewardVerify.equalsIgnoreCase("NO")) {
				extendData.put("isFirstReward", "false");
			} else {
				extendData.put("isFirstReward", "" + firstReward);
			}
		} else {
			if (firstRewardNeedPwd.equalsIgnoreCase("NO")) {
				extendData.put("isFirstReward", "false");
			} else {
				extendData.put("isFirstReward", "" + firstRewardFlag);
			}
		} 
		return extendData;
	}
	
	/**
	 * Decodes the cashier result step by step: the result JSON, then its biz_repdata field,
	 * URL-decoded as UTF-8, Base64-decoded, and parsed as a PrepareRewardRespVO. On success it
	 * copies status, memo and rewardInfo into the shared state. An empty stage or an exception
	 * returns null.
	 */
	private PrepareRewardRespVO initPrepareRewardRespVO(PhoneCashierPaymentResult paymentResult){
		String decodeResult = paymentResult.getResult();
		SocialLogger.info("ch", "paymentResult before_decodeResult==" + decodeResult);
		if (!TextUtils.isEmpty(decodeResult)) {
			try {
				JSONObject bizresult = JSON.parseObject(decodeResult);
				if (bizresult != null) {
					decodeResult = bizresult.getString("biz_repdata");
					if (!TextUtils.isEmpty(decodeResult)) {
						// Base64+json
						String bizRepData = decodeResult;
						decodeResult = URLDecoder.decode(bizRepData, "UTF-8");
						SocialLogger.info("ch", "paymentResult URLDecoder_decodeResult==" + bizRepData);
						if (!TextUtils.isEmpty(decodeResult)) {
							byte[] base64DecodedBytes = Base64.decode(decodeResult.getBytes("UTF-8"), Base64.DEFAULT);
							decodeResult = new String(base64DecodedBytes);
							SocialLogger.info("ch", "paymentResult Base64_decodeResult" + decodeResult);
							if (!TextUtils.isEmpty(decodeResult)) {
								PrepareRewardRespVO returnVO = JSON.parseObject(decodeResult, PrepareRewardRespVO.class);
								if (returnVO != null) {
									rewardResult.resultStatus = returnVO.resultStatus;
									rewardResult.memo = returnVO.memo;
									rewardInfo = returnVO.rewardInfo;
									return returnVO;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				SocialLogger.warn("ch", e);
			}

		}
		return null;
	}
	
	/**
	 * The unified path sends the amount, feed, scene and extend map straight to the cashier with
	 * the assigned channel; a launch failure only shows a toast.
	 */
	private void callPhoneCashAndPay(){
		if (TextUtils.isEmpty(feedId)) {
			submitting = false;
			SocialLogger.info("ch", "走支付一体化打赏，但是 mFeeds is empty");
			dismissProgressDialog();
			cleanCallBack();
			finish();
		} else {
			TLPhoneCashierImpl mTLPhoneCashierImpl = new TLPhoneCashierImpl(this);
			try {
				mTLPhoneCashierImpl
						.rewardAndPay(
								userInfo.getUserId(),
								frontPayChannelFragment.getAssignedChannel(),
								userInfo.getExtern_token(), activityId, amount,
								feedId, scene, sceneCode, makeExtendData());
			} catch (Exception e) {
				toast("调用快捷失败", Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Runs in the background. It builds a TransferService proxy on each call and asks it to delete
	 * the transfer for the given bill; failures are only logged.
	 */
	@Background
	public void deleteTrade(String bill_no){
		RpcService rpcService = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName()));
		TransferService MobileSocialWreadRpcService = rpcService.getRpcProxy(TransferService.class);
		DeleteToCardReq deleteToCardReq = new DeleteToCardReq();
		deleteToCardReq.transferNo = bill_no;
		try {
			MobileSocialWreadRpcService.deleteToCard(deleteToCardReq);
		}catch(RpcException exp){
			SocialLogger.warn("ch", exp);
		}catch(Exception e) {
			SocialLogger.warn("ch", e);
		}
	}

}
