/*
 * Answers resource lookups for scripts by reporting which template version is available. The local
 * path looks in the template store first and falls back to the bundled BirdNest templates,
 * reporting the result as a small JSON string. The remote path reports the configured page version
 * for the current client version. Each path invokes the callback once, with a null value when
 * nothing is found.
 */
package com.lorrezo.android.mist.provider;

import android.content.res.Resources;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;

public class ScriptPerformer implements AlipayResProvider.Performer {

    private final String templateFormat = "{\"templateId\":\"%s\",\"v\":\"%s\"}";

    private final String templateFileFormat = "{\"templateId\":\"%s\",\"v\":\"%s\",\"file_url\":\"%s\",\"file_md5\":\"%s\",\"file_id\":\"%s\"}";


    @Override
    public void performLocal(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback,boolean fetchData) {
        Env env = (Env) resParam.get("env");

        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Resources resources = agent.getBundleContext().getResourcesByBundle(env.bundleName);
        String data = null;
        String scriptName = (String) resParam.value;
        // A null version asks for whichever local copy exists; on a hit all three file fields
        // carry the fixed value "mistpage", so id a and version 3 give
        // {"templateId":"a","v":"3","file_url":"mistpage",...}.
        Template local = TemplateLoadUtil.getLocalTemple(env, scriptName, null);
        if (local != null) {
            data = String.format(templateFileFormat, local.id,
                    local.version, "mistpage", "mistpage", "mistpage");
        } else {
            // Fallback with no version: the executor takes the first matching asset and takes its
            // version from the asset name or from the preset list, reporting only id and version.
            local = TemplatePerformerBirdNestExecutor.getLocalTemplate(agent.getApplicationContext(), resources, env.bundleName, scriptName, null);
            if (local != null) {
                data = String.format(templateFormat, local.id,
                        local.version);
            }
        }
        // When neither lookup finds anything, data is still null here and the caller receives an
        // empty result.
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        resResult.value = data;
        callback.onCallback(resResult);
    }

    @Override
    public void performRemote(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback,boolean fetchData) {
        String scriptName = (String) resParam.value;
        String pageVersion = AlipayScriptConfig.getPageVersion(scriptName, MistCore.getInstance().getConfig().getClientInfoProvider().getClientVersion());
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        // A null or blank page version leaves the result value null, so callers see the same empty
        // result as a miss.
        if(pageVersion != null && StringUtils.isNotEmpty(pageVersion)){
            resResult.value = pageVersion;
        }
        callback.onCallback(resResult);
    }
}
