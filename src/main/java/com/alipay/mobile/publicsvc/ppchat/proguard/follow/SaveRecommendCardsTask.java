/*
 * Stores official recommendation cards in the security cache under the current login user's id,
 * the same key that getOfficialRecommendCards reads. As a Runnable, it can be handed to a
 * background executor so the write stays off the calling thread.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.client.pb.LifePositionRecommendItem;

public final class SaveRecommendCardsTask implements Runnable {
    final LifeFollowListModel owner;
    final SecurityCacheService service;
    final LifePositionRecommendItem item;
    
    public SaveRecommendCardsTask(LifeFollowListModel o, SecurityCacheService s, LifePositionRecommendItem p) {
    	owner = o;
    	service = s;
    	item = p;
    }
    
	@Override
	public final void run() {
		String loginUserId = UserIdUtil.getLoginUserId();
		service.set(loginUserId, "public_platform_officialRecommendCards", item);
	}

}
