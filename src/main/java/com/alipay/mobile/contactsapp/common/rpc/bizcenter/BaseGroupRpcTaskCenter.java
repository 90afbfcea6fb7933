/*
 * Answers a group-member query from the locally cached group record, not from a remote call. A
 * single shared center hands out one QueryGroupMemberListJob per group id. The job does its work
 * when doAsyncBizJob runs: it reads the cached GroupInfo and wraps its memberAccounts list in a
 * GroupMemberQueryRes.
 */
package com.alipay.mobile.contactsapp.common.rpc.bizcenter;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.contactsapp.common.rpc.common.IAsyncBizJob;
import com.alipay.mobile.contactsapp.common.rpc.common.IJob;
import com.alipay.mobile.contactsapp.membership.res.GroupMemberQueryRes;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

public class BaseGroupRpcTaskCenter {
    private static final String TAG = "BaseGroupRpcTaskCenter";

    private static BaseGroupRpcTaskCenter instance;

    private BaseGroupRpcTaskCenter() {
    }

    /**
     * Synchronized so that callers racing on first use still end up with one shared instance.
     */
    public synchronized static BaseGroupRpcTaskCenter getInstance() {
        if (instance == null) {
            instance = new BaseGroupRpcTaskCenter();

        }
        return instance;
    }

    public QueryGroupMemberListJob queryGroupMemberList(String groupId) {
        return new QueryGroupMemberListJob(groupId);
    }

    /**
     * 通过userid groupid查询该群成员信息
     *
     */
    public class QueryGroupMemberListJob implements IAsyncBizJob {
        private String groupId;
        public QueryGroupMemberListJob(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "通过userid groupid查询该群成员信息");
            try {
                // Passes null as the first argument, so only the group id selects the cached
                // record. A missing group or any exception ends in a null return, not in a status
                // object, so callers must check for null before reading dataList.
                GroupInfo groupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).getGroupInfoWithAccount(null, groupId);
                if (groupInfo != null) {
                    GroupMemberQueryRes queryRes = new GroupMemberQueryRes();
                    queryRes.dataList = groupInfo.memberAccounts;
                    return queryRes;
                }
            } catch (Exception e) {
                LogCatLog.e(TAG, "queryAccountInGroup error, exception = " + e);
            }
            return null;
        }
    }
}
