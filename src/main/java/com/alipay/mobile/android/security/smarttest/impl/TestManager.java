package com.alipay.mobile.android.security.smarttest.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.android.security.smarttest.model.CdpExtraInfoModel;
import com.alipay.mobile.android.security.smarttest.model.FetchCallBack;
import com.alipay.mobile.android.security.smarttest.model.RequestModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.biz.gw.service.cdp.CdpQueryFacade;
import com.alipay.mobilesecurity.core.model.cdp.CdpQueryRequest;
import com.alipay.mobilesecurity.core.model.cdp.CdpQueryResult;
import com.alipay.mobilesecurity.core.model.cdp.EntryStringString;
import com.alipay.mobilesecurity.core.model.cdp.MapStringString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login's smart tests: asks the CDP query service for the scene values of the user (the
 * experiment configs and recommendations), keeps them by key for {@link #get} and hands them to
 * the caller.
 */
public class TestManager {
    private static final String TAG = "TestManager";

    private static final TestManager INSTANCE = new TestManager();

    /** The values of the last successful query, by key. */
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static TestManager getInstance() {
        return INSTANCE;
    }

    /** The value of the key from the last query, or null. */
    public String get(String name) {
        return name == null ? null : values.get(name);
    }

    /**
     * Sends the query on a thread of its own: the user id, the scene id and the extra info (the
     * scheme, the user extra and, when it may be reported, the security phone) go as its params.
     * With multiScene the scene codes are those of the models (a model's non-empty params go along
     * under its scene code), else the one sceneId.
     */
    public void fetchAsync(Context context, final String userId, final String sceneId,
                           final CdpExtraInfoModel extraInfo, final FetchCallBack callBack,
                           final boolean multiScene, final List<RequestModel> sceneModels) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EntryStringString> entries = null;
                try {
                    CdpQueryRequest request = new CdpQueryRequest();
                    request.userId = userId;
                    request.sceneCodes = new ArrayList<String>();
                    List<EntryStringString> params = new ArrayList<EntryStringString>();
                    if (multiScene && sceneModels != null) {
                        for (RequestModel model : sceneModels) {
                            if (model != null && !TextUtils.isEmpty(model.sceneCode)) {
                                request.sceneCodes.add(model.sceneCode);
                                if (!TextUtils.isEmpty(model.params)) {
                                    addParam(params, model.sceneCode, model.params);
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(sceneId)) {
                        request.sceneCodes.add(sceneId);
                    }
                    if (extraInfo != null) {
                        addParam(params, "scheme", extraInfo.scheme);
                        addParam(params, "userExtra", extraInfo.userExtra);
                        if (extraInfo.isReportSecurityPhone) {
                            request.mobilePhone = extraInfo.securityPhone;
                        }
                    }
                    request.externParam = new MapStringString();
                    request.externParam.entries = params;
                    RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                    CdpQueryResult result = rpcService.getRpcProxy(CdpQueryFacade.class).query(request);
                    if (result != null && Boolean.TRUE.equals(result.success)) {
                        entries = result.externParam == null || result.externParam.entries == null
                                ? new ArrayList<EntryStringString>() : result.externParam.entries;
                        values.clear();
                        for (EntryStringString entry : entries) {
                            if (entry != null && entry.key != null && entry.value != null) {
                                values.put(entry.key, entry.value);
                            }
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "fetchAsync: query failed, "
                                + (result == null ? "no result" : result.resultCode + " " + result.message));
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().warn(TAG, t);
                }
                if (callBack != null) {
                    if (entries != null) {
                        callBack.onSuccess(entries);
                    } else {
                        callBack.onFailed();
                    }
                }
            }
        }, "smart-test-fetch").start();
    }

    private static void addParam(List<EntryStringString> params, String key, String value) {
        if (value != null) {
            EntryStringString entry = new EntryStringString();
            entry.key = key;
            entry.value = value;
            params.add(entry);
        }
    }
}
