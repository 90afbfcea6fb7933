/*
 * Decides whether to pull recommended friends for one user, fetches them through the relation
 * recommend RPC, stores them, and then raises either a TA-box hint or an address-book red dot. The
 * constructor binds the user id, the per-user DAOs and the RPC proxy. It also registers an
 * interceptor that checks the recommend-list call against the logged-in user, and then reads the
 * switches from SocialConfigManager through initConfigInfo. getRecommendFriends is the entry
 * point: it runs four gates in order (config switch, local data age, the user's own setting,
 * weekly pull interval), calls the RPC, rechecks the user, writes the profile's message-box flag
 * and saves the list through checkHasNewDataAndSaveAll. The config fields and the stored show time
 * are the state these steps share.
 */
package com.alipay.mobile.socialcontactsdk.contact.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonRecommendSaveResult;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendPreferenceUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobilerelation.rpc.RelationRecommendRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendResult;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendUserInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部推荐好友的控制类
 */
public class RecommendFriendsManager {
    /**
     * Static hook checked at the top of each method; when it is set and PatchProxy reports the
     * call supported, the proxy's result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw value of the canGetRecommendFriends config key; initConfigInfo turns an empty value into
     * Y, and canGetRecommendFriends treats only the exact string Y as enabled.
     */
    private String canGetRecommendFriendsFlag="Y";//是否可以拉取推荐好友的开关
    /**
     * Account this instance serves; it keys the DAOs and the preference entries, and it is what
     * the post-RPC user check compares against.
     */
    private String userId="";
    private PersonRecommendDaoOp personRecommendDaoOp;//推荐好友DAO
    private SocialSdkContactService socialContactService;
    /**
     * False only when the showRecommendInTaBox config is exactly N; it chooses between the TA-box
     * hint and the red-dot path.
     */
    private boolean showRecommendInTaBox=true;//是否在ta盒子中显示
    /**
     * Stays 0 if reading config throws before it is set, in which case isLocalDataExpired treats
     * any positive elapsed time as expired.
     */
    private long recommendIntervalMillis=0L;//两次拉取推荐好友的时间间隔
    private RecommendationFriendDaoOp recommendationFriendDaoOp;
    private RelationRecommendRpc relationRecommendRpc;
    private RpcService rpcService;

    public RecommendFriendsManager(String userId){
        // Final copy so the anonymous interceptor can capture the user id that was current when
        // this manager was built.
        final String userId1=userId;
        this.userId=userId;
        // Both DAOs are looked up per user from UserIndependentCache, so this manager works only
        // on the data of userId.
        this.personRecommendDaoOp = UserIndependentCache.getCacheObj(userId,PersonRecommendDaoOp.class);
        this.recommendationFriendDaoOp = UserIndependentCache.getCacheObj(userId,RecommendationFriendDaoOp.class);
        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        socialContactService = (SocialSdkContactService)microContext.findServiceByInterface(SocialSdkContactService.class.getName());

        //注册rpc拦截器，账号切换时终止推荐列表请求
        rpcService = (RpcService)microContext.findServiceByInterface(RpcService.class.getName());
        relationRecommendRpc = rpcService.getRpcProxy(RelationRecommendRpc.class);
        // The interceptor is attached to the invoke context of this proxy, so it sees each call
        // made through relationRecommendRpc.
        rpcService.getRpcInvokeContext(relationRecommendRpc).addRpcInterceptor(new RpcInterceptorAdaptor(){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean preHandle(Object target, ThreadLocal<Object> rpcRequest, byte[] baseRpcRequest,
                                     Class<?> rpcProxyInterface, Method method, Object[] paramValues,
                                     Annotation anno, ThreadLocal<Map<String, Object>> rpcExt) {
                if(changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, rpcRequest, baseRpcRequest, rpcProxyInterface, method, paramValues, anno, rpcExt}, this, changeQuickRedirect, false, "preHandle(java.lang.Object,java.lang.ThreadLocal,byte[],java.lang.Class,java.lang.reflect.Method,java.lang.Object[],java.lang.annotation.Annotation,java.lang.ThreadLocal)", new Class[]{Object.class, ThreadLocal.class, byte[].class, Class.class, Method.class, Object[].class, Annotation.class, ThreadLocal.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean)proxyResult.result;
                    }
                }
                SocialLogger.info("SocialSdk_Sdk","拉取推荐好友RPC，走到网络拦截器");
                boolean sameUser=true;

                // Only the getRecommendList operation is checked; any other operation through this
                // proxy passes even after an account switch.
                String operationType = RpcInvokerUtil.getOperationTypeValue(method, paramValues);
                // Compares the logged-in id with the id captured at construction: if the manager
                // was built for user A and the app has switched to B, this is true.
                if(TextUtils.equals(operationType,"alipay.mobile.relation.pb.getRecommendList") && !TextUtils.equals(BaseHelperUtil.obtainUserId(),userId1)){
                    SocialLogger.error("cm","获取推荐好友列表，账号切换终止RPC,newUid="+BaseHelperUtil.obtainUserId()+",oldUid="+userId1);
                    sameUser=false;
                }

                // A false return is what the registration comment relies on to stop the request
                // for a switched account.
                return sameUser;
            }

        });

        // Runs last, so the config fields are set before any caller can reach getRecommendFriends.
        initConfigInfo();

    }

    /**
     * 按开关和时间间隔拉取推荐好友，并更新推荐提示
     */
    public void getRecommendFriends() {
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "getRecommendFriends()", new Class[]{},Void.TYPE );
            if (proxyResult.isSupported) {
                return;
            }
        }
        SocialLogger.info("SocialSdk_Sdk","钱包激活后，4秒后开始拉取社交业务推荐的好友");

        //开关是否打开
        if(!canGetRecommendFriends() ){
            return;
        }

        //本地数据是否过期，时间间隔取云端配置，默认24小时
        if(!isLocalDataExpired()){
            return;
        }
        //用户是否设置向我推荐好友
        if(!isRecommend2MeFriends()) {
            return;
        }
        //本次是否需要拉取，时间间隔一星期
        if(!isRecommendPullIntervalExpired()) {
            return;
        }

        // Declared outside the try; each path in the try that does not assign both values returns,
        // so both are set when the code after the catch runs.
        String recommendFriendMsgBox;
        boolean hasNewData;
        try {
            RelationRecommendRequest request = new RelationRecommendRequest();
            // The same bizId and queryNo pair is used when saving the list and when counting local
            // records, so changing one without the others would count a different set.
            request.bizId = "101234669";
            request.queryNo = "20001";
            request.sceneId = "FRIEND_TAB";
            //调用服务端RPC接口，获取推荐好友
            RelationRecommendResult recommendResult = relationRecommendRpc.getRecommendList(request);

            //rpc过程中发生账号切换
            if(!TextUtils.equals(this.userId, BaseHelperUtil.obtainUserId())){
                return;
            }

            // Only resultCode 100 counts as success; a null result logs an empty description.
            if (recommendResult == null || recommendResult.resultCode != 100) {
                SocialLogger.info("SocialSdk_Sdk", "服务端返回resultCode非100，"+(recommendResult != null? recommendResult.resultDesc: ""));
                return;
            }
            // Written before the list is checked, so a successful response with an empty list
            // still starts the weekly interval read by isRecommendPullIntervalExpired.
            SocialPreferenceManager.putLong(1,"recommend_msg_box_show_time"+userId,System.currentTimeMillis());//保存当前时间
            MyAccountInfoModel selfAccountInfoModel = socialContactService.getMyAccountInfoModelByUserId(this.userId);
            // With no cached profile, a fresh model holding just the user id is created, so the
            // message-box flag is still stored.
            if(selfAccountInfoModel  == null){
                selfAccountInfoModel = new MyAccountInfoModel();
                selfAccountInfoModel.userId = this.userId;
            }


            //处理服务端返回的“是否显示系统推荐消息”标识
            selfAccountInfoModel.recommendFriendMsgBox = recommendResult.showRecommendCode;
            recommendFriendMsgBox = recommendResult.showRecommendCode;
            SocialLogger.info("SocialSdk_Sdk","服务端返回推荐提醒的开关"+recommendResult.showRecommendCode);

            //更新个人信息
            socialContactService.setMyAccountInfoModel(selfAccountInfoModel);

            if(recommendResult.recommendUserInfoList == null || recommendResult.recommendUserInfoList.size() <= 0 ){
                SocialLogger.info("SocialSdk_Sdk","服务端返回推荐好友的个数为空");
                return;
            }

            hasNewData = checkHasNewDataAndSaveAll(recommendResult.recommendUserInfoList);
            SocialLogger.info("SocialSdk_Sdk","服务端返回推荐好友的个数:"+recommendResult.recommendUserInfoList.size()+"是否有新数据："+hasNewData);
        } catch (Throwable e) {
            SocialLogger.info("SocialSdk_Sdk", "拉取推荐好友rpc异常");
            return;
        }

        // 服务端未关闭推荐提醒时，按本地推荐好友个数判断
        if(TextUtils.equals(recommendFriendMsgBox,"F")){
            hasNewData=false;
        }else{
            long localRecommendPersonNumber = personRecommendDaoOp.getPersonRecommendCount("101234669","20001");
            SocialLogger.info("SocialSdk_Sdk","本地推荐的好友总数为： "+localRecommendPersonNumber);
            // A prompt needs both new rows and at least five local records: new data with 3 stored
            // gives false, and new data with 7 stored gives true.
            hasNewData = hasNewData && localRecommendPersonNumber >= 5;
        }

        SocialLogger.info("SocialSdk_Sdk","是否提示用户有新的好友推荐："+hasNewData);
        if(hasNewData){
            // The TA-box path stores a JSON hint in preferences under TA_reconmment_data plus the
            // user id and broadcasts a change; the other path updates recent friends through the
            // DAO and logs an exposure event.
            if(showRecommendInTaBox){
                SocialLogger.info("SocialSdk_Sdk","显示TA盒子推荐提示");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bizMemo", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialcontactsdk").getString(R.string.mayknow_person_desc));
                jsonObject.put("time", System.currentTimeMillis());//时间
                jsonObject.put("unread", 2);
                jsonObject.put("pointStyle", BadgeView.STYLE_POINT);//pointStyle
                SocialPreferenceManager.putString(1,"TA_reconmment_data"+userId, jsonObject.toJSONString());
                //通知推荐数据已更新
                DataSetNotificationService dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
                // The notification carries no payload; the hint itself exists only in the
                // preference written above.
                dataSetNotificationService.notifyChange("discussioncontactdb", "sharePreference_recommend_update", null, null, 1, null);
            }else{
                SocialLogger.info("SocialSdk_Sdk","更新通讯录红点");
                //更新通讯录红点
                recommendationFriendDaoOp.createOrUpdateRecentFriendByRecommendPerson();
                Map<String, String> args = new HashMap<String, String>();
                args.put("msgNum", "-1");
                SpmLogger.spmWithAction("a21.b379.c6431", null, null, null,
                        args, "exposure");
            }
        }

    }


    /**
     * 存储所有推荐人员信息，并判断是否存在新的推荐人员
     */
    private boolean checkHasNewDataAndSaveAll(List<RelationRecommendUserInfo> recommendPersonList) {
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recommendPersonList}, this ,changeQuickRedirect, false, "checkHasNewDataAndSaveAll(java.util.List)", new Class[]{List.class},boolean.class );
            if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
         }

        // Returns false without touching the DAO for a null or empty list; getRecommendFriends
        // already filters these out before calling.
        boolean hasNewData=false;
        if(recommendPersonList ==null || recommendPersonList.isEmpty()){
            return hasNewData;
        }


        //存数据使用bizId+queryId作为标识
        PersonRecommendSaveResult result = personRecommendDaoOp.addRecommendDatasFromRpc(recommendPersonList, "101234669", "20001");
        if(result!=null){
            hasNewData=result.hasNewDada;
        }
        return hasNewData;
    }


    /**
     *
     *    初始化开关，获取拉取推荐的间隔
     */
    private void initConfigInfo(){
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "initConfigInfo()", new Class[]{},Void.TYPE );
            if (proxyResult.isSupported) {
				return;
			}
        }
        try {
            SocialConfigManager scm = SocialConfigManager.getInstance();
            // The default empty string means a missing key keeps the TA box on, since only N turns
            // it off.
            String showRecommendStr=scm.getString("showRecommendInTaBox","");
            showRecommendInTaBox= !TextUtils.equals(showRecommendStr, "N");
            canGetRecommendFriendsFlag=scm.getString("canGetRecommendFriends","");
            //时间间隔没有设置，默认间隔24小时
            long recommendIntervalHours= scm.getInt("social_recommend_interval",24);
            SocialLogger.info("SocialSdk_Sdk_SCM","推荐config开关原始值，showRecommendInTaBox = " +showRecommendStr+" ,canGetRecommendFriends = "+canGetRecommendFriendsFlag+" ,social_recommend_interval = "+recommendIntervalHours);
            // recommendIntervalHours is a long, so the product is computed in long arithmetic: 24
            // gives 86,400,000 ms.
            recommendIntervalMillis=recommendIntervalHours * 60 * 60 * 1000;
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_Sdk", e);
        }
        // An empty config value, which is also the getString default above, is treated as enabled.
        if(TextUtils.isEmpty(canGetRecommendFriendsFlag)) canGetRecommendFriendsFlag="Y";
        SocialLogger.info("SocialSdk_Sdk","configService配置是否可以拉取推荐好友："+canGetRecommendFriendsFlag.equalsIgnoreCase("Y"));
    }

    /**
     * 用户是否设置向我推荐好友
     */
    private boolean isRecommend2MeFriends(){
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "isRecommend2MeFriends()", new Class[]{},Boolean.TYPE );
            if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
        }
        // Defaults to false, so a user with no cached profile is skipped on this call.
        boolean recommendFriends2MeFlag=false;

        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

        //判断当前用户配置的是否可以向我推荐好友
        MyAccountInfoModel myAccountInfoModelByLocal = socialSdkContactService.getMyAccountInfoModelByUserId(userId);
        SocialLogger.info("SocialSdk_Sdk","" + userId + "获取推荐好友开关，myAccountInfoModelByLocal的值"+myAccountInfoModelByLocal);
        if( myAccountInfoModelByLocal != null ){//当前账号已有个人信息
            SocialLogger.info("SocialSdk_Sdk","是否设置向我推荐好友:"+myAccountInfoModelByLocal.isRecommendmeContact);
            recommendFriends2MeFlag=myAccountInfoModelByLocal.isRecommendmeContact;
        }else{//本地没有获取当前账号的Profile信息
            //当前账号的个人信息为空，用线程池补偿拉取个人信息
            MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
            TaskScheduleService service = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());
            // The fetch runs on the URGENT executor and is not awaited; this call still returns
            // false, and a later getRecommendFriends call can pass if that fetch stored the
            // profile.
            Runnable getProfileRun = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(changeQuickRedirect != null){
                         PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "run()", new Class[]{},Void.TYPE );
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    SocialLogger.info("SocialSdk_Sdk","冷启动拉取推荐好友时补偿拉取profile信息");
                    MyAccountInfoUtil.getMyProfileV2();
                }
            };
            service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(getProfileRun);
        }
        return recommendFriends2MeFlag;
    }




    /**
     * 本次是否需要拉取，一星期间隔
     */
    private boolean isRecommendPullIntervalExpired(){
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "isRecommendPullIntervalExpired()", new Class[]{},Boolean.TYPE );
            if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
        }
        boolean isExpired=false;
        // The default of 0 means a user who has never had a successful pull is always past the
        // interval.
        long recommendShowTime= SocialPreferenceManager.getLong(1, "recommend_msg_box_show_time"+userId,0);
        // 604800000 ms is 7 days: a last success 8 days ago gives true, and one 6 days ago gives
        // false.
        if (System.currentTimeMillis() - recommendShowTime > 604800000L)
            isExpired = true;
        else
            isExpired=false;
        SocialLogger.info("SocialSdk_Sdk","距离上次冷启动拉取推荐成功的时间，是否过期："+isExpired);
        return isExpired;
    }

    /**
     * 判断本地好友是否过期，间隔取配置值
     */
    private boolean isLocalDataExpired() {
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "isLocalDataExpired()", new Class[]{},Boolean.TYPE );
            if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
        }
        // The stored RPC time is kept per bizId, queryNo and user; the comparison is strict, so an
        // elapsed time exactly equal to the interval is not expired.
        long reocmmdUpdateTime = RecommendPreferenceUtil.getRecommendRpcTime("101234669", "20001", userId);
        boolean isDataExpired = System.currentTimeMillis() - reocmmdUpdateTime > recommendIntervalMillis? true: false;
        SocialLogger.info("SocialSdk_Sdk","本地推荐好友是否过期："+isDataExpired);
        return isDataExpired;
    }

    /**
     *  是否有拉取推荐好友的资格
     */
    private boolean canGetRecommendFriends(){
        boolean canGetRecommendFlag=false;
        if(changeQuickRedirect != null){
             PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this ,changeQuickRedirect, false, "canGetRecommendFriends()", new Class[]{},Boolean.TYPE );
            if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
        }

        // Case-sensitive: only the exact string Y passes, and y or N both disable pulling.
        if(TextUtils.equals(canGetRecommendFriendsFlag, "Y") ){
            canGetRecommendFlag=true;
        }

        return canGetRecommendFlag;
    }

}
