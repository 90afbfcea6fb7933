/*
 * Runs the home screen of one life account, picked by the publicId intent extra. initViews builds
 * a list header (cover, logo, name, fans count, follow button, unread tip, publish-retry banner)
 * and asks TMLifeHomePresenter to load home info. Results come back through showHomeInfo,
 * showDynamics, showFollowResult, showUnFollowResult and onDeleteResult, which fill the header,
 * the bottom menu bar and the DynamicsAdapter card list. Follow, load-more and delete actions
 * build RPC requests here and pass them to the presenter's rpcManager, with callbacks bound to
 * that presenter. A TM life event listener is registered with PublicPlatformService in initViews
 * and unregistered in onDestroy.
 */
package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.beehive.template.view.FloridListView.TitleBarChangeListener;
import com.alipay.mobile.beehive.template.view.HeaderStretchRefreshListView.RefreshListener;
import com.alipay.mobile.chatsdk.api.TMLifeEntryInfo;
import com.alipay.mobile.chatsdk.api.TMLifeEventListener;
import com.alipay.mobile.chatsdk.api.TMLifeMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListPopDialog;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.pubsvc.life.view.widget.HeaderUnReadView;
import com.alipay.mobile.pubsvc.tmlife.presenter.DeleteDynamicCallback;
import com.alipay.mobile.pubsvc.tmlife.presenter.FollowCallback;
import com.alipay.mobile.pubsvc.tmlife.presenter.MoreDynamicsCallback;
import com.alipay.mobile.pubsvc.tmlife.presenter.PublishDynamicsPersenter;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeBasePresenter;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeHomePresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.DynamicsAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.TMLifeDynamicsListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.converter.HomeInfoConverter;
import com.alipay.mobile.publicsvc.ppchat.proguard.helper.PublicChatHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeHomeListener;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.alipay.publiccore.client.tmlife.pb.TmLifeBaseMenuInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicMenuInfo;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDeleteRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeMerchantDynamicsQueryRequest;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ViewById fields below are bound from the activity_tm_life_home layout before the AfterViews
 * method initViews runs.
 */
@EActivity(resName = "activity_tm_life_home")
public class TMLifeHomeActivity extends TMLifeBaseActivity implements TitleBarChangeListener, RefreshListener, TMLifeEventListener, TMLifeHomeListener,TMLifeDynamicsListener{

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "list_view")
    protected FloridListView listView;

    @ViewById(resName = "menu_layout_container")
    protected View menuLayoutContainer;
    @ViewById(resName = "menu_layout_ll")
    protected APLinearLayout menuLayout;

    @ViewById(resName = "publish_button")
    protected APImageButton publishButton;
    @ViewById(resName = "offline_layout")
    protected AUNetErrorView offlineLayout;
    @ViewById(resName = "empty_layout")
    protected View emptyLayout;

    /**
     * Not injected: initViews finds it inside the inflated header, so it is null until that has
     * run.
     */
    protected HeaderUnReadView unReadTipView;

    /**
     * Set by onStartStretch when a pull-to-refresh begins. It is cleared by onCancel or by the
     * next showHomeInfo, and while it is true onRequestMoreMsg sends no page request.
     */
    private boolean refreshing = false;

    /**
     * Read from the intent in initViews, where an empty value finishes the activity. It is sent
     * with every follow and dynamics request and compared against incoming relation events.
     */
    public String publicId;

    public String source;

	/**
	 * Kept as the concrete type, assigned in createPresenter, so rpcManager and homeCard can be
	 * reached without a cast.
	 */
	public TMLifeHomePresenter presenter;
	
	private APImageView coverImage;
	
	private APImageView logoImage;
	
	private APTextView nameText;
	
	private APTextView fansNumText;
	
	private PubFailHeaderView publishRetryBanner;
	
	private DynamicsAdapter dynamicsAdapter;
	
	private MultimediaImageService imageService;
	
	View followButton;
	
	private APTextView followCheckbox;
	
	private APProgressBar followProgress;
	
	/**
	 * Holds the last home response whose success flag was true; a failed response never replaces
	 * it. renderMenus, showDynamics, onClickPublishBtn and onReceiveRelation read the owner flag,
	 * menus and followed state from it.
	 */
	public TmLifeHomeResponse homeResponse;
	
	/**
	 * Built at field initialisation with this activity. initViews hands its failViewClickListener
	 * to the retry banner, and showHomeInfo runs PublishTaskRunnable on its executor.
	 */
	PublishDynamicsPersenter publishPresenter = new PublishDynamicsPersenter(this);

	public TMLifeHomeActivity() {
		// Boolean.FALSE unboxes to false, so this branch never runs and the constructor has no
		// effect.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * 弹出禁止发布的提示框
	 */
	static void showPublishForbiddenDialog(TMLifeHomeActivity activity) {
		// The message is publish_forbidden and the single button uses the follow_failed_confirm
		// text. Because the dialog is not cancelable, back or outside taps cannot close it; only
		// PublishForbiddenConfirmListener handles the button.
		AUNoticeDialog dialog = new AUNoticeDialog(activity, null, activity.getString(R.string.publish_forbidden), activity.getString(R.string.follow_failed_confirm), null, false);
		dialog.setCancelable(false);
		dialog.setPositiveListener(new PublishForbiddenConfirmListener(activity, dialog));
		dialog.show();
	}

    @Override
    protected final TMLifeBasePresenter createPresenter(TMLifeBaseView view) {
        presenter = new TMLifeHomePresenter(view);
        return presenter;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same page id is passed in onCreate, onResume and onPause so the tracker can match
        // these events to one page.
        SpmTracker.onPageCreate(this, "a138.b3223");
    }

    @Override
	protected void onResume() {
		super.onResume();
		SpmTracker.onPageResume(this, "a138.b3223");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Either value may be null when the intent lacked the extra or initViews finished early.
		Map<String, String> params = new HashMap<String, String>();
        params.put("PublicId", publicId);
        params.put("SourceId", source);
		SpmTracker.onPagePause(this, "a138.b3223", "Channels", params);
	}
	/**
	 * 初始化：1、取出传进来的参数 2、初始化主页面
	 * desc: publicId为空时直接结束页面
	 * 传入参数：publicId、source
	 */
	@AfterViews
	protected final void initViews() {
		Intent intent = this.getIntent();
		// A missing intent is only logged; publicId then stays null and the empty check below
		// finishes the activity.
		if (intent == null) {
			LogCatUtil.warn("TMLifeHomeActivity", "extractIntent: intent is null!");
		}
		else {
			try {
				this.publicId = intent.getStringExtra("publicId");
				this.source = intent.getStringExtra("source");
			}
			catch (Exception e) {
				LogCatUtil.error("TMLifeHomeActivity", e);
			}
		}
		// Finishing here returns before the header, adapter and listener registration are set up.
		// Later callbacks on this instance therefore find those fields unset.
		if (TextUtils.isEmpty(this.publicId)) {
			LogCatUtil.warn("TMLifeHomeActivity", "init: publicId is empty and finish activity!");
			this.finish();
			return;
		}
        this.imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
		
		// 以下初始化Header view
		APRelativeLayout headerView = (APRelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_tm_life_header, this.listView, false);
		this.coverImage = (APImageView)headerView.findViewById(R.id.life_cover);
		this.logoImage = (APImageView)headerView.findViewById(R.id.life_logo);
		this.nameText = (APTextView)headerView.findViewById(R.id.life_name);
		this.fansNumText = (APTextView)headerView.findViewById(R.id.fans_num);
		this.followButton = headerView.findViewById(R.id.life_follow_btn);
		this.followCheckbox = (APTextView)headerView.findViewById(R.id.life_follow_checkbox);
		this.followProgress = (APProgressBar)headerView.findViewById(R.id.follow_progress);
		this.unReadTipView = (HeaderUnReadView)headerView.findViewById(R.id.unread_tip_layout);
		this.publishRetryBanner = (PubFailHeaderView)headerView.findViewById(R.id.publish_retry_banner);
		this.listView.setHeaderView(headerView);
		// The cover stretches on pull. The title bar and name view let the list switch between
		// setTitleBarPinned and setTitleBarClear, and setRefreshListener routes onStartStretch,
		// onRefresh and onCancel back here.
		this.listView.setStretchImageView(coverImage);
		this.listView.setTitleBar(titleBar);
		this.listView.setTitleBarChangeListener(this);
		this.listView.setNameView(nameText);
		this.listView.setRefreshListener(this);
		this.imageService.optimizeView(listView, null);

		// The adapter receives this activity as its TMLifeDynamicsListener, so card actions such
		// as delete and follow arrive at onDeleteDynamic and onFollow.
		this.dynamicsAdapter = new DynamicsAdapter(TMLifeHomeActivity.this,listView,this);
		this.listView.setAdapter(dynamicsAdapter);
		
		publishRetryBanner.setOnClickFailListener(publishPresenter.failViewClickListener);
		
		// This cancelable progress dialog stays up until showHomeInfo dismisses it when the first
		// home response arrives.
		showProgressDialog(null, true, new ProgressDialogCancelListener(this));
		this.presenter.loadHomeInfo(publicId, source);
		
		// Registering lets onReceiveRelation and onDeleteRelation receive follow changes;
		// onDestroy unregisters through the same service lookup.
		PublicPlatformService publicPlatformService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
		if (publicPlatformService != null) {
			LogCatUtil.debug("TMLifeHomeActivity", "init: register sync listener.");
			publicPlatformService.registerTMLifeEventListener(this);
		}
	}


	@Override
	public void setTitleBarPinned() {
		// Called when the header scrolls away: it switches to the pinned background, dark back
		// icon and blue settings icon, and copies the account name from nameText into the title.
		titleBar.getTitlebarBg().setBackgroundResource(R.drawable.florid_titlebar_pinned_bg);
		titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_selector);
		titleBar.getTitleTextView().setText(this.nameText.getText());
		titleBar.setGenericButtonVisiable(true);
		titleBar.setGenericButtonIconResource(R.drawable.selector_life_setting_blue);
		titleBar.getLeftLine().setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitleBarClear() {
		// The clear state used over the cover has a white back icon and no title text. It attaches
		// a new SettingButtonClickListener each time it is entered.
		titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
		titleBar.getTitleTextView().setText("");
		titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.selector_life_setting_white);
        titleBar.setGenericButtonListener(new SettingButtonClickListener(this));
	}
	
    @UiThread
    @Override
    public void showHomeInfo(TmLifeHomeResponse info) {
        LogCatUtil.debug("TMLifeHomeActivity", "showHomeInfo: info=" + info);
        // Every response, even null, ends the progress dialog, stops the pull animation and clears
        // refreshing, so load-more works again.
        dismissProgressDialog();
        listView.finishRefresh();
        this.refreshing = false;
        if (info != null) {
        	// The adapter's owner flag is updated before the success check, so it follows even a
        	// failed response.
        	this.dynamicsAdapter.belongToUser = ValueUtil2.isTrue(info.appBelongCuser);
        	// A null success is treated like false, and the server's resultMsg is shown as a toast
        	// at the end.
        	if (info.success != null && info.success) {
        	    this.homeResponse = info;
        		// An account with appStatus OFFLINE replaces the list with the error view, shows
        		// the name in the title bar and hides the settings button.
        		if (TextUtils.equals(info.appInfo.appStatus, "OFFLINE")) {
        			listView.setVisibility(View.GONE);
        			offlineLayout.setVisibility(View.VISIBLE);
        			titleBar.setTitleText(info.appInfo.appName);
        			titleBar.setGenericButtonVisiable(false);
        			offlineLayout.getImageView().setImageResource(com.alipay.mobile.antui.R.drawable.net_error_warning_simple);
        			offlineLayout.setTips(getString(R.string.tmlife_offline_tips));
        			offlineLayout.setSubTips(null);
        			// The unfollow action appears only when the user follows the account and does
        			// not own it. Example: followed true and appBelongCuser false shows the
        			// button; an owner never sees it.
        			if(ValueUtil2.isTrue(info.followed) && !ValueUtil2.isTrue(info.appBelongCuser)) {
						offlineLayout.getActionButton().setVisibility(View.VISIBLE);
						offlineLayout.getActionButton().setBackgroundResource(com.alipay.mobile.antui.R.drawable.au_button_bg_for_main);
						offlineLayout.getActionButton().setTextColor(ContextCompat.getColor(this, com.alipay.mobile.antui.R.color.au_button_textcolor_white));
						offlineLayout.getActionButton().setGravity(Gravity.CENTER);
			            offlineLayout.setAction(getString(R.string.unfollow_life_account_info), new UnFollowActionClickListener(this));
        			}else {
        				offlineLayout.getActionButton().setVisibility(View.GONE);
        			}
        		}
        		else {
        			offlineLayout.setVisibility(View.GONE);
        			LogCatUtil.debug("TMLifeHomeActivity", "refreshHomeInfo: info=" + info);
			        // cover
        			listView.setVisibility(View.VISIBLE);
			        ColorDrawable defaultDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.image_default_color));
			        // The cover image is requested at full screen width and at the cover view's
			        // current height, with a flat default color while loading.
			        int w = DeviceInfo.getInstance().getScreenWidth();
			        if (imageService != null) {
                        imageService.loadImage(info.appInfo.backgroundUrl, coverImage, defaultDrawable, w, coverImage.getHeight(), "public_platform");
			        }
			        // logo
			        int logoSize = getResources().getDimensionPixelSize(R.dimen.tm_life_home_logo_size);
			        // The logo is a square of tm_life_home_logo_size pixels, smart-cropped with a
			        // center region crop as the secondary mode, and shows the default logo while
			        // loading.
			        DisplayImageOptions options = new DisplayImageOptions.Builder().width(logoSize).height(logoSize)
			        		.imageScaleType(CutScaleType.SMART_CROP).showImageOnLoading(ContextCompat.getDrawable(this, R.drawable.tm_life_default_logo)).setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER).build();
			        if (imageService != null) {
			        	imageService.loadImage(info.appInfo.logoUrl,logoImage,options, null, "public_platform");
			        }
			        this.nameText.setText(info.appInfo.appName);
			        // The fans count is shown only on the owner's account and only when the count
			        // is non-null and non-zero. Example: an owner with fansNum 0 sees no count.
			        boolean showFans = ValueUtil2.isTrue(info.appBelongCuser) && info.appInfo.fansNum != null && info.appInfo.fansNum != 0;
			        fansNumText.setVisibility(showFans  ? View.VISIBLE : View.GONE);
					if (info.appInfo.fansNum != null) {
						// Text is set whenever fansNum is non-null, even while the view stays
						// hidden. AppUtil.formatCount scales the number using the unit value and
						// unit label from resources.
						String result = AppUtil.formatCount(info.appInfo.fansNum.longValue(),getResources().getInteger(R.integer.action_num_unit_int),getResources().getString(R.string.action_num_unit));
						fansNumText.setText(getString(R.string.tmlife_fans_num, result));
					}
					// Once the user follows, the whole follow button is hidden; otherwise it is
					// shown so onclickFollowBtn can be reached.
					if(ValueUtil2.isTrue(info.followed)) {
	                    this.followButton.setVisibility(View.GONE);
	                }else {
	                    this.followButton.setVisibility(View.VISIBLE);
	                }

					// The presenter's home card is added to the adapter on each successful
					// response, and showCard also hides the empty placeholder.
					showCard(presenter.homeCard);

					renderMenus(info);

					// The publish button's visibility depends on the same dynamicMenuList that
					// onClickPublishBtn turns into the popup items.
					if(ValueUtil2.isEmpty(info.menuInfo.dynamicMenuList)) {
                        publishButton.setVisibility(View.GONE);
                    }else {
                        publishButton.setVisibility(View.VISIBLE);
					}

					// 自己的生活号时在发布线程池中执行任务
					if (ValueUtil2.isTrue(this.homeResponse.appBelongCuser) && publishPresenter.executor != null) {
						publishPresenter.executor.execute(new PublishTaskRunnable(this));
					}

        		}
        	}
        	else {
        		AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_false, info.resultMsg, Toast.LENGTH_SHORT);
        	}
        }
    }

	@UiThread
	@Override
	public void showUnReadTip(int unreadNum) {
		// The tip is hidden when unreadNum is 0, but its text is still set. Each call attaches a
		// new click listener.
		this.unReadTipView.setVisibility(unreadNum != 0 ? View.VISIBLE : View.GONE);
		this.unReadTipView.setUnReadText(getString(R.string.new_message_tip, unreadNum));

		this.unReadTipView.setUnReadViewListener(new UnReadViewClickListener(this));
    }

	private void renderMenus(TmLifeHomeResponse info) {
		// Old menu views are removed first, so repeated responses never stack items.
		this.menuLayout.removeAllViews();
        // The bar is hidden only when both lists are empty. Only baseMenuList becomes bar items;
        // dynamic menus feed the publish popup.
        if (ValueUtil2.isEmpty(info.menuInfo.baseMenuList) && ValueUtil2.isEmpty(info.menuInfo.dynamicMenuList)) {
            menuLayoutContainer.setVisibility(View.GONE);
        }else {
            menuLayoutContainer.setVisibility(View.VISIBLE);
            //从左开始遍历
            int size = info.menuInfo.baseMenuList.size();
            int totalDividerWidth = size > 0 ? (size - 1) : 0;
            int screenWidth = DeviceInfo.getInstance().getScreenWidth();
            // Dividers are 1 px wide, so n items share the screen width minus n-1 pixels. Example:
            // a 1080 px screen with 3 menus gives (1080-2)/3 = 359 px per item; integer division
            // leaves 1 px unused.
            int itemWidth = size > 0 ? (screenWidth - totalDividerWidth) / size : 0;
            for (int i = 0; i < info.menuInfo.baseMenuList.size(); i++) {
            	// A divider goes before every item except the first, giving n-1 dividers at the
            	// life_menu_divider_height height.
            	if (i > 0) {
            		View divider = new View(this);
            		divider.setBackgroundColor(ContextCompat.getColor(this, R.color.life_divider));
            		int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.life_menu_divider_height);
            		LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(1, dividerHeight);
            		this.menuLayout.addView(divider, dividerLayoutParams);
            	}
            	TmLifeBaseMenuInfo menuDetail = info.menuInfo.baseMenuList.get(i);
                //main menu
                View menuDetailView = LayoutInflater.from(this).inflate(R.layout.layout_item_tm_life_menu, menuLayout, false);
                APImageView menuIconView = (APImageView) menuDetailView.findViewById(R.id.menu_icon_iv);
                APTextView menuNameView = (APTextView) menuDetailView.findViewById(R.id.menu_name_tv);
                if (imageService != null) {
                	// The icon loads with width and height 0, so no explicit target size is
                	// requested.
                	imageService.loadImage(menuDetail.icon, menuIconView, 0, 0, "public_platform");
                }
                //自己的号 菜单名称设置左边距
				if(ValueUtil2.isTrue(homeResponse.appBelongCuser)) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.leftMargin = DensityUtil.dip2px(this, 1f);
					menuNameView.setLayoutParams(ll);
				}
                menuNameView.setText(menuDetail.name);
                // Each item gets its own listener bound to its menu entry.
                menuDetailView.setOnClickListener(new MenuClickListener(this, menuDetail));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				this.menuLayout.addView(menuDetailView, layoutParams);
            }
        }
    }

	public void onclickFollowBtn(View v) {
		// The follow view swaps to a spinner. showFollowResult hides the spinner again and
		// restores the checkbox only on failure.
		this.followProgress.setVisibility(View.VISIBLE);
		this.followCheckbox.setVisibility(View.GONE);
		TMLifeHomePresenter homePresenter = this.presenter;
		// The view argument is never read, which lets onFollow call this with null. The request
		// carries publicId and source, and FollowCallback receives the presenter.
		LogCatUtil.debug("TMLifeHomePresenter", "requestAndRefreshFollowInfo: publicId=" + this.publicId + ";source=" + this.source);
		TmLifeDoFollowRequest request = new TmLifeDoFollowRequest();
		request.appId = this.publicId;
		request.source = this.source;
		homePresenter.rpcManager.doFollow(request, new FollowCallback(homePresenter));
		// The follow click is also reported through PublicChatHelper.
		PublicChatHelper.onFollowClick(this,this.publicId,this.source);
	}

	public void onClickPublishBtn(View v) {
        // The two lists are filled in step, so the popup item at position i maps to listAction at
        // index i for PublishMenuItemClickListener.
        final ArrayList<PopMenuItem> list = new ArrayList<PopMenuItem>();
        final List<String> listAction = new ArrayList<String>();
        for (TmLifeDynamicMenuInfo menu : homeResponse.menuInfo.dynamicMenuList) {
            list.add(new PopMenuItem(menu.name));
            listAction.add(menu.action);
        }
        APListPopDialog apListPopDialog = new APListPopDialog(list, this);
        apListPopDialog.setOnItemClickListener(new PublishMenuItemClickListener(this, listAction));
        apListPopDialog.show();
    }
	
	@UiThread
	@Override
	public void showFollowResult(TmLifeDoFollowResponse response) {
		// The spinner is hidden in every case. On success the follow button goes away and a
		// success toast shows.
		this.followProgress.setVisibility(View.GONE);
		if (response != null) {
			if (ValueUtil2.isTrue(response.success)) {
				this.followButton.setVisibility(View.GONE);
				AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(R.string.follow_success_toast), Toast.LENGTH_SHORT);
			}
			else {
				// The server's resultMsg is shown in a non-cancelable dialog whose button is
				// handled by FollowFailedConfirmListener.
				this.followCheckbox.setVisibility(View.VISIBLE);
				AUNoticeDialog followErrorDlgGoLogin = new AUNoticeDialog(this, null, response.resultMsg, getString(R.string.follow_failed_confirm), null, false);
                followErrorDlgGoLogin.setCancelable(false);
                followErrorDlgGoLogin.setPositiveListener(new FollowFailedConfirmListener(this, followErrorDlgGoLogin));
                followErrorDlgGoLogin.show();
			}
		}
		else {
			// A null response means no result came back; the checkbox returns and a generic
			// failure toast shows.
			this.followCheckbox.setVisibility(View.VISIBLE);
			AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_exception, getString(R.string.follow_failed_toast), Toast.LENGTH_SHORT);
		}
	}

	public final void showCard(BaseCard card) {
		// Any card replaces the empty placeholder before being added to the adapter.
		this.emptyLayout.setVisibility(View.GONE);
		this.dynamicsAdapter.addCard(card);
	}
	
	@UiThread
	@Override
	public void showDynamics(boolean refresh, List<BaseCard> dynamicsList, boolean isHasMore, boolean isFinishRefresh) {
		LogCatUtil.debug("TMLifeHomeActivity", "showDynamics: dynamicsList=" + dynamicsList);
		// Every result is applied: a refresh replaces the shown cards, a next page follows them.
        // The empty placeholder shows only on the owner's own account after a refresh that
        // returned no items while hasMore is still true; every other case hides it.
        if (ValueUtil2.isTrue(this.homeResponse.appBelongCuser) && refresh && isHasMore && ValueUtil2.isEmpty(dynamicsList)) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyLayout.setVisibility(View.GONE);
        }
        // The owner flag above comes from homeResponse, the last successful home response.
        this.dynamicsAdapter.updateDynamics(refresh, dynamicsList, isHasMore, isFinishRefresh);
	}

	@Override
	public final void onRequestMoreMsg() {
		LogCatUtil.debug("TMLifeHomeActivity", "onRequestMoreMsg: ");
		// Paging during a pull-to-refresh is skipped, because the refresh will replace the list
		// the cursor comes from.
		if (this.refreshing) {
			LogCatUtil.warn("TMLifeHomeActivity", "onRequestMoreMsg: page is refreshing.");
			return;
		}
		// An empty adapter has no last card to page from, so no request is sent.
		int lastPos = this.dynamicsAdapter.getCount() - 1;
		if (lastPos < 0) {
			LogCatUtil.warn("TMLifeHomeActivity", "onRequestMoreMsg: current listView count=" + this.dynamicsAdapter.getCount());
			return;
		}
		// The cardId of the last shown card is the paging cursor. Example: with 10 items, the card
		// at index 9 supplies lastIndex. Each entry is cast to BaseCardModelWrapper and its
		// cardData to BaseCard.
		BaseCardModelWrapper cardWrapper = (BaseCardModelWrapper) this.dynamicsAdapter.splitDataSource.getSplitData().get(lastPos);
		TMLifeHomePresenter homePresenter = this.presenter;
		String cardId = ((BaseCard)cardWrapper.cardData).cardId;
		LogCatUtil.debug("TMLifeHomePresenter", "requestAndShowDynamics: publicId=" + this.publicId + ";listViewLastMsgId=" + cardId);
		TmLifeMerchantDynamicsQueryRequest request = new TmLifeMerchantDynamicsQueryRequest();
		request.publicId = this.publicId;
		request.lastIndex = cardId;
		request.source = this.source;
		homePresenter.rpcManager.queryDynamics(request, new MoreDynamicsCallback(homePresenter));
    }

	/**
	 * 请求删除动态
	 * @param msgId
	 */
	@Override
	public final void onDeleteDynamic(String msgId) {
		TMLifeHomePresenter homePresenter = this.presenter;
		LogCatUtil.debug("TMLifeHomePresenter", "requestAndShowHomeInfo: msgId=" + msgId);
		// The request is sent only while the presenter reports its view alive.
		if (!homePresenter.isViewAlive()) {
			LogCatUtil.warn("TMLifeHomePresenter", "requestDeleteDynamic: view has been destroy!");
			return;
		}
		TmLifeDynamicsDeleteRequest request = new TmLifeDynamicsDeleteRequest();
		request.msgId = msgId;
		// The current user id is captured when the request is sent and handed with msgId to
		// DeleteDynamicCallback.
		String userId = AppUtil.getUserId();
		homePresenter.rpcManager.deleteDynamic(request, new DeleteDynamicCallback(homePresenter, msgId, userId));
    }
	
	public final void onDynamicDeleted(String msgId) {
	}

	/** A card's follow button: the cards are this account's, so it follows as the header's does. */
	@Override
	public final void onFollow(String appId) {
		onclickFollowBtn(null);
	}

	@Override
	public void onStartStretch() {
		this.refreshing = true;
	}

	@Override
	public void onRefresh() {
		LogCatUtil.debug("TMLifeHomeActivity", "onRefresh: ");
		// The reload goes through the presenter with true as its flag; its result arrives at
		// showHomeInfo, which ends the pull animation.
		this.presenter.refreshHomeInfo(publicId, true, source);
	}

	@Override
	public void onCancel() {
		// A pull released without refreshing clears the flag so paging can resume.
		this.refreshing = false;
	}

	public final void removeDynamic(String eventId) {
		// Removes the adapter card whose id matches the id used in the delete request.
		this.dynamicsAdapter.removeCard(eventId);
	}
	
	@UiThread
	@Override
	public void onDeleteResult(String eventId, TmLifeCommonRpcResult commonResult) {
		// A null result is ignored silently. On success the card is removed; otherwise the
		// server's resultMsg is shown as a toast.
		if (commonResult != null) {
			if (ValueUtil2.isTrue(commonResult.success)) {
				this.removeDynamic(eventId);
			}
			else {
				AUToast.showToastWithSuper(this, com.alipay.mobile.antui.R.drawable.toast_false, commonResult.resultMsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@UiThread
	@Override
	public void showUnFollowResult(TmLifeDoUnFollowResponse response) {
		LogCatUtil.debug("TMLifeHomeActivity", "refreshUnFollow: response=" + response);
		// Only a non-null response with success true counts; anything else is just logged.
		if (response != null && ValueUtil2.isTrue(response.success)) {
			AUToast.showToastWithSuper(TMLifeHomeActivity.this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(R.string.un_follow_success_toast), Toast.LENGTH_SHORT);
			// UnFollowSuccessRunnable is posted on the title bar's queue 1000 ms later, so the
			// success toast is visible first.
			this.titleBar.postDelayed(new UnFollowSuccessRunnable(this), 1000);
		}
		else {
			LogCatUtil.debug("TMLifeHomeActivity", "refreshUnFollow: failed");
		}
	}

	@UiThread
	public void setPublishRetryVisible(int visible) {
		// The banner is assigned only in initViews, so calls made before it, or after an early
		// finish, find it null and do nothing. visible is a View visibility constant.
		if (this.publishRetryBanner != null) {
			this.publishRetryBanner.setVisibility(visible);
		}
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in initViews. It also runs when initViews finished early and
		// never registered.
		PublicPlatformService publicPlatformService = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
        if (publicPlatformService != null) {
        	LogCatUtil.debug("TMLifeHomeActivity", "onDestroy: unregister sync listener.");
            publicPlatformService.unRegisterTMLifeEventListener(this);
        }
        SpmTracker.onPageDestroy(this);
        PublicChatHelper.onPageDestroy(this, true);
        super.onDestroy();
    }
	
	@Override
	public void onReceiveMessage(TMLifeMessage message) {
	}
	@Override
	public void onReceiveRelation(TMLifeAppInfo tMLifeAppInfo) {
		LogCatUtil.warn("TMLifeHomeActivity", "onReceiveMessage: receive publicId=" + tMLifeAppInfo.publicId +"; current publicId=" + this.publicId);
		// Events for other accounts are ignored. The UI change is posted to the UI thread, while
		// followed is set and stored through HomeInfoConverter into the home info DAO on the
		// calling thread.
		if (TextUtils.equals(tMLifeAppInfo.publicId, this.publicId)) {
			runOnUiThread(new FollowRelationRunnable(this));
			this.homeResponse.followed = true;
	        DaoHelper.getTMLifeHomeInfoDao().update(HomeInfoConverter.convert(this.homeResponse));
		}
	}
	
	@Override
	public void onDeleteRelation(String publicId, String uid) {
		LogCatUtil.warn("TMLifeHomeActivity", "onDeleteRelation: receive publicId=" + publicId +"; current publicId=" + this.publicId);
		// The activity closes only when the deleted relation is for this account and belongs to
		// the current user.
		if (TextUtils.equals(publicId, this.publicId) && TextUtils.equals(uid, AppUtil.getUserId())) {
			this.finish();
		}
	}
	
	@Override
	public void onEntryShowInfoChange(TMLifeEntryInfo appInfo) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK closes this page; any other result is ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			this.finish();
		}
	}

}
