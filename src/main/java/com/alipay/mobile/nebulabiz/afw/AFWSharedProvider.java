/*
 * Serves the uri that AFWLaunchHelperPlugin saves in the file afw_jumpUri through a read-only
 * content provider under the authority com.alipay.afwshared. onCreate builds a UriMatcher in which
 * only the path savedurl maps to code 1. getType and query answer for that code and return null
 * for any other uri. query reads the whole file into a one-row cursor, while insert, update and
 * delete change nothing.
 */
package com.alipay.mobile.nebulabiz.afw;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class AFWSharedProvider extends ContentProvider {
	public static final String AUTHORITY = "com.alipay.afwshared";
	public static final String _ID = "_id";
	public static final String _URI = "_uri";
	public static final String PATH = "savedurl";
	private static final int CODE = 1;
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Built in onCreate; getType and query depend on it, so they assume onCreate has already run.
	 */
	private UriMatcher mUriMatcher;

	@Override
	public boolean onCreate() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCreate()", new Class[0], Boolean.TYPE);
		boolean z;
		if (proxyResult.isSupported) {
			z = ((Boolean) proxyResult.result).booleanValue();
		} else {
			// -1 is the code that match returns for the root and for any uri not added below.
			this.mUriMatcher = new UriMatcher(-1);
			this.mUriMatcher.addURI(AUTHORITY, PATH, 1);
			z = true;
		}
		return z;
	}

	@Override
	public String getType(Uri uri) {
		String obj;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, "getType(android.net.Uri)", new Class[]{Uri.class}, String.class);
		if (proxyResult.isSupported) {
			obj = (String) proxyResult.result;
		} else if (this.mUriMatcher.match(uri) == 1) {
			obj = "vnd.android.cursor.dir/alipay.afwshare.records";
		} else {
			obj = null;
		}
		return obj;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, "query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
		if (proxyResult.isSupported) {
			cursor = (Cursor) proxyResult.result;
		} else if (this.mUriMatcher.match(uri) == 1) {
			try {
				// returns the uri saved by AFWLaunchHelperPlugin as a single row
				FileInputStream fis = new FileInputStream(new File(getContext().getFilesDir(), "afw_jumpUri"));
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					// Copies in 4096-byte chunks until read returns -1, so the whole file is kept
					// whatever its size.
					while ((len = fis.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					String str = new String(bos.toByteArray());
					MatrixCursor cursor2 = new MatrixCursor(new String[]{_ID, _URI});
					// Example: after the plugin saves a uri, the single row holds _id "1" and _uri
					// set to that uri string.
					cursor2.addRow(new String[]{"1", str});
					cursor = cursor2;
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				cursor = null;
			}
		} else {
			cursor = null;
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
