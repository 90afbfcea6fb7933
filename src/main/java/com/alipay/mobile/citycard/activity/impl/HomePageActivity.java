/*
 * Drives the card home page: loadView inflates the layout, wires the title bar and the dialog's
 * report button, and builds two translate animations for the tip layouts. NFC intents arrive
 * through onNfcEvent or handleIntent, which route a tagged intent in the background with the read
 * function code and then start a launch task on a new thread. Static helpers take the activity as
 * an argument, write its shared fields (supportsIssue, supportsLoad, seCardModels) and post view
 * work through runOnUiThread. The view and animation fields are set only in loadView, so every
 * helper that touches them needs loadView to have run first.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardStrings;
import com.alipay.mobile.citycard.action.citylist.CityListAction;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.activity.routing.CardRouterHelper;
import com.alipay.mobile.citycard.activity.routing.VirtualCardHelper;
import com.alipay.mobile.citycard.model.SECardModel;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.wallet.WalletServiceRepository;
import com.alipay.mobile.citycard.util.DialogUtils;
import com.alipay.mobile.citycard.util.DimensionUtils;
import com.alipay.mobile.citycard.util.SafeActivityRunnable;
import com.alipay.mobile.citycard.util.wallet.WalletServiceChecker;
import com.alipay.mobile.citycard.widget.UnsupportedCardDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.scardcenter.biz.card.rpc.common.FunctionTypeEnums;

import java.util.List;

public class HomePageActivity extends BaseCityCardActivity {
	private static final String LOG_TAG = "CityCard/HomePageActivity";

	CityListAction cardActionHelper;

	private APTitleBar titleBar;
	/**
	 * 卡片动画的层布局
	 */
	APLinearLayout virtualCardTipsLayout, attachCardTipsLayout;
	/**
	 * 虚拟卡文本
	 */
	APTextView virtualCardTextView;

	DialogHelper dialogHelper;

	/**
	 * 卡片管理
	 */
	List<SECardModel> seCardModels;

	// 是否支持办卡
	boolean supportsIssue = false;
	// 是否支持换卡
	boolean supportsLoad = false;

	/**
	 * 白色卡片层与下方区域的间隔距离（单位：dp）
	 */
	long tipsGapDp = 10;
	/**
	 * 卡片层的高度（单位：dp）
	 */
	long tipsHeightDp = 40;
	/**
	 * 虚拟卡提示浮层
	 */
	UnsupportedCardDialog virtualCardWidget;
	/**
	 * 卡片动画单次时长
	 */
	private long animationDuration = 1000L;
	/**
	 * 虚拟卡的显示动画
	 */
	
	Animation virtualCardTipsAnimation;
	/**
	 * 实体卡的显示动画
	 */

	Animation attachCardTipsAnimation;

	public HomePageActivity() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * 检测是否支持办卡或换卡，都不支持时显示不支持虚拟卡的视图
	 */
	static boolean detectVirtualCardSupport(HomePageActivity activity) {
		boolean supported = false;
		LogCatLog.w(LOG_TAG, "showDetectingVirtualCards");
		// The detecting task is posted to the UI thread; the two repository lookups below then run
		// on the calling thread.
		activity.runOnUiThread(new DetectingVirtualCardsTask(activity));
		List<CardFunctionBean> issueFunctions = CardFunctionRepositoryService.getInstance().getFunctionListByFunctionType(FunctionTypeEnums.issue.getCode());
		// A null list and an empty list both count as unsupported; e.g. one issue bean and a null
		// load list give supportsIssue true and supportsLoad false, so the method returns true.
		activity.supportsIssue = issueFunctions != null && !issueFunctions.isEmpty();
		List<CardFunctionBean> loadFunctions = CardFunctionRepositoryService.getInstance().getFunctionListByFunctionType(FunctionTypeEnums.load.getCode());
		activity.supportsLoad = loadFunctions != null && !loadFunctions.isEmpty();
		LogCatLog.w(LOG_TAG,
				"isSupportIssueVirtualCard = " + activity.supportsIssue + ", isSupportLoadVirtualCard = " + activity.supportsLoad);
		// Only when both flags are false does it post the not-supported view and return false;
		// either flag alone is enough to return true.
		if (!activity.supportsIssue && !activity.supportsLoad) {
			LogCatLog.i(LOG_TAG, "doesn't support virtual card!");
			activity.checkNfcEnvironment();
		} else {
			supported = true;
		}
		return supported;
	}

	/**
	 * 有虚拟卡时显示读卡视图，否则按是否支持办卡显示办卡视图或不支持视图
	 */
	static boolean showVirtualCardViews(HomePageActivity activity) {
		boolean hasVirtualCards = false;
		// Replaces the shared card list on each call.
		activity.seCardModels = VirtualCardHelper.getVirtualCards();
		// Three outcomes: a non-empty card list posts the setup task and returns true; otherwise
		// supportsIssue, as left by detectVirtualCardSupport, picks the NFC update task; with
		// neither, the not-supported view is posted. Only the first outcome returns true.
		if (activity.seCardModels != null && !activity.seCardModels.isEmpty()) {
			LogCatLog.w(LOG_TAG, "showReadVirtualCardView");
			activity.runOnUiThread(new HomePageSetupRunnable(activity));
			hasVirtualCards = true;
		} else if (activity.supportsIssue) {
			LogCatLog.w(LOG_TAG, "showIssueVirtualCardView");
			activity.runOnUiThread(new HomePageNfcUpdateTask(activity));
		} else {
			activity.checkNfcEnvironment();
		}
		return hasVirtualCards;
	}

	/**
	 * 显示不支持虚拟卡的视图
	 */
	final void checkNfcEnvironment() {
		LogCatLog.w(LOG_TAG, "showVirtualCardNotSupportedViews");
		// Posting through runOnUiThread lets this be called from a background thread; both static
		// helpers above fall back to it.
		runOnUiThread(new HomePageRefreshTask(this));
	}

	/**
	 * 停止所有的动画并重置视图
	 */
	final void resetAnimations() {
		// Each animation is cancelled and cleared from its layout before the view reset is posted;
		// as onDestroy calls this, it relies on loadView having created both animations and
		// layouts.
		virtualCardTipsAnimation.cancel();
		virtualCardTipsLayout.clearAnimation();
		attachCardTipsAnimation.cancel();
		attachCardTipsLayout.clearAnimation();
		runOnUiThread(new ResetViewsTask(this));
	}

	/**
	 * 隐藏虚拟卡提示层
	 */
	static void hideVirtualCardTips(HomePageActivity activity) {
		activity.virtualCardTipsLayout.setVisibility(View.GONE);
		// Gives the attached-card layout a bottom margin of tipsGapDp in pixels (10 dp by
		// default); the cast holds only while its parent is a RelativeLayout, and the view changes
		// here must run on the UI thread.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.attachCardTipsLayout.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, DimensionUtils.dipToPx(activity, activity.tipsGapDp));
		activity.attachCardTipsLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 检查钱包服务，需要升级或不存在时提示用户并返回 true
	 */
	static boolean checkWalletService(HomePageActivity activity) {
		boolean needsAction = true;
		LogCatLog.w(LOG_TAG, "checkWalletService");
		// The repository is refreshed before its upgrade info is read.
		WalletServiceRepository.refreshWalletService();
		String upgradeInfo = WalletServiceRepository.getUpgradeInfo();
		// A non-blank upgrade message takes precedence and posts the upgrade task; only a blank
		// one reaches the availability check, which shows an alert. Both cases return true; only
		// an available service with no upgrade message returns false.
		if (StringUtils.isNotBlank(upgradeInfo)) {
			LogCatLog.i(LOG_TAG, "wallet service need upgrade");
			WalletUpgradeTask upgradeTask = new WalletUpgradeTask(activity, upgradeInfo);
			// Posting to the main looper, wrapped in SafeActivityRunnable, lets this be called
			// from a background thread.
			new Handler(activity.getMainLooper()).post(new SafeActivityRunnable(activity, upgradeTask));
		} else if (!WalletServiceChecker.isWalletServiceAvailable()) {
			LogCatLog.i(LOG_TAG, "wallet service not exist");
			DialogUtils.showAlertDialog(activity,
					activity.getResources().getString(CityCardStrings.tips_cannot_get_wallet_service),
					new WalletServiceMissingListener(activity));
		} else {
			needsAction = false;
		}
		return needsAction;
	}

	/**
	 * 显示虚拟卡提示层并播放卡片动画
	 */
	static void showVirtualCardTips(HomePageActivity activity) {
		// 0 is View.VISIBLE, so the block runs only while the layout is hidden or gone, and
		// repeated calls while it is shown do not restart the animations.
		if (activity.virtualCardTipsLayout.getVisibility() != 0) {
			activity.virtualCardTipsLayout.setVisibility(View.VISIBLE);
			activity.virtualCardTipsLayout.startAnimation(activity.virtualCardTipsAnimation);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.attachCardTipsLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, DimensionUtils.dipToPx(activity, activity.tipsGapDp));
			activity.attachCardTipsLayout.setLayoutParams(layoutParams);
			activity.attachCardTipsLayout.startAnimation(activity.attachCardTipsAnimation);
		}
	}

	/**
	 * 加载布局
	 * 
	 */

	@Override
	protected final void loadView() {
		LogCatLog.d(LOG_TAG, "loadView");
		setContentView(CityCardLayouts.activity_home_page);
		titleBar = (APTitleBar) findViewById(CityCardIds.titlebar);
		attachCardTipsLayout = (APLinearLayout) findViewById(CityCardIds.layout_attach_card_tips);
		virtualCardTipsLayout = (APLinearLayout) findViewById(CityCardIds.layout_virtual_card_tips);
		virtualCardTextView = (APTextView) findViewById(CityCardIds.virtual_card_text);

		// Must follow the findViewById calls and precede initVirtualCard, which reads
		// virtualCardWidget.
		virtualCardWidget = new UnsupportedCardDialog(this);
		dialogHelper = new DialogHelper(this);

		addTitleBar();
		initVirtualCard();
		initAnimations();
	}

	/**
	 * 初始化卡片提示的显示动画
	 */
	private void initAnimations() {
		// 自下而上移入动画
		virtualCardTipsAnimation = new TranslateAnimation(0, 0, DimensionUtils
				.dipToPx(this, tipsHeightDp), 0);
		// Virtual tips start tipsHeightDp (40 dp) below their place and slide up to rest over
		// animationDuration (1000 ms); fillAfter keeps them at the end position.
		virtualCardTipsAnimation.setDuration(animationDuration);
		virtualCardTipsAnimation.setFillAfter(true);
		// 动画结束回调
		virtualCardTipsAnimation
				.setAnimationListener(new HomePageAnimListener(this));

		// 上移动画
		attachCardTipsAnimation = new TranslateAnimation(0, 0, 0, -DimensionUtils
				.dipToPx(this, tipsHeightDp - tipsGapDp));
		// The attached-card tips rise by tipsHeightDp minus tipsGapDp, 40 − 10 = 30 dp, converted
		// to pixels, with the same duration and fillAfter.
		attachCardTipsAnimation.setDuration(animationDuration);
		attachCardTipsAnimation.setFillAfter(true);
		attachCardTipsAnimation
				.setAnimationListener(new HomePageAnimEndListener(this));
	}

	/**
	 * 初始化虚拟卡
	 */
	private void initVirtualCard() {
		UnsupportedCardDialog cardDialog = virtualCardWidget;
		// The listener is stored on the dialog and then set on its report button, so the dialog
		// must already exist.
		cardDialog.clickListener = new VirtualCardClickListener(this);
		cardDialog.reportButton.setOnClickListener(cardDialog.clickListener);
		cardActionHelper = new CityListAction();
	}

	/**
	 * 添加标题图片&点击事件
	 */
	protected void addTitleBar() {
		titleBar.setGenericButtonVisiable(true);
		titleBar.setGenericButtonIconResource(CityCardDrawables.icon_title_right);
		titleBar.setGenericButtonListener(new ServiceCenterClickListener(this));
	}

	/**
	 * 当NFC事件发生时，作为NFC Intent的入口。
	 * 
	 * @param intent
	 */

	@Override
	protected final synchronized void handleIntent(Intent intent) {
		LogCatLog.i(LOG_TAG, "loadData");

		// Once a tag intent sets nfcEnabled, later intents return here without dismissing the
		// dialog or starting a launch task; the method is synchronized, so the check and the set
		// below cannot interleave.
		if (nfcEnabled) {// 防多次刷卡
			LogCatLog.i(LOG_TAG, "Page is Rendering...");
			return;
		}

		virtualCardWidget.cancel();// 对话框消失
		// Intents without EXTRA_TAG, including null, skip routing but still start the launch task
		// below.
		if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {// 只有带卡片标签的intent才读卡
			nfcEnabled = true;
			CardRouterHelper.routeCardInBackground(this, FunctionTypeEnums.read.getCode(), intent,
			        new HomePageRouteCallback(this, intent), true);
		}

		// A new thread is started for every intent that passes the guard, whether or not it
		// carried a tag.
		new Thread(new HomePageLaunchTask(this)).start();

	}

	@Override
	public final synchronized boolean onNfcEvent(Intent intent) {
		LogCatLog.d(LOG_TAG, "onNfcEvent");

		// Returns true for every intent, including ones the guard drops.
		handleIntent(intent);

		return true;
	}

	/**
	 * @return 控制前台NFC属性是否要处理
	 */

	@Override
	public final boolean shouldForegroundDispatch() {
		// Returning true unconditionally keeps foreground dispatch on for this page.
		return true;
	}

	/**
	 * 当页面返回时处理
	 * 
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored; every return starts ActivityResultRunnable on a
		// new thread.
		new Thread(new ActivityResultRunnable(this)).start();
	}

	/**
	 * 页面销毁时调用
	 * 
	 */
	@Override
	protected void onDestroy() {
		LogCatLog.d(LOG_TAG, "onDestroy");
		// Animations are stopped before super.onDestroy.
		resetAnimations();
		super.onDestroy();
	}

	/**
	 * 当页面暂停时调用
	 * 
	 */
	@Override
	public void onPause() {
		LogCatLog.d(LOG_TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		LogCatLog.d(LOG_TAG, "onResume");
		super.onResume();
	}

}
