/*
 * Shows the follow guide at most once across launches. A static flag loaded from SharedPreferences
 * at class load blocks repeat calls, and show fetches recommended authors for the cached location
 * before opening LcFollowGuide. The flag is set and saved as soon as the fetch succeeds, before
 * the author list is checked, so a success with no authors also counts as shown. Failures only log
 * and leave the flag clear for a later call.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.RecommendAuthorModel;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;
import com.alipay.kbcontentprod.common.service.rpc.request.RecommendAuthorRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.RecommendAuthorResp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 生活号，引导关注
 */
public class LcFollowGuideUtil {
    /**
     * Mirrors the stored "hasShow" key. onSuccess sets it in memory and calls setHasShowGuide to
     * store it, so this session and later launches agree.
     */
    public static boolean hasShowGuide;
    /**
     * Read from "hasShowBadge" once at class load; setHasShowBadgeGuide writes only the stored
     * value.
     */
    public static boolean hasShowBadgeGuide;

    static {
        // Runs once when the class loads, so both fields reflect what was stored before this
        // process started.
        SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("LcFollow.ShowGuide", Context.MODE_PRIVATE);
        hasShowGuide = prefs.getBoolean("hasShow", false);
        hasShowBadgeGuide = prefs.getBoolean("hasShowBadge", false);
    }

    public static void setHasShowBadgeGuide() {
        SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("LcFollow.ShowGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasShowBadge", true);
        editor.apply();
    }

    public static void setHasShowGuide() {
        SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("LcFollow.ShowGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasShow", true);
        editor.apply();
    }

    public static void show(final Activity context) {
        // Returns early for a missing or finishing Activity, or when the guide was already shown.
        if (context == null || context.isFinishing() || hasShowGuide) {
            return;
        }
        //显示
        RecommendAuthorRpcReq request = new RecommendAuthorRpcReq();
        // The request uses the cached location's city code and coordinates rather than a fresh
        // fix, and is marked as for a new user.
        LbsHelper.KBLbsInfo lbsInfo = LbsHelper.getCacheLbs();
        request.cityCode = lbsInfo.adCode;
        request.longitude = lbsInfo.longitude;
        request.latitude = lbsInfo.latitude;
        request.forNewUser = true;
        RecommendAuthorModel model = new RecommendAuthorModel(request);
        RpcExecutor executor = new RpcExecutor(model, context);
        executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor executor, Object result, boolean isTrain) {
                // Marked as shown before the result is checked, so the guide is not requested
                // again even when the author list comes back empty.
                hasShowGuide = true;
                setHasShowGuide();
                if (result != null && result instanceof RecommendAuthorResp) {
                    List<ContentAuthorInfo> authors = ((RecommendAuthorResp) result).authorList;
                    if (authors != null && authors.size() > 0) {
                        LcFollowGuide guide = new LcFollowGuide(context, authors);
                        guide.show();
                        // Same prefix choice as in LcFollowGuide's constructor, computed here for
                        // the exposure event of the whole guide.
                        String spmPrefix = "";
                        if (context instanceof HeadlineActivity) {
                            spmPrefix = "a13.b1681.";
                        } else {
                            if (LoggerFactory.getLogContext() != null) {
                                if (StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                                    spmPrefix = "a13.b4184.";
                                }
                            }
                        }
                        SpmMonitorWrap.behaviorExpose(context, spmPrefix + "c12353", null);
                    }
                }
            }

            @Override
            public void onFailed(RpcExecutor executor, String bizCode, String errorMsg, boolean isTrain) {
                O2OLog.getInstance().warn("LcFollowGuideUtil", "onFailed, bizCode=" + bizCode + ",bizMsg=" + errorMsg);
            }

            @Override
            public void onGwException(RpcExecutor executor, int gwErrorCode, String gwMemo) {
                O2OLog.getInstance().error("LcFollowGuideUtil", "onGwException, gwCode=" + gwErrorCode + ",gwMsg=" + gwMemo);
            }
        });
        executor.run();
    }
}
