package com.alipay.mobile.socialcardwidget.service.socialpersonal;

import android.os.Bundle;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.base.model.PersonalCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import java.util.List;
import com.alipay.mobile.framework.service.ext.ExternalService;

/** The friend feeds' and personal cards' store, as the card widgets use it. */
public abstract class SocialCardDBService extends ExternalService {
    public abstract void deleteFriendsFeed(String userId, String clientId, String deleteType, String cardMode);

    public abstract PersonalCardData getPersonalCardList(String userId, int pageSize);

    public abstract PersonalCardData getPersonalCardNextPage(String userId, String currentRevision, String cursor, int pageSize);

    public abstract PersonalCardData getPersonalCardNextPage(String userId, String currentRevision, String cursor, int pageSize, String from);

    public abstract PersonalCardData saveAndGetPersonalCardList(String userId,int pageSize);

    public abstract PersonalCardData saveAndGetPersonalCardList(String userId, int pageSize, String from);

    public abstract void saveCard(String userId, BaseCard baseCard, boolean isAddTrace);

    public abstract FriendFeedsData getCachedFriendFeedData();

    public abstract FriendFeedsData getFriendFeedsList();

    public abstract void saveFriendFeedData2Cache(FriendFeedsData ffData);

    public abstract FriendFeedsData getFriendFeedsNextPage(final int pageSize, final String cursor);

    public abstract FriendFeedsData saveAndGetFrindFeedsList(String cursor, String sceneCode);

    public abstract Object getSocialCardDetail(String clientId, String sceneCode, String bizType, String bizNo, boolean withLinkShareInfo);

    public abstract Object saveAndGetSocialCardDetial(String cursor, LFCPBFeed lfcPbFeed, boolean isVoicePostUrlHandled);

    public abstract Object saveAndGetSocialCardDetial(String cursor, LFCPBFeed lfcPbFeed, boolean isVoicePostUrlHandled, long targetCardRevision);

    public abstract void updateCard(String from, final BaseCard baseCard, boolean isAddTrace, boolean clearCache);

    public abstract void updateCardWithSource(String from, BaseCard selectedFriendFeed, boolean isAddTrace, boolean clearCache, String source);

    public abstract void deleteCard(String deviceId, String dataType, String modelType, String clientId, boolean isAddTrace, boolean clearCache);

    public abstract void deleteCardWithSource(String deviceId, String dataType, String modelType, String clientId, boolean isAddTrace, boolean clearCache, String source);

    public abstract void saveCardList(List<BaseCard> lst);

    public abstract List<BaseCard> getAllSendFailFeed();

    public abstract void updateCardAction(String from, BaseCard feedModel, boolean isAddTrace, boolean clearCache, String action);

    public abstract boolean clearAllSendFailedFeed();

    public abstract boolean clearAllSendFailedFeed(boolean uploadTL);

    public abstract void updateFriendFeed(BaseCard baseCard);

    public abstract void updateFriendFeedAction(BaseCard friendFeed, String fromString);

    public abstract void saveFriendsFeeds(BaseCard feedModel, boolean isAddTrace);

    public abstract void clearFriendFeedCache();

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
