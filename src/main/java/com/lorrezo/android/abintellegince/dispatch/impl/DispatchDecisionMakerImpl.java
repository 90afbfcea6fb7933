package com.lorrezo.android.abintellegince.dispatch.impl;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.configmng.ConfigManageService;
import com.lorrezo.android.abintellegince.dispatch.DispatchDecisionMaker;
import com.lorrezo.android.abintellegince.model.ConfigStatus;
import com.lorrezo.android.abintellegince.model.LogContext;
import com.lorrezo.android.abintellegince.model.PageConfigDO;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.util.List;

/**
 * Decides where a page id goes from the page configs the config service holds for it (their urls
 * already carry the part of the id past the configured one): the first config that is valid and
 * whose time window (validTime to endTime, 0 meaning open) holds now. Its url, its params (a JSON
 * object, each value put in as text) and its log fields make the context; with no such config
 * there is no decision (null).
 */
public class DispatchDecisionMakerImpl implements DispatchDecisionMaker {
    private static final String TAG = "DispatchDecisionMakerImpl";

    public DispatchDecisionMakerImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public PageDispathContext makeDicision(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        List configs = ConfigManageService.Impl.getInstance().findConfigsByPageId(targetUrl);
        if (configs == null || configs.isEmpty()) {
            PageRouterLogUtil.debug(TAG, "no config for " + targetUrl);
            return null;
        }
        long now = System.currentTimeMillis();
        for (Object item : configs) {
            PageConfigDO config = (PageConfigDO) item;
            if (config.status != ConfigStatus.VALID.getValue() || TextUtils.isEmpty(config.url)) {
                continue;
            }
            if ((config.validTime > 0 && now < config.validTime) || (config.endTime > 0 && now > config.endTime)) {
                continue;
            }
            PageDispathContext context = new PageDispathContext();
            context.pageId = targetUrl;
            context.url = Uri.parse(config.url);
            context.params = toBundle(config.params);
            LogContext logContext = new LogContext();
            logContext.pageId = config.pageId;
            logContext.topic = config.topic;
            logContext.bizConfigCode = config.bizConfigCode;
            logContext.configItemName = config.configItemName;
            context.logContext = logContext;
            return context;
        }
        PageRouterLogUtil.debug(TAG, "no valid config for " + targetUrl);
        return null;
    }

    private static Bundle toBundle(String params) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(params)) {
            return bundle;
        }
        try {
            JSONObject json = JSON.parseObject(params);
            if (json != null) {
                for (String key : json.keySet()) {
                    Object value = json.get(key);
                    if (value != null) {
                        bundle.putString(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            PageRouterLogUtil.error(TAG, "bad params: " + params, e);
        }
        return bundle;
    }

    class ClearCacheAndDbTask
      implements Runnable
    {
      final DispatchDecisionMakerImpl maker;

      ClearCacheAndDbTask(DispatchDecisionMakerImpl maker)
      {
        this.maker = maker;
        if (Boolean.FALSE) {
          ClassVerifier.class.toString();
        }
      }

      public void run()
      {
        com.lorrezo.android.abintellegince.configmng.ConfigManageService.Impl.getInstance().clearCacheAndDb();
      }
    }
}
