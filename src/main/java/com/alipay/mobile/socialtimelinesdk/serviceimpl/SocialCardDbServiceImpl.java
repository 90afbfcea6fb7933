/*
 * Serves card and friend-feed storage operations by forwarding them to the TimelineDataManager
 * singleton or, for send-failed feeds, to the FriendFeedDaoOp held in UserIndependentCache. Most
 * methods first call ensureSdkLoaded. It throws IllegalArgumentException on the main thread and
 * otherwise asks SocialSdkLoadService to load the SDK, so these methods need a worker thread. The
 * three cache methods use isSdkLoaded instead and never start a load. When the manager or DAO is
 * missing, methods log and then return null, an empty FriendFeedsData or false, or simply return.
 */
package com.alipay.mobile.socialtimelinesdk.serviceimpl;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.base.model.PersonalCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.FriendFeedDaoOp;

import java.util.ArrayList;
import java.util.List;

public class SocialCardDbServiceImpl extends SocialCardDBService {
  
  /**
   * The thread check comes first, so a main-thread caller fails before any load request is made;
   * the load call itself runs on the calling worker thread.
   */
  private static void ensureSdkLoaded() {
    if(Looper.myLooper() == Looper.getMainLooper()) {
      IllegalArgumentException e = new IllegalArgumentException("you can't use HomeCardDBService in main thread");
      throw e;
    }
    SocialSdkLoadService mSocialSdkLoadService;
    mSocialSdkLoadService = SocialSdkLoadService.getService();
    mSocialSdkLoadService.loadSdk(true, false, null);//now load sdk
  }
  
  /**
   * Read-only probe of the timeline SDK state. Any Throwable from the service is logged and
   * treated as not loaded, so callers take their do-nothing branch.
   */
  private static boolean isSdkLoaded() {
    try {
      SocialSdkLoadService mSocialSdkLoadService;
      mSocialSdkLoadService = SocialSdkLoadService.getService();
      boolean loaded = mSocialSdkLoadService.sdkLoadedState(SocialSdkLoadService.TIMELINE_SDK_LOADED);
      return loaded;
    }catch(Throwable e) {
      SocialLogger.error("tm_SocialCardDbServiceImpl", e);
    }
    return false;
  }
  
	@Override
  public void deleteFriendsFeed(String userId, String clientId, String deleteType, String cardMode) {
    ensureSdkLoaded();
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			// Only clientId is forwarded; userId, deleteType and cardMode are not used.
			TimelineDataManager.getInstance().deleteFriendsFeed(clientId);
		}
	}

	@Override
  public PersonalCardData getPersonalCardList(String userId, int pageSize) {
	  ensureSdkLoaded();	  
		PersonalCardData personalCardData = null;
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			personalCardData = TimelineDataManager.getInstance().getPersonalCardList(userId, pageSize);
		}
		return personalCardData;
	}

	@Override
  public PersonalCardData getPersonalCardNextPage(String userId, String currentRevision, String cursor, int pageSize) {
	  ensureSdkLoaded();
	  // Delegates with the origin "from_page_profile"; the delegate runs the load guard again.
	  return getPersonalCardNextPage(userId, currentRevision, cursor, pageSize, "from_page_profile");
 	}

  @Override
  public PersonalCardData getPersonalCardNextPage(String userId, String currentRevision, String cursor, int pageSize, String from) {
    ensureSdkLoaded();
    PersonalCardData personalCardData = null;
    if(null == TimelineDataManager.getInstance()){
      SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
    }else{
      // The manager receives userId, currentRevision, pageSize and from, but not cursor.
      personalCardData = TimelineDataManager.getInstance().getPersonalCardNextPage(userId, currentRevision, pageSize, from);
    }
    return personalCardData;
  }
  
  @Override
  public PersonalCardData saveAndGetPersonalCardList(String userId,int pageSize) {
	  ensureSdkLoaded();
	  // Delegates with the origin "from_page_profile", as the two-argument next-page method does.
	  return saveAndGetPersonalCardList(userId, pageSize, "from_page_profile");
  }

  @Override
  public PersonalCardData saveAndGetPersonalCardList(String userId, int pageSize, String from) {
    ensureSdkLoaded();
    PersonalCardData homePersonalCardData = null;
    if(null == TimelineDataManager.getInstance()){
      SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
    }else{
      homePersonalCardData = TimelineDataManager.getInstance().saveAndGetPersonalCardList(userId, pageSize, from);
    }
    return homePersonalCardData;
  }
  
	@Override
  public void saveCard(String userId, BaseCard baseCard, boolean isAddTrace) {
	  ensureSdkLoaded();	  
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			TimelineDataManager.getInstance().saveCard(userId, baseCard, isAddTrace);
		}
	}

  /**
   * (non-Javadoc)
   * @see com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService#getCachedFriendFeedData()
   */
  @Override
  public FriendFeedsData getCachedFriendFeedData() {
    // There is no load guard here, so the main thread is not rejected; the method returns null
    // until the SDK reports it is loaded.
    if(isSdkLoaded() && TimelineDataManager.getInstance() != null) {
      return TimelineDataManager.getInstance().getCachedFriendFeedData();
    }
    return null;
  }

  /*
	 * (non-Javadoc)
	 * @see com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService#getFriendFeedsList()
	 */
	@Override
  public FriendFeedsData getFriendFeedsList(){
	  ensureSdkLoaded();
	  // The object is created first, so callers get a non-null but unfilled FriendFeedsData even
	  // when the manager is missing.
	  FriendFeedsData friendFeedsData = new FriendFeedsData();
	  if(TimelineDataManager.getInstance() == null){
		  SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
	  }else{
       TimelineDataManager.getInstance().fillFriendFeedDataWithLocalData(friendFeedsData);
	  }
		return friendFeedsData;
	}
  @Override
  public void saveFriendFeedData2Cache(FriendFeedsData ffData) {
    if(isSdkLoaded() && TimelineDataManager.getInstance() != null) {
      TimelineDataManager.getInstance().saveFriendFeedData2Cache(ffData);
    }
  }
  /*
	 * (non-Javadoc)
	 * @see com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService#getFriendFeedsNextPage(int, java.lang.String)
	 */
  @Override
  public FriendFeedsData getFriendFeedsNextPage(final int pageSize, final String cursor) {
	  ensureSdkLoaded();
	  FriendFeedsData response = null;
	  if(TimelineDataManager.getInstance() == null){
		  SocialLogger.error("tm_SocialCardDbServiceImpl", "homecarddatamanager is null");
		  response = new FriendFeedsData();
	  }else{
		  // pageSize is not forwarded; the manager gets only the cursor. A missing manager yields
		  // an empty FriendFeedsData rather than null.
		  response = TimelineDataManager.getInstance().getFriendFeedsNextPage(cursor);
	  }
	  return response;
	}

	@Override
  public FriendFeedsData saveAndGetFrindFeedsList(String cursor, String sceneCode) {
	  ensureSdkLoaded();
		FriendFeedsData friendFeedsData = null;
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			friendFeedsData = TimelineDataManager.getInstance().saveAndGetFrindFeedsList(cursor, sceneCode);
		}
		return friendFeedsData;
	}

	@Override
  public Object getSocialCardDetail(String clientId, String sceneCode, String bizType, String bizNo,
      boolean withLinkShareInfo) {
	  ensureSdkLoaded();	  
	  Object feed = null;
	  if(null == TimelineDataManager.getInstance()){
		  SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
	  }else{
		  // The manager takes bizNo second, before sceneCode and bizType, so the arguments are
		  // reordered here. Keep this mapping when either signature changes.
		  feed = TimelineDataManager.getInstance().getSocialCardDetail(clientId, bizNo, sceneCode, bizType, withLinkShareInfo);
	  }
	  return feed;
	}

	@Override
  public Object saveAndGetSocialCardDetial(String cursor, LFCPBFeed lfcPbFeed, boolean isVoicePostUrlHandled) {
	  ensureSdkLoaded();
	  // Passes 0 as targetCardRevision.
	  return saveAndGetSocialCardDetial(cursor, lfcPbFeed, isVoicePostUrlHandled, 0l);
	}

  @Override
  public Object saveAndGetSocialCardDetial(String cursor, LFCPBFeed lfcPbFeed, boolean isVoicePostUrlHandled, long targetCardRevision) {
    ensureSdkLoaded();
    Object feed = null;
    if(null == TimelineDataManager.getInstance()){
      SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
    }else{
      // A null feed returns null after logging; this check is reached only when the manager
      // exists.
      if(lfcPbFeed == null) {
        SocialLogger.error("tm_SocialCardDbServiceImpl", "no 必须数据");
        return feed;
      }
      // Saves first, then reads the card back by the feed's own clientId, bizNo, sceneCode and
      // bizType with link share info requested, so the caller gets the stored form.
      TimelineDataManager.getInstance().saveSocialCardDetial(cursor, lfcPbFeed, targetCardRevision);
      feed = TimelineDataManager.getInstance().getSocialCardDetail(lfcPbFeed.clientId, lfcPbFeed.bizNo, lfcPbFeed.sceneCode, lfcPbFeed.bizType, true);
    }
    return feed;
  }

	@Override
  public void updateCard(String from, final BaseCard baseCard, boolean isAddTrace, boolean clearCache) {
	  ensureSdkLoaded();	  
	  // Defaults the source to "from_default".
	  this.updateCardWithSource(from, baseCard, isAddTrace, clearCache, "from_default");
	}

	@Override
  public void updateCardWithSource(String from, BaseCard selectedFriendFeed, boolean isAddTrace, boolean clearCache, String source) {
	  ensureSdkLoaded();
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			// Passes false as the fifth argument. updateCardAction passes true there and its
			// action string in the source slot, so both share one manager method.
			TimelineDataManager.getInstance().updateSocialCard(from,selectedFriendFeed,isAddTrace,clearCache,false, source);
		}
	}

	@Override
	public void deleteCard(String deviceId, String dataType, String modelType, String clientId, boolean isAddTrace, boolean clearCache) {
      ensureSdkLoaded();
      // Defaults the source to "from_default"; the delegate runs the load guard again.
      deleteCardWithSource(deviceId, dataType, modelType, clientId, isAddTrace, clearCache, "from_default");
	}

  @Override
  public void deleteCardWithSource(String deviceId, String dataType, String modelType, String clientId, boolean isAddTrace, boolean clearCache, String source) {
    ensureSdkLoaded();
    if (null == TimelineDataManager.getInstance()) {
      SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
    } else {
      TimelineDataManager.getInstance().deleteCard(deviceId,dataType,modelType,clientId,isAddTrace, clearCache, source);
    }
  }
	
	/*
	 * (non-Javadoc)
	 * @see com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService#saveCardList(java.util.List)
	 */
	@Override
  public void saveCardList(List<BaseCard> lst){
	  ensureSdkLoaded();
	}

	@Override
  public List<BaseCard> getAllSendFailFeed() {
	  ensureSdkLoaded();
		List<BaseCard> baseCards = null;
	    // Send-failed feeds come from the cached DAO, not the manager; null is returned when no
	    // DAO is cached.
	    FriendFeedDaoOp daoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
	    if (daoOp != null) {
	    	baseCards = daoOp.getAllSendFailFeed();
	    } else {
		  SocialLogger.info("tm_SocialCardDbServiceImpl", "getAllSendFailFeed failed daoop is null");
	    }
		return baseCards;
	}
	
	@Override
  public void updateCardAction(String from, BaseCard feedModel, boolean isAddTrace, boolean clearCache, String action) {
	  ensureSdkLoaded();
		if(null == TimelineDataManager.getInstance()){
			SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
		}else{
			
			TimelineDataManager.getInstance().updateSocialCard(from,feedModel,isAddTrace,clearCache, true, action);
		}
	}
	  
	  @Override
    public boolean clearAllSendFailedFeed() {
	    // Has no guard of its own; the overload runs ensureSdkLoaded and clears with uploadTL set
	    // to false.
	    return clearAllSendFailedFeed(false);
	  }
	 
    @Override
    public boolean clearAllSendFailedFeed(boolean uploadTL) {
      ensureSdkLoaded();
      boolean clearAllSendFailedFeed = false;
      FriendFeedDaoOp daoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
      if (daoOp != null) {
        // Returns whatever the DAO reports, or false when no DAO is cached; the origin passed is
        // always "from_page_profile".
        clearAllSendFailedFeed = daoOp.clearAllSendFailedFeed(uploadTL, "from_page_profile");
      } else {
        SocialLogger.info("tm_SocialCardDbServiceImpl", "clearAllSendFailedFeed failed daoop is null");
      }
      return clearAllSendFailedFeed;
    }
	@Override
	public void updateFriendFeed(BaseCard baseCard) {
		ensureSdkLoaded();
	    FriendFeedDaoOp daoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
	    if (daoOp != null) {	      
	        // Same DAO call as in updateFriendFeedAction, but with the two flags swapped: false,
	        // true here and true, false there.
	        daoOp.updateFriendFeed(baseCard, false, true);
	    } else {
	      SocialLogger.info("tm_SocialCardDbServiceImpl", "update friendFeed failed daoop is null");
           }
      }
	
	@Override
    public void updateFriendFeedAction(BaseCard friendFeed, String fromString) {
      ensureSdkLoaded();
      FriendFeedDaoOp daoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
      if (daoOp != null) {
        // Logs fromString as received, before the empty-value default below is applied.
        SocialLogger.info("tm_SocialCardDbServiceImpl", "updateFriendFeedAction from " + fromString);
        daoOp.updateFriendFeed(friendFeed, true, false);
      } else {
        SocialLogger.info("tm_SocialCardDbServiceImpl", "update friendFeed failed daoop is null");
      }
      // The change notice goes out whenever the manager exists, even if the DAO write above was
      // skipped because no DAO was cached.
      if (TimelineDataManager.getInstance() != null) {
        // notiHomeDbChanged takes a list, so the single card is wrapped in a one-element list.
        List<BaseCard> list = new ArrayList<BaseCard>(1);
        list.add(friendFeed);
        if (TextUtils.isEmpty(fromString)) {
          fromString = "from_page_friend_feeds";
        }
        TimelineDataManager.getInstance().notiHomeDbChanged(list, fromString);
      }
    }

    @Override
    public void saveFriendsFeeds(BaseCard feedModel, boolean isAddTrace) {
      ensureSdkLoaded();
      if (null == TimelineDataManager.getInstance()) {
        SocialLogger.error("tm_SocialCardDbServiceImpl", "TimelineDataManager is null");
      } else {
        TimelineDataManager.getInstance().saveFriendsFeeds(feedModel, isAddTrace);
      }
    }
	  
    @Override
    public void clearFriendFeedCache() {
      // Like the other cache methods, this does nothing when the SDK is not loaded and never
      // starts a load.
      if (isSdkLoaded() && TimelineDataManager.getInstance() != null) {
        TimelineDataManager.getInstance().clearFriendFeedCache();
      }
    }
}
