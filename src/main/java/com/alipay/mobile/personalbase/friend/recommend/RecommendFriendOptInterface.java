package com.alipay.mobile.personalbase.friend.recommend;

/**
 *  推荐人列表相关操作接口
 */
public interface RecommendFriendOptInterface {

    /**
     * 操作回调
     */
    public void onRecommendFriendOperate(int optType, PersonRecommend recommend);
}
