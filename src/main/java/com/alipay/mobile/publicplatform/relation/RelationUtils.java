/*
 * Helpers that fill the FollowAccountShowInfo rows shown for followed accounts. One overload
 * copies the latest message summary from a TargetSummary onto an existing row, using
 * calculateMsgTime for its time. The other builds a new row from server follow data and applies
 * the top setting.
 */
package com.alipay.mobile.publicplatform.relation;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.chatsdk.util.SummaryUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.publiccore.client.model.FollowAccountInfo;

public class RelationUtils {

    /**
     * For direction "s" only mct counts, and it gives 0 if mct is absent; otherwise the later of
     * bTime and mct is used. Example: bTime 1000 and mct 1500 give 1500; bTime 2000 and mct null
     * give 2000. A null message gives 0.
     */
    public static long calculateMsgTime(ChatMessage msg) {
        long msgTime = 0L;
        if (msg != null) {
            if (StringUtils.equals(msg.msgDirection, "s")) {
                if (msg.mct != null) {
                    msgTime = msg.mct.getTime();
                }
            } else {
                msgTime = msg.bTime;
                long mctTime = 0L;
                if (msg.mct != null) {
                    mctTime = msg.mct.getTime();
                }
                msgTime = Math.max(msgTime, mctTime);
            }
        }

        return msgTime;
    }

    public static FollowAccountShowInfo mergeFollowAccountShowInfo(FollowAccountShowInfo orgShowInfo,
                                                                   TargetSummary msgTs) {
        // Changes and returns the same orgShowInfo instance, not a copy; a null orgShowInfo gives
        // null, and a missing summary or message returns the row unchanged.
        FollowAccountShowInfo mergedInfo = null;
        if (orgShowInfo == null) {
        } else {
            mergedInfo = orgShowInfo;
            if (msgTs != null && msgTs.msg != null) {
                // Called before mSum and mNewSum are read, because the merge copies both of them
                // next.
                SummaryUtil.completeMsgSummary(msgTs.msg);
                mergedInfo.latestMsg = msgTs.msg.mSum;
                mergedInfo.msgSummary = msgTs.msg.mNewSum;
                mergedInfo.latestMsgShowType = msgTs.msg.lifeTemplateId;
                mergedInfo.latestMsgTime = calculateMsgTime(msgTs.msg);
                mergedInfo.showInfoExt = PublicServiceUtil.convertShowInfoExt(msgTs.msg);
            }
        }

        return mergedInfo;
    }

    /**
     * followAccountInfo must not be null, since its followObjectId is read at once to key the new
     * row together with userId.
     */
    public static FollowAccountShowInfo mergeFollowAccountShowInfo(String userId, FollowAccountInfo followAccountInfo) {
        FollowAccountShowInfo mergedInfo = new FollowAccountShowInfo(userId, followAccountInfo.followObjectId);
        // 设置默认置顶信息
        mergedInfo.top = followAccountInfo.top;
        mergedInfo.topOperateTime = followAccountInfo.setTopTime;
        if ((null != followAccountInfo.operateProperties) && ("default".equals(followAccountInfo.operateProperties.topType))) {//常用置顶优先级最高，忽略服务端信息
            mergedInfo.top = true;
            // Using the current time means every rebuild gives a default-pinned row a fresh
            // operate time.
            mergedInfo.topOperateTime = System.currentTimeMillis();
        }

        return mergedInfo;
    }
}
