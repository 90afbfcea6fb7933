/*
 * Gives Mist a default page environment: each call builds a new Env with a fixed business code and
 * a DynamicDeploy template type.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.mist;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;

/**
 * @description:
 * mist分配给该业务的脚本加载标识为O2O_MistPage
 */
public class AlipayScriptProvider implements Config.ScriptProvider{
    @Override
    public Env getPageDefaultEnv() {
        Env env = new Env();
        env.bizCode = "O2O_MistPage";
        env.put("templateType", "DynamicDeploy");
        return env;
    }
}
