/*
 * Declares the view side of an MVP pair for community pages. A presenter reads the page's state
 * through it: community and feed ids, launch arguments, and paging position and size. It pushes
 * results back as cards, feeds, community data, messages and dialogs. Because it extends
 * GroupCallback, any screen that implements it also serves as that callback. No behavior is
 * defined here, so each implementation decides how every call renders.
 */
package com.alipay.mobile.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.group.proguard.memberview.GroupCallback;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;

/**
 * mvp 基础服务
 */
public interface GroupContract {

	/**
	 * mvp的view,business的处理逻辑，一般在presenter.  交互的逻辑及view和presenter的通信请都放在这里
	 */
	interface GroupPageView extends GroupCallback {

		String getCommunityId();

		void setCommunityId(String communityId);

        QueryCommunityResp getCommunity();

        void reloadData();

		QueryCommunityResp transformCommunity(QueryCommunityResp community);
		
		void showCard(BaseCard card);

		void showFeed(Feed feed);
		void showCommunity(QueryCommunityResp community, String extra);

		void showFeeds(QueryFeedsResp feeds);

		String getFeedId();

		void setFeedId(String feedId);

		int getPageIndex();

		int getPageSize();

		Bundle getArguments();
		
        void finish();

		void refresh();

		void showMessage(String message);

        /**
         * 展示弹窗
         * @param title
         * @param message
         */
        void showDialog(String title, String message, DialogInterface.OnClickListener clickListener);

		void setRefreshing(boolean refreshing);

	}
}
