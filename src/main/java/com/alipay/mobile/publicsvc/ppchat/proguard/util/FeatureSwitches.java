/*
 * Two static switches read from platform services, each answering false whenever its service is
 * unavailable.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public final class FeatureSwitches {
    public static boolean isRedPointHidden() {
        ABTestService abTestService = MicroServiceUtil.getExtServiceByInterface(ABTestService.class);
        if (abTestService != null) {
            // Returns at the first redPointStyle entry: true only when its value is noPoint. No
            // such entry, an empty list or a missing AB test service give false.
            List<ExperimentParam> experimentParams = abTestService.getExperimentParams("social", "social__b388fadd000a30ed429f");
            if (!ListUtil.isEmpty(experimentParams)) {
                for (ExperimentParam experimentParam : experimentParams) {
                    if (StringUtils.equals(experimentParam.getKey(), "redPointStyle")) {
                        return StringUtils.equals(experimentParam.getValue(), "noPoint");
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGoodLifeHidden() {
        ConfigService configService = MicroServiceUtil.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return false;
        }
        // Only the exact config string "true" hides it; any other value gives false.
        return StringUtils.equals(configService.getConfig("PPBOX_HIDDEN_GOODLIFE_LIFESTYLE"), "true");
    }
}
