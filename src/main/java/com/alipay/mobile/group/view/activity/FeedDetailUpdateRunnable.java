/*
 * Applies one queued update to the feed detail screen. With isPrize set, it stores the option's
 * user id and icon on the adapter as the prize holder. It also mirrors them into the praise action
 * inside the feed's tempData JSON and moves that user's praise to the front of the praise list
 * before refreshing. Otherwise it forwards action, index and target to the activity's onReplyAdded
 * and, for a Reply, adds it to or removes it from CardQueue.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.util.CardQueue;
import com.alipay.mobile.group.view.adapter.FeedDetailAdapter;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;

import java.util.ArrayList;

final class FeedDetailUpdateRunnable implements Runnable {
    /**
     * Used only when isPrize is false: 1 adds the target Reply to CardQueue and -1 removes it, and
     * every value is also passed to onReplyAdded.
     */
    final int action;
    final GroupFeedDetailActivity activity;
    final int index;
    /**
     * Selects the prize branch, in which action, index and target are ignored.
     */
    final boolean isPrize;
    /**
     * Read only in the prize branch, for its uid and hiicon.
     */
    final SyncDownRemindOption option;
    final Object target;

    FeedDetailUpdateRunnable(GroupFeedDetailActivity paramGroupFeedDetailActivity, boolean paramBoolean, SyncDownRemindOption paramSyncDownRemindOption, int paramInt1, int paramInt2, Object paramObject) {
        this.activity = paramGroupFeedDetailActivity;
        this.isPrize = paramBoolean;
        this.option = paramSyncDownRemindOption;
        this.action = paramInt1;
        this.index = paramInt2;
        this.target = paramObject;
    }


    public final void run() {
        if (isPrize) {
            FeedDetailAdapter adapter = activity.adapter;
            String str1 = option.uid;
            String str2 = option.hiicon;
            adapter.prizeUserId = str1;
            adapter.prizeIcon = str2;
            adapter.updatePrizeFlag();
            // store the prize info on the praise action inside the feed's temp data
            if (adapter.detailInfo != null && adapter.detailInfo.feed != null && adapter.detailInfo.feed.tempData != null) {
                try {
                    JSONObject tempData = JSONObject.parseObject(adapter.detailInfo.feed.tempData);
                    if (tempData != null) {
                        JSONArray actions = tempData.getJSONArray("actions");
                        if (actions != null) {
                            for (int i = 0; i < actions.size(); i++) {
                                JSONObject actionObject = actions.getJSONObject(i);
                                if (actionObject != null && "praise".equals(actionObject.getString("widgetType"))) {
                                    // If both are null, prizeInfo is cleared; if only one of the
                                    // two is null, prizeInfo is left as is, yet the action is
                                    // still written back below.
                                    if (str1 == null && str2 == null) {
                                        if (actionObject.containsKey("prizeInfo")) {
                                            actionObject.remove("prizeInfo");
                                        }
                                    } else if (str1 != null && str2 != null) {
                                        JSONObject prizeInfo;
                                        // An existing prizeInfo object is reused, so any other
                                        // keys it holds survive.
                                        if (!actionObject.containsKey("prizeInfo")) {
                                            prizeInfo = new JSONObject();
                                            actionObject.put("prizeInfo", prizeInfo);
                                        } else {
                                            prizeInfo = actionObject.getJSONObject("prizeInfo");
                                        }
                                        if (prizeInfo != null) {
                                            prizeInfo.put("userId", str1);
                                            prizeInfo.put("listStyleIcon", str2);
                                        }
                                    }
                                    // Only the first praise action is updated. tempData is
                                    // replaced with the re-serialised JSON, and both cached
                                    // serialised sizes are invalidated because the contents
                                    // changed.
                                    adapter.praiseAction = actionObject;
                                    adapter.detailInfo.feed.tempData = tempData.toJSONString();
                                    adapter.detailInfo.feed.invalidCachedSerializedSize();
                                    adapter.detailInfo.invalidCachedSerializedSize();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable localThrowable) {
                    // A parse or JSON error is only logged; the praise reorder below still runs.
                    LogCatLog.e(FeedDetailAdapter.TAG, localThrowable);
                }
            }
            Praise p = null;
            try {
                if (adapter.detailInfo != null) {
                    if (adapter.detailInfo.praiseList != null) {
                        // If several praises match, the last one wins. TextUtils.equals also
                        // treats two nulls as equal, so a null uid can match a praise with no
                        // userId.
                        for (Praise localPraise2 : adapter.detailInfo.praiseList) {
                            if ((localPraise2 != null) && (TextUtils.equals(localPraise2.userId, str1))) {
                                p = localPraise2;
                            }

                        }
                        if (p != null) {
                            // Moves the match to the front, e.g. [A, P, B] becomes [P, A, B]; null
                            // entries and entries equal to p are dropped.
                            ArrayList<Praise> localArrayList2 = new ArrayList<>();
                            localArrayList2.add(p);
                            for (Praise localPraise4 : adapter.detailInfo.praiseList) {
                                if ((localPraise4 != null) && (!localPraise4.equals(p))) {
                                    localArrayList2.add(localPraise4);
                                }
                            }
                            adapter.detailInfo.praiseList = localArrayList2;
                            adapter.detailInfo.invalidCachedSerializedSize();
                            // The list is refreshed only when a match was found.
                            adapter.refreshListData(adapter.detailInfo, false);
                        }
                    }

                }

            } catch (Throwable localThrowable) {
                LogCatLog.e(FeedDetailAdapter.TAG, localThrowable);
            }
        } else {
            activity.onReplyAdded(action, index, target, false, false);
            if ((target instanceof Reply)) {
                // Only Reply targets reach CardQueue, and only for actions 1 and -1.
                if (action == 1) {
                    CardQueue.addReply((Reply) target);
                } else if (action == -1) {
                    CardQueue.removeReply((Reply) target);
                }
            }
        }
    }
}
