/*
 * Handles the rewardJsApi H5 action by passing the page's reward request to SocialRewardService
 * and relaying the outcome. handleEvent builds a ContactAccount for the recipient and a Bundle
 * with the business ids, an optional positive random ceiling, the ext map and an optional scene
 * id. The service's callback maps each RewardResult field onto a JSON object and sends it to the
 * page through the captured bridge context. No state is kept between calls, and only onPrepare
 * among the lifecycle hooks does anything.
 */
package com.alipay.mobile.socialcommonsdk.api.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 社交相关的H5Plugin实现
 */
public class SocialH5RewardPlugin implements H5Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this,
                changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String action = event.getAction();
        // A deprecated action is declined with false before the parameter is read.
        if (JsPluginInterceptor.getInstance().isActionDeprecated(event)) {
            return false;
        }
        JSONObject param = event.getParam();
        SocialLogger.info("cm", param.toJSONString());
        // Any other action skips this block and the method still returns true.
        if ("APSocialNebulaPlugin.rewardJsApi".equals(action)) {//打赏
            String bizNo = param.getString("bizNo");
            String faceType = param.getString("bizType");
            String bizSubType = param.getString("bizSubType");

            String gender = param.getString("gender");
            String headImage = param.getString("headIconUrl");
            String rewardUserId = param.getString("rewardUserId");
            String randomMaxt = param.getString("maxRandomAmount");

            // The recipient is described by gender, head image url and user id only; other
            // ContactAccount fields keep their defaults.
            ContactAccount accountInfo = new ContactAccount();
            accountInfo.gender = gender;
            accountInfo.headImageUrl = headImage;
            accountInfo.userId = rewardUserId;
            String rewardSceneId = param.getString("rewardSceneId");
            Map<String,String> extendMap = new HashMap<String,String>();
            // ext arrives as a JSON string and each top-level value is stored through getString,
            // so {"a":1,"b":"x"} yields a="1" and b="x"; an empty or absent string leaves the map
            // empty.
            String extendStr = param.getString("ext");
            if(!TextUtils.isEmpty(extendStr)){
                JSONObject extendObj =  JSONObject.parseObject(extendStr);
                if(extendObj!=null){
                    for(Object keyObj:extendObj.keySet()){
                        String key = String.valueOf(keyObj);
                        String value = extendObj.getString(key);
                        extendMap.put(key, value);
                    }
                }
            }

            Bundle bundel = new Bundle();
            // The Bundle keys differ from the page's names: bizNo goes under bizNO, bizType under
            // fromType and bizSubType under fromSubType.
            bundel.putString("bizNO", bizNo);
            bundel.putSerializable("accountInfo", accountInfo);
            bundel.putString("fromType", faceType);
            bundel.putString("fromSubType", bizSubType);

            // Only a positive integer is passed on. "50" puts 50, while "0" or "-3" is dropped.
            // Text such as "abc", or a number past the int range, throws NumberFormatException,
            // which is logged and leaves the key absent.
            if (!TextUtils.isEmpty(randomMaxt)) {
                try {
                    int mRandomMaxt =  Integer.valueOf(randomMaxt);
                     if(mRandomMaxt > 0){
                        bundel.putInt("randomMaxt", mRandomMaxt);
                    }

                } catch (Exception e) {
                    SocialLogger.error("SocialH5RewardPlugin", e);
                }
            }

            // The map is put even when empty, so ext is always present in the Bundle, unlike
            // sceneId just below.
            bundel.putSerializable("ext", (Serializable) extendMap);
            if(!TextUtils.isEmpty(rewardSceneId)){
                bundel.putSerializable("sceneId", rewardSceneId);
            }
            // The service is found by its interface name through the micro application context.
            SocialRewardService service = (SocialRewardService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialRewardService.class.getName());

            // The callback may run after handleEvent has returned; bridgeContext is a final
            // parameter so the reply can still reach this page then.
            service.reward(bundel, new SocialRewardService.RewardResultCallBack() {
                @Override
                public void onRewardResult(RewardResult result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect,
                            false, "onRewardResult(com.alipay.mobile.personalbase.model.RewardResult)",
                            new Class[]{RewardResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null result sends nothing, so the page gets no reply for that call.
                    if (result != null) {
                        JSONObject rewardResult = new JSONObject();
                        // Success always reports resState "1" whatever the result's own resState
                        // holds; on failure the result's value is passed through.
                        if(result.success){
                            rewardResult.put("resState","1");
                        }else{
                            rewardResult.put("resState",result.resState);
                        }
                        // resultStatus goes out as resultCode and memo as erroMemo; the remaining
                        // fields keep their names.
                        rewardResult.put("resultCode",result.resultStatus);
                        rewardResult.put("erroMemo",result.memo);
                        rewardResult.put("rewardId",result.rewardId);
                        rewardResult.put("userId",result.userId);
                        rewardResult.put("logonId",result.logonId);
                        rewardResult.put("toRewardId",result.toRewardId);
                        rewardResult.put("topic",result.topic);
                        rewardResult.put("bill_no",result.bill_no);
                        rewardResult.put("rewardMoney",result.rewardMoney);
                        rewardResult.put("clientId",result.clientId);
                        rewardResult.put("bizType",result.bizType);
                        rewardResult.put("timeResp",result.timeResp);
                        rewardResult.put("sceneCode",result.sceneCode);
                        rewardResult.put("extend",result.extend);
                        bridgeContext.sendBridgeResult(rewardResult);
                    }
                }
            });
        }

        // Returns true as soon as the request is handed to the service, before any reward outcome
        // is known.
        return true;
    }

    /**
     * Nothing to register or set up, since the plugin keeps no state.
     */
    @Override
    public void onInitialize(H5CoreNode node) {

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                Void.TYPE).isSupported) {
            return;
        }
        filter.addAction("APSocialNebulaPlugin.rewardJsApi");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {

    }
}
