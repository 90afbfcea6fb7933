/*
 * Builds a home-page title bar with a city picker, a search box, an optional voice-search icon, an
 * order entry and a "mine" entry with a red dot, and gives each a logged click handler. The
 * constructor inflates the layout, picks the search-box colours from a config flag and registers a
 * local broadcast receiver. onDestroy must follow, since it unregisters that receiver and tears
 * down the city picker. The red dot depends on two things: a per-user boolean in a shared cache,
 * and myLorrezoPageFlag. Broadcasts and the host's callbacks update both. setTransitionStatus
 * blends the bar and search-box colours by a progress value, and reset restores the resting style.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.titlebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IFrameworkInvoke;
import com.alipay.android.phone.discovery.o2ohome.koubei.statusbar.StatusBarCompat;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.common.city.CitySelectPresenter;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.HomeConfig;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TabTitleBarView extends AbstractTitleBarView {
	private String userId;
	private RelativeLayout mineContent;
	private CitySelectPresenter citySelectPresenter;
	private AUIconView searchIcon;
	private AUIconView voiceSearchIcon;
	/**
	 * Right padding of the search box, in pixels, while the voice icon shows; noVoiceSearchPadding
	 * is used when the icon is hidden.
	 */
	private int voiceSearchPadding;
	private int noVoiceSearchPadding;
	private TextView cityView;
	private TextView searchBox;
	private ImageView orderView;
	private O2OPointBadgeView mineBadgeView;
	/**
	 * searchTextColor, searchBoxBgColor, iconColor and searchBoxBgRes form the resting style,
	 * chosen once in the constructor; reset reapplies them and setTransitionStatus blends from
	 * them.
	 */
	private int searchTextColor;
	private int searchBoxBgColor;
	private int iconColor;
	private int searchBoxBgRes;
	private IFrameworkInvoke frameworkInvoke;
	/**
	 * One shared mutable drawable that setTransitionStatus installs and recolours on each new
	 * progress; reset puts the resource background back.
	 */
	private GradientDrawable searchBoxBackground;
	/**
	 * Filled by setUiCity and read by the search click and the city picker; it starts as an empty
	 * CityVO, so it is never null.
	 */
	private CityVO cityInfo = new CityVO();
	/**
	 * searchHint and searchWord are both set by setSearchHint and are empty when there is no hint,
	 * so the search link then leaves them out.
	 */
	private String searchHint;
	private String searchWord;
	/**
	 * True from a tap on the mine entry until updateMyLorrezoPageFlag(false); while it is set,
	 * refreshBadgeVisibility keeps the dot hidden.
	 */
	private boolean myLorrezoPageFlag = false;
	/**
	 * Created lazily on the first read or write of the hot flag.
	 */
	private SharedCacheHelper sharedCache;
	/**
	 * Records that a remote icon replaced the order image, so the default image is restored once,
	 * when the icon goes away.
	 */
	private boolean signInIconShown = false;
	/**
	 * Last progress applied by setTransitionStatus. Float.compare treats NaN as unequal to any
	 * non-NaN value, so the first call after construction or reset always repaints.
	 */
	private float lastTransitionProgress = Float.NaN;

	public TabTitleBarView(Context context) {
		this(context, null);
	}

	public TabTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		voiceSearchPadding = getResources().getDimensionPixelSize(R.dimen.title_search_voice_padding);
		noVoiceSearchPadding = getResources().getDimensionPixelSize(R.dimen.title_search_no_voice_padding);

		// When StatusBarCompat reports compatibility, a transparent filler as tall as the status
		// bar is added first; the vertical orientation places the inflated bar below it.
		if (StatusBarCompat.isCompatible()) {
			int statusBarHeight = StatusBarCompat.getStatusBarHeight(context);
			View statusBarFiller = new View(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
			statusBarFiller.setBackgroundColor(Color.TRANSPARENT);
			addView(statusBarFiller, params);
		}

		LayoutInflater.from(context).inflate(R.layout.kb_view_titlebar_node, this, true);
		cityView = (TextView) findViewById(R.id.city);
		cityView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick filters rapid repeat taps; the search and mine entries use the same
				// guard.
				if (!CommonUtils.isFastClick()) {
					MonitorLogWrap.behavorClick("UC-KB-151222-02", "city", "home");
					SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c131.d208");
					// A manual pick passes autoSelect false and lbsCode 0, and both values end up
					// in the exposure log.
					showCitySelectActivity(false, 0);
				}

			}
		});

		searchBox = (TextView) findViewById(R.id.searchbox);
		// The colour scheme is fixed at construction, so a later config change only affects a
		// newly built view.
		if (HomeConfig.getInstance().isSearchButtonWhiteStyle()) {
			searchBoxBgColor = Color.WHITE;
			searchTextColor = 0xff666666; // #666666
			iconColor = 0xffaeaeae; // #aeaeae
			searchBoxBgRes = R.drawable.kb_tab_searchbar_bg;
		} else {
			searchBoxBgColor = 0x1e000000; // 12% 黑色
			searchTextColor = 0xccffffff; // 80% 白色
			iconColor = 0xccffffff; // 80% 白色
			searchBoxBgRes = R.drawable.kb_tab_searchbar_bg_old; 
		}
		// Used only once a transition starts; setTransitionStatus overwrites this initial white.
		searchBoxBackground = new GradientDrawable();
		searchBoxBackground.setColor(Color.WHITE);
		searchBoxBackground.setCornerRadius(CommonUtils.dp2Px(2));
		searchBox.setBackgroundResource(searchBoxBgRes);

		View searchboxWrap = findViewById(R.id.searchboxWrap);
		searchboxWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastClick()) {
					MonitorLogWrap.behavorClick("UC-KB-151222-03", "searchbox", "home");
					SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c132.d210");
					// Builds the search deep link. Each optional value is URL-encoded, and the raw
					// value is appended if encoding throws. For example, hint "hot pot" becomes
					// &searchHint=hot+pot.
					StringBuilder sb = new StringBuilder("alipays://platformapi/startApp?appId=20000238&target=searchHome");
					if (!TextUtils.isEmpty(searchHint)) {
						try {
							sb.append("&searchHint=").append(URLEncoder.encode(searchHint, "UTF-8"));
						} catch (Exception e) {
							sb.append("&searchHint=").append(searchHint);
						}
					}
					if (!TextUtils.isEmpty(searchWord)) {
						try {
							sb.append("&searchWord=").append(URLEncoder.encode(searchWord, "UTF-8"));
						} catch (Exception e) {
							sb.append("&searchWord=").append(searchWord);
						}
					}
					// City parameters are added only when an adCode is known and the
					// O2OHOME_SEARCH_WITHCITY config is not the string "false"; a missing config
					// still adds them.
					if (!TextUtils.isEmpty(cityInfo.adCode) && !"false".equals(GlobalConfigHelper.getConfigValue("O2OHOME_SEARCH_WITHCITY"))) {
						sb.append("&cityCode=").append(cityInfo.adCode);
						
						// bizAreaId comes from the bizmap that setUiCity fills; an empty value
						// adds no lbsBusiAreaId.
						String bizAreaId = "";
						if (cityInfo.bizmap != null && cityInfo.bizmap.containsKey("bizAreaId")) {
							Object value = cityInfo.bizmap.get("bizAreaId");
							if (value != null) {
								bizAreaId = value.toString();
							}
						}
						if (!TextUtils.isEmpty(bizAreaId)) {
							try {
								sb.append("&lbsBusiAreaId=").append(URLEncoder.encode(bizAreaId, "UTF-8"));
							} catch (Exception e) {
								sb.append("&lbsBusiAreaId=").append(bizAreaId);
							}
						}
					}
					AlipayUtils.executeUrl(sb.toString());
				}
			}
		});

		searchIcon = (AUIconView) findViewById(R.id.searchIcon);
		mineContent = (RelativeLayout) findViewById(R.id.mineContent);
		mineBadgeView = (O2OPointBadgeView) findViewById(R.id.title_flag);
		orderView = (ImageView) findViewById(R.id.orderView);

		SpmMonitorWrap.behaviorExpose(getContext(), "a13.b42.c16847", null);
		SpmMonitorWrap.setViewSpmTag("a13.b42.c16847.d30047", orderView);
		View order = findViewById(R.id.orderWrap);
		// Opens the order list on every tap; this listener has no isFastClick guard.
		order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c16847.d30047");
				AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20001039&target=orderList");
			}
		});

		mineContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastClick()) {
					// The red status is read before it is cleared, so the click log records
					// whether the dot was showing.
					boolean isHot = getMineHotStatus();
					Map<String, String> args = new HashMap<String, String>();
					if (isHot) {
						args.put("red", "1");
					} else {
						args.put("red", "0");
					}

					SpmMonitorWrap.behaviorClick(TabTitleBarView.this.getContext(), "a13.b42.c133.d211", args);

					// 点击我的后消除红点
					setMineHotStatus(false);

					// A configured URL that already uses the app scheme opens directly. Any other
					// value is URL-encoded and passed as the url parameter of a container app
					// through SchemeService.
					String jumpUrl = getFunctionFlag();
					if (jumpUrl.startsWith("alipays:")) {
						AlipayUtils.executeUrl(jumpUrl);
					} else {
						SchemeService schemeService = (SchemeService) AlipayUtils.findServiceByInterface(SchemeService.class);
						Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&appClearTop=false&startMultApp=YES&url=" + URLEncoder.encode(jumpUrl));
						schemeService.process(uri);
					}

					// This hides the dot until updateMyLorrezoPageFlag(false) reports that the page
					// was left.
					myLorrezoPageFlag = true;
					mineBadgeView.setVisibility(GONE);
				}

			}
		});

		// Shows or hides the dot from the stored flag of the current user.
		refreshMineBadge();
		Map<String, String> spmMap = new HashMap<String, String>();
		spmMap.put("red", getMineHotStatus() ? "1" : "0");

		SpmMonitorWrap.setViewSpmTag("a13.b42.c133.d211", mineContent);
		SpmMonitorWrap.setViewSpmTag("a13.b42.c132.d210", searchboxWrap);
		SpmMonitorWrap.setViewSpmTag("a13.b42.c131.d208", cityView);

		voiceSearchIcon = (AUIconView) findViewById(R.id.voiceSearch);
		SpmMonitorWrap.setViewSpmTag("a13.b42.c4742.d7452", voiceSearchIcon);
		voiceSearchIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceHelper.gotoVoiceSearch();
				SpmMonitorWrap.behaviorClick(TabTitleBarView.this.getContext(), "a13.b42.c4742.d7452");
			}
		});
		// Called here to apply the first visibility and padding; the host can call it again later.
		updateVoiceSearchVisibility();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alipay.android.phone.lorrezo.message.refresh");
		intentFilter.addAction("com.alipay.android.phone.lorrezo.message.dismiss");

		intentFilter.addAction("com.alipay.security.logout");
		intentFilter.addAction("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION");
		intentFilter.addAction("com.alipay.android.phone.lorrezo.order.hot");
		intentFilter.addAction("com.alipay.android.phone.lorrezo.myQuestion.hot");

		// messageReceiver is a field initializer, so it is already set when the constructor body
		// reaches this line. It stays registered until onDestroy.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, intentFilter);
	}

	/**
	 * Re-reads the user id on each call, so after an account switch the new user's key is read.
	 * When that flag is true, a point badge with content "1" is shown.
	 */
	private void refreshMineBadge() {
		userId = GlobalConfigHelper.getCurUserId();

		if (getMineHotStatus()) {
			mineBadgeView.setVisibility(View.VISIBLE);
			mineBadgeView.setStyleAndContent(com.alipay.mobile.antui.badge.AUBadgeView.Style.POINT, "1");
		} else {
			mineBadgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Visibility here depends only on myLorrezoPageFlag, not on the stored hot flag. While the page
	 * flag is set, the dot stays hidden.
	 */
	private void refreshBadgeVisibility() {
		if (myLorrezoPageFlag) {
			mineBadgeView.setVisibility(View.GONE);
		} else {
			mineBadgeView.setVisibility(View.VISIBLE);
			mineBadgeView.setStyleAndContent(com.alipay.mobile.antui.badge.AUBadgeView.Style.POINT, "1");
		}

	}

	/**
	 * Reads O2O_INDEX_MY_ICON_URL from ConfigService. A missing service or an empty value falls
	 * back to a default deep link, so the result is never empty.
	 */
	private String getFunctionFlag() {
		ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);		
		String flag = null;
		if (configService != null) {
			flag = configService.getConfig("O2O_INDEX_MY_ICON_URL");
		}		
		return (TextUtils.isEmpty(flag))?"alipays://platformapi/startApp?appId=60000150&pd=NO&so=NO":flag;
	}

	/**
	 * Caches userId on first use and reports false when there is no user. The key is the user id
	 * followed by HomePageMenuRetDot, e.g. user 123 reads "123HomePageMenuRetDot".
	 */
	private boolean getMineHotStatus() {
		if (TextUtils.isEmpty(userId)) {
			userId = GlobalConfigHelper.getCurUserId();
		}
		return TextUtils.isEmpty(userId) ? false : getHomePageMenuRetHot(userId + "HomePageMenuRetDot");
	}

	/**
	 * With no user id the write is skipped, so nothing is stored under an anonymous key.
	 */
	private void setMineHotStatus(boolean isHot) {
		if (TextUtils.isEmpty(userId)) {
			userId = GlobalConfigHelper.getCurUserId();
		}
		if (!TextUtils.isEmpty(userId)) {
			setHomePageMenuRetHot(userId + "HomePageMenuRetDot", isHot);
		}
	}

	@Override
	public boolean canRefresh() {
		return true;
	}

	/**
	 * Destroys and drops the presenter, so the next showCitySelectActivity builds a fresh one.
	 */
	public void destroyCitySelectActivity() {
		if (citySelectPresenter != null) {
			citySelectPresenter.destroy();
			citySelectPresenter = null;
		}
	}

	public CityVO getCity() {
		return cityInfo;
	}

	/**
	 * The read and write accessors share one SharedCacheHelper named O2OMineHomePresenter; a
	 * missing key reads as false.
	 */
	public boolean getHomePageMenuRetHot(String key) {
		if (sharedCache == null) {
			sharedCache = new SharedCacheHelper("O2OMineHomePresenter");
		}
		return sharedCache.getBoolean(key, false);
	}

	@Override
	public int getTitleBarHeight() {
		// A fixed 48 dp, which does not include any status-bar filler added in the constructor.
		return CommonUtils.dp2Px(48);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
		destroyCitySelectActivity();
	}

	public void refreshHotDot() {
		// getFunctionFlag never returns empty, so this check always passes and visibility is
		// refreshed from myLorrezoPageFlag.
		if (!TextUtils.isEmpty(getFunctionFlag())) {
			refreshBadgeVisibility();
		}
	}

	@Override
	public void refreshMineHotStatus(boolean isCurrentVavitgated) {
		// Acts only on true: it refreshes the dot from myLorrezoPageFlag and stores true as the
		// hot flag.
		if (isCurrentVavitgated) {
			refreshBadgeVisibility();
			setMineHotStatus(isCurrentVavitgated);
		}
	}

	public void refreshPopUpWindowItem(boolean hasNewMsg) {
		// A new message stores the flag before showing the dot; a false argument changes nothing.
		if (hasNewMsg) {
			setMineHotStatus(true);
			refreshBadgeVisibility();
		}
	}

	public void refreshPopUpWindowItemOrder() {
		// Same effects as a new message, but the dot is shown before the flag is stored.
		refreshBadgeVisibility();
		setMineHotStatus(true);
	}

	@Override
	public void reset() {
		// Clearing the last progress makes the next setTransitionStatus repaint, even with the
		// same value.
		lastTransitionProgress = Float.NaN;
		searchBox.setTextColor(searchTextColor);
		searchBox.setBackgroundResource(searchBoxBgRes);
		searchIcon.setIconfontColor(iconColor);
		voiceSearchIcon.setIconfontColor(iconColor);
	}

	@Override
	public void setCityChangedInvoke(IFrameworkInvoke frameworkInvoke) {
		this.frameworkInvoke = frameworkInvoke;
	}

	public void setHomePageMenuRetHot(String key, boolean value) {
		if (sharedCache == null) {
			sharedCache = new SharedCacheHelper("O2OMineHomePresenter");
		}
		sharedCache.setBoolean(key, value);
	}

	@Override
	public void setSearchHint(String hint, String searchWord) {
		if (searchBox != null) {
			// With no hint, the default text shows and both stored values become empty, so a given
			// searchWord is dropped. Nothing is stored while searchBox is null.
			if (TextUtils.isEmpty(hint)) {
				searchBox.setText(getResources().getString(R.string.search_hint));
				this.searchHint = "";
				this.searchWord = "";
			} else {
				searchBox.setText(hint);
				this.searchHint = hint;
				this.searchWord = searchWord;
			}
		}
	}

	@Override
	public boolean setTransitionStatus(float progress, int color) {
		O2OLog.getInstance().debug("TitleBarView", "setTransitionStatus " + progress + "," + Integer.toHexString(color));
		boolean ret = true;
		// Returns false and changes nothing when progress equals the last one applied. Otherwise
		// the bar gets color with alpha round(progress * 255), so 0.5 gives 128. Icons, text and
		// the search-box fill blend between the given colours through getTransitionColor.
		if (Float.compare(progress, lastTransitionProgress) == 0) {
			ret = false;
		} else {
			searchBox.setBackground(this.searchBoxBackground);
			lastTransitionProgress = progress;

			int iconColor = StatusBarCompat.getTransitionColor(progress, color, searchTextColor);
			searchIcon.setIconfontColor(iconColor);
			voiceSearchIcon.setIconfontColor(iconColor);
			setBackgroundColor(ColorUtils.setAlphaComponent(color, Math.round(progress * 255)));
			searchBox.setTextColor(iconColor);
			searchBoxBackground.setColor(StatusBarCompat.getTransitionColor(progress, 0xB2ffffff, searchBoxBgColor));
		}
		return ret;
	}

	@Override
	public void setUiCity(String code, String city, String bizCode) {
		// Marks the city as mainland and stores a null bizCode as an empty string, so the search
		// click then adds no lbsBusiAreaId.
		cityInfo.isMainLand = true;
		cityInfo.adCode = code;
		cityInfo.city = city;
		if (cityInfo.bizmap == null) {
			cityInfo.bizmap = new HashMap<>();
		}
		cityInfo.bizmap.put("bizAreaId", bizCode == null ? "" : bizCode);
		if (cityView != null) {
			cityView.setText(city);
		}
	}

	@Override
	public void showCitySelectActivity(boolean autoSelect, int lbsCode) {
		// The presenter is created lazily and reused. A picked city goes to frameworkInvoke and
		// the presenter is then destroyed. Without a frameworkInvoke, the pick is ignored and the
		// presenter is kept.
		if (citySelectPresenter == null) {
			citySelectPresenter = new CitySelectPresenter(getContext()) {

				@Override
				public void onCitySelected(CityVO cityVO) {
					if (frameworkInvoke != null) {
						frameworkInvoke.onCityChanged(cityVO);
						destroyCitySelectActivity();
					}
				}
			};
		}

		if (citySelectPresenter != null) {
			// cityEmpty tells the picker that no city is known yet; it is logged together with
			// autoSelect and lbsCode.
			boolean cityEmpty = TextUtils.isEmpty(cityInfo.city);
			citySelectPresenter.showSelectActivity(autoSelect, cityEmpty);
			Map<String, String> spmArgs = new HashMap<String, String>();
			spmArgs.put("auto", autoSelect ? "1" : "0");
			spmArgs.put("cityEmpty", cityEmpty ? "1" : "0");
			spmArgs.put("lbsCode", String.valueOf(lbsCode));

			SpmMonitorWrap.behaviorExpose(getContext(), "a13.b42.c192", spmArgs);
		}
	}

	@Override
	public boolean switchTitleBar(MainPageData mainPageData, boolean isRefresh) {

		// Loads a 24 dp remote image into the order view, with the default image as placeholder,
		// whenever signInIcon is set.
		if (!TextUtils.isEmpty(mainPageData.signInIcon)) {
			signInIconShown = true;
			ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", orderView, mainPageData.signInIcon, R.drawable.menu_order_list,
					CommonUtils.dp2Px(24), CommonUtils.dp2Px(24), "O2O_HomePage");
		} else if (signInIconShown) {
			signInIconShown = false;
			orderView.setImageResource(R.drawable.menu_order_list);
		}

		// A non-empty backgroundColor switches the badge to a custom drawable; otherwise the
		// badge's own style is used. The method always returns false.
		if (!TextUtils.isEmpty(mainPageData.backgroundColor)) {
			mineBadgeView.setCustomDrawable(this.getContext().getResources().getDrawable(R.drawable.msgbox_badge));
		} else {
			mineBadgeView.setCustomDrawable(null);
		}
		refreshMineBadge();
		return false;
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches by action. Refresh and order.hot store the hot flag and show the dot
			// unless myLorrezoPageFlag hides it; myQuestion.hot only refreshes visibility.
			if (intent.getAction().equals("com.alipay.android.phone.lorrezo.message.refresh")) {
				refreshPopUpWindowItem(true);
			} else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.message.dismiss")) {
				O2OLog.getInstance().debug("mTitleBarView", "com.alipay.android.phone.lorrezo.message.dismiss");
				refreshPopUpWindowItem(false);
			} else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.order.hot")) {
				O2OLog.getInstance().debug("MIST-HOME", "receive broadcast:com.alipay.android.phone.lorrezo.order.hot");
				refreshPopUpWindowItemOrder();
			} else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.myQuestion.hot")) {
				refreshHotDot();
			}

		}
	};

	@Override
	public void updateMsgBoxBadge(BadgeStyle mode, int num) {
	}

	@Override
	public void updateMyLorrezoPageFlag(boolean flag) {
		// The stored hot flag is cleared only on a change from true to false; the new value is
		// stored as given in every case.
		if (myLorrezoPageFlag && !flag) {
			setMineHotStatus(false);
		}
		myLorrezoPageFlag = flag;
	}

	@Override
	public void updateVoiceSearchVisibility() {
		// Visibility, padding and the exposure log change only when the state changes, so repeated
		// calls do not log again. Top and bottom padding are reset to 0 each time.
		if (VoiceHelper.isHomeVoiceSearchEnabled()) {
			if (voiceSearchIcon.getVisibility() != View.VISIBLE) {
				voiceSearchIcon.setVisibility(View.VISIBLE);
				searchBox.setPadding(searchBox.getPaddingLeft(), 0, voiceSearchPadding, 0);
				SpmMonitorWrap.behaviorExpose(getContext(), "a13.b42.c4742", null);
			}
		} else if (voiceSearchIcon.getVisibility() == View.VISIBLE) {
			voiceSearchIcon.setVisibility(View.GONE);
			searchBox.setPadding(searchBox.getPaddingLeft(), 0, noVoiceSearchPadding, 0);
		}
	}
}
