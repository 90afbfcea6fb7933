/*
 * Builds the "sdk" log record from client and app details set by the caller, plus a version looked
 * up from DrmManager on every format() call. When GlobalHelper has no context the version is "-",
 * and two trailing "-" fields bring the record to nine values.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.content.Context;

import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;

public class LogFieldSDK extends LogField
{
    private String clientId;
    private String clientVersion;
    private String drmVersion;
    private String platform;
    private String channel;
    private String packageName;
    private String appName;

    public LogFieldSDK()
    {
        super("sdk");
    }

    public final void setClientId(String paramString)
    {
        this.clientId = paramString;
    }

    public final void setClientVersion(String paramString)
    {
        this.clientVersion = paramString;
    }

    public final void setPlatform(String paramString)
    {
        this.platform = paramString;
    }

    public final void setChannel(String paramString)
    {
        this.channel = paramString;
    }

    public final void setPackageName(String paramString)
    {
        this.packageName = paramString;
    }

    public final void setAppName(String paramString)
    {
        this.appName = paramString;
    }

    @Override
    public final String format()
    {
        Context context = GlobalHelper.getInstance().getContext();

        if (context == null)
        {
            this.drmVersion = "-";
        }
        else
        {
            // The version is read again on each call, so the record shows the version at format
            // time, not at construction.
            this.drmVersion = DrmManager.getInstance(context).getVersion();
        }

        return formatFields(new String[]{this.clientId, this.clientVersion, this.platform, this.channel, this.packageName, this.appName, this.drmVersion, "-", "-" });
    }

    @Override
    public final String getPrefix()
    {
        return "";
    }
}
