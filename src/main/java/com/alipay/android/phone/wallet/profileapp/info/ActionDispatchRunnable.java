/*
 * Runs a card change against the profile list, choosing the list operation from the action code.
 * Code "1" prepends the cards, but only when the target user is the profile's user. Code "2"
 * deletes and "3" updates, but only when the change came from another activity key. Any other
 * code, or a failed check, does nothing.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.text.TextUtils;

import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.List;

/**
 * 按行为类型把卡片变更同步到个人主页列表
 */
public final class ActionDispatchRunnable implements Runnable {
    private final ProfileFeedController feedController;
    private final List cards;
    private final String actionType;
    private final String targetUserId;
    private final String sourceActivityKey;

    public ActionDispatchRunnable(ProfileFeedController profileFeedController, String action, String userId, List<BaseCard> list, String activityKey) {
        this.feedController = profileFeedController;
        this.actionType = action;
        this.targetUserId = userId;
        this.cards = list;
        this.sourceActivityKey = activityKey;
    }

    @Override
    public void run() {
    	// updateList posts its work to the UI thread, so run() may be called from any thread.
    	if ("1".equals(actionType) && TextUtils.equals(feedController.profileActivity.userId, targetUserId)) {
    		feedController.updateList(ProfileFeedController.UPDATE_FLUSH_DATA, 100, cards);
    	} else if ("2".equals(actionType)
    			&& !TextUtils.equals(sourceActivityKey, feedController.profileActivity.activityKey)) {
    		feedController.updateList(ProfileFeedController.UPDATE_DELETE, 100, cards);
    	} else if ("3".equals(actionType)
    			&& !TextUtils.equals(sourceActivityKey, feedController.profileActivity.activityKey)) {
    		feedController.updateList(ProfileFeedController.UPDATE_UPDATE, 100, cards);
    	}
    }
}
