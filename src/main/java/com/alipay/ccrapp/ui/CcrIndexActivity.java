/*
 * Runs the credit card home screen. It loads the user's card list through an RPC that may first
 * deliver a cached copy. It then shows either a card-list fragment or a no-card fragment in one
 * container, sets up the title bar from the response's menu, and marks cards with a red dot from a
 * badge query. A banner is built from an advertising space lookup and the response's union card
 * entrance: the runnable posted after each network load draws it with whatever has arrived, and
 * the ad callback draws it again if it arrives after a network load has set loaded. Events for
 * added, changed or deleted cards trigger a reload, and a deletion first trims and saves the local
 * list.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.adapter.CcrItemAdapter;
import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.cache.CardConfigCache;
import com.alipay.ccrapp.data.CardListPersister;
import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.util.BadgeHelper;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.BannerResultCodes;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.CCRUserBehavorEnum;
import com.alipay.ccrapp.model.rpc.CreditCardInfoWrapper;
import com.alipay.ccrapp.ui.fragment.CardListFragment;
import com.alipay.ccrapp.ui.fragment.NoCardFragment;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardListReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardListRespVO;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.LinkInfo;
import com.alipay.ccrprod.biz.shared.vo.UnionCardEntrance;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页
 */
@EActivity(resName = "ccr_activity_index")
public class CcrIndexActivity extends CcrBaseFragmentActivity {

	/**
	 * Injected from the layout once views are bound; its buttons are reconfigured on every list
	 * load, whether the response is cached or from the network.
	 */
	@ViewById(resName = "ccr_repayment_index_title")
	protected APTitleBar titleBar;
	//有卡的情况
	private CardListFragment cardListFragment;
	//无卡的情况
	private NoCardFragment noCardFragment;

	//2, 无卡；3，有卡
	private int fragmentState = 1;
	/**
	 * Config from the latest response, cached or network; reused when a deletion rebuilds a
	 * response to save.
	 */
	private ConfigInfo configInfo;
	/**
	 * Built on the first menu click and reused on later clicks, so its items come from the
	 * response that was current at that first click.
	 */
	APPopMenu popMenu;

	/**
	 * Created in init with an empty list; refreshCardList fills it and the deletion handler edits
	 * its lists in place.
	 */
	CcrItemAdapter ccrItemAdapter;
	private PopupWindow popupWindow;
	
	/**
	 * Set only by a network load, never by a cached one; until then the ad callback draws nothing
	 * and leaves the banner to the runnable posted by that load.
	 */
	private boolean loaded = false;

	/**
	 * Bound to the thread that constructs the activity; used to run banner drawing as a later
	 * message on that thread.
	 */
	Handler handler = new Handler();
	AdvertisementService advertisementService;
	/**
	 * First object of the ad space, kept only when both hrefUrl and actionUrl are non-empty; once
	 * set it is never cleared.
	 */
	private SpaceObjectInfo spaceObjectInfo;
	/**
	 * First union card entrance of a network response, kept only when both bgImgUrl and actionUrl
	 * are non-empty.
	 */
	private UnionCardEntrance unionCardEntrance;
	
	
	
	public CcrItemAdapter getCcrItemAdapter() {
		return ccrItemAdapter;
	}

	/**
	 * Creates the empty adapter before starting the load so the load callbacks always have one to
	 * fill, then asks the ad service for the space's objects.
	 */
	@AfterViews
	protected void init() {
		ccrItemAdapter = new CcrItemAdapter(this, new ArrayList<CreditCardInfoWrapper>());
		loadCardList();
		advertisementService = (AdvertisementService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AdvertisementService.class.getName());
		advertisementService.getSpaceInfoByCode("CREDIT_LIST", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

			@Override
			public void onSuccess(SpaceInfo spaceInfo) {
				// Only the first object of the space is considered; a null or empty list leaves
				// the banner untouched.
				if (spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
					SpaceObjectInfo spaceObjectInfo_ = spaceInfo.spaceObjectList.get(0);
					if (spaceObjectInfo_ != null && !TextUtils.isEmpty(spaceObjectInfo_.hrefUrl) && !TextUtils.isEmpty(spaceObjectInfo_.actionUrl)) {
						spaceObjectInfo = spaceObjectInfo_;
					}
					if (loaded) {
						// Starts at combine(0, 0). If fragmentState is neither 3 nor 2, or no
						// banner source is present, both halves stay zero and nothing is reported.
						long bannerCode = BannerResultCodes.combine(0, 0);
						if (fragmentState == 3) {
							// With both sources the combined banner is drawn; with only the ad,
							// the ad alone; with only the union entrance, loadBannerView's result
							// goes into the lower half and the upper half is 0.
							if (spaceObjectInfo != null && unionCardEntrance != null) {
								bannerCode = cardListFragment.loadCcrBannerView(spaceObjectInfo, true, unionCardEntrance);
							} else if (spaceObjectInfo != null) {
								bannerCode = cardListFragment.loadCcrBannerView(spaceObjectInfo, false, null);
							} else if (unionCardEntrance != null) {
								bannerCode = BannerResultCodes.combine(0, cardListFragment.loadBannerView(unionCardEntrance));
							}
						} else if (fragmentState == 2) {
							if (spaceObjectInfo != null && unionCardEntrance != null) {
								bannerCode = noCardFragment.loadCcrBannerView(spaceObjectInfo, true, unionCardEntrance);
							} else if (spaceObjectInfo != null) {
								bannerCode = noCardFragment.loadCcrBannerView(spaceObjectInfo, false, null);
							} else if (unionCardEntrance != null) {
								bannerCode = BannerResultCodes.combine(0, noCardFragment.loadBannerView(unionCardEntrance));
							}
						}
						// The ad exposure feedback is sent only when the upper 32 bits, read by
						// the signed shift, are positive and the ad has an objectId.
						if ((int) (bannerCode >> 32) > 0 && advertisementService != null && spaceObjectInfo != null && !TextUtils.isEmpty(spaceObjectInfo.objectId)) {
							//曝光反馈
						    advertisementService.userFeedback("CREDIT_LIST", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
						    
						}
						// The int cast keeps the lower 32 bits. A value of 0 logs no exposure, 1
						// logs is_banner N, and 2 or more logs is_banner Y.
						int cardCode = (int)(bannerCode >>> 0);
						if (cardCode > 0) {
							boolean is_banner = cardCode > 1 ? true : false;
							Behavor b = new Behavor();
							b.setBehaviourPro("bankcard");
							b.setSeedID("a91.b6843.c19409.d35150");
							b.addExtParam("is_banner", is_banner ? "Y" : "N");
							LoggerFactory.getBehavorLogger().event("exposure", b);
						}
					}
				}

			}

			@Override
			public void onFail() {
				//不做任何操作

			}
		});
	}

	@Override
	protected boolean isRegisterToEventBus() {
		return true;
	}

	/**
	 * Runs off the UI thread; a response without configInfo is skipped, so any config saved
	 * earlier is kept.
	 */
	@Background
	protected void saveConfigToCache(GetCreditCardListRespVO respVO) {

		if (respVO.configInfo != null) {

			CardConfigCache.getInstance();
			CardConfigCache.saveConfig(respVO.configInfo);
		}
	}

	/**
	 * Runs on the UI thread. It wraps the cards, updates the adapter, starts the badge query and
	 * swaps in the matching fragment. A null response or an empty card list selects the no-card
	 * branch.
	 */
	@UiThread
	protected void refreshCardList(final GetCreditCardListRespVO respVO) {
		if (hasCards(respVO)) {
			// Wraps each card in order so that display flags such as the red dot can be set
			// without changing the response objects.
			final List<CreditCardInfoWrapper> cardlist = new ArrayList<CreditCardInfoWrapper>();
			for (int i = 0; i < respVO.creditCardInfoList.size(); i++) {
				CreditCardInfoWrapper creditCardInfoWrapper = new CreditCardInfoWrapper(respVO.creditCardInfoList.get(i));
				cardlist.add(creditCardInfoWrapper);
			}

			// The first update carries no badge; a second update with the badge follows only if
			// some card gets a red dot.
			ccrItemAdapter.updateData(respVO, cardlist, null);

			final IBadgeSpaceInfoCallback callback = new IBadgeSpaceInfoCallback() {

				@Override
				public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeinfo) {
					// Acts only on the expected space code and widget id; any other update is
					// ignored.
					if (badgeinfo != null && TextUtils.equals(badgeinfo.spaceCode, "CCR_LIST_REDPOINT")
							&& badgeinfo.badgeInfos.containsKey("90100000011")) {

						final BadgeInfo mBadgeInfo = badgeinfo.badgeInfos.get("90100000011");
						// The widget's instId extra is read as a comma-separated list of bank
						// marks.
						String[] instIds = mBadgeInfo.extInfo.get("instId").split(",");
						//已经显示过小红点的银行列表
						final List<String> dotBankList = new ArrayList<String>();
						//遍历银行id
						for (int i = 0; i < instIds.length; i++) {
							String leftInstId = instIds[i];
							//遍历卡列表
							for (int j = 0; j < cardlist.size(); j++) {
								CreditCardInfo c = cardlist.get(j).creditCardInfo;
								//如果银行id一致，且这张卡需要展示小红点
								if (TextUtils.equals(c.bankInfo.bankMark, leftInstId) && !dotBankList.contains(leftInstId)) {

									if (c.orderInfo != null && c.orderInfo.billLink != null
											&& TextUtils.equals(c.orderInfo.billLink.code, "INSTAL_LINK")) {
										cardlist.get(j).setShowRedDot(true);
										dotBankList.add(leftInstId);
									}

								}
							}

						}

						// Posted to the UI thread because this code does not fix the thread the
						// badge callback runs on. The second updateData redraws the list with
						// dots, and the SHOW action is reported for the badge.
						if (dotBankList.size() > 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ccrItemAdapter.updateData(respVO, cardlist, mBadgeInfo);
									BadgeHelper.reportBadgeAction(BadgeSDKService.ACTION.SHOW, mBadgeInfo);
								}
							});
						}
						dotBankList.clear();
					}
				}

				@Override
				public void localBadgeClickedToDismiss(BadgeRequest arg0) {

				}

				//返回空间码
				@Override
				public String getSpaceCode() {
					return "CCR_LIST_REDPOINT";
				}

				//返回位点码
				@Override
				public List<String> getValidWidgetIdList() {
					// Limits the query to the single widget id checked in onBadgeSpaceInfoUpdate.
					List<String> lst = new ArrayList<String>();
					lst.add("90100000011");
					return lst;
				}

			};

			// The query starts before the fragment swap below; any dots arrive later through the
			// callback.
			BadgeHelper.getInstance().queryBadgeInfo(callback);

			//有卡布局
			loadCardListFragment();

		} else {
			try {
				// The fragment, and its view log, are created only once per activity; later empty
				// responses reuse it.
				if (noCardFragment == null) {
					Bundle data = getIntent().getExtras();
					String sourceId = data != null ? data.getString("sourceId") : null;
					UserBehaviorLogger.logOldUserBehavior(CCROldUserBehavorEnum.CARD_PAY_NEW_HAND_VIEW.setPreViewId(sourceId), null, null, null);
					noCardFragment = new NoCardFragment();
				}
				// Replacing only on a state change stops the cache-then-network pair of loads from
				// re-adding the same fragment. commitAllowingStateLoss lets a load that finishes
				// after the activity's state was saved still commit instead of throwing.
				if (fragmentState != 2) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

					fragmentTransaction.replace(ResourceIds.ViewIds.ccr_index_fragment_container, noCardFragment);
					fragmentTransaction.commitAllowingStateLoss();

					fragmentState = 2;
				}

			} catch (Exception e) {
				// A failure is only logged. fragmentState is assigned after the commit, so it
				// stays unchanged and the next load tries the swap again.
				LoggerFactory.getTraceLogger().warn("ccr", e);
			}
		}

	}

	/**
	 * Shows the card-list fragment and sets fragmentState to 3. The fragment is created, and its
	 * view logged, only on first use; a failure is logged and leaves the state unchanged.
	 */
	public void loadCardListFragment() {

		try {
			if (cardListFragment == null) {
				Bundle data = getIntent().getExtras();
				String sourceId = data != null ? data.getString("sourceId") : null;
				UserBehaviorLogger.logOldUserBehavior(CCROldUserBehavorEnum.CARD_PAY_OLD_HAND_VIEW.setPreViewId(sourceId), null, null, null);
				cardListFragment = new CardListFragment();
			}
			if (fragmentState != 3) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

				fragmentTransaction.replace(ResourceIds.ViewIds.ccr_index_fragment_container, cardListFragment);
				fragmentTransaction.commitAllowingStateLoss();

				fragmentState = 3;
			}

		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("ccr", e);
		}

	}

	/**
	 * Returns false for a null response or a null or empty card list. This choice sets both the
	 * fragment shown and the title-bar layout.
	 */
	private static boolean hasCards(GetCreditCardListRespVO respVO) {
		return respVO != null && !ListUtil.isEmpty(respVO.creditCardInfoList);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a showing popup before teardown so its window does not outlive the activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();

	}

	/**
	 * 添加卡页是否要显示imcard提醒框
	 * 
	 * @param withRemind
	 */
	@SuppressWarnings("deprecation")
	public void startAddNewCard(boolean withRemind) {
		// The remind flag only picks which marker string is passed. The add-card screen is started
		// for a result with request code 201.
		Bundle extras = new Bundle();
		if (withRemind) {
			extras.putString("remindViewTransferData", "fromNewCardWithRemind");
		} else {
			extras.putString("remindViewTransferData", "fromAddNewCardOnly");
		}
		JumpUtil.startActivityForResult(extras, AddCardActivity_.class, 201);
	}

	/**
	 * Called for both the cached and the network response, so the UI is drawn twice when a cache
	 * hit comes before the network result. Only the network call, with isCache false, sets loaded,
	 * takes the union entrance and posts banner drawing.
	 */
	protected void onLoadCardListSuccess(GetCreditCardListRespVO respVO, boolean isCache) {

		configInfo = respVO.configInfo;
		CardCacheManager cardCacheManager = CardCacheManager.getInstance();
		cardCacheManager.onCardListLoaded();
		refreshCardList(respVO);

		// Any popup left from an earlier load is dismissed before the title bar is rebuilt.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		// Final so the click listeners can read it later; a null response or config gives no menu.
		final List<LinkInfo> menu = (respVO != null && respVO.configInfo != null) ? respVO.configInfo.menu : null;
		boolean hasMenu = menu != null && !menu.isEmpty();

		// With no menu items no listener is created, and the layouts below hide the menu button.
		View.OnClickListener popMenuClick = hasMenu ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserBehaviorLogger.logUserBehavior(CCRUserBehavorEnum.XYKHK_1131_1, null);
				if (popMenu == null) {
					List<PopMenuItem> items = new ArrayList<PopMenuItem>();
					for (int i = 0; i < menu.size(); i++) {
						items.add(new PopMenuItem(menu.get(i).name, null));
					}
					APPopMenu popMenu_ = new APPopMenu(CcrIndexActivity.this, items);// context/items
					popMenu_.setOnItemClickListener(new APPopMenu.OnItemClickListener() {

						@Override
						public void onItemClick(int index) {
							// Guards against an index past the menu list; an item with an empty
							// link is only logged.
							if (index < menu.size()) {
								if (!TextUtils.isEmpty(menu.get(index).link)) {
									JumpUtil.processSchema(menu.get(index).link);
								}
								LoggerFactory.getTraceLogger().warn("ccr", String.format("菜单点击url: %s", menu.get(index).link));
							} else {
								LoggerFactory.getTraceLogger().warn("ccr", String.format("菜单点击异常: index %d, 服务端返回菜单格式 %d", index, menu.size()));
							}

						}

					});
					popMenu = popMenu_;
				}
				popMenu.showAsDropDownRight(v);
			}
		} : null;
		// Opens the add-card screen without the reminder and records the click.
		View.OnClickListener addListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.getContext();
				UserBehaviorLogger.logOldUserBehavior(CCROldUserBehavorEnum.OLD_USER_CARD_LIST_CLICK_ADD_CARD, null, null, null);
				startAddNewCard(false);

				//增加卡按钮埋点
				SpmTracker.click(CcrIndexActivity.this, "a91.b6843.c18546.d34004", "bankcard");
			}
		};
		// There are three title-bar layouts. No cards: only a menu button, shown when menu items
		// exist. Cards with a menu: the switch container, with add on the left and menu on the
		// right. Cards without a menu: a single add button.
		if (!hasCards(respVO)) {
			titleBar.setSwitchContainerVisiable(false);
			titleBar.setGenericButtonVisiable(hasMenu);
			titleBar.setGenericButtonIconResource(ResourceIds.DrawableIds.ccr_pop_menu_selector);
			titleBar.setGenericButtonListener(popMenuClick);

			titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringIds.more));
		} else {

			if (hasMenu) {
				titleBar.setSwitchContainerVisiable(true);
				titleBar.setGenericButtonVisiable(false);
				titleBar.setLeftButtonIconResource(ResourceIds.DrawableIds.alipay_icon_adding);
				titleBar.setLeftButtonListener(addListener);// 监听
				titleBar.setRightButtonIconResource(ResourceIds.DrawableIds.ccr_pop_menu_selector);
				titleBar.setRightButtonListener(popMenuClick);

				titleBar.getLeftButton().setContentDescription(getString(ResourceIds.StringIds.ccr_add_ccrcard));
				titleBar.getContainerRightButton().setContentDescription(getString(ResourceIds.StringIds.more));
			} else {
				titleBar.setSwitchContainerVisiable(false);
				titleBar.setGenericButtonVisiable(true);
				titleBar.setGenericButtonIconResource(ResourceIds.DrawableIds.alipay_icon_adding);
				titleBar.setGenericButtonListener(addListener);//监听
				titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringIds.ccr_add_ccrcard));
			}

			//我的卡包显示统计
			SpmTracker.expose(this, "a91.b6843.c18546.d34004", "bankcard");
		}
		
		//==统计展现位
        if (!isCache) {
        	loaded = true;
        	// Only the first entry is checked; an entry missing either URL leaves any earlier
        	// value in place.
        	if (respVO.unionCardEntrancList != null && respVO.unionCardEntrancList.size() > 0) {
        		UnionCardEntrance unionCardEntrance_ = respVO.unionCardEntrancList.get(0);
        		if (unionCardEntrance_ != null && !TextUtils.isEmpty(unionCardEntrance_.bgImgUrl) && !TextUtils.isEmpty(unionCardEntrance_.actionUrl)) {
        			unionCardEntrance = unionCardEntrance_;
        		}
        	}
        	// Posted instead of run inline, so drawing happens in a later message after this
        	// method returns and uses whatever ad object has arrived by then.
        	handler.post(new Runnable() {
    			@Override
    			public void run() {
    				// Same branch selection and reporting as the ad callback in init, so an ad
    				// that arrives later is drawn and reported again there.
    				long bannerCode = BannerResultCodes.combine(0, 0);
    				if (fragmentState == 3) {
    					if (spaceObjectInfo != null && unionCardEntrance != null) {
    					    bannerCode = cardListFragment.loadCcrBannerView(spaceObjectInfo, true, unionCardEntrance);
    					} else if (spaceObjectInfo != null) {
    					    bannerCode = cardListFragment.loadCcrBannerView(spaceObjectInfo, false, null);
    					} else if (unionCardEntrance != null) {
    					    bannerCode = BannerResultCodes.combine(0, cardListFragment.loadBannerView(unionCardEntrance));
    					}
    				} else if (fragmentState == 2) {
    					if (spaceObjectInfo != null && unionCardEntrance != null) {
    					    bannerCode = noCardFragment.loadCcrBannerView(spaceObjectInfo, true, unionCardEntrance);
    					} else if (spaceObjectInfo != null) {
    					    bannerCode = noCardFragment.loadCcrBannerView(spaceObjectInfo, false, null);
    					} else if (unionCardEntrance != null) {
    					    bannerCode = BannerResultCodes.combine(0, noCardFragment.loadBannerView(unionCardEntrance));
    					}
    	            }
    				if ((int) (bannerCode >> 32) > 0 && advertisementService != null && spaceObjectInfo != null && !TextUtils.isEmpty(spaceObjectInfo.objectId)) {
    					//曝光反馈
    				    advertisementService.userFeedback("CREDIT_LIST", spaceObjectInfo.objectId, AdvertisementService.Behavior.SHOW);
    				    
    				}
    				int cardCode = (int)(bannerCode >>> 0);
    				if (cardCode > 0) {
    					boolean is_banner = cardCode > 1 ? true : false;
    					Behavor b = new Behavor();
    					b.setBehaviourPro("bankcard");
    					b.setSeedID("a91.b6843.c19409.d35150");
    					b.addExtParam("is_banner", is_banner ? "Y" : "N");
    					LoggerFactory.getBehavorLogger().event("exposure", b);
    				}
    				
    			}
    		});
        	
        	

        }

	}

	/**
	 * Each call starts a new request. With the cache type and key set, the runner can pass the
	 * copy cached under ccr:card_list to onCacheSuccess and the network result to onSuccess. The
	 * trailing 0x01 is the parameter that CardListLoader reads as the page number.
	 */
	private void loadCardList() {
		RpcRunConfig config = new RpcRunConfig();
		config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
		config.showWarn = true;
		config.showNetError = true;

		config.cacheType = GetCreditCardListRespVO.class;
		config.cacheKey = "ccr:card_list";
		CardListLoader bgService = new CardListLoader();
		RpcRunner.run(config, bgService, new RpcSubscriber(this) {

			@Override
			protected final void onSuccess(Object result) {
				GetCreditCardListRespVO respVO = (GetCreditCardListRespVO) result;
				onLoadCardListSuccess(respVO, false);
				// Config is saved only from network responses, on a background thread.
				saveConfigToCache(respVO);
			}

			@Override
			protected final void onCacheSuccess(Object result) {
				GetCreditCardListRespVO respVO = (GetCreditCardListRespVO) result;
				onLoadCardListSuccess(respVO, true);
			}

		}, 0x01);
	}

	@Subscribe(name = "CARD_ADDED")
	public void onCardAddedEvent(CardAddedEvent addedResult) {
		// A null event or an empty cardId is ignored; otherwise the list is reloaded.
		if (addedResult != null && !TextUtils.isEmpty(addedResult.cardId)) {
			// 加卡
			refreshCards();
		}
	}

	@Subscribe(name = "CARD_INFO_CHANGED")
	public void onCardInfoChangedEvent(CreditCardInfo ccri) {
		// 刷新卡列表
		if (ccri != null) {
			refreshCards();
		}
	}

	@Subscribe(name = "CARD_DELETED")
	public void onCardDeletedEvent(final String cardId) {
		// Removes the card locally before reloading, so the list changes without waiting for the
		// server.
		if (!TextUtils.isEmpty(cardId)) {
			// 更新UI
			getRunnableUpdater().post(new Runnable() {
				@Override
				public void run() {
					// Both lists belong to the adapter and are edited in place.
					List<CreditCardInfo> cardList = ccrItemAdapter.cardInfoList;
					List<CreditCardInfoWrapper> list_temp = ccrItemAdapter.cardWrapperList;

					// When the adapter holds no cards nothing is removed, but the reload below
					// still runs.
					if (!ListUtil.isEmpty(cardList)) {
						boolean hasDeleted = false;
						if (!ListUtil.isEmpty(list_temp) && !TextUtils.isEmpty(cardId)) {
							// Every wrapper with a matching cardId is removed, so duplicates are
							// all dropped.
							Iterator<CreditCardInfoWrapper> tempIt = list_temp.iterator();
							while (tempIt.hasNext()) {
								CreditCardInfoWrapper eachCardInfo = tempIt.next();
								if (eachCardInfo.creditCardInfo != null && eachCardInfo.creditCardInfo.userCardInfo != null
										&& TextUtils.equals(eachCardInfo.creditCardInfo.userCardInfo.cardId, cardId)) {
									tempIt.remove();
									hasDeleted = true;
								}
							}
						}
						ccrItemAdapter.notifyDataSetChanged();

						// The raw card list is trimmed and saved only when a wrapper was removed.
						// The saved response is rebuilt from the last configInfo and the trimmed
						// list.
						if (hasDeleted) {
							Iterator<CreditCardInfo> cardIt = cardList.iterator();
							while (cardIt.hasNext()) {
								CreditCardInfo eachCard = cardIt.next();
								if (TextUtils.equals(BankCardUtils.getCardId(eachCard), cardId)) {
									cardIt.remove();
								}
							}
							GetCreditCardListRespVO re = new GetCreditCardListRespVO();
							re.configInfo = configInfo;
							re.creditCardInfoList = cardList;

							CardListPersister.saveCardList(re);
						}
					}
					// Reloads whether or not anything was removed locally.
					loadCardList();
				}
			});
		}
	}

	private void refreshCards() {

		// The reload is deferred through the runnable updater rather than started inside the event
		// handler.
		getRunnableUpdater().post(new Runnable() {

			@Override
			public void run() {
				loadCardList();
			}
		});
	}
	
	/**
	 * A static nested class, so it holds no reference to the activity while the request runs.
	 */
	public static final class CardListLoader implements RpcRunnable {

		@Override
		public final Object execute(Object[] param) {

			// param[0] must be an Integer and is sent as the page number. For example, 0x01 from
			// loadCardList requests page 1 with up to 50 cards.
			int paramLength = (Integer) param[0];

			final GetCreditCardListReqVO reqData = new GetCreditCardListReqVO();
			reqData.pageNum = paramLength;
			reqData.pageSize = 50;

			CreditCardSrvRpc rpc = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
			RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			// Retry is turned on only when the RPC service is found; otherwise the call goes ahead
			// with default settings.
			if (rpcService != null) {
				rpcService.getRpcInvokeContext(rpc).setAllowRetry(true);
			}

			GetCreditCardListRespVO resp = rpc.getCreditCardList(reqData);
			// The response is normalized before it is returned to the runner.
			BankCardUtils.normalizeRespVO(resp);
			return resp;
		}

	}

}
