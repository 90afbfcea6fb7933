package com.alipay.mobile.rapidsurvey;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.rapidsurvey.plugin.RapidSurveyH5Plugin;

/**
 * Joins the survey bundle's H5 plugin (a metainfo row of the framework's table): pages ask for a
 * survey, a survey in a process, and close the survey page or its invitation.
 */
public class RapidSurveyMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-securityapp";

    public RapidSurveyMetaInfo() {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, RapidSurveyH5Plugin.class.getName(), "page",
                "questionaireJSAPI|questionaireH5Close|questionaireInProcessJSAPI"));
    }
}
