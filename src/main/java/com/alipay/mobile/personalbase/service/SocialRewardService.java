/*
 * Declares the reward service contract as abstract methods. reward takes a Bundle of parameters,
 * keyed by the REWARD_PARAMS_KEY_ constants, together with a RewardResultCallBack, whose single
 * method receives a RewardResult. getRewardResultCallBack returns a callback of that type, and
 * cleanCallBack clears one. The only concrete code is onCreate and onDestroy: each first offers
 * the call to PatchProxy and otherwise writes one info log under the tag "pb".
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.RewardResult;

/**
 * 双击打赏模块对外api
 */
public abstract class SocialRewardService extends ExternalService {
    /**
     * 打赏所需的参数key
     */
    public static final String REWARD_PARAMS_KEY_FROMTYPE = "fromType";// 打赏参数：打赏来源入口
    /**
     * These constants are the entry names inside reward's rewardParams Bundle. The string value is
     * what is stored, not the constant name, so REWARD_PARAMS_KEY_BIZNO puts its entry under
     * "bizNO".
     */
    public static final String REWARD_PARAMS_KEY_FROMSUBTYPE = "fromSubType";// 打赏参数：打赏子入口
    public static final String REWARD_PARAMS_KEY_BIZNO = "bizNO";// 打赏参数：业务类型
    public static final String REWARD_PARAMS_KEY_QZBNAME = "qzbName";// 打赏参数：口令包标识
    public static final String REWARD_PARAMS_KEY_QZBSDISPNAME = "qzbSDispName";// 打赏参数：发送方口令显示名称标识
    public static final String REWARD_PARAMS_KEY_QZBRDISPNAME = "qzbRDispName";// 打赏参数：接收方口令显示名称标识
    public static final String REWARD_PARAMS_KEY_EXT = "ext";// 打赏参数:扩展字段
    public static final String REWARD_PARAMS_KEY_FRONTPAY = "frontPay";// 打赏参数：是否发起前台支付flag
    public static final String REWARD_PARAMS_KEY_FIRSTREWARD = "firstReward";// 打赏参数：是否首次打赏flag
    public static final String REWARD_PARAMS_KEY_FIRSTREWARDNEDDPWD = "firstRewardNeddPWD";
    public static final String REWARD_PARAMS_KEY_NOPWDTIP = "noPWDTip";// 打赏参数：免密金额提示文字
    public static final String REWARD_PARAMS_KEY_ACCOUNTINFO = "accountInfo";// 打赏参数：打赏给人的信息
    public static final String REWARD_PARAMS_KEY_FEEDID = "feedId";// 打赏参数：动态id列表/口令红包id
    public static final String REWARD_PARAMS_KEY_GROUPID = "friendGroupId";// 打赏参数：圈子id
    public static final String REWARD_PARAMS_KEY_GROUPNAME = "groupName";// 打赏参数：群组名称
    public static final String REWARD_PARAMS_KEY_SCENEID = "sceneId";// 打赏参数：打赏场景ID
    public static final String REWARD_PARAMS_KEY_RANDOMMAXT = "randomMaxt";// 打赏参数：最大随机数

    /**
     * Nothing in this class assigns this field, so it holds null unless it is set from outside. It
     * is passed to PatchProxy.proxy by both lifecycle methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * 启动打赏模块
     * 
     * @param rewardParams
     * @param callBack
     */
    public abstract void reward(Bundle rewardParams, RewardResultCallBack callBack);

    /**
     * 获得结果回调
     * 
     * @return
     */
    public abstract RewardResultCallBack getRewardResultCallBack();

    /**
     * 清除回调
     */
    public abstract void cleanCallBack();

    @Override
    public void onCreate(Bundle jsonObject) {
        // PatchProxy.proxy gets the argument array, this instance, changeQuickRedirect, a
        // descriptor string, the parameter types and Void.TYPE. The descriptor and the Class array
        // describe this method's own signature, so change them together with it. When the result
        // reports isSupported, the method returns before logging.
        if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialRewardService onCreate");
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialRewardService onDestroy");
    }

    /**
     * 打赏结果回调接口
     */
    public static interface RewardResultCallBack {

        /**
         * 打赏结果回调
         * 
         * @param resultInfo
         */
        public void onRewardResult(RewardResult resultInfo);
    }

}
