/*
 * Implements the prepare callbacks for one AppRecord by packing each event (show loading, update
 * loading, finish, fail, abort) into a Bundle and handing it to ServerMsgPoster.sendMsgToApp with
 * the matching message code. Finish and fail also upload a timing log built from PrepareData. The
 * loadingShown flag set by showLoading is reported in that log. The record's scene params get
 * "startAction" 0 when loading is shown and 1 on failure.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareData;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareMessenger;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;

public class PrepareMessengerImpl implements PrepareMessenger {

    private AppRecord appRecord;
    /**
     * Set by showLoading and never cleared, so any later finish or fail log reports "page" as 1;
     * otherwise it is 0.
     */
    private boolean   loadingShown = false;

    PrepareMessengerImpl(AppRecord appRecord) {
        this.appRecord = appRecord;
    }

    /**
     * Stamps the end time before building the log, so the "all_" span in getProcessTimeStr ends
     * now. Any Throwable from logging is caught and written to the error log, so a logging failure
     * cannot break the callback that called it.
     */
    private void uploadPrepareLog(PrepareData prepareData, String step, int errc) {
        prepareData.setEndTime(System.currentTimeMillis());
        try {
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APP_PREPARE")//
                .param1().add("monitor", null)//
                .param3().add("step", step)//
                .add("nebulax", "YES")//
                .add("appId", prepareData.getAppId())//
                .add("version", prepareData.getVersion())//
                .add("proc", getProcessTimeStr(prepareData))//
                .add("req", prepareData.getRequestMode())//
                .add("off", prepareData.getOfflineMode())//
                .add("page", loadingShown ? 1 : 0)//
                .add("errc", errc)//
                .add("nbu", prepareData.getNbUrl()));
        } catch (Throwable e) {
            NXLogger.e("NebulaXInt:PrepareMessenger", "uploadPrepareLog error", e);
        }
    }

    /**
     * Each optional segment is added only when both of its timestamps are positive. For example,
     * begin 1000, end 1500, request 1100 to 1300, no download and install 1350 to 1400 gives
     * "all_500|req_200|zip_50".
     */
    public static String getProcessTimeStr(PrepareData prepareData) {
        StringBuilder sb = new StringBuilder();
        sb.append("all_").append(prepareData.getEndTime() - prepareData.getBeginTime());
        if (prepareData.getRequestBeginTime() > 0 && prepareData.getRequestEndTime() > 0) {
            sb.append("|req_").append(
                    prepareData.getRequestEndTime() - prepareData.getRequestBeginTime());
        }
        if (prepareData.getDownloadTime() > 0 && prepareData.getDownloadEndTime() > 0) {
            sb.append("|down_").append(
                    prepareData.getDownloadEndTime() - prepareData.getDownloadTime());
        }
        if (prepareData.getInstallTime() > 0 && prepareData.getInstallEndTime() > 0) {
            sb.append("|zip_").append(
                    prepareData.getInstallEndTime() - prepareData.getInstallTime());
        }

        return sb.toString();
    }

    @Override
    public void prepareAbort() {
        // The Throwable is never thrown; it only captures the current stack, so the debug log
        // shows which caller triggered the abort.
        NXLogger.d("NebulaXInt", "forceFinish from stack: "
                                 + Log.getStackTraceString(new Throwable("Just Print")));
        Bundle data = new Bundle();
        data.putString("finishReason", "Finish from startToken!");
        ServerMsgPoster.getInstance().sendMsgToApp(appRecord, ServerMsgPoster.SERVER_MSG_PREPARE_ABORT, data);
    }

    @Override
    public void prepareFail(PrepareData prepareData, PrepareException e) {
        appRecord.getSceneParams().putInt("startAction", 1);
        Bundle data = new Bundle();
        // A class loader is set so the Parcelable values put next can be resolved when the Bundle
        // is read.
        data.setClassLoader(PrepareMessengerImpl.class.getClassLoader());
        data.putParcelable("prepareException", e);
        data.putParcelable("prepareData", prepareData);
        ServerMsgPoster.getInstance().sendMsgToApp(appRecord, ServerMsgPoster.SERVER_MSG_PREPARE_FAIL, data);
        // This null check guards only the log upload; the fail message has already been sent, even
        // with a null prepareData.
        if (null != prepareData) {
            uploadPrepareLog(prepareData, "fail", e.getCode());
        }
    }

    @Override
    public void prepareFinish(PrepareData prepareData, @Nullable AppInfo appInfo, @Nullable Bundle startParams) {
        Bundle data = new Bundle();
        if (null != startParams) {
            data.putParcelable("startParams", startParams);
        }
        if (null != appInfo) {
            data.putParcelable("appInfo", appInfo);
            // The app type travels as the enum's ordinal, so the receiver must map the int back
            // with the same enum order.
            data.putInt("appType", AppInfoUtil.getAppType(appInfo).ordinal());
        }
        data.putParcelable("prepareData", prepareData);
        ServerMsgPoster.getInstance().sendMsgToApp(appRecord, ServerMsgPoster.SERVER_MSG_PREPARE_FINISH, data);
        if (null != prepareData) {
            // A finish is logged with errc 1, while a fail uses the exception's own code.
            uploadPrepareLog(prepareData, "finish", 1);
        }
    }

    @Override
    public void showLoading(boolean needWaitAnim, EntryInfo entryInfo) {
        loadingShown = true;
        // Loading sets "startAction" 0, whereas prepareFail sets it to 1.
        appRecord.getSceneParams().putInt("startAction", 0);
        Bundle data = new Bundle();
        data.putParcelable("entryInfo", entryInfo);
        data.putBoolean("needWaitLoadingAnim", needWaitAnim);
        ServerMsgPoster.getInstance().sendMsgToApp(appRecord, ServerMsgPoster.SERVER_MSG_PREPARE_SHOW_LOADING, data);
    }

    @Override
    public void updateLoading(EntryInfo entryInfo) {
        Bundle data = new Bundle();
        data.putParcelable("entryInfo", entryInfo);
        ServerMsgPoster.getInstance().sendMsgToApp(appRecord, ServerMsgPoster.SERVER_MSG_PREPARE_UPDATE_LOADING, data);
    }
}
