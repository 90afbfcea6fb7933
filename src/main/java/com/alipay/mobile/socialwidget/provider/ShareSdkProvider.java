/*
 * A read-only content provider that answers a single URI, authority com.alipay.sharesdk with path
 * sdk_version, and counts how many queries reach it. A query on that URI returns a one-row cursor
 * holding a fixed integer, and a query on any other URI returns null; insert, update and delete
 * change nothing. The URI matcher is static and is built lazily, under a class lock, the first
 * time getType or query runs. uploadQueryLog reports the shared query count as a behaviour event
 * at most once per process. uploadQueryLog, initMatcher, getType and query each first ask
 * PatchProxy whether a replacement handles the call, and return its result if so.
 */
package com.alipay.mobile.socialwidget.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * sharesdk contentprovider
 */
public class ShareSdkProvider extends ContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static UriMatcher uriMatcher = null;

    /**
     * Static, so it is shared by every instance in the process; query increments it and
     * uploadQueryLog reads it, without any lock.
     */
    private static int queryCount = 0;
    /**
     * Once this is true, uploadQueryLog sends nothing more in this process, even if the count
     * keeps growing.
     */
    private static boolean logged = false;

    /**
     * 上传query次数
     */
    public static void uploadQueryLog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "uploadQueryLog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The event is sent only after at least one query and only if nothing was sent before;
            // after three queries, for example, param1 carries "3". logged is set before the send,
            // so a logger that throws is not retried either.
            if (!logged && queryCount != 0) {
                logged = true;
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-RM-201801292206");
                behavor.setSeedID("ShareProviderQuery");
                behavor.setParam1(String.valueOf(queryCount));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
        } catch (Throwable e) {
            SocialLogger.error("SocialSdk_PersonalBase", e);
        }

    }

    /**
     * 初始化Match
     */
    private void initMatcher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initMatcher()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The lock is taken on the class because uriMatcher is static; the null check inside the
        // lock makes sure the matcher is built only once.
        synchronized (ShareSdkProvider.class) {
            if (uriMatcher == null) {
                UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
                // Code 1 is the only route, so every other URI matches NO_MATCH.
                matcher.addURI("com.alipay.sharesdk", "sdk_version", 1);
                // The static field is assigned only after the route is added, so no other caller
                // sees an empty matcher.
                uriMatcher = matcher;
            }
        }

    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Writes are not supported: delete and update report zero rows and insert returns null.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String contentType = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, "getType(android.net.Uri)", new Class[]{Uri.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        initMatcher();
        // A URI that does not match falls through the switch and leaves contentType null.
        switch (uriMatcher.match(uri)) {
            case 1:
                contentType = "vnd.android.cursor.dir/alipay.sdk.version";
                break;
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, "query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        // The count rises before matching, so queries to URIs that do not match are counted too.
        queryCount++;

        Cursor localCursor = null;
        initMatcher();
        // Only the matched URI gets a cursor; any other URI returns null rather than an empty
        // cursor.
        switch (uriMatcher.match(uri)) {
            case 1:
                // The cursor has one column named "version" and exactly one row holding the
                // constant below.
                String[] arrayOfString = { "version"};
                MatrixCursor matrixCursor = new MatrixCursor(arrayOfString);
                localCursor = matrixCursor;
                matrixCursor.addRow(new Object[] {
                        Integer.valueOf(20150630)
                });
                break;
        }
        return localCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
        return 0;
    }

}
