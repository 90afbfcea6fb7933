/*
 * Declares the actions a feed detail can run over RPC: deleting a feed, never following a
 * publisher, and reporting content with or without extra parameters. Results reach a single
 * listener held in the protected field; setCallback replaces it and removeCallback clears it only
 * when the same instance is passed.
 */
package com.alipay.mobile.socialcardwidget.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * @explain 从详情脱离Rpc的操作服务
 */
public abstract class FeedDetailControlRpcService extends ExternalService {

    /**
     * Each result names its operation as a string and carries either an error code and message or
     * a result object.
     */
    public interface OnRpcResultBackListener{
        void onRpcResultBackFailed(String operation,int errorCode,String errorMsg);
        void onRpcResultBackSuccessed(String operation,Object result);
    }

    /**
     * Holds at most one listener; a new setCallback call drops the previous one.
     */
    protected OnRpcResultBackListener listener;

    public final static String NEVER_FOLLOW = "never_follow";
    public final static String REPORT = "report";
    public final static String DELETE = "delete";


    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }


    /**
     * 删除帖子
     * @param userId
     * @param cardId
     */
    public abstract void deleteFeed(String userId, String cardId);
    /**
     * 屏蔽达人强关注
     */
    public abstract void neverFollowFeedPublisher(String userId,String publisherId);

    /**
     * 举报
     * @param targetIds
     * @param reportType
     * @param reason
     */
    public abstract void reportIllegal(List<String> targetIds, String reportType, String reason,Bundle params);

    public abstract void reportIllegal(List<String> targetIds, String reportType, String reason);

    public void setCallback(OnRpcResultBackListener listener) {
        this.listener = listener;
    }

    /**
     * Compared by reference, so an old listener removing itself cannot clear a newer one that was
     * registered later.
     */
    public void removeCallback(OnRpcResultBackListener listener) {
        if(this.listener == listener){
            this.listener = null;
        }
    }

}
