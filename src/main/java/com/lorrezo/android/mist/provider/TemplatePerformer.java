/*
 * Routes template requests to one of two executors, choosing the BirdNest executor when the
 * request's env has templateType "BirdNest" and the file executor otherwise. Local lookups and
 * saves are forwarded unchanged with the caller's callback. Remote checks split the template list,
 * run each non-empty part through its executor with a shared collecting callback, and then report
 * the merged status map to the caller once.
 */
package com.lorrezo.android.mist.provider;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplatePerformer implements AlipayResProvider.Performer {

    private TemplatePerformerBirdNestExecutor birdNestExecutor = new TemplatePerformerBirdNestExecutor();

    private TemplatePerformerFileExecutor fileExecutor = new TemplatePerformerFileExecutor();


    TemplatePerformer() {

    }

    /**
     * A null env or any other templateType selects the file executor.
     */
    public static boolean isBirdNest(Env env) {
        return env != null && "BirdNest".equals(env.get("templateType"));
    }

    @Override
    public void performLocal(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {

        Env env = (Env) resParam.get("env");
        if (isBirdNest(env)) {
            birdNestExecutor.performLocal(sceneName, resParam, callback, taskInterruption);
        } else {
            fileExecutor.performLocal(sceneName, resParam, callback, taskInterruption);
        }

    }

    @Override
    public void performRemote(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {
        // resParam.value is replaced below with each sublist in turn, so after this call the
        // caller's param holds the last sublist passed on rather than the original list.
        List<TemplateModel> tplList = (List<TemplateModel>) resParam.value;
        final List<TemplateModel> tplBirdNestExecutorList = new ArrayList<>();
        final List<TemplateModel> fileExecutorList = new ArrayList<>();
        Env env = (Env) resParam.get("env");

        if (tplList != null && tplList.size() > 0) {
            for (TemplateModel templateModel : tplList) {
                // The test depends only on env, not on the model, so every model lands in the same
                // list and only one executor runs.
                if (isBirdNest(env)) {
                    tplBirdNestExecutorList.add(templateModel);
                } else {
                    fileExecutorList.add(templateModel);
                }
            }
        }

        final Map resultStatus = new HashMap();
        // Copies every key of a map-valued response into resultStatus; later responses overwrite
        // equal keys, and null or non-map responses are ignored.
        Config.ResProvider.Callback callbackTmp = new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult response) {
                if (response != null && response.value instanceof Map) {
                    Map map = (Map) response.value;
                    for (Object key : map.keySet()) {
                        resultStatus.put(key, map.get(key));
                    }
                }
            }
        };

        if (tplBirdNestExecutorList.size() > 0) {
            resParam.value = tplBirdNestExecutorList;
            birdNestExecutor.performRemote(sceneName, resParam, callbackTmp, taskInterruption);
        }

        if (fileExecutorList.size() > 0) {
            resParam.value = fileExecutorList;
            fileExecutor.performRemote(sceneName, resParam, callbackTmp, taskInterruption);
        }
        // The merged map is reported as soon as the executors return, so it holds only statuses
        // delivered through callbackTmp before then; a null or empty list yields an empty map.
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        resResult.value = resultStatus;
        callback.onCallback(resResult);
    }

    public void saveResource(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {
        Env env = (Env) resParam.get("env");
        if (isBirdNest(env)) {
            birdNestExecutor.saveResource(sceneName, resParam, callback, taskInterruption);
        } else {
            fileExecutor.saveResource(sceneName, resParam, callback, taskInterruption);
        }

    }
}
