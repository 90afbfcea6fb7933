/*
 * Acts as the group micro-application's entry point. It keeps the launch Bundle and, on start or
 * restart, opens the screen chosen by the bundle's "path" value, passing the whole bundle along as
 * intent extras. onCreate must run first, because it stores the arguments and creates the
 * main-thread Handler that onDestroy uses for delayed cleanup. A disk cache is created on first
 * request and closed in that cleanup, and a static slot holds a prefetched joined-communities
 * result shared across instances.
 */
package com.alipay.mobile.group.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.CardQueue;
import com.alipay.mobile.group.view.activity.GroupBoxActivity;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;
import com.alipay.mobile.group.view.activity.GroupHomeActivity_;
import com.alipay.mobile.group.view.activity.GroupJoinedActivity;
import com.alipay.mobile.group.view.activity.GroupSettingActivity_;
import com.alipay.mobile.group.view.activity.GroupTopicActivity;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public class GroupApp extends ActivityApplication {
    private Bundle launchArgs = null;
    private Handler mainHandler;

    private DiskLruCacheService diskCache;


    /**
     * Static, so the prefetched result outlives any single GroupApp instance and stays set until
     * it is replaced, including with null.
     */
    private static QueryMyCommunitiesResp joinedCommunities;//提前缓存的已加入圈子列表

    public static void setJoinedCommunities(QueryMyCommunitiesResp jCommunities) {
        joinedCommunities = jCommunities;
    }
    public static QueryMyCommunitiesResp getJoinedCommunities() {
        if (joinedCommunities != null) {
            return joinedCommunities;
        }
        return null;
    }

    /**
     * Routes on launchArgs' "path". A missing or empty value opens GroupJoinedActivity, and each
     * known value opens its activity with all launch args copied as extras. "publish" hands the
     * bundle to GroupService instead of opening an activity, and any other value does nothing. For
     * example, path "feedDetail" starts GroupFeedDetailActivity.
     */
    private void launchPages2() {
        LogCatLog.d("GroupApp", "launchPages()");
        String path = launchArgs.getString("path");
        Context ctx = AlipayApplication.getInstance().getApplicationContext();
        Intent intent;
        if (TextUtils.isEmpty(path)) {
            intent = new Intent(ctx, GroupJoinedActivity.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        } else if ("homepage".equals(path)) {
            intent = new Intent(ctx, GroupHomeActivity_.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        } else if ("feedDetail".equals(path)) {
            intent = new Intent(ctx, GroupFeedDetailActivity.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        } else if ("publish".equals(path)) {
            // A failed service lookup or publish handler is caught as Throwable and logged, so it
            // does not escape onStart.
            try {
                GroupService service = MicroServiceUtil.getExtServiceByInterface(GroupService.class);
                service.handlePublish(launchArgs);
            } catch (Throwable e) {
                LogCatLog.e("GroupApp", e);
            }
        } else if ("nickNameEdit".equals(path)) {
            intent = new Intent(ctx, GroupSettingActivity_.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        } else if("groupBoxHome".equals(path)){
            intent = new Intent(ctx, GroupBoxActivity.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        } else if ("topicPage".equals(path)) {//圈子topic页面
            intent = new Intent(ctx, GroupTopicActivity.class);
            intent.putExtras(launchArgs);
            this.getMicroApplicationContext().startActivity(this, intent);
        }
    }

    @Override
    protected void onCreate(Bundle args) {
        LoggerFactory.getTraceLogger().debug("GroupApp", "onCreate()");
        // onStart reads this through launchPages2, so it must be set first; a null bundle would
        // fail there at getString.
        launchArgs = args;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onStart() {
        launchPages2();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Cleanup runs on the main looper 5000 ms after destroy. The disk cache is closed only if
        // getDiskCache ever created it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if(diskCache != null){
                    diskCache.close();
                }
                CardQueue.release();
            }
        }, 5000L);
        // The static contact list is cleared at once, unlike the delayed cache cleanup.
        if(GroupHomeMsgAdapter.contactAccounts!=null)
            GroupHomeMsgAdapter.contactAccounts.clear();
    }

    @Override
    protected void onRestart(Bundle args) {
        // A restart replaces the saved arguments, so the new path decides which page opens.
        launchArgs = args;
        launchPages2();
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * Built on first call from the micro-application's context and reused afterwards, until
     * onDestroy's delayed task closes it.
     */
    public final DiskLruCacheService getDiskCache(){
        if(diskCache == null){
            diskCache = new DiskLruCacheService(this.getMicroApplicationContext().getApplicationContext());
        }
        return diskCache;
    }


}
