/*
 * Connects six H5 page actions to public-account services: following and unfollowing an account,
 * fetching a recommendation list, reporting follow status for a set of ids, showing a floating
 * text banner, and reading a merged list of synced and stored messages for one account.
 * handleEvent picks one private method per action name. The slow part of each action runs on a
 * background executor and replies through the H5BridgeContext captured with the request. Follow,
 * unfollow and recommend replies go through sentResultByBridge, so they share one
 * success/recommendList shape, while follow status and life messages build their own JSON. An
 * action reaches this plugin only if its name is both in the list registered in onPrepare and
 * matched by a branch in handleEvent.
 */
package com.alipay.android.phone.publicplatform.common.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.publicsvc.common.R;
import com.alipay.publiccore.client.pb.PublicAccountInfo;
import com.alipay.publiccore.client.pb.RecommendRequest;
import com.alipay.publiccore.client.pb.RecommendResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * H5 公众号插件
 */

public class H5PublicPlatformPlugin extends H5SimplePlugin {
    private static final String TAG                     = "H5PublicPlatformPlugin";
    /**
     * Action names sent by the H5 page; each one is also added to the static list below so that
     * the event filter routes it here.
     */
    private static final String EVENT_ADD_FOLLOW        = "addFollow";
    private static final String EVENT_REMOVE_FOLLOW     = "removeFollow";
    private static final String EVENT_GET_RECOMMEND     = "getRecommendList";
    private static final String EVENT_GET_FOLLOW_STATUS = "getPPFollowStatus";
    private static final String EVENT_SHOW_LIFE_BANNER  = "showLifeH5Banner";
    private static final String EVENT_GET_LIFE_HOME_MSG = "getLifeHomeMsg";

    /**
     * Pool taken from TaskScheduleService on first use and reused for every later task of this
     * plugin instance; checkFollowStatus uses BackgroundExecutor instead.
     */
    private ThreadPoolExecutor  executor;

    private ThreadPoolExecutor getThreadPoolExecutor() {
        // The service lookup and acquireExecutor run only while executor is still null, so later
        // calls return the cached pool.
        if (executor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
            executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;
    }

    /**
     * Returns true for each of the six known actions so the container treats the event as handled,
     * and false for anything else. A request without an activity gets INVALID_PARAM and false
     * before its action is even read. For actions that need params, a null param object skips the
     * work but still returns true.
     */
    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        boolean result = false;
        String action = h5Event.getAction();

        if (h5Event.getActivity() == null) {
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return result;
        }
        LogCatUtil.debug(TAG, "handleEvent: " + action);
        if (EVENT_ADD_FOLLOW.equals(action)) {
            JSONObject params = h5Event.getParam();
            if (params != null) {
                addFollow(params, h5BridgeContext);
            }
            result = true;
        } else if (EVENT_REMOVE_FOLLOW.equals(action)) {
            JSONObject params = h5Event.getParam();
            if (params != null) {
                removeFollow(params, h5BridgeContext);
            }
            result = true;
        } else if (EVENT_GET_RECOMMEND.equals(action)) {
            JSONObject params = h5Event.getParam();
            if (params != null) {
                getRecommendList(params, h5BridgeContext);
            }
            result = true;
        } else if (EVENT_GET_FOLLOW_STATUS.equals(action)) {
            parseFollowStatusArgs(h5Event, h5BridgeContext);
            result = true;
        } else if (EVENT_SHOW_LIFE_BANNER.equals(action)) {
            showLifeBanner(h5Event);
            result = true;
        } else if (EVENT_GET_LIFE_HOME_MSG.equals(action)) {
            JSONObject params = h5Event.getParam();
            if (params != null) {
                getLifeHomeMsg(params, h5BridgeContext);
            }
            result = true;
        }
        return result;
    }

    private void addFollow(final JSONObject param, final H5BridgeContext bridgeContext) {
        // Parameters are read on the calling thread; only the request building and the service
        // call run on the pool.
        final String publicId = param.getString("publicId");
        final String sourceId = param.getString("sourceId");
        final JSONObject extArgs = param.getJSONObject("extArgs");
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FollowReq followReq = new FollowReq();
                followReq.followObjectId = publicId;
                // An empty or missing sourceId is sent as "H5", so the follow request always
                // carries a source.
                if (TextUtils.isEmpty(sourceId)) {
                    followReq.sourceId = "H5";
                } else {
                    followReq.sourceId = sourceId;
                }
                try {
                    // Each extArgs value is turned into a string with toString, e.g. {"a":1}
                    // becomes a -> "1"; a null value throws here, and the catch below reports the
                    // whole call as failed.
                    if (extArgs != null) {
                        Map<String, String> mExtArgs = new HashMap<String, String>();
                        Set<Map.Entry<String, Object>> entries = extArgs.entrySet();
                        for (Map.Entry<String, Object> entry : entries) {
                            mExtArgs.put(entry.getKey(), entry.getValue().toString());
                        }
                        followReq.extArgs = mExtArgs;
                    }

                    // The service is looked up inside the task, so a failed lookup lands in the
                    // catch and the page gets success "false".
                    PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        PublicPlatformService.class.getName());
                    AddFollowResult result = publicPlatformService.addFollow(followReq);
                    // A null result counts as failure instead of throwing.
                    sentResultByBridge((result == null) ? false : result.success, bridgeContext);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, e);
                    sentResultByBridge(false, bridgeContext);
                }
            }
        });
    }

    /**
     * Unfollows for the current user id from PublicServiceUtil; only publicId is read from params,
     * and the reply has the same success-only shape as addFollow.
     */
    private void removeFollow(final JSONObject param, final H5BridgeContext bridgeContext) {
        final String publicId = param.getString("publicId");
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FollowReq followReq = new FollowReq();
                followReq.followObjectId = publicId;
                try {
                    PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        PublicPlatformService.class.getName());
                    PublicResult result = publicPlatformService.removeFollow(PublicServiceUtil.getUserId(), followReq);
                    sentResultByBridge((result == null) ? false : result.success, bridgeContext);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, e);
                    sentResultByBridge(false, bridgeContext);
                }
            }
        });
    }

    /**
     * Unlike addFollow, extArgs is passed to the service as a single JSON string, not a map.
     */
    private void getRecommendList(final JSONObject param, final H5BridgeContext bridgeContext) {
        final String sourceId = param.getString("sourceId");
        final JSONObject jsonExtArgs = param.getJSONObject("extArgs");
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RecommendRequest recommendRequest = new RecommendRequest();
                recommendRequest.sourceId = sourceId;
                recommendRequest.extArgs = JSON.toJSONString(jsonExtArgs);
                try {
                    PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        PublicPlatformService.class.getName());
                    RecommendResult result = publicPlatformService.queryRecommend(recommendRequest);
                    // A null result or a null account list is reported as failure; an empty list
                    // still replies with the service's own success flag and an empty
                    // recommendList.
                    if (result != null && result.publicAccountInfos != null) {
                        JSONArray array = new JSONArray(result.publicAccountInfos.size());
                        for (PublicAccountInfo info : result.publicAccountInfos) {
                            // Each account becomes a flat object with these seven keys; this is
                            // the item shape the page reads from recommendList.
                            JSONObject item = new JSONObject();
                            item.put("publicId", info.publicId);
                            item.put("publicName", info.publicName);
                            item.put("publicDesc", info.publicDesc);
                            item.put("descUrl", info.descUrl);
                            item.put("alipaysUrl", info.alipaysUrl);
                            item.put("logoUrl", info.logoUrl);
                            item.put("followed", info.followed);
                            array.add(item);
                        }

                        // The array is passed as the first extra argument, which
                        // sentResultByBridge stores under recommendList.
                        sentResultByBridge(result.success, bridgeContext, array);
                    } else {
                        sentResultByBridge(false, bridgeContext);
                    }
                } catch (Exception e) {
                    LogCatUtil.error(TAG, e);
                    sentResultByBridge(false, bridgeContext);
                }

            }
        });
    }

    /**
     * Keeps only the String entries of params.publicIds, e.g. ["a", 3, "b"] yields [a, b]. When
     * params are missing or no string id is left, checkFollowStatus is not called and no reply is
     * sent.
     */
    private void parseFollowStatusArgs(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        JSONObject params = h5Event.getParam();
        if (params != null) {
            JSONArray array = params.getJSONArray("publicIds");
            List<String> publicIds = new ArrayList<>();
            if(array != null) {
                for (int i = 0; i < array.size(); i++) {
                    Object o = array.get(i);
                    if (o instanceof String) {
                        publicIds.add((String) o);
                    }
                }
            }
            if (publicIds.size() > 0) {
                checkFollowStatus(publicIds, h5BridgeContext);
            }
        }
    }

    /**
     * Loads the current user's follow records from the local DAO, keeps the object ids whose
     * isFollow is "1", and replies with each requested id mapped to its status; requested ids that
     * have no record count as unfollowed. Only RuntimeException is caught, and in that case the
     * reply is a plain success "false" object.
     */
    private void checkFollowStatus(final List<String> publicIds, final H5BridgeContext h5BridgeContext){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    String followFrom = PublicServiceUtil.getUserId();
                    List<FollowAccountBaseInfo> customInfoList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(followFrom, 2);
                    List<String> followIdList = new ArrayList<>();
                    if(customInfoList != null) {
                        for (FollowAccountBaseInfo customInfo : customInfoList) {
                            if ("1".equals(customInfo.isFollow)) {
                                followIdList.add(customInfo.followObjectId);
                            }
                        }
                    }
                    h5BridgeContext.sendBridgeResult(parseJSON(publicIds, followIdList));
                }catch (RuntimeException e){
                    LogCatUtil.error(TAG, "checkFollowStatus", e);
                    sentResultByBridge(false, h5BridgeContext);
                }
            }
        });

    }

    /**
     * parse publicIds and follow status pairs to json
     */
    private JSONObject parseJSON(List<String> publicIds, List<String> followIds) {
        JSONObject jsonObject = new JSONObject();
        try{
            // Each requested id becomes one key, e.g. publicIds [a, b] with followIds [a] gives
            // {"a":"followed","b":"unfollowed"}; a repeated id collapses into one key. contains
            // scans the list, so cost grows with the product of both list sizes.
            for(String publicId : publicIds){
                if(followIds.contains(publicId)) {
                    jsonObject.put(publicId, "followed");
                } else {
                    jsonObject.put(publicId, "unfollowed");
                }
            }
            LogCatUtil.debug(TAG, "parseJSON success, publicIds size: " + publicIds.size());
        } catch(JSONException e){
            LogCatUtil.error(TAG, "parseJSON", e);
        }
        return jsonObject;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // An action missing from this list never reaches handleEvent.
        h5EventFilter.setEventsList(list);
    }

    @Override
    public void onRelease() {

    }

    /**
     * Static and shared by every plugin instance; filled once by the static block below.
     */
    private static List<String> list = new ArrayList<String>();

    static {
        list.add(EVENT_ADD_FOLLOW);
        list.add(EVENT_REMOVE_FOLLOW);
        list.add(EVENT_GET_RECOMMEND);
        list.add(EVENT_GET_FOLLOW_STATUS);
        list.add(EVENT_SHOW_LIFE_BANNER);
        list.add(EVENT_GET_LIFE_HOME_MSG);
    }
    /**
     * Sends success as the string "true" or "false", not as a boolean. Only the first extra
     * argument is used, stored under recommendList; calls with no extras get an empty varargs
     * array and send just the flag.
     */
    private void sentResultByBridge(boolean result, H5BridgeContext h5BridgeContext, Object... args) {
        LogCatUtil.debug(TAG, "sentResultByBridge, isSuccess + " + result);
        JSONObject json = new JSONObject();
        json.put("success", result == true ? "true" : "false");
        if (args != null && args.length > 0) {
            LogCatUtil.debug(TAG, "has extra params, size: " + args.length);
            json.put("recommendList", args[0]);
        }
        LogCatUtil.debug(TAG, JSON.toJSONString(json));
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Builds a one-item local advertisement space for the current page and hands it to
     * AdvertisementService. No reply goes back through the bridge, and any Throwable is only
     * logged.
     */
    private void showLifeBanner(final H5Event h5Event){
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigService service = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        ConfigService.class.getName());
                    // Banner text comes from the remote config key LIFE_H5_BANNER_CONTENT and
                    // falls back to a bundled string resource when that value is empty or missing.
                    String content = service.getConfig("LIFE_H5_BANNER_CONTENT");
                    if(TextUtils.isEmpty(content)) {
                        content = ContextUtils.getString(R.string.life_H5_banner_adv);
                    }
                    AdvertisementService mAdService = (AdvertisementService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                            AdvertisementService.class.getName());
                    SpaceInfo info = new SpaceInfo();
                    info.spaceCode = "LOCAL";
                    info.height = 36;
                    info.location = "FLOATTOP";
                    // The space is keyed to the current page URL, so the banner belongs to the
                    // page that raised the event.
                    info.h5ViewId = h5Event.getH5page().getUrl();
                    info.appId = "local";
                    info.androidViewId = "local";
                    info.multiStyle = "ANNOUNCEMENT";
                    info.type = "ADVERTISE";
                    info.updatePolicy = "NEVER";
                    info.extInfo = new HashMap<>();
                    info.extInfo.put("CDP_SPM", "a138.b5608.c14478.d26980");
                    SpaceObjectInfo object = new SpaceObjectInfo();
                    // The single object reuses the space code as its id.
                    object.objectId = info.spaceCode;
                    object.clientMinVersion = "10.1.28";
                    object.clientMaxVersion = "999.9.99";
                    object.contentType = "TEXT";
                    object.content = content;
                    object.priority = 300;
                    object.bgColor = "#000000";
                    object.fgColor = "#FFFFFF";
                    object.textColor = "#FFFFFF";
                    object.widgetColor = "#FFFFFF";
                    object.bizExtInfo = new HashMap<>();
                    object.bizExtInfo.put("CDP_BG_ALPHA", "0.6");
                    object.actionUrl = null;
                    // Three close behaviors are attached, each with its own showTimes;
                    // AdvertisementService decides how they are applied.
                    object.behaviors = new ArrayList<>();
                    SpaceObjectBehavior behavior1 = new SpaceObjectBehavior();
                    behavior1.behavior = "CLOSE_AFTER_SHUT";
                    behavior1.showTimes = 1;
                    SpaceObjectBehavior behavior2 = new SpaceObjectBehavior();
                    behavior2.behavior = "CLOSE_AFTER_MOMENT";
                    behavior2.showTimes = 5;
                    SpaceObjectBehavior behavior3 = new SpaceObjectBehavior();
                    behavior3.behavior = "CLOSE_AFTER_TIMES";
                    behavior3.showTimes = 1;
                    object.behaviors.add(behavior1);
                    object.behaviors.add(behavior2);
                    object.behaviors.add(behavior3);
                    info.spaceObjectList = new ArrayList<>();
                    info.spaceObjectList.add(object);
                    mAdService.addLocalSpceInfo(info);
                } catch (Throwable t) {
                    LogCatUtil.error(TAG, t);
                }
            }
        });
    }

    /***
     * 从同步消息和数据库拿到对应的msg，merge,orderby,超过一百条的limit 100条
     * @param param
     * @param bridgeContext
     */
    public void getLifeHomeMsg(final JSONObject param, final H5BridgeContext bridgeContext){
        // All of the work runs on the pool, including parameter reading, so any failure, such as a
        // malformed param or a null service, ends in sendEmptyLifeInfo through the catch.
        getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String  publicId = param.getString("publicId");
                    int  number = param.getIntValue("number");
                    // getIntValue gives 0 when number is missing, so such a request is rejected
                    // here in the same way as a negative number.
                    if(TextUtils.isEmpty(publicId) || number <= 0) {
                        LogCatUtil.debug(TAG, "getLifeHomeMsg null = " + publicId + " number = " + number);
                        sendEmptyLifeInfo(bridgeContext);
                        return;
                    }
                    // Caps the count at 100, e.g. 250 becomes 100 and 30 stays 30. The capped
                    // value is passed to both queries and to the final ordering limit.
                    number = number > 100 ? 100 : number;
                    LogCatUtil.debug(TAG, "getLifeHomeMsg publicId = " + publicId + " number = " + number);
                    //同步消息
                    ChatSdkService chatSdkService =(ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ChatSdkService.class.getName());
                    List syncMsgList = chatSdkService.getChatApi("20000042", PublicServiceUtil.getUserId()).queryLifeMsgByLastTime(publicId,null,0L,number);
                    //数据库的广播消息
                    List broadcastMsgList = DaoHelper.getBroadcastMsgDaoInstance().queryMessages(publicId, 0L, number);
                    // The merged list may hold more than number items; orderAndLimtMsgList below
                    // sorts it and trims it back to number.
                    List resultList = PublicServiceUtil.mergeBroadcastAndSync(broadcastMsgList,syncMsgList);
                    //orderby,最多limit 100条
                    resultList = PublicServiceUtil.orderAndLimtMsgList(resultList, number);
                    // On success lifeInfo is an array; on the empty path it is an empty string.
                    JSONArray   jsonArray  =  (JSONArray) JSON.toJSON(resultList);
                    JSONObject  jsonObject = new JSONObject();
                    jsonObject.put("lifeInfo",jsonArray);
                    // bridgeContext is checked before every reply because this method is public
                    // and may be called without one.
                    if(bridgeContext != null) {
                        bridgeContext.sendBridgeResult(jsonObject);
                    }
                    LogCatUtil.debug(TAG, "getLifeHomeMsg syncMsgList = " + syncMsgList.size() + "broadcastMsgList = " + broadcastMsgList.size() + "resultList = " + resultList.size());
                } catch (Throwable t) {
                    // Throwable is caught, so errors also produce the empty lifeInfo reply.
                    sendEmptyLifeInfo(bridgeContext);
                    LogCatUtil.error(TAG,t);
                }
            }
        });
    }

    /**
     * On bad parameters or a failure "lifeInfo" is an empty string rather than an array, so
     * callers must accept both shapes.
     */
    private static void sendEmptyLifeInfo(H5BridgeContext bridgeContext) {
        // Without a bridge context nothing is sent.
        if(bridgeContext != null) {
            JSONObject  jsonObject = new JSONObject();
            jsonObject.put("lifeInfo","");
            bridgeContext.sendBridgeResult(jsonObject);
        }
    }
}
