/*
 * Serves a fixed set of H5 bridge actions for a web page: several contact and group pickers, group
 * info and member-count reads from the local group cache, a background group-member query, and a
 * per-user settings JSON store. onPrepare registers the action names. handleEvent routes each
 * event by action and, for the picker action, by its "model" parameter to one open method. Each
 * picker turns the page JSON into a Bundle and hands it, with a callback, to a contact or share
 * service; the callback converts the selection through the convert and getShareTarget helpers and
 * answers on the H5BridgeContext. Group results go through fillGroupInfoAndFinish on the shared
 * urgent executor.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendRedPointUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 社交H5插件：选人组件、群信息查询、社交设置存储
 */
public class SocialH5ContactPluginNew implements H5Plugin {
    /**
     * Static hook that every PatchProxy.proxy call in this class receives. When a call reports
     * isSupported, the method returns the proxied result (or simply returns, for void methods) and
     * its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // urgent 任务调度池
    ThreadPoolExecutor mUrgentExecutor;

    /**
     * Takes the URGENT executor from TaskScheduleService once, at construction, so mUrgentExecutor
     * is set before any event arrives. Both the queryGroupMembers lookup and
     * fillGroupInfoAndFinish depend on it. If the service lookup returns null, construction throws
     * at acquireExecutor.
     */
    @SuppressWarnings("unused")
    public SocialH5ContactPluginNew() {
        TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(TaskScheduleService.class.getName());
        mUrgentExecutor = taskService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    /**
     * Release and initialize hold no logic. The plugin keeps no per-node state, only the executor
     * acquired in the constructor.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void onInitialize(H5CoreNode node) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        if (PatchProxy.proxy(new Object[]{h5EventFilter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }

        // Every action registered here is delivered to handleEvent. An action added here without a
        // matching branch there falls through to the final return false.
        h5EventFilter.addAction("APSocialNebulaPlugin.selectContactJSAPI");//选择联系人接口
        h5EventFilter.addAction("APSocialNebulaPlugin.queryGroupInfo");//查询群信息
        h5EventFilter.addAction("APSocialNebulaPlugin.queryGroupMemberCount");//查询群成员个数
        h5EventFilter.addAction("APSocialNebulaPlugin.saveSocialSettings");//h5存储社交设置开关值
        h5EventFilter.addAction("APSocialNebulaPlugin.queryGroupMembers");//查询群成员
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Returning false lets every event pass through untouched, so all handling is left to
        // handleEvent.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        SocialLogger.info("cm", "社交H5接口调用 " + event.getAction());
        // action and param come straight from the event. The branches below read keys from param
        // without a null check, so they rely on the page always sending a parameter object.
        String action = event.getAction();
        JSONObject param = event.getParam();

        // Matched ignoring case, like the next three actions.
        if ("APSocialNebulaPlugin.selectContactJSAPI".equalsIgnoreCase(action)) {
            String type = param.getString("model");
            // The model value must be one of the ten names listed. Any other value, including a
            // missing model, is logged and answered by returning false, and in that case no bridge
            // result is sent.
            if (TextUtils.equals("recentSession", type)
                    || TextUtils.equals("selectGroupMember", type)
                    || TextUtils.equals("friendAndGroupMember", type)
                    || TextUtils.equals("friendOrGroupMemberWithRecent", type)
                    || TextUtils.equals("friend", type)
                    || TextUtils.equals("multiFriendAndGroup", type)
                    || TextUtils.equals("multiChannel", type)
                    || TextUtils.equals("friendsWithTagOrGroup", type)
                    || TextUtils.equals("friendOrGroupMemberWithShowUserList", type)
                    || TextUtils.equals("FriendAndMobileOrGroupMember", type)) {
            } else {
                SocialLogger.error("cm", "h5 调用分享组件接口,错误参数" + param.toJSONString());
                return false;
            }
            // Each accepted model maps to exactly one opener. Openers only start a picker, and the
            // page's answer comes later from their callbacks, so true is returned as soon as the
            // picker has started. If building the Bundle or calling the service throws, a null
            // result is sent at once instead.
            try {
                if (TextUtils.equals("recentSession", type)) {
                    openSharePage(param, context);
                } else if (TextUtils.equals("friendOrGroupMemberWithRecent", type)) {
                    openAASelectPage(param, context);
                } else if (TextUtils.equals("friendAndGroupMember", type)) {
                    openFriendOrGroupMember(param, context);
                } else if (TextUtils.equals("selectGroupMember", type)) {
                    openGroupMemberPage(param, context, null);
                } else if (TextUtils.equals("friend", type)) {
                    openFriendsPage(param, context);
                } else if (TextUtils.equals("multiFriendAndGroup", type)) {
                    openGroupOrSelectMultiCombine(param, context);
                } else if (TextUtils.equals("multiChannel", type)) {
                    openMultiChannelSelectPage(param, context);
                } else if (TextUtils.equals("friendsWithTagOrGroup", type)) {
                    openGroupOrSelectFirendsWithTag(param, context);
                } else if (TextUtils.equals("friendOrGroupMemberWithShowUserList", type)) {
                    openAASelectPageWithShowUser(param, context);
                } else if (TextUtils.equals("FriendAndMobileOrGroupMember", type)) {
                    openSelectFriendMobileOrGroupMember(param, context);
                }
            } catch (Exception e) {
                context.sendBridgeResult((JSONObject) null);
                SocialLogger.error("cm", e);
            }
            return true;
        } else if ("APSocialNebulaPlugin.queryGroupInfo".equalsIgnoreCase(action)) {
            // 查询群信息
            try {
                String groupId = param.getString("groupId");
                // withMe defaults to true and changes only when the key is present with a non-null
                // value. For example, {"groupId":"g1"} keeps the current user in members, while
                // {"groupId":"g1","withMe":false} removes that user.
                boolean withMe = true;
                if (param.containsKey("withMe") && param.get("withMe") != null) {
                    withMe = param.getBooleanValue("withMe");
                }
                // The group comes from the local cache only. If the id is unknown and null comes
                // back, getGroupMemberSize throws, and the catch answers null.
                GroupInfo groupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(groupId);
                JSONObject json = new JSONObject();
                json.put("groupId", groupId);
                // memberCount is computed here, before the current user may be removed below. With
                // five member ids, one of them the current user, and withMe false, the answer has
                // memberCount 5 (or the threshold, if lower) and four members.
                json.put("memberCount", getGroupMemberSize(groupInfo));
                json.put("iconUrl", groupInfo.groupImg);
                json.put("groupName", groupInfo.getDisplayName());
                String uid = BaseHelperUtil.obtainUserId();
                // The removal needs all three conditions: withMe false, a non-empty member list
                // and a known user id. It changes groupInfo.groupMemberIds itself, and that same
                // list is then sent as members.
                if (!withMe && groupInfo.groupMemberIds != null && !groupInfo.groupMemberIds.isEmpty() &&
                        !TextUtils.isEmpty(uid)) {
                    groupInfo.groupMemberIds.remove(uid);
                }
                json.put("members", groupInfo.groupMemberIds);
                context.sendBridgeResult(json);
            } catch (Exception e) {
                context.sendBridgeResult((JSONObject) null);
                SocialLogger.error("cm", e);
            }
            return true;
        } else if ("APSocialNebulaPlugin.queryGroupMemberCount".equalsIgnoreCase(action)) {
            // 查询群成员个数
            try {
                // Uses the same cache lookup as queryGroupInfo but answers only groupId and the
                // capped count from getGroupMemberSize. An unknown group is answered with null
                // through the catch.
                String groupId = param.getString("groupId");
                GroupInfo groupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(groupId);
                JSONObject json = new JSONObject();
                json.put("groupId", groupId);
                json.put("memberCount", getGroupMemberSize(groupInfo));
                context.sendBridgeResult(json);
            } catch (Exception e) {
                context.sendBridgeResult((JSONObject) null);
                SocialLogger.error("cm", e);
            }
            return true;
        } else if ("APSocialNebulaPlugin.saveSocialSettings".equalsIgnoreCase(action)) {
            SocialLogger.info("cm", "h5 调用存贮社交开关之");
            // Settings are kept as one JSON string per user in SocialPreferenceManager store 1,
            // under "myaccountinfo_" plus the user id. The stored object is read, one key is
            // updated, and the whole object is written back.
            String uid = BaseHelperUtil.obtainUserId();
            String cacheInfo = SocialPreferenceManager.getString(1, "myaccountinfo_" + uid, "");
            SocialLogger.info("cm", "本地已存值：" + cacheInfo);
            JSONObject saveInfo = JSON.parseObject(cacheInfo);
            // When parsing yields nothing, a new object is used so the first save still succeeds.
            if (null == saveInfo) {
                saveInfo = new JSONObject();
            }
            String key = param.getString("key");
            Object value = param.get("value");
            // An empty or missing key writes nothing. This branch never calls sendBridgeResult and
            // returns true in every case. Example: stored {"a":1}, key "b", value true becomes
            // {"a":1,"b":true,"updateTime":<ms>}. updateTime is refreshed on every write.
            if (!TextUtils.isEmpty(key)) {
                saveInfo.put(key, value);
                saveInfo.put("updateTime", System.currentTimeMillis());
                SocialPreferenceManager.putString(1, "myaccountinfo_" + uid, saveInfo.toJSONString());
                SocialLogger.info("cm", "存储成功，更新后的值：" + saveInfo.toJSONString());
                TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().
                        findServiceByInterface(TaskScheduleService.class.getName());
                // Acquires the URGENT executor again rather than reading mUrgentExecutor; both are
                // requested from TaskScheduleService with the same schedule type.
                ThreadPoolExecutor executor = taskService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                // 如果关闭推荐联系人功能
                if (TextUtils.equals(key, "isRecommendmeContact") && value instanceof Boolean && !(Boolean) value) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Order inside the task: mark recommended persons as read, clear the
                            // contact-icon red point, drop the per-user TA_reconmment_data
                            // preference, then notify discussioncontactdb observers with
                            // sharePreference_recommend_update. The notification comes last so
                            // listeners reload only after the data is gone.
                            markRecommandPersonsAsRead();
                            RecommendRedPointUtil.cleanContactIconRedPointByRecommend();
                            SocialPreferenceManager.remove(1, "TA_reconmment_data" + BaseHelperUtil.obtainUserId());
                            // The notification service is looked up inside run(), on the executor
                            // thread, at the time of the cleanup.
                            DataSetNotificationService notificationService = (DataSetNotificationService) AlipayApplication.getInstance().
                                    getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
                            notificationService.notifyChange("discussioncontactdb",
                                    "sharePreference_recommend_update", null, null, 1, null);
                        }
                    });
                }
            }
            return true;
        } else if ("APSocialNebulaPlugin.queryGroupMembers".equals(action)) {
            try {
                final String groupId = param.getString("groupId");
                // The lookup and the answer both happen on mUrgentExecutor's thread. The
                // surrounding try covers only reading groupId and scheduling the task; an
                // exception thrown inside run() is not turned into a bridge result.
                mUrgentExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                        // getGroupInfoWithAccount is called with an empty first argument and
                        // false. A null group or null memberAccounts answers null. Otherwise the
                        // accounts are converted without index and pinyin fields.
                        GroupInfo groupInfo = groupInfoDaoOp.getGroupInfoWithAccount("", groupId, Boolean.FALSE.booleanValue());
                        if (groupInfo == null || groupInfo.memberAccounts == null) {
                            context.sendBridgeResult((JSONObject) null);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("contactsDicArray", convertAccountListToJson(groupInfo.memberAccounts, Boolean.FALSE.booleanValue()));
                            context.sendBridgeResult(json);
                        }
                    }
                });
            } catch (Exception e) {
                context.sendBridgeResult((JSONObject) null);
                SocialLogger.error("cm", e);
            }
            return true;
        }
        return false;
    }

    /**
     * 选择联系人，精简版
     *
     * @param originJson
     * @param context
     */
    private void openSharePage(JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openSharePage(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        // Handles the recentSession model and opens the share page.
        SocialLogger.info("cm", "h5 调用分享组件接口" + originJson.toString());

        // 最多可选数量
        int maxSelection = originJson.getIntValue("multiMax");
        // 是否支持多选
        boolean hasMultiSelect = originJson.getBooleanValue("enableMultiSelect");
        // 是否需要完整联系人信息
        boolean fullContactInfo = originJson.getBooleanValue("fullContactInfo");
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_hide_multi_select", !hasMultiSelect);
        bundle.putBoolean("extra_full_contact_info", fullContactInfo);
        bundle.putInt("extra_max_select_count", maxSelection);
        SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkShareService.class.getName());
        // A success callback is ignored, and a cancel answers an empty object. A selection is
        // answered by callBackShareTargets with contacts and groups only (no life-circle list and
        // no feed flag). onTargetSelected returns true even when conversion failed and {} was sent
        // instead.
        shareService.openSharePage(null, bundle, new SocialSdkShareService.ShareResultHandler() {
            @Override
            public void onShareSucceed(Bundle bundle) {

            }

            @Override
            public void onShareCanceled(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                context.sendBridgeResult(new JSONObject());
            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, result}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                try {
                    callBackShareTargets(result, context, true, true, false, false);
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                    context.sendBridgeResult(new JSONObject());
                }
                return true;
            }
        });
    }

    /**
     * 打开选择好友页面
     *
     * @param originJson
     * @param context
     */
    private void openFriendsPage(JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openFriendsPage(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "h5 调用选择朋友接口" + originJson.toString());

        // Only type "single" opens the single picker. Any other or missing type goes to the
        // multi-or-group picker with select_type 1.
        String type = originJson.getString("type");
        boolean isSingleType = TextUtils.equals(type, "single");

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_single", isSingleType);

        // initBundle runs after is_single is set, and on both paths, so single and multi pickers
        // get the same dataType, withMe, multiMax, multiMaxText and title entries.
        initBundle(originJson, bundle);
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName());
        if (isSingleType) {
            contactService.selectCombinedSingle(bundle, new NextOpWithActionCallback() {
                @Override
                public boolean handleNextOperation(UserOperation op, Activity activity, SendNextAction action) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{op, activity, action}, this, changeQuickRedirect, false, "handleNextOperation(com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$UserOperation,android.app.Activity,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{UserOperation.class, Activity.class, SendNextAction.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }

                    // Both callbacks defer to handleNextOpWithAction, so single and multi
                    // selections are answered in the same JSON shape and follow the same group
                    // handling.
                    return handleNextOpWithAction(context, op, activity, action);
                }
            });
        } else {
            bundle.putInt("select_type", 1);
            contactService.selectCombinedMultiOrGroup(bundle, new NextOpWithActionCallback() {
                @Override
                public boolean handleNextOperation(UserOperation op, Activity activity, SendNextAction action) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{op, activity, action}, this, changeQuickRedirect, false, "handleNextOperation(com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$UserOperation,android.app.Activity,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{UserOperation.class, Activity.class, SendNextAction.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }

                    return handleNextOpWithAction(context, op, activity, action);
                }
            });
        }
    }

    /**
     * 打开三合一选择页
     *
     * @param originJson
     * @param context
     */
    private void openMultiChannelSelectPage(JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openMultiChannelSelectPage(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "H5 调用三合一混排 " + originJson.toString());

        // Missing flags read as false. The share page is asked for extra_plugin_type 1 and
        // actionType 8. The answer carries all four parts: contacts, groups, lifeCircleDicArray
        // and isToFeed.
        boolean fullContactInfo = originJson.getBooleanValue("fullContactInfo");
        boolean withMe = originJson.getBooleanValue("withMe");
        Bundle bundle = new Bundle();
        bundle.putBoolean("withMe", withMe);
        bundle.putBoolean("extra_full_contact_info", fullContactInfo);
        bundle.putInt("extra_plugin_type", 1);
        bundle.putInt("actionType", 8);

        SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkShareService.class.getName());
        shareService.openSharePage(null, bundle, new SocialSdkShareService.ShareResultHandler() {
            @Override
            public void onShareSucceed(Bundle bundle) {

            }

            @Override
            public void onShareCanceled(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                context.sendBridgeResult(new JSONObject());
            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, result}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                try {
                    // All four flags are true, so callBackShareTargets fills every section. An
                    // empty selection list still produces empty arrays and isToFeed false.
                    callBackShareTargets(result, context, true, true, true, true);
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                    context.sendBridgeResult(new JSONObject());
                }
                return true;
            }
        });
    }

    /**
     * 打开选择好友+群页面(多选)
     *
     * @param originJson
     * @param context
     */
    private void openGroupOrSelectMultiCombine(JSONObject originJson,
                                               final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openGroupOrSelectMultiCombine(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        // drawer_type and select_type are set before initBundle, which never writes these two
        // keys, so they reach the picker as 1.
        bundle.putInt("drawer_type", 1);
        bundle.putInt("select_type", 1);
        initBundle(originJson, bundle);
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName());
        contactService.selectCombinedMultiOrGroup(bundle, new NextOpWithActionCallback() {
            @Override
            public boolean handleNextOperation(UserOperation op, Activity activity, SendNextAction action) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{op, activity, action}, this, changeQuickRedirect, false, "handleNextOperation(com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$UserOperation,android.app.Activity,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{UserOperation.class, Activity.class, SendNextAction.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                return handleNextOpWithAction(context, op, activity, action);
            }
        });
    }

    /**
     * 处理选人结果：返回时回传空结果，选人时回传联系人，选群时补全群信息后回传
     */
    private boolean handleNextOpWithAction(H5BridgeContext context, NextOpWithActionCallback.UserOperation operation,
                                           Activity activity, NextOpWithActionCallback.SendNextAction action) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, operation, activity, action}, this, changeQuickRedirect, false, "handleNextOpWithAction(com.alipay.mobile.h5container.api.H5BridgeContext,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$UserOperation,android.app.Activity,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{H5BridgeContext.class, NextOpWithActionCallback.UserOperation.class, Activity.class, NextOpWithActionCallback.SendNextAction.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // GO_BACK answers an empty object and returns false. The result is sent only once on each
        // path: here, in the PERSON branch, or later by fillGroupInfoAndFinish.
        if (operation == NextOpWithActionCallback.UserOperation.GO_BACK) {
            context.sendBridgeResult(new JSONObject());
            return false;
        }
        JSONObject json = new JSONObject();
        // A PERSON selection is answered at once with its accounts. Any other item type is treated
        // as a group: fillGroupInfoAndFinish later sends the empty JSON plus groupsDictArray and
        // finishes the activity itself, which is why this path returns true and the others return
        // false.
        if (action.selectItemType == NextOpWithActionCallback.SelectItemType.PERSON) {
            json.put("contactsDicArray", convertAccountListToJson(action.accounts, false));
            context.sendBridgeResult(json);
            return false;
        }
        fillGroupInfoAndFinish(activity, action.groupId, json, context);
        return true;
    }

    /**
     * 打开关系链联系人、群选择页
     *
     * @param originJson
     * @param context
     */
    private void openGroupOrSelectFirendsWithTag(JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openGroupOrSelectFirendsWithTag(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "H5 调用关系链选人组件 " + originJson.toString());

        Bundle bundle = new Bundle();
        // This picker uses its own key names (select_with_me, max_selection, relation_query_id)
        // instead of the withMe and multiMax keys set by initBundle. queryId may be null and is
        // passed as is.
        bundle.putBoolean("select_with_me",
                originJson.getBooleanValue("withMe"));
        bundle.putInt("max_selection", originJson.getIntValue("multiMax"));
        bundle.putString("relation_query_id", originJson.getString("queryId"));

        // 多选超过上限提示
        String maxTips = originJson.getString("multiMaxTips");
        // 标题
        String title = originJson.getString("title");
        // 分组头
        String relationText = originJson.getString("relationText");

        // The three texts are added only when non-empty, so the picker keeps its own defaults for
        // missing ones.
        if (!TextUtils.isEmpty(maxTips)) {
            bundle.putString("over_max_tip_text", maxTips);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("c_title", title);
        }
        if (!TextUtils.isEmpty(relationText)) {
            bundle.putString("relation_text", relationText);
        }

        boolean hasShowKnownMobileContact = false;
        boolean hasShowMobileContact = false;
        //是否展否已知手机号
        try {
            hasShowKnownMobileContact = originJson.getBooleanValue("showKnownMobileContact");
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        //是否展示未知手机号
        try {
            hasShowMobileContact = originJson.getBooleanValue("showMobileContact");
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        //已知手机号查询
        if (hasShowKnownMobileContact) {
            bundle.putInt("c_data_source", 1);
        } else if (hasShowMobileContact) {
            //全部手机号查询
            bundle.putInt("c_data_source", 0);
        } else {
            //只查询朋友关系
            bundle.putInt("c_data_source", 2);
        }

        // A missing originUsers becomes an empty array, so the picker always gets a list.
        JSONArray originUsers = originJson.getJSONArray("originUsers");
        if (originUsers == null) {
            originUsers = new JSONArray();
        }
        ArrayList<OriginSelectedItem> originSelectedItems = new ArrayList<>(1);
        // String.valueOf turns numeric ids from the JSON into strings, so [123,"abc"] becomes
        // items "123" and "abc", each created with false.
        for (Object userId : originUsers) {
            originSelectedItems.add(new OriginSelectedItem(String.valueOf(userId), false));
        }
        bundle.putSerializable("origin_selected_ext", originSelectedItems);
        bundle.putBoolean("showSelectGroup",
                originJson.getBooleanValue("showSelectGroup"));
        bundle.putInt("friendSelectionType",
                originJson.getIntValue("friendSelectionType"));
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName());
        contactService.selectContactCommon("RelationFriendsOrGroup", bundle, new SelectCallback() {
            @Override
            public boolean handleSelected(int action, List<ContactAccount> originSelectData, BaseFragmentActivity activity, Map<String, Object> extraDatas) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), originSelectData, activity, extraDatas}, this, changeQuickRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // action 2 answers an empty object. Otherwise a groupList entry in extraDatas
                // wins: it is sent as given and the people are ignored. With no groupList and no
                // people, nothing is sent. Every path returns false.
                if (action == 2) {
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }
                JSONObject jSONObject = new JSONObject();
                if (extraDatas.containsKey("groupList")) {
                    jSONObject.put("groupsDictArray", extraDatas.get("groupList"));
                    context.sendBridgeResult(jSONObject);
                    return false;
                }
                if (null != originSelectData && !originSelectData.isEmpty()) {
                    jSONObject.put("contactsDicArray", convertAccountListToJson(originSelectData, false));
                    context.sendBridgeResult(jSONObject);
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 打开选择多个群成员界面
     *
     * @param originJson
     * @param context
     */
    private void openGroupMemberPage(JSONObject originJson, final H5BridgeContext context, final NextOperationCallback nextOperationCallback) {
        if (PatchProxy.proxy(new Object[]{originJson, context, nextOperationCallback}, this, changeQuickRedirect, false, "openGroupMemberPage(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{JSONObject.class, H5BridgeContext.class, NextOperationCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // nextOperationCallback decides who answers the page. When it is null (the
        // selectGroupMember model), the callback below sends results directly.
        // selectRecentGroupMember passes its own callback instead.
        final String groupId = originJson.getString("groupId");
        SocialLogger.info("cm", "h5 调用选择群成员接口" + originJson.toString());
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        // multiMax and withMe read as 0 and false when missing; multiMaxTips may be null and is
        // stored as is.
        bundle.putInt("multiMax", originJson.getIntValue("multiMax"));
        bundle.putBoolean("withMe", originJson.getBooleanValue("withMe"));
        bundle.putString("multiMaxText", originJson.getString("multiMaxTips"));
        bundle.putBoolean("showSelectAll", originJson.getBooleanValue("canSelectAll"));
        bundle.putBoolean("defaultSelectAll", originJson.getBooleanValue("defaultSelectAll"));
        bundle.putBoolean("with_index", true);
        JSONArray originUsersJsonArray = originJson
                .getJSONArray("originUsers");
        JSONArray defaultSelectJsonArray = originJson
                .getJSONArray("defaultSelectUsers");
        // Both id arrays default to empty, so the picker always receives two lists. Ids are
        // stringified the same way as in the other pickers.
        if (originUsersJsonArray == null) {
            originUsersJsonArray = new JSONArray();
        }
        if (defaultSelectJsonArray == null) {
            defaultSelectJsonArray = new JSONArray();
        }
        ArrayList<String> originUsers = new ArrayList<String>();
        ArrayList<String> defaultSelects = new ArrayList<String>();
        for (Object userId : originUsersJsonArray) {
            originUsers.add(String.valueOf(userId));
        }
        for (Object userId : defaultSelectJsonArray) {
            defaultSelects.add(String.valueOf(userId));
        }
        bundle.putSerializable("extra_origin_user", originUsers);
        bundle.putSerializable("extra_default_selected", defaultSelects);

        String title = originJson.getString("title");
        // A missing or empty title falls back to the select_participant string from this module's
        // resources.
        bundle.putString("title", TextUtils.isEmpty(title) ? getString(R.string.select_participant) : title);
        // 全选选项
        String selectAllText = originJson.getString("selectAllTips");
        bundle.putString("groupMemberSelectAllTips", selectAllText);

        if (null == nextOperationCallback) {
            socialSdkContactService.selectMultiMemberFromGroup(bundle, new NextOperationCallback() {
                @Override
                public boolean handleNextOperation(int action, Activity activity, View triggerView, List<ContactAccount> originSortSelected) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), activity, triggerView, originSortSelected}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }

                    // action 2 and an empty or null selection both answer an empty object and
                    // return false. Otherwise the chosen members are sent together with this
                    // group's info by fillGroupInfoAndFinish, which also finishes the picker
                    // activity, so true is returned.
                    if (action == 2) {
                        SocialLogger.info("cm", "h5 调用选择群成员接口,back " + action);
                        context.sendBridgeResult(new JSONObject());
                        return false;
                    } else if (null == originSortSelected || originSortSelected.isEmpty()) {
                        SocialLogger.info("cm", "h5 调用选择群成员接口,back " + action);
                        context.sendBridgeResult(new JSONObject());
                        return false;
                    }

                    JSONObject json = new JSONObject();
                    json.put("contactsDicArray", convertAccountListToJson(originSortSelected, false));
                    fillGroupInfoAndFinish(activity, groupId, json, context);
                    return true;
                }
            });
        } else {
            socialSdkContactService.selectMultiMemberFromGroup(bundle, nextOperationCallback);
        }
    }

    /**
     * 选择群成员
     *
     * @param shareActivity
     * @param groupId
     * @param context
     * @param originJson
     */
    private void selectRecentGroupMember(final Activity shareActivity, final String groupId,
                                         final H5BridgeContext context, JSONObject originJson) {
        if (PatchProxy.proxy(new Object[]{shareActivity, groupId, context, originJson}, this, changeQuickRedirect, false, "selectRecentGroupMember(android.app.Activity,java.lang.String,com.alipay.mobile.h5container.api.H5BridgeContext,com.alibaba.fastjson.JSONObject)", new Class[]{Activity.class, String.class, H5BridgeContext.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // Working on a clone keeps groupId and canSelectAll out of originJson, which
        // openAASelectPage's callback still holds. canSelectAll true turns on showSelectAll in
        // openGroupMemberPage.
        JSONObject clonedObj = originJson.clone();
        clonedObj.put("groupId", groupId);
        clonedObj.put("canSelectAll", true);
        openGroupMemberPage(clonedObj, context, new NextOperationCallback() {

            @Override
            public boolean handleNextOperation(int action, Activity activity, View triggerView,
                                               List<ContactAccount> originSortSelected) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), activity, triggerView, originSortSelected}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // On this path, action 2 and an empty selection return false without sending
                // anything to the page.
                if (action == 2) {
                    SocialLogger.info("cm", "AA 选择最近群,调用选择群成员接口,back " + action);
                    return false;
                } else if (null == originSortSelected || originSortSelected.isEmpty()) {
                    SocialLogger.info("cm", "AA 选择最近群,调用选择群成员接口,back " + action);
                    return false;
                }
                JSONObject json = new JSONObject();
                json.put("contactsDicArray", convertAccountListToJson(originSortSelected, false));
                // The group info and the finish apply to shareActivity, the share page that led
                // here, rather than to the member picker's own activity, and this callback returns
                // false.
                fillGroupInfoAndFinish(shareActivity, groupId, json, context);
                return false;
            }

        });
    }

    /**
     * Opens the friend-plus-group-member picker. The callback treats a leading group entry as the
     * chosen group and all remaining entries as people.
     */
    private void openFriendOrGroupMember(JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openFriendOrGroupMember(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "h5 调用选择人或者群成员接口" + originJson.toString());
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle bundle = new Bundle();
        // The multiMax, withMe, multiMaxText and groupMemberTitle keys match those in
        // openAASelectPage, so both flows configure the group-member step the same way.
        bundle.putInt("multiMax", originJson.getIntValue("multiMax"));
        bundle.putBoolean("withMe", originJson.getBooleanValue("withMe"));
        bundle.putString("multiMaxText", originJson.getString("multiMaxTips"));
        bundle.putString("groupMemberTitle", getString(R.string.select_participant));

        JSONArray originUsersJsonArray = originJson.getJSONArray("originUsers");
        if (originUsersJsonArray == null) {
            originUsersJsonArray = new JSONArray();
        }
        ArrayList<String> originUsers = new ArrayList<String>();
        for (Object userId : originUsersJsonArray) {
            originUsers.add(String.valueOf(userId));
        }
        bundle.putSerializable("extra_origin_user", originUsers);

        socialSdkContactService.selectFriendAndGroupMember(bundle, new NextOperationCallback() {

            @Override
            public boolean handleNextOperation(int action, Activity activity, View triggerView, List<ContactAccount> originSortSelected) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), activity, triggerView, originSortSelected}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // action 2 and an empty selection both answer an empty object and return false.
                if (action == 2) {
                    SocialLogger.info("cm", "h5 调用选择人+群成员接口 " + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                } else if (null == originSortSelected || originSortSelected.isEmpty()) {
                    SocialLogger.info("cm", "h5 调用选择人+群成员接口 " + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }

                JSONObject json = new JSONObject();

                // Only the first entry is checked for the group type. Example: [group G, user A,
                // user B] removes G, sends A and B as contacts, and lets fillGroupInfoAndFinish
                // add G's info and finish the activity. [user A, user B] answers the two contacts
                // at once. The removal changes the list the picker passed in.
                ContactAccount selectedPerson = originSortSelected.get(0);// 首项为群时取出群ID
                String groupId = "";
                if ("group".equals(selectedPerson.accountType)) {
                    originSortSelected.remove(0);
                    groupId = selectedPerson.userId;
                }
                json.put("contactsDicArray", convertAccountListToJson(originSortSelected, false));
                if (!TextUtils.isEmpty(groupId)) {
                    fillGroupInfoAndFinish(activity, groupId, json, context);
                    // true is returned only on the group path, where fillGroupInfoAndFinish
                    // finishes the activity. The people-only path returns false.
                    return true;
                } else {
                    context.sendBridgeResult(json);
                }
                return false;
            }
        });
    }

    /**
     * 打开选择最近+人+群成员界面
     *
     * @param originJson
     * @param context
     */
    private void openAASelectPage(final JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openAASelectPage(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "h5 调用选择最近+人+群成员接口" + originJson.toString());
        Bundle bundle = new Bundle();
        // Handles the friendOrGroupMemberWithRecent model. Missing numbers and flags read as 0 and
        // false; missing texts are passed as null.
        bundle.putInt("multiMax", originJson.getIntValue("multiMax"));
        bundle.putBoolean("withMe", originJson.getBooleanValue("withMe"));
        bundle.putString("multiMaxText", originJson.getString("multiMaxTips"));
        //多人文案
        bundle.putString("groupMemberTitle", getString(R.string.select_participant));

        JSONArray originUsersJsonArray = originJson.getJSONArray("originUsers");
        if (originUsersJsonArray == null) {
            originUsersJsonArray = new JSONArray();
        }
        ArrayList<String> originUsers = new ArrayList<String>();
        for (Object userId : originUsersJsonArray) {
            originUsers.add(String.valueOf(userId));
        }
        bundle.putSerializable("extra_origin_user", originUsers);
        // 全选选项
        String selectAllText = originJson.getString("selectAllTips");
        bundle.putString("groupMemberSelectAllTips", selectAllText);
        // 第一页面通讯录上方option文案
        bundle.putString("extra_1st_page_select_more_text", originJson.getString("optionTitle"));
        // The share page is asked for extra_plugin_type 4 and actionType 8, with multi-select
        // hidden. optionTitle becomes the text above the first page's contact list.
        bundle.putInt("extra_plugin_type", 4);
        bundle.putInt("actionType", 8);
        bundle.putBoolean("extra_hide_multi_select", true);

        SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkShareService.class.getName());
        shareService.openSharePage(null, bundle, new SocialSdkShareService.ShareResultHandler() {
            @Override
            public void onShareSucceed(Bundle bundle) {

            }

            // Success and cancel are both ignored here, so only onTargetSelected answers the page.
            @Override
            public void onShareCanceled(Bundle bundle) {

            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, result}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                JSONObject json = new JSONObject();
                String groupId = "";
                // shareTargets is read from the result bundle. A null or empty list answers an
                // empty object and returns true.
                List<ShareTarget> selectResult = (ArrayList<ShareTarget>) result.getSerializable("shareTargets");
                if (selectResult == null || selectResult.isEmpty()) {
                    context.sendBridgeResult(json);
                    return true;
                }
                ShareTarget selectedPerson = selectResult.get(0);
                // Only the first target is examined. If it has type 2, its id becomes groupId and
                // it is removed from the list; later group-type targets stay in the list and are
                // skipped by getShareTargetContactJson.
                if (selectedPerson.getTargetType() == 2) {
                    groupId = selectedPerson.getTargetId();
                    selectResult.remove(0);
                }
                // Without a group, only type-1 targets are reported as contacts, and true is
                // returned.
                if (TextUtils.isEmpty(groupId)) {
                    json.put("contactsDicArray", getShareTargetContactJson(selectResult));
                    context.sendBridgeResult(json);
                    return true;
                }

                // A group picked alone, for example [G], opens the member picker for G through
                // selectRecentGroupMember with the original page JSON. [G, A] sends A's contact
                // JSON plus G's info and finishes the activity. Both group paths return false.
                if (selectResult.size() == 0) {
                    selectRecentGroupMember(activity, groupId, context, originJson);
                    return false;
                } else {
                    json.put("contactsDicArray", getShareTargetContactJson(selectResult));
                    fillGroupInfoAndFinish(activity, groupId, json, context);
                    return false;
                }
            }
        });
    }

    /**
     * 打开选择外部传入数据+人+群成员界面
     *
     * @param originJson
     * @param context
     */
    private void openAASelectPageWithShowUser(final JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openAASelectPageWithShowUser(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialLogger.info("cm", "h5调用 选择外部传入数据+人+群成员接口" + originJson.toString());
        Bundle bundle = new Bundle();
        // This component reads max_selection, select_with_me, over_max_tip_text and the m_
        // prefixed keys, so the same page values are stored under different names than in
        // openAASelectPage.
        bundle.putInt("max_selection", originJson.getIntValue("multiMax"));
        bundle.putBoolean("select_with_me", originJson.getBooleanValue("withMe"));
        bundle.putString("over_max_tip_text", originJson.getString("multiMaxTips"));
        //多人文案
        bundle.putString("m_title", getString(R.string.select_participant));

        JSONArray originUsersJsonArray = originJson.getJSONArray("originUsers");
        if (originUsersJsonArray == null) {
            originUsersJsonArray = new JSONArray();
        }
        ArrayList<OriginSelectedItem> originSelectedItems = new ArrayList<>();
        for (Object userId : originUsersJsonArray) {
            originSelectedItems.add(new OriginSelectedItem(String.valueOf(userId), false));
        }
        bundle.putSerializable("origin_selected_ext", originSelectedItems);
        // 全选选项
        String selectAllText = originJson.getString("selectAllTips");
        bundle.putString("m_select_all_tips", selectAllText);

        // Select-all is always shown in this flow, whatever the page sends.
        bundle.putBoolean("m_show_select_all", true);

        // showUserList is turned into ContactAccount objects by convertJsonArrayToAccountList. A
        // missing list becomes empty. The e_ prefixed texts may be null.
        JSONArray recentUsersJsonArray = originJson.getJSONArray("showUserList");
        if (recentUsersJsonArray == null) {
            recentUsersJsonArray = new JSONArray();
        }
        bundle.putSerializable("e_show_user_list", convertJsonArrayToAccountList(recentUsersJsonArray));
        bundle.putString("e_title", originJson.getString("recentTitle"));
        bundle.putString("e_section_text", originJson.getString("sectionText"));
        bundle.putString("e_empty_text", originJson.getString("emptyText"));

        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(SocialSdkContactService.class.getName());
        contactService.selectContactCommon("FriendOrGroupMemberWithShowUser", bundle, new SelectCallback() {
            @Override
            public boolean handleSelected(int action, List<ContactAccount> originSortSelected, BaseFragmentActivity activity, Map<String, Object> extraDatas) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), originSortSelected, activity, extraDatas}, this, changeQuickRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // action 2 and an empty selection both answer an empty object. People are
                // required: a group chosen with no people is answered as empty.
                if (action == 2) {
                    SocialLogger.info("cm", "h5调用 选择外部传入数据+人+群成员接口" + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }

                if (null == originSortSelected || originSortSelected.isEmpty()) {
                    SocialLogger.info("cm", "h5调用 选择外部传入数据+人+群成员接口" + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }
                JSONObject resultJsonObject = new JSONObject();
                //装填人的信息
                resultJsonObject.put("contactsDicArray", convertAccountListToJson(originSortSelected, false));
                //装填群的信息
                JSONArray groupJSONArray = (JSONArray) extraDatas.get("groupList");
                if (null != groupJSONArray && groupJSONArray.size() > 0) {
                    resultJsonObject.put("groupsDictArray", groupJSONArray);
                }
                context.sendBridgeResult(resultJsonObject);
                return false;
            }
        });
    }


    /**
     * 选择好友+手机通讯录+群成员列表
     *
     * @param originJson
     * @param context
     */
    private void openSelectFriendMobileOrGroupMember(final JSONObject originJson, final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{originJson, context}, this, changeQuickRedirect, false, "openSelectFriendMobileOrGroupMember(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        // c_search_type is set only when mobileDataSource is present. mob_data_source is always
        // set and is 0 when the key is missing.
        if (originJson.containsKey("mobileDataSource")) {//通讯录联系人数据源
            bundle.putInt("c_search_type", originJson.getIntValue("mobileDataSource"));
        }
        bundle.putInt("mob_data_source", originJson.getIntValue("mobileDataSource"));
        bundle.putBoolean("select_with_me", originJson.getBooleanValue("withMe"));
        // isMulti is copied to three keys, one each for the c_, mob_ and m_ prefixed pages, so all
        // three share the single-or-multi mode.
        boolean isMulti = originJson.getBooleanValue("isMulti");
        bundle.putBoolean("c_multi_select", isMulti);
        bundle.putBoolean("mob_multi_select", isMulti);
        bundle.putBoolean("m_multi_select", isMulti);

        // The same completion text is used for the c_ and m_ button labels, read from this
        // module's resources.
        String completeText = getString(R.string.complete);//完成文案
        bundle.putString("c_generic_btn_text", completeText);
        bundle.putString("m_generic_btn_text", completeText);

        // max_selection is set only when multiMax is present, so a missing value leaves the
        // picker's own default instead of 0.
        if (originJson.containsKey("multiMax")) {
            bundle.putInt("max_selection", originJson.getIntValue("multiMax"));
        }

        //可多选最大值超过文案
        bundle.putString("over_max_tip_text", originJson.getString("multiMaxText"));
        //调用接口的业务方标识
        bundle.putString("caller_source", originJson.getString("caller_source"));
        JSONArray originUsersJsonArray = originJson.getJSONArray("originUsers");
        if (originUsersJsonArray == null) {
            originUsersJsonArray = new JSONArray();
        }
        ArrayList<OriginSelectedItem> originSelectedItems = new ArrayList<>();
        for (Object userId : originUsersJsonArray) {
            originSelectedItems.add(new OriginSelectedItem(String.valueOf(userId), false));
        }
        bundle.putSerializable("origin_selected_ext", originSelectedItems);

        //选人页头部数据
        JSONArray recentUsersJsonArray = originJson.getJSONArray("optionContacts");
        // optionContacts is passed as the JSONArray itself, and only when it has at least one
        // element.
        if (recentUsersJsonArray != null && recentUsersJsonArray.size() > 0) {
            bundle.putSerializable("contact_head_list", recentUsersJsonArray);
        }

        String component = "FriendAndMobileOrGroupMember";
        String queryId = originJson.getString("queryId");
        //如果有关系链query id，使用关系链
        if (!TextUtils.isEmpty(queryId)) {
            component = "RelationFriendAndMobileOrGroupMember";
            bundle.putString("relation_query_id", queryId);
            //分组文案
            String relationText = originJson.getString("relationText");
            if (!TextUtils.isEmpty(relationText)) {
                bundle.putString("relation_text", relationText);
            }
        }

        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                SocialSdkContactService.class.getName());
        contactService.selectContactCommon(component, bundle, new SelectCallback() {
            @Override
            public boolean handleSelected(int action, List<ContactAccount> originSortSelected, BaseFragmentActivity activity, Map<String, Object> extraDatas) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(action), originSortSelected, activity, extraDatas}, this, changeQuickRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // action 2 and an empty selection both answer an empty object. Otherwise only
                // people are reported; extraDatas is not read in this callback. Every path returns
                // false.
                if (action == 2) {
                    SocialLogger.info("cm", "h5调用 选择好友+手机联系人+群成员接口" + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }

                if (null == originSortSelected || originSortSelected.isEmpty()) {
                    SocialLogger.info("cm", "h5调用 选择好友+手机联系人+群成员接口" + action);
                    context.sendBridgeResult(new JSONObject());
                    return false;
                }
                JSONObject resultJsonObject = new JSONObject();
                //装填人的信息
                resultJsonObject.put("contactsDicArray", convertAccountListToJson(originSortSelected, false));
                context.sendBridgeResult(resultJsonObject);
                return false;
            }
        });
    }

    /**
     * Copies the shared picker options from the page JSON into bundle. dataType:
     * showKnownMobileContact true gives withKnownMobile; known false and showMobileContact true
     * leaves dataType unset; both false gives onlyFriend. withMe and multiMax are always written
     * (false and 0 when missing). multiMaxText and title are written only when non-empty, so any
     * value already in bundle stays.
     */
    private void initBundle(JSONObject originJson, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{originJson, bundle}, this, changeQuickRedirect, false, "initBundle(com.alibaba.fastjson.JSONObject,android.os.Bundle)", new Class[]{JSONObject.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean hasShowKnownMobileContact = originJson.getBooleanValue("showKnownMobileContact");
        boolean hasShowMobileContact = originJson.getBooleanValue("showMobileContact");
        if (hasShowKnownMobileContact) {
            bundle.putString("dataType", "withKnownMobile");
        } else if (!hasShowMobileContact) {
            bundle.putString("dataType", "onlyFriend");
        }
        bundle.putBoolean("withMe",
                originJson.getBooleanValue("withMe"));
        bundle.putInt("multiMax",
                originJson.getIntValue("multiMax"));
        String maxTips = originJson.getString("multiMaxTips");
        String title = originJson.getString("title");
        if (!TextUtils.isEmpty(maxTips)) {
            bundle.putString("multiMaxText", maxTips);
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
    }

    /**
     * Looks up groupId on mUrgentExecutor and adds its info as groupsDictArray to the caller's
     * json, keeping any contactsDicArray already there, then sends it. Any failure sends an empty
     * object instead. In every case the dialog is dismissed and activity is finished afterwards,
     * so callers must not send their own result or finish the activity on this path.
     */
    final void fillGroupInfoAndFinish(Activity activity, final String groupId, final JSONObject json,
                                      final H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{activity, groupId, json, context}, this, changeQuickRedirect, false, "fillGroupInfoAndFinish(android.app.Activity,java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{Activity.class, String.class, JSONObject.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }

        mUrgentExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                try {
                    // The progress dialog is shown only for BaseActivity or BaseFragmentActivity.
                    // Any other activity gets no dialog but is still finished.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showProgressDialog(null);
                    } else if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).showProgressDialog(null);
                    }

                    GroupInfo groupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(groupId);
                    // An unknown group makes the conversion throw inside convertGroupListToJson,
                    // and the catch answers {} in place of the partial json.
                    json.put("groupsDictArray", convertGroupToJson(groupInfo));
                    context.sendBridgeResult(json);
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                    context.sendBridgeResult(new JSONObject());
                }

                // The dismiss and finish sit outside the try, so they run after both success and
                // failure. A null activity would throw at finish().
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgressDialog();
                } else if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).dismissProgressDialog();
                }
                activity.finish();
            }

        });
    }

    private void markRecommandPersonsAsRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markRecommandPersonsAsRead()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Marking is skipped when the cache returns no PersonRecommendDaoOp.
        PersonRecommendDaoOp personRecommendDaoOp = UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class);
        if (personRecommendDaoOp != null) {
            personRecommendDaoOp.markRecommandPersonsRead();
        }
    }

    /**
     * Keeps only targets of type 1 and skips all others. When a ContactAccount is attached, its
     * fields are used, with optional strings added only when non-empty and isMyFriend as the
     * string "1" or "0". Otherwise only the target's id, name and logo are used. An empty list
     * gives an empty array.
     */
    private JSONArray getShareTargetContactJson(List<ShareTarget> sharetargets) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sharetargets}, this, changeQuickRedirect, false, "getShareTargetContactJson(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }

        JSONArray contactsJsonArray = new JSONArray();
        for (ShareTarget shareTarget : sharetargets) {
            if (shareTarget.getTargetType() != 1) {
                continue;
            }

            JSONObject contactJson = new JSONObject();
            if (shareTarget.getContactAccount() != null) {
                ContactAccount contactAccount = shareTarget.getContactAccount();
                contactJson.put("userID", contactAccount.userId);
                if (!TextUtils.isEmpty(contactAccount.account)) {
                    contactJson.put("account", contactAccount.account);
                }
                if (!TextUtils.isEmpty(contactAccount.name)) {
                    contactJson.put("name", contactAccount.name);
                }
                if (!TextUtils.isEmpty(contactAccount.remarkName)) {
                    contactJson.put("memo", contactAccount.remarkName);
                }
                if (!TextUtils.isEmpty(contactAccount.nickName)) {
                    contactJson.put("nickName", contactAccount.nickName);
                }
                contactJson.put("displayName", contactAccount.getDisplayName());
                if (!TextUtils.isEmpty(contactAccount.headImageUrl)) {
                    contactJson.put("headUrl", contactAccount.headImageUrl);
                }
                contactJson.put("isMyFriend", contactAccount.isMyFriend() ? "1" : "0");
            } else {
                contactJson.put("userID", shareTarget.getTargetId());
                contactJson.put("displayName", shareTarget.getTargetName());
                contactJson.put("headUrl", shareTarget.getTargetLogo());
            }
            contactsJsonArray.add(contactJson);
        }
        return contactsJsonArray;
    }

    /**
     * Keeps only targets of type 2 and writes id, name, logo and the target's own memberCount.
     * Unlike convertGroupListToJson, the count comes from the target rather than from
     * getGroupMemberSize and the cache.
     */
    final JSONArray getShareTargetGroupJson(List<ShareTarget> sharetargets) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sharetargets}, this, changeQuickRedirect, false, "getShareTargetGroupJson(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }

        JSONArray groupsJsonArray = new JSONArray();
        for (ShareTarget shareTarget : sharetargets) {
            if (shareTarget.getTargetType() != 2) {
                continue;
            }

            JSONObject groupJson = new JSONObject();
            groupJson.put("groupId", shareTarget.getTargetId());
            groupJson.put("groupName", shareTarget.getTargetName());
            groupJson.put("iconUrl", shareTarget.getTargetLogo());
            groupJson.put("memberCount", shareTarget.getMemberCount());
            groupsJsonArray.add(groupJson);
        }
        return groupsJsonArray;
    }

    /**
     * Keeps only targets of type 12 and writes groupId, groupName and iconUrl, with no member
     * count. The result feeds lifeCircleDicArray in callBackShareTargets.
     */
    private Object getShareTargetClubJson(ArrayList<ShareTarget> sharetargets) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sharetargets}, this, changeQuickRedirect, false, "getShareTargetClubJson(java.util.ArrayList)", new Class[]{ArrayList.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        JSONArray clubsJsonArray = new JSONArray();
        for (ShareTarget shareTarget : sharetargets) {
            if (shareTarget.getTargetType() != 12) {
                continue;
            }

            JSONObject clubJson = new JSONObject();
            clubJson.put("groupId", shareTarget.getTargetId());
            clubJson.put("groupName", shareTarget.getTargetName());
            clubJson.put("iconUrl", shareTarget.getTargetLogo());
            clubsJsonArray.add(clubJson);
        }
        return clubsJsonArray;
    }

    /**
     * Returns true as soon as any target has type 11. An empty list returns false.
     */
    private boolean isFeedSelected(ArrayList<ShareTarget> sharetargets) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sharetargets}, this, changeQuickRedirect, false, "isFeedSelected(java.util.ArrayList)", new Class[]{ArrayList.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        for (ShareTarget shareTarget : sharetargets) {
            if (shareTarget.getTargetType() == 11) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps a single group in a one-element list, so groupsDictArray always has the same array
     * shape whether one group or many are reported.
     */
    private Object convertGroupToJson(GroupInfo groupInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupInfo}, this, changeQuickRedirect, false, "convertGroupToJson(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)", new Class[]{GroupInfo.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        List<GroupInfo> groupList = new ArrayList<>();
        groupList.add(groupInfo);
        return convertGroupListToJson(groupList);
    }

    /**
     * Each group contributes groupId, its display name, groupImg and the capped member count from
     * getGroupMemberSize. A null element throws, which callers catch.
     */
    private JSONArray convertGroupListToJson(List<GroupInfo> groupList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupList}, this, changeQuickRedirect, false, "convertGroupListToJson(java.util.List)", new Class[]{List.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }

        JSONArray jsonArray = new JSONArray();
        for (GroupInfo group : groupList) {
            JSONObject json = new JSONObject();
            json.put("groupId", group.groupId);
            json.put("groupName", group.getDisplayName());
            json.put("iconUrl", group.groupImg);
            json.put("memberCount", getGroupMemberSize(group));
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * userID, displayName and isMyFriend ("1" or "0") are always written. Every other field is
     * added only when non-empty. indexChar and pinyin also need isAddIndexAndPinyin, and every
     * call in this class passes false, so neither ever appears in the page's results.
     */
    private JSONArray convertAccountListToJson(List<ContactAccount> accountList, boolean isAddIndexAndPinyin) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accountList, new Byte(isAddIndexAndPinyin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "convertAccountListToJson(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }

        JSONArray jsonArray = new JSONArray();
        for (ContactAccount account : accountList) {
            JSONObject json = new JSONObject();
            json.put("userID", account.userId);
            if (!TextUtils.isEmpty(account.account)) {
                json.put("account", account.account);
            }
            if (!TextUtils.isEmpty(account.name)) {
                json.put("name", account.name);
            }
            if (!TextUtils.isEmpty(account.remarkName)) {
                json.put("memo", account.remarkName);
            }
            if (!TextUtils.isEmpty(account.nickName)) {
                json.put("nickName", account.nickName);
            }
            if (!TextUtils.isEmpty(account.groupNickName)) {
                json.put("groupNickName", account.groupNickName);
            }
            json.put("displayName", account.getDisplayName());
            if (!TextUtils.isEmpty(account.headImageUrl)) {
                json.put("headUrl", account.headImageUrl);
            }
            json.put("isMyFriend", account.isMyFriend() ? "1" : "0");
            if (!TextUtils.isEmpty(account.phoneName)) {
                json.put("phoneBookName", account.phoneName);
            }
            if (!TextUtils.isEmpty(account.phoneNo)) {
                json.put("phoneString", account.phoneNo);
            }
            if (!TextUtils.isEmpty(account.firstAlphaChar) && isAddIndexAndPinyin) {
                json.put("indexChar", account.firstAlphaChar);
            }
            if (!TextUtils.isEmpty(account.matchedPinyinStr) && isAddIndexAndPinyin) {
                json.put("pinyin", account.matchedPinyinStr);
            }
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * Counts groupMemberIds and caps the count at a positive threshold. Example: 120 ids with
     * threshold 100 gives 100; threshold 0 gives 120; 80 ids with threshold 100 gives 80. A null
     * group or null id list throws.
     */
    private int getGroupMemberSize(GroupInfo groupInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupInfo}, this, changeQuickRedirect, false, "getGroupMemberSize(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)", new Class[]{GroupInfo.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        int groupMemberSize = groupInfo.groupMemberIds.size();
        if (groupInfo.threshold > 0 && groupMemberSize > groupInfo.threshold) {
            groupMemberSize = groupInfo.threshold;
        }
        return groupMemberSize;
    }

    /**
     * A missing shareTargets answers an empty object. Otherwise each flag adds its section, so an
     * empty selection list still yields empty arrays rather than {}. openSharePage asks for
     * contacts and groups, while openMultiChannelSelectPage asks for all four sections.
     */
    private void callBackShareTargets(Bundle result, H5BridgeContext context, boolean isNeedContact, boolean isNeedGroup,
                                      boolean isNeedLifeClub, boolean isNeedFeed) {
        if (PatchProxy.proxy(new Object[]{result, context, new Byte(isNeedContact ? (byte) 1 : (byte) 0), new Byte(isNeedGroup ? (byte) 1 : (byte) 0), new Byte(isNeedLifeClub ? (byte) 1 : (byte) 0), new Byte(isNeedFeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "callBackShareTargets(android.os.Bundle,com.alipay.mobile.h5container.api.H5BridgeContext,boolean,boolean,boolean,boolean)", new Class[]{Bundle.class, H5BridgeContext.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ArrayList<ShareTarget> selectResult = (ArrayList<ShareTarget>) result.getSerializable("shareTargets");
        if (selectResult == null) {
            context.sendBridgeResult(new JSONObject());
            return;
        }

        JSONObject json = new JSONObject();
        if (isNeedContact) {
            json.put("contactsDicArray", getShareTargetContactJson(selectResult));
        }
        if (isNeedGroup) {
            json.put("groupsDictArray", getShareTargetGroupJson(selectResult));
        }
        if (isNeedLifeClub) {
            json.put("lifeCircleDicArray", getShareTargetClubJson(selectResult));
        }
        if (isNeedFeed) {
            json.put("isToFeed", isFeedSelected(selectResult));
        }
        context.sendBridgeResult(json);
    }

    /**
     * Loads the text from the resources of the bundle named android-phone-wallet-socialcommonsdk,
     * so the id must belong to this module's R class.
     */
    private String getString(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "getString(int)", new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            return LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-socialcommonsdk").getString(id);
        }
    }

    //将JSONArray格式数据转为ContactAccount集合
    private ArrayList convertJsonArrayToAccountList(JSONArray json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "convertJsonArrayToAccountList(com.alibaba.fastjson.JSONArray)", new Class[]{JSONArray.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        // Reads each element as an object with the keys the page sends: memo maps to remarkName,
        // and isMyFriend is read as an int into friendStatus, 0 when missing. Missing strings stay
        // null. The list is sized to the input, and element order is kept.
        ArrayList<ContactAccount> result = new ArrayList<ContactAccount>(json.size());
        for (int i = 0; i < json.size(); i++) {
            JSONObject accountJson = json.getJSONObject(i);
            String userId = accountJson.getString("userID");
            String headUrl = accountJson.getString("headUrl");
            String nickName = accountJson.getString("nickName");
            String memo = accountJson.getString("memo");
            String name = accountJson.getString("name");
            String account = accountJson.getString("account");
            int isMyFriend = accountJson.getIntValue("isMyFriend");
            ContactAccount ca = new ContactAccount();

            ca.userId = userId;
            ca.headImageUrl = headUrl;
            ca.nickName = nickName;
            ca.remarkName = memo;
            ca.name = name;
            ca.friendStatus = isMyFriend;
            ca.account = account;
            result.add(ca);
        }
        return result;
    }
}
