/*
 * Holds one launch's timing and status values as public mutable fields, with toString as its only
 * logic. ScanApplication creates it in onCreate, fills the launch fields in dispatch, and fills
 * the so-load and result fields in onDestroy before passing it to ScanRecorder. toString joins a
 * subset of the fields as key=value pairs separated by '^'.
 */
package com.alipay.mobile.scan.app;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ScanLinkRecord {
    public static ChangeQuickRedirect $_changeQuickRedirect;

    public boolean fromCache;
    /**
     * 外部传入的进入时间
     */
    public long outTimestamp;
    /**
     * The launch time on the elapsedRealtime clock, derived in dispatch from outTimestamp's age.
     */
    public long outElapsedRealtime;
    /**
     * 来源ID
     */
    public String sourceId;
    /**
     * 目标Activity名称
     */
    public String objActivityName;
    /**
     * Taken in dispatch after matchIntent and the click phase end, before the launch timer starts.
     */
    public long launchElapsedRealtime;
    /**
     * Wall-clock milliseconds stamped in dispatch; the delayed record reports it minus
     * outTimestamp as the duration.
     */
    public long appDispatchTimestamp;
    public long activityCreateTimestamp;
    public long fragmentResumeTimestamp;
    /**
     * 摄像头启动时间
     */
    public long cameraOpenTimestamp;
    public long cameraStartPreviewTime;
    public long cameraEndPreviewTime;
    /**
     * 引擎so加载时间
     */
    public long soLoadedTimestamp;
    /**
     * 引擎so是否已加载
     */
    public boolean soLoaded;
    /**
     * 引擎设置时间(ms)
     */
    public long onSetEnableTimestamp;
    public long onEngineLoadTimestamp;
    /**
     * 解码是否有结果
     */
    public boolean scanSuccess;
    public int resultCode;
    public int scanErrorCode;
    /**
     * Set to the current time in onDestroy only when scanSuccess is false.
     */
    public long scanResultTimestamp;
    /**
     * In onDestroy, when scanSuccess is false, this is scanResultTimestamp minus
     * cameraEndPreviewTime.
     */
    public long scanTime;
    /**
     * 帧数
     */
    public int scanFrameCount;
    public String scanFormat;
    public int scanStatus;
    public long scanStartTimestamp;
    
    /**
     * 判断是否从后台切回来的
     */
    public boolean fromRestart;

    public long fragmentPauseTimestamp;
    public long arClickTimestamp;
    public long albumClickTimestamp;
    public long initScanRectTimestamp;

    /**
     * Leaves out fromCache, outElapsedRealtime, launchElapsedRealtime, cameraOpenTimestamp,
     * resultCode, scanErrorCode, scanFormat, scanStatus and scanStartTimestamp. The keys
     * outTimeStamp, arClickTimeStamp and initScanRectTimeStamp differ in case from their field
     * names.
     */
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this,
                                                         $_changeQuickRedirect,
                                                         false, "toString()",
                                                         new Class[]{},
                                                         String.class);
        // A supported patch-proxy result replaces the built string entirely.
        if (proxyResult.isSupported) {
            return ((String) (proxyResult.result));
        }

        StringBuilder builder = new StringBuilder();
        {
            builder.append("ScanLinkRecord: {");

            builder.append("outTimeStamp=").append(outTimestamp);
            builder.append("^sourceId=").append(sourceId);
            builder.append("^objActivityName=").append(objActivityName);
            builder.append("^appDispatchTimestamp=").append(appDispatchTimestamp);
            builder.append("^activityCreateTimestamp=").append(activityCreateTimestamp);
            builder.append("^fragmentResumeTimestamp=").append(fragmentResumeTimestamp);
            builder.append("^cameraStartPreviewTime=").append(cameraStartPreviewTime);
            builder.append("^cameraEndPreviewTime=").append(cameraEndPreviewTime);
            builder.append("^soLoaded=").append(soLoaded);
            builder.append("^soLoadedTimestamp=").append(soLoadedTimestamp);
            builder.append("^onSetEnableTimestamp=").append(onSetEnableTimestamp);
            builder.append("^onEngineLoadTimestamp=").append(onEngineLoadTimestamp);
            builder.append("^scanSuccess=").append(scanSuccess);
            builder.append("^scanResultTimestamp=").append(scanResultTimestamp);
            builder.append("^scanTime=").append(scanTime);
            builder.append("^scanFrameCount=").append(scanFrameCount);
            builder.append("^fromRestart=").append(fromRestart);
            builder.append("^fragmentPauseTimestamp=").append(fragmentPauseTimestamp);
            builder.append("^arClickTimeStamp=").append(arClickTimestamp);
            builder.append("^albumClickTimestamp=").append(albumClickTimestamp);
            builder.append("^initScanRectTimeStamp=").append(initScanRectTimestamp);
            builder.append("}");
        }

        return builder.toString();
    }
}
