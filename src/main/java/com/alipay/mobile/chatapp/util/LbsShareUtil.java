/*
 * Drives location sharing in a chat session: openShareLocation, updateShareLocation and
 * closeShareLocation each build a ShareLBSReq from bizType, sessionId and coordinates and send it
 * through a ShareLBSRpcService proxy taken from the app's RpcService. A per-user preference, keyed
 * by a fixed prefix plus the current user ID, holds "bizType_sessionId" after a successful open
 * and is blanked on close, and getLastLbsShareMsgId reads it back. Closing also rewrites the
 * locally stored session LBS state as JSON, with the current user removed from its userList. Each
 * method first offers the call to PatchProxy and returns the proxy's result when it reports the
 * call as handled.
 */
package com.alipay.mobile.chatapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobileprod.biz.group.location.ShareLBSReq;
import com.alipay.mobileprod.biz.group.lotpay.res.BaseResp;
import com.alipay.mobileprod.biz.group.rpc.ShareLBSRpcService;

import java.util.List;

public class LbsShareUtil {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class; since all methods are static,
     * the target instance passed is always null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 读取上次开启位置共享时保存的消息ID
     */
    public static String getLastLbsShareMsgId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getLastLbsShareMsgId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" when nothing was saved or after a close; otherwise the value has the form
        // bizType + "_" + sessionId, e.g. "A_123" for bizType "A" and session "123". The key
        // includes the user ID, so each account on the device has its own value.
        return SocialPreferenceManager.getString("last_lbs_share_msg_id_" + BaseHelperUtil.obtainUserId(), "");
    }

    /**
     * 关闭通知历史状态下的地址共享
     */
    public static void closeShareLocation(String bizType, String sessionId) {
        if (PatchProxy.proxy(new Object[]{bizType, sessionId}, null, changeQuickRedirect, true,
                "closeShareLocation(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }

        //如果历史通知状态列表包含了自己，那么移除自己
        String chatLbsState = LbsInfoUtil.getChatLBSState(null, sessionId, bizType);
        if (!TextUtils.isEmpty(chatLbsState)) {
            // The stored state is a SyncLBSModel in JSON, parsed with fastjson.
            SyncLBSModel lbsModel = JSON.parseObject(chatLbsState, SyncLBSModel.class);

            //移除自己，返回对应的json 串
            String newState = removeMyselfIfIsSharingLocation(lbsModel);//will modify lbsModel
            if (TextUtils.isEmpty(newState)) {
                newState = "";
            }

            //保存最新通知
            LbsInfoUtil.setChatLBSState(null, sessionId, bizType, newState);
        }

        //最后通知消息ID清除
        clearLastLbsShareMsgId();

        //通知服务端停止发送地址
        ShareLBSRpcService shareLBSRpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ShareLBSRpcService.class);
        // Local cleanup above runs before this request, so the stored state and saved ID are
        // already cleared whatever the server answers.
        ShareLBSReq req = new ShareLBSReq();
        req.sessionId = sessionId;
        // The close request carries no real position: lat and lng are fixed at "0".
        req.lat = "0";
        req.lng = "0";
        req.bizType = bizType;
        // An RpcException is logged and swallowed here, so callers of close get no exception when
        // the server call fails.
        try {
            BaseResp res = shareLBSRpcService.close(req);
            // A null response and a false resultStatus both count as failure and are only logged.
            if (res == null || !res.resultStatus) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "shareLBSRpcService.close success failed");
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "shareLBSRpcService.close success ");
            }
        } catch (final RpcException e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    /**
     * 从共享用户列表中移除自己，返回对应的json 串
     */
    private static String removeMyselfIfIsSharingLocation(SyncLBSModel lbsModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lbsModel}, null, changeQuickRedirect, true,
                "removeMyselfIfIsSharingLocation(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)",
                new Class[]{SyncLBSModel.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null model yields null, which closeShareLocation maps to an empty state.
        if (lbsModel == null) {
            return null;
        }
        List<ShareLBS> userList = lbsModel.userList;
        String myUserId = BaseHelperUtil.obtainUserId();
        // Only the first entry whose userId equals the current user ID is removed; any later
        // duplicates stay. Removal happens after the loop because removing inside a for-each over
        // the list would throw ConcurrentModificationException.
        if (userList != null) {
            ShareLBS myself = null;
            for (ShareLBS lbs : userList) {
                if (myUserId.equals(lbs.userId)) {
                    myself = lbs;
                    break;
                }
            }
            if (myself != null) {
                userList.remove(myself);
            }
        }
        // The model is serialized even when nothing was removed, e.g. a null userList or a list
        // without the user, so any non-null model gives JSON back.
        return JSON.toJSONString(lbsModel);
    }

    /**
     * 清除本地保存的消息ID
     */
    private static void clearLastLbsShareMsgId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clearLastLbsShareMsgId()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Writes "" rather than removing the key; the reader's default is also "", so both cases
        // read the same.
        SocialPreferenceManager.putString("last_lbs_share_msg_id_" + BaseHelperUtil.obtainUserId(), "");
    }

    /**
     * 保存消息ID到本地
     */
    private static void saveLastLbsShareMsgId(String bizType, String sessionId) {
        if (PatchProxy.proxy(new Object[]{bizType, sessionId}, null, changeQuickRedirect, true,
                "saveLastLbsShareMsgId(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Value is bizType and sessionId joined by "_", e.g. bizType "B" and sessionId "s1" give
        // "B_s1".
        SocialPreferenceManager.putString("last_lbs_share_msg_id_" + BaseHelperUtil.obtainUserId(),
                bizType + "_" + sessionId);
    }

    /**
     * 开启位置共享
     */
    public static void openShareLocation(String bizType, String sessionId, double latitude, double longitude) {
        if (PatchProxy.proxy(new Object[]{bizType, sessionId, new Double(latitude), new Double(longitude)}, null,
                changeQuickRedirect, true, "openShareLocation(java.lang.String,java.lang.String,double,double)",
                new Class[]{String.class, String.class, double.class, double.class}, void.class).isSupported) {
            return;
        }

        // The RPC proxy is fetched anew on every call from the RpcService found in the
        // micro-application context.
        ShareLBSRpcService shareLBSRpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ShareLBSRpcService.class);
        ShareLBSReq req = new ShareLBSReq();
        req.sessionId = sessionId;
        // Coordinates are sent as String.valueOf of the doubles, e.g. 30.5 becomes "30.5".
        req.lat = String.valueOf(latitude);
        req.lng = String.valueOf(longitude);
        req.bizType = bizType;
        try {
            BaseResp res = shareLBSRpcService.open(req);

            // The session ID is saved only for a non-null response with resultStatus true; any
            // other outcome leaves an earlier saved value untouched.
            if (res != null && res.resultStatus) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "shareLBSRpcService.open success ");
                //成功才保存 消息ID到本地
                saveLastLbsShareMsgId(bizType, sessionId);
            }

            if (res != null && !res.resultStatus) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "shareLBSRpcService.open false ");
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "shareLBSRpcService.open success failed");
            }
        } catch (final RpcException e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            // Unlike update and close, open rethrows the RpcException after logging, so the caller
            // must handle it; in that case nothing is saved.
            throw e;
        }
    }

    /**
     * 更新共享的地址
     */
    public static void updateShareLocation(String bizType, String sessionId, double latitude, double longitude) {
        if (PatchProxy.proxy(new Object[]{bizType, sessionId, new Double(latitude), new Double(longitude)}, null,
                changeQuickRedirect, true, "updateShareLocation(java.lang.String,java.lang.String,double,double)",
                new Class[]{String.class, String.class, double.class, double.class}, void.class).isSupported) {
            return;
        }
        ShareLBSRpcService shareLBSRpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ShareLBSRpcService.class);

        ShareLBSReq req = new ShareLBSReq();
        req.sessionId = sessionId;
        req.lat = String.valueOf(latitude);
        req.lng = String.valueOf(longitude);
        req.bizType = bizType;

        try {
            // upload sends the new position; no local state is read or written here, whatever the
            // result.
            BaseResp res = shareLBSRpcService.upload(req);
            if (res == null || !res.resultStatus) {
                // The response memo is logged when present; a null response logs "null".
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "updateShareLocation.upload failed:" + (res == null ? null : res.memo));
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "updateShareLocation.upload success ");
            }
        } catch (final RpcException e) {
            // Errors are logged and swallowed, so a failed update raises nothing to the caller.
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }
}
