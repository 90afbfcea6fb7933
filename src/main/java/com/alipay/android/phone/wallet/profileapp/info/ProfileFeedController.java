/*
 * Drives a user's profile card list. It wires menu, data-change, relation and click listeners into
 * the adapter, and turns card pages read from cardDbService into changes on the adapter's shared
 * split data list. loadLocalData, initDataList and loadMoreData block on the calling thread, set
 * hasMore and loadingMore, then post footer and list updates to the UI thread through updateFooter
 * and updateList. Scrolling to the end asks the activity for another page, guarded by loadingMore,
 * and each idle scroll re-picks which single-GIF card previews. contactAccounts collects the
 * account data from every page and is handed to cards through the relation processor.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.wallet.profileapp.R;
import com.alipay.android.phone.wallet.profileapp.adapter.CardListAdapter;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileListContext;
import com.alipay.android.phone.wallet.profileapp.ui.CardListViewFooter;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.model.PersonalCardData;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IGridMatchState;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.FeedDetailControlRpcService;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.PubFailHeaderView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页列表控制器
 */
public final class ProfileFeedController {
	/**
	 * Synchronized because loads fill it off the UI thread while the adapter gets the same map
	 * through relationProcessor.
	 */
	public Map<String, ContactAccount> contactAccounts = Collections.synchronizedMap(new HashMap<String, ContactAccount>());
	public ProfileActivity profileActivity;
	public SocialSdkTimelinePublishService publishService;
	public SocialCardDBService cardDbService;
	FeedDetailControlRpcService feedDetailRpcService;
	SocialOptionService optionService;
	FloridListView listView;
	PubFailHeaderView failHeaderView;
	/**
	 * Taken from a load result only when its code is 100 or 606, or forced true by a non-empty
	 * local load. It gates scroll-to-end loading and the empty-view text.
	 */
	boolean hasMore = false;
	/**
	 * Set by the scroll listener before a page request and cleared when a load returns, so only
	 * one scroll-triggered request is pending at a time.
	 */
	protected boolean loadingMore;
	/**
     * adapter数据相关变量
     */
    CardListAdapter adapter;
    /**
     * 元数据列表
     */
    SplitDataList<BaseCard> dataList;
    /*
     * 列表尾部VIew
     */
    CardListViewFooter listFooter;
    
    /**
     * 用户点击card menu底部弹框底部点击菜单的路由响应
     */
	private BaseMenuRouter menuRouter;
	
	/**
	 * 卡片数据改变回调监听
	 */
	private CardDataChangedListener cardDataListener;
	
	/**
	 * 内容卡片关注、关系链查询回调监听
	 */
	private RelationProcessor relationProcessor;
	
	/**
	 * 卡片子view点击事件监听
	 */
	private CardEventListener cardEventListener; 
	
	/**
	 * Holds the list view, the activity and a lazily fetched ConnectivityManager for
	 * updatePreview.
	 */
	private ProfileListContext gifPreviewHelper;
	
	/**
	 * Installs the listeners into the adapter and takes dataList from adapter.splitDataList, so
	 * this controller and the adapter read and change the same list.
	 */
	public ProfileFeedController(ProfileActivity profileActivity, FloridListView listView, CardListViewFooter listFooter, CardListAdapter adapter, PubFailHeaderView failHeaderView) {
		this.profileActivity = profileActivity;
		this.listView = listView;
		this.failHeaderView = failHeaderView;
        this.publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        this.cardDbService = (SocialCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialCardDBService.class.getName());
        this.feedDetailRpcService = (FeedDetailControlRpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(FeedDetailControlRpcService.class.getName());
        this.optionService = (SocialOptionService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialOptionService.class.getName());
		
        // "delete" removes the card remotely and locally, animates it out, then drops it from the
        // list. "report" and "dislike" call the feed detail RPC service. Other types are only
        // logged.
        menuRouter = new BaseMenuRouter() {
			
			@Override
			public void operationDispatcher(MenuModel menuModel, final BaseCard cardData) {
				SocialLogger.info("pfap_", "card 操作： menuModel.type = " + menuModel.type);
				if (TextUtils.equals("delete", menuModel.type)) {
					//删除
					if (!dataList.hasIndex(cardData.clientCardId)) {
						SocialLogger.info("pfap_", "个人主页 nDelWithAnimation hasIndex false");
						return;
					}
					
					BackgroundExecutor.execute(new Runnable() {
						
						@Override
						public void run() {
							optionService.delFeed(cardData.bizNo, cardData.clientCardId, null);
							// Passes this page's activityKey as the source; ActionDispatchRunnable
							// ignores delete and update actions whose source key equals the page's
							// key.
							cardDbService.deleteCardWithSource(cardData.clientCardId, cardData.bizNo, cardData.sceneCode, cardData.bizType, true, true, profileActivity.activityKey);
							profileActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The animation must start on the UI thread, so it is posted
									// back after the background deletes finish.
									profileActivity.deleteAnimationHelper.startDeleteOperation(listView, dataList, cardData, new DeleteAnimationHelper.DeleteAnimationEndCallback() {
										
										@Override
										public void onDeleteAnimationDone(BaseCard baseCardData) {
											List<BaseCard> cards = new ArrayList<BaseCard>(1);
											cards.add(cardData);
											// The card leaves dataList only once its animation
											// ends, so the row stays in place while it animates.
											updateList(UPDATE_DELETE, 100, cards);
										}
									});
								}
							});
							
						}
					});
					
				} else if (TextUtils.equals("report", menuModel.type)) {
					//举报
					List<String> bizIds = new ArrayList<String>(1);
					bizIds.add(cardData.bizNo);
					// Runs on the thread that calls the router, unlike delete and dislike, which
					// go through BackgroundExecutor.
					feedDetailRpcService.reportIllegal(bizIds, BaseHelperUtil.obtainUserId(), profileActivity.userId);
					
				} else if (TextUtils.equals("dislike", menuModel.type)) {
					//不喜欢
					BackgroundExecutor.execute(new Runnable() {
						
						@Override
						public void run() {
							feedDetailRpcService.neverFollowFeedPublisher(profileActivity.userId, profileActivity.loginId);
						}
					});
				}
			}
		};
		
		
		cardDataListener = new CardDataChangedListener() {
			
			@Override
			public void onReplyCallback(BaseCard cardData) {
				
			}
			
			@Override
			public void onPraiseCallback(BaseCard cardData, boolean isPraised) {
				
			}
			
			@Override
			public void onDataChanged(final BaseCard cardData) {
				BackgroundExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						// Persists the changed card in the background with this page's activityKey
						// as the source; the list is not redrawn here.
						cardDbService.updateCardWithSource(profileActivity.userId, cardData, true, true, profileActivity.activityKey);
					}
				});
			}

			@Override
			public void onRewardCallback(BaseCard cardData, String rewardNum) {
				
			}
		};
		
		//内容卡片关注、关系链查询回调监听
		relationProcessor = new RelationProcessor() {
			
			@Override
			public Map<String, ContactAccount> getRelationMap() {
				// Returns the live shared map rather than a copy, so contacts added later are
				// visible to cards.
				return contactAccounts;
			}
		};
		
		//子view点击事件监听
		cardEventListener = new CardEventListener() {
			
			@Override
			public boolean onWholeEventTrigger(BaseCard cardData, String action) {
				return false;
			}
			
			@Override
			public boolean onSubViewEventTrigger(BaseCard cardData, String action, String url) {
				// Only text-URL and link-box taps are handled and reported as consumed; every
				// other action returns false so the default handling runs.
				if (TextUtils.equals(action, "id_text_url")
						|| TextUtils.equals(action, "id_linkbox")) {
					// The report URL is built from the card's user id, the card id and whether the
					// tap was on a link box, then passed under "reportUrl".
					String reportUrl = SocialLogUtil.getSocialCardReportUrl(url, SocialLogUtil.getSocialCardUserId(cardData), cardData.cardId, TextUtils.equals(action, "id_linkbox"));
					Map<String, String>bundle = new HashMap<String,String>();
					bundle.put("reportUrl", reportUrl);
					
					if (TextUtils.equals(action, "id_text_url")) {
						//点击url，跳转到H5
		                TextProcessUtil.goH5App(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), url, bundle);
		            }else {
		            	//点击linkbox，走路由跳转
		                BaseCardRouter.jump(cardData, url,bundle);
		            }
					return true;
				}
				return false;
			}
			
			@Override
			public boolean onSubViewEventTrigger(BaseCard cardData, View subView, String url) {
				return false;
			}
		};
		
		this.adapter = adapter;
		adapter.menuRouter = this.menuRouter;
		adapter.cardDataChangedListener = this.cardDataListener;
		adapter.relationProcessor = this.relationProcessor;
		adapter.cardEventListener = this.cardEventListener;
		this.dataList = adapter.splitDataList;
		this.listFooter = listFooter;
		// hasMore is still false here, so the footer starts without the has-more state.
		listFooter.showHasMore(hasMore);
		this.listView.addOnScrollListener(scrollListener);
		this.listView.setTitleBarChangeListener(titleBarListener);
		this.gifPreviewHelper = new ProfileListContext(profileActivity, listView);
	}

	FloridListView.TitleBarChangeListener titleBarListener = new FloridListView.TitleBarChangeListener() {
		@Override
		public void setTitleBarPinned() {
			profileActivity.showPinnedTitle();
		}

		@Override
		public void setTitleBarClear() {
			profileActivity.showClearTitle();
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private boolean scrolled = false;
		private boolean reachedEnd;

		@Override
		public void onScroll(AbsListView absListView, int firstVisible, int visibleItems, int totalItems) {
			scrolled = true;
			// True when the last visible row reaches the last item and more pages exist. For
			// example, first 15 and 6 visible with 20 total gives 21 >= 20.
			if(hasMore && firstVisible+visibleItems >= totalItems) {
				reachedEnd = true;
			} else {
				reachedEnd = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			SocialLogger.info("pfap_", "onScrollStateChanged " + reachedEnd);
			if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
				// Each time scrolling stops, re-checks which GIF card may preview.
				updatePreview(true);
			}
			if (scrolled && reachedEnd) {
				// Cleared before the load so later state changes from the same fling do not
				// request again. While loadingMore is true, scrolled stays set.
				reachedEnd = false;
				if (!loadingMore) {
					loadingMore = true;
					updateFooter(UPDATE_LOADING);
					profileActivity.requestLoad(2);
					scrolled = false;
				}
			} else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
				// An idle stop without reaching the end resets both flags, so the next end-reach
				// needs a fresh scroll.
				reachedEnd = false;
				scrolled = false;
			}
		}
	};


	/**
	 * Action codes for updateList. They share values with the footer codes below; for example
	 * UPDATE_HIDE_FOOTER and UPDATE_FLUSH_DATA are both 3.
	 */
	public static final int UPDATE_INIT_DATA = 0;
	public static final int UPDATE_LOAD_DATA = 1;
	public static final int UPDATE_REST_DATA = 2;
	public static final int UPDATE_FLUSH_DATA = 3;	
	public static final int UPDATE_DELETE = 4;
	public static final int UPDATE_UPDATE = 5;
	/**
	 * Every list change runs inside one posted UI-thread runnable, so the changes apply in the
	 * order they were posted, whatever thread calls this method.
	 */
	final void updateList(final int action, final int resultCode, final List<BaseCard> cards) {
		profileActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (action) {
				case UPDATE_INIT_DATA:
					// Replaces the list only when cards are present; an empty first page leaves
					// the current rows.
					if (cards != null && !cards.isEmpty()) {
						dataList.splitDataSource(cards);
					}
					break;
				case UPDATE_LOAD_DATA:
					if (cards != null && !cards.isEmpty()) {
						dataList.addListTail(cards);
					} else if (resultCode == 606 ) {
						dataList.clearDataSource();
					}
					break;
				case UPDATE_REST_DATA:
					if (cards != null && !cards.isEmpty()) {
						dataList.splitDataSource(cards);
					} else if (resultCode == 100 || resultCode == 606 ) {
						dataList.clearDataSource();
					}
					break;
				case UPDATE_FLUSH_DATA:
					dataList.addListHead(cards);
					break;
				case UPDATE_DELETE:
					dataList.removeFromSource(cards);
					break;
				case UPDATE_UPDATE:
					// cards is iterated directly, so this action needs a non-null list.
					for (BaseCard oneCard : cards) {
						dataList.updateSourceData(oneCard);
					}
					break;
				}
				//判断是否有失败的数据
				if (action != UPDATE_LOAD_DATA) {
					boolean exitPublishFail = false;
					for (BaseCard baseCard : dataList.getSourceData()) {
						if (baseCard.state == 2) {
							exitPublishFail = true;
							break;
						}
					}
					if (exitPublishFail) {
						failHeaderView.setVisibility(View.VISIBLE);
					} else {
						failHeaderView.setVisibility(View.GONE);
					}
				}
				//刷新列表
				SocialLogger.info("pfap_", "个人主页列表 刷新列表 actiontype = " + action);
				
				if (!(dataList.getSplitData() == null || dataList.getSplitData().isEmpty())) {
					profileActivity.emptyFeedView.setVisibility(View.GONE);
					listView.setBackgroundColor(profileActivity.getResources().getColor(R.color.profile_white_bg));
				} else {
					// An empty list shows the empty view only when no more pages exist and the
					// action is neither init nor update. For example, an empty refresh with
					// hasMore false shows it, and the self text appears only when viewing one's
					// own profile with code 100.
					if(!hasMore && (action != UPDATE_INIT_DATA && action != UPDATE_UPDATE) ) {
						profileActivity.emptyFeedView.setVisibility(View.VISIBLE);
						if (profileActivity.isMySelf && resultCode == 100) {
							profileActivity.emptyFeedView.setText(R.string.profile_has_no_feed_self_new);
						} else {
							profileActivity.emptyFeedView.setText(R.string.profile_has_no_feed_others);
						}
						listFooter.showHasMore(hasMore);
					}
					listView.setBackgroundColor(profileActivity.getResources().getColor(R.color.profile_space));
				}
				
				adapter.notifyDataSetChanged();
				if (action == UPDATE_FLUSH_DATA) {
					profileActivity.listView.clearFocus();
					// Posted so it runs after the current UI pass. It puts the last header row
					// just under the title bar once the new cards are at the head.
					profileActivity.listView.post(new Runnable() {
						public void run() {
							profileActivity.listView.requestFocusFromTouch();
							profileActivity.listView.setSelectionFromTop(listView.getHeaderViewsCount() -1, profileActivity.titleBar.getHeight());
							profileActivity.listView.requestFocus();
						}
					});			
				}
				if (action == UPDATE_FLUSH_DATA || action == UPDATE_UPDATE) {
					// 300 ms after a prepend or in-place update, the activity's feed is set
					// paused.
					profileActivity.listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							profileActivity.setFeedPaused(true);
						}
					}, 300);
				}
			}
		});
	}

	/**
	 * Adds the page's account map, then always adds the profile's own contact, even when there is
	 * no page. addContact reads contact.userId, so profileActivity.contactAccount must be
	 * non-null.
	 */
	private void applyPersonalData(PersonalCardData data) {
		if (data != null && data.accountMap != null) {
			contactAccounts.putAll(data.accountMap);
		}
		addContact(profileActivity.contactAccount);
	}

	/**
	 * The user's public home was removed: the list is read again from the local store, which
	 * no longer holds its card.
	 */
	public final void removePubCard() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				loadLocalData();
			}
		});
	}

	/**
	 * Reads the first local page on the calling thread; removePubCard runs it through
	 * BackgroundExecutor. When data is null, only the contact is added.
	 */
	public final void loadLocalData() {
		PersonalCardData data = cardDbService.getPersonalCardList(profileActivity.userId, 0);
		applyPersonalData(data);
		loadingMore = false;
		if (data != null) {
			List<BaseCard> baseCards = data.baseCardList;
			if (!(baseCards == null || baseCards.isEmpty())) {
				// A non-empty local page assumes more pages exist, so scrolling to the end can
				// fetch the next one.
				hasMore = true;
				updateFooter(UPDATE_FLUSH_DATA);
				updateList(UPDATE_INIT_DATA, 0, baseCards);
			} else {
				SocialLogger.info("pfap_", "个人主页列表 initDataListLocal 转化数据为0");
				updateFooter(UPDATE_LOADING);
				// An empty local page clears an already filled list: REST_DATA with empty cards
				// and code 100 calls clearDataSource.
				if (!dataList.getSourceData().isEmpty()) {
					updateList(UPDATE_REST_DATA, 100, baseCards);
				}
			}
		}
	}
	
	final void updateFooter(final int action) {
		// Does nothing until both the list view and footer are set.
		if (listView == null || listFooter == null) {
        	return;
        }
        profileActivity.runOnUiThread(new Runnable() {
			public void run() {
		        switch (action) {
		        case UPDATE_LOADING:
		            listFooter.showLoading();
		            break;
		        case UPDATE_LOAD_END:
		            listFooter.showEnd();
		            break;
		        case UPDATE_STRANGER_END:
		        	listFooter.showStrangerEnd();
		            break;
		        // Also runs for UPDATE_HIDE_FOOTER, which has the same value 3, so that call shows
		        // the has-more state instead of hiding anything.
		        case UPDATE_FLUSH_DATA:
		        	listFooter.showHasMore(hasMore);
		        default:
		            break;
		        }
			}
        });
    }
	
	public final void addContact(ContactAccount contact) {
	       contactAccounts.put(contact.userId, contact);
    }

	public static final int UPDATE_LOADING = 0;
	public static final int UPDATE_LOAD_END = 1;
	public static final int UPDATE_STRANGER_END = 2;
	public static final int UPDATE_HIDE_FOOTER = 3;
	/**
	 * Applies a refreshed first page. A null result only stops the refresh indicator. With
	 * bExcept, a carried RpcException is thrown after the footer and list updates have been
	 * posted.
	 */
	public final void initDataList(PersonalCardData data, boolean bExcept) {
		profileActivity.stopRefreshing();
		if (data != null) {
			applyPersonalData(data);
			loadingMore = false;
			if (data.resultCode == 100 || data.resultCode == 606) {
				// Any other result code keeps the previous hasMore.
				hasMore = data.hasMore;
			}
            final List<BaseCard> baseCards = data.baseCardList;
            if (baseCards==null || baseCards.isEmpty()) {
            	updateFooter(UPDATE_HIDE_FOOTER);
            	SocialLogger.info("pfap_", "个人主页列表 initDataList 转化数据为0");
            } else {
            	// With no more pages, strangers get a distinct end footer. With more pages, the
            	// footer shows the has-more state.
            	if (!hasMore && data != null && data.isStranger()) {
					updateFooter(UPDATE_STRANGER_END);
				} else if (!hasMore) {
					updateFooter(UPDATE_LOAD_END);
				} else {
					updateFooter(UPDATE_FLUSH_DATA);
				}
            }
            // The result code goes with the cards, so an empty page with an error code keeps the
            // rows already shown.
            updateList(UPDATE_REST_DATA, data.resultCode, baseCards);
            if (bExcept && data != null && data.e instanceof RpcException) {
                throw (RpcException) data.e;
            }
        }
	}
	
	public final void addContacts(HashMap<String, ContactAccount> accountMap) {
		contactAccounts.putAll(accountMap);
	}

    public final void updatePreview(boolean canPlayGif) {
        // Returns early on an empty list, so GIF previews are never touched then.
        if (dataList == null || dataList.getSourceData() == null || dataList.getSourceData().isEmpty()) {
            return;
        }
        ProfileListContext helper = this.gifPreviewHelper;
        if (helper.listView == null) {
            return;
        }
        int firstVisiblePosition = helper.listView.getFirstVisiblePosition();
        int lastVisiblePosition = helper.listView.getLastVisiblePosition();
        int listTop = ProfileListContext.getWindowTop(helper.listView);
        int listBottom = listTop + helper.listView.getHeight();
        if (helper.connectivityManager == null) {
            helper.connectivityManager = (ConnectivityManager) helper.activity.getSystemService("connectivity");
        }
        // 仅在WiFi下自动播放，且每次只播放一个
        NetworkInfo wifiInfo = helper.connectivityManager.getNetworkInfo(1);
        boolean canStartPreview = wifiInfo != null && wifiInfo.isConnected();
        // Child indexes count from the first visible row, so this loop covers each visible child
        // once.
        for (int index = 0; index <= lastVisiblePosition - firstVisiblePosition; index++) {
            View child = helper.listView.getChildAt(index);
            if (child != null && child instanceof BaseCardView && child instanceof IGridMatchState
                    && ((IGridMatchState) child).isSingleGif()) {
                if (canPlayGif && canStartPreview) {
                    float childTop = ProfileListContext.getWindowTop(child);
                    float childBottom = child.getHeight() + childTop;
                    // 卡片在列表中可见部分的比例
                    float visibleRatio;
                    // Cases by which edge is clipped. For example, a child with top 100 and height
                    // 400, in a list from 200 to 1000, is clipped at the top: (400 - 100) / 400 =
                    // 0.75, so it starts.
                    if (childTop >= listTop && childBottom <= listBottom) {
                        visibleRatio = 1.0F;
                    } else if (childTop < listTop && childBottom <= listBottom) {
                        visibleRatio = (child.getHeight() - (listTop - childTop)) / child.getHeight();
                    } else if (childTop >= listTop && childBottom > listBottom) {
                        visibleRatio = (listBottom - childTop) / child.getHeight();
                    } else {
                        // A child taller than the list and clipped at both edges gets the list
                        // height divided by its own height.
                        visibleRatio = (float) helper.listView.getHeight() / child.getHeight();
                    }
                    if (visibleRatio > 0.5) {
                        ((IGridMatchState) child).startPreview();
                        canStartPreview = false;
                        // Once one card starts, canStartPreview turns false, so every later
                        // single-GIF child stops. When canPlayGif is false, all of them stop.
                        continue;
                    }
                }
                ((IGridMatchState) child).stopPreview();
            }
        }
    }
	
    /**
     * The first page of the user's cards, stored and read back with this page's activityKey as
     * the source.
     */
    public final PersonalCardData queryPersonalCardData() {
        return cardDbService.saveAndGetPersonalCardList(profileActivity.userId, 2, profileActivity.activityKey);
    }

    public final void reloadData() {
        // Throws a carried RpcException to the caller because bExcept is true.
        initDataList(cardDbService.saveAndGetPersonalCardList(profileActivity.userId, 2, profileActivity.activityKey), true);
    }

	/**
	 * Fetches the next page of 10 on the calling thread, using the last shown card's bizNo as the
	 * cursor, or null when the list is empty.
	 */
	public final void loadMoreData() {
		SocialLogger.info("pfap_", "个人主页列表 刷新列表 more");
            final String bizNo;
            if (dataList.getSplitData().isEmpty()) {
            	bizNo = null;
            } else {
            	// Expects every split item to be a BaseCardModelWrapper around a BaseCard.
            	bizNo = ((BaseCard)((BaseCardModelWrapper) dataList.getSplitData().get(dataList.getSplitData().size()-1)).cardData).bizNo;
            }
            PersonalCardData data = cardDbService.getPersonalCardNextPage(profileActivity.userId, bizNo, null, 10, profileActivity.activityKey);
            if (data != null) {
                applyPersonalData(data);
                loadingMore = false;
                if (data.resultCode == 100 || data.resultCode == 606) {
                	//更新hasMore位
        			hasMore = data.hasMore;
        		}
                List<BaseCard> baseCards = data.baseCardList;
                if (baseCards == null || baseCards.isEmpty()) {
                	SocialLogger.info("pfap_", "个人主页列表 loadMoreData 转化数据为0");
                	// Posted before the footer choice below, so the later footer update is the one
                	// that stays.
                	updateFooter(UPDATE_HIDE_FOOTER);
                }
                if (!hasMore && data != null && data.isStranger()) {
					updateFooter(UPDATE_STRANGER_END);
				} else if (!hasMore) {
					updateFooter(UPDATE_LOAD_END);
				} else {
					updateFooter(UPDATE_FLUSH_DATA);
				}
				updateList(UPDATE_LOAD_DATA, data.resultCode, baseCards);
				// Thrown only after the list update is posted, so the rows change even when the
				// load reports an RPC error.
				if (data.e instanceof RpcException) {
					throw (RpcException)data.e;
				}
            } else {
                // Clearing loadingMore on a null result lets the next scroll-to-end try again.
                loadingMore = false;
                updateFooter(UPDATE_FLUSH_DATA);
            }
	}
}
