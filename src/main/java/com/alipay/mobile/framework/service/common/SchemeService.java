package com.alipay.mobile.framework.service.common;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.framework.service.CommonService;

import java.util.Map;

/**
 * Opens the program's own links (scheme URIs): finds the app id and parameters in the URI and
 * starts that app; handlers may take over some schemes. process answers a code, 0 on success.
 */
public abstract class SchemeService extends CommonService {

    /** When true, schemes open without the caller's authorisation check (config "SchemeService_SkipAuth"). */
    public static boolean allSkipAuth = false;

    /** Takes over the links it can handle, before the default routing; higher priority first. */
    public interface SchemeHandler {
        boolean canHandle(String scheme);

        int getPriority();

        boolean handle(Uri uri);
    }

    public abstract int process(Uri uri);

    /**
     * @param fromOuter true when the link came from outside the program
     * @param sourceAppId the app that opens the link, or null
     * @param extParams parameters to add to the link's own
     */
    public abstract int process(Uri uri, boolean fromOuter, String sourceAppId, Bundle extParams);

    public abstract void processAsync(Uri uri, boolean fromOuter, String sourceAppId, Bundle extParams,
                                      SchemeProcessCallback callback);

    public abstract boolean isSupportScheme(Uri uri);

    /** The app id the link opens, or null. */
    public abstract String getAppId(Uri uri);

    /** The link's parameters. */
    public abstract Bundle getParams(Uri uri);

    /** The tag (business name) logged for an app id. */
    public abstract String getTagByAppId(String appId);

    public abstract String getLastTagId();

    public abstract void cleanTagId();

    public abstract void saveSchemeParam(String key, String value);

    public abstract String getSchemeParam(String key);

    /** Extra data the next processed link carries along. */
    public abstract void setExternData(Bundle data);

    /** Who may open which scheme: the authorisation info of the scheme check. */
    public abstract Map<String, String> schemeAuthInfo();

    public abstract boolean isOuterSchemeNeedVerify(String scheme);

    public abstract void verifyOuterScheme(Uri uri, SchemeVerifyCallback callback, int timeoutMillis);

    public abstract void registerSchemeHandler(SchemeHandler handler);

    public abstract void unRegisterSchemeHandler(SchemeHandler handler);
}
