/*
 * Declares the public platform service as an abstract ExternalService. It covers remote and local
 * follow and unfollow of service accounts, gray configuration lookup, unread and red-point state,
 * the frequently used service list, recommendation, history message sync flags, and listener
 * registration. It holds no state or logic of its own; every method is abstract and implemented
 * elsewhere.
 */
package com.alipay.android.phone.publicplatform.common.api;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.FrequentlyItemModel;
import com.alipay.mobile.chatsdk.api.TMLifeEventListener;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.life.model.bean.LifeUnreadMsgInfo;
import com.alipay.publiccore.client.pb.RecommendRequest;
import com.alipay.publiccore.client.pb.RecommendResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.util.List;
import java.util.Map;

public abstract class PublicPlatformService extends ExternalService{

    /**
     * Takes an account id and a follow type, the same pair that the local lookup methods below
     * take.
     */
    public abstract boolean isFollow(String publicId, String followType);

    /**
     * 从本地获取当前用户关注的公号列表
     */
    public abstract List<FollowAccountBaseInfo> queryUserFollowAccountFromLocal(String userId);

    /**
     * 从本地获取当前用户指定的公号模型
     * @param publicID 用户ID
     * @param followType 公号类型
     * @return FollowAccountShowModel
     */
    public abstract FollowAccountShowModel  getUserFollowModelFromLocal(String publicID, String followType);




    /**
     * 本方法慎用，请不要手动调用该方式，除非你确实知道有什么用
     */
    @Deprecated
    public abstract void waitAddFinish(String publicId);

    /**
     * Deprecated; it sets the summary for one user and follow type and reports success as a
     * boolean.
     */
    @Deprecated
    public abstract boolean updateSummary(String userId, String followType, String msgSummary);
    /**
     * 根据用户id统一获取灰度列表
     */
    public abstract Map<String, String> getGrayConfig(String userId);

    /*
     * 获取灰度的全量信息
     * */
    public abstract GrayPayload queryGrayPayload(String userId, String globalType);

    /**
     * 灰度blur方案
     */
    public abstract boolean queryGrayResult(String userId, String globalType);

    /*
     * 灰度blur方案
     * */
    public abstract boolean queryGrayResult(GrayPayload grayPayload);

    /**
     * 将某个类型标记为已读
     */
    public abstract boolean markReaded(String userId, String followType);

    /**
     * 服务关注
     */
    public abstract AddFollowResult addFollow(FollowReq req);

    /**
     * 服务关注, 有欢迎语
     */
    public abstract AddFollowResult addFollowWithMsg(FollowReq req);

    /**
     * 服务取消关注
     */
    public abstract PublicResult removeFollow(String userId, FollowReq req);

    /**
     * 服务取消关注, 提供一个本地更新的能力
     */
    public abstract boolean removeLocalFollow(String userId, String followType);

    /**
     * 批量更新公号关注信息, 仅作用本地
     */
    public abstract boolean batchRemoveLocalFollows(String userId, List<String> invalidIds);


    /**
     * Takes the follow state explicitly, so the same call can mark an account as followed or not
     * followed.
     */
    public abstract boolean updateFollowStatus(String userId, String followType, boolean isFollow);

    public abstract boolean updateFollowAccountShowInfoRead(String userId, String followTyep);

    /**
     * 服务取消关注
     */
    public abstract void unFollowBySync(String followType);

    /**
     * 获取普通的共有的公号的信息
     */
    public abstract FollowAccountBaseInfo getUserFollowAccountFromLocal(String userId, String followType);

    /**
     * 获取红点消息条数
     */
    public abstract int getUnreadMsgCount(String followType);

    /**
     * 获取红点信息
     */
    public abstract LifeUnreadMsgInfo queryUnreadMsgInfo(String followType, String businessType);


    /**
     * 对常用服务列表进行默认的配置
     */
    public abstract void initFrequently(List<FollowAccountBaseInfo> followAccountInfos);

    /**
     * 是否已进行默认的常用服务列表的配置
     */
    public abstract boolean hasInitFrequently();

    /**
     * Takes the item as a String together with an active flag; deleteFrequentlyItem below has the
     * same shape.
     */
    public abstract void saveFrequentlyItem(String frequentlyItemModel, boolean acitve);

    public abstract void deleteFrequentlyItem(String frequentlyItemModel, boolean acitve);


    /**
     * 获取所有的常用服务的关系，包括是否需要在首页展示
     *
     * @param isRefresh 如果是刷新的话，需要从数据库直接取
     */
    public abstract List<FrequentlyItemModel> readAllFrequently(boolean isRefresh);

    /**
     * 在首页（聊天列表）展示的服务数据
     *
     * @param isRefresh 如果是刷新的话，需要从数据库直接取
     */
    public abstract List<FrequentlyItemModel> readFrequentlyShowOnBox(boolean isRefresh);


    /**
     * Takes and returns the RecommendRequest and RecommendResult types directly.
     */
    public abstract RecommendResult queryRecommend(RecommendRequest req);

    /**
     * 设置是否同步历史消息
     */
    public abstract void setHistoryMsgFlag(String userId, boolean isSynced);

    /**
     * 清除历史消息同步标记
     */
    public abstract void clearHistoryMsgFlag(String userId);
    /**
     * Pairs with setHistoryMsgFlag and clearHistoryMsgFlag; all three are keyed by user id.
     */
    public abstract boolean getHistoryMsgFlag(String userId);

    /**
     * Registers under a tab id and a type and returns a RedPointEventListener; unregistering takes
     * only the type and the listener, not the tab id.
     */
    public abstract RedPointEventListener registerRedPointListener(String tabId, String type, RedPointEventListener listener);

    public abstract boolean unregisterRedPointListener(String type, RedPointEventListener listener);

    /**
     * Keyed by type; no matching unregister method is declared here.
     */
    public abstract void registerH5callback (String type, GrayH5Callback callback);

    /**
     * Takes a whole GrayPayload with a user id, in contrast to the query methods that look one up
     * by user id and globalType.
     */
    public abstract boolean updateGrayPayload(GrayPayload grayPayload, String userId);

    /**
     * Registers a listener of the TM-life sync events (messages, relations, entry state).
     */
    public abstract void registerTMLifeEventListener(TMLifeEventListener listener);

    /**
     * Counterpart to registerTMLifeEventListener.
     */
    public abstract void unRegisterTMLifeEventListener(TMLifeEventListener listener);
}
