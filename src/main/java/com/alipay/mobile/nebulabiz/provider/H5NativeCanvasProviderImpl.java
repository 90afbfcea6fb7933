/*
 * Writes canvas bytes to a per-app temp file and reports the file's paths through a callback.
 * saveTempData checks the identifier on the caller's thread, then on the IO executor creates the
 * temp file, copies the bytes in and replies with tempFilePath and apFilePath. sendError reports
 * failures as a JSON object holding only an error code.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.filecache.FileCache;
import com.alipay.mobile.nebula.provider.H5NativeCanvasProvider;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.ByteArrayInputStream;
import java.io.File;

public class H5NativeCanvasProviderImpl implements H5NativeCanvasProvider {
    private static final String TAG = "H5NativeCanvasProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    private void sendError(int errorCode, H5NativeCanvasProvider.H5CanvasCallback callback) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), callback}, this, changeQuickRedirect, false,
                "sendError(int,com.alipay.mobile.nebula.provider.H5NativeCanvasProvider$H5CanvasCallback)",
                new Class[]{int.class, H5NativeCanvasProvider.H5CanvasCallback.class}, void.class).isSupported) {
            // Example: sendError(12, cb) delivers {"error":12}. The callback must be non-null,
            // which saveTempData checks before calling here.
            JSONObject object = new JSONObject();
            object.put("error", Integer.valueOf(errorCode));
            callback.onSaveFinished(object);
        }
    }

    @Override
    public void saveTempData(final byte[] data, final String identifier, final String extension, final String appId, final H5NativeCanvasProvider.H5CanvasCallback callback) {
        if (!PatchProxy.proxy(new Object[]{data, identifier, extension, appId, callback}, this, changeQuickRedirect,
                false,
                "saveTempData(byte[],java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.nebula.provider.H5NativeCanvasProvider$H5CanvasCallback)",
                new Class[]{byte[].class, String.class, String.class, String.class,
                H5NativeCanvasProvider.H5CanvasCallback.class}, void.class).isSupported) {
            // Without a callback nothing is done at all, since no result could be delivered.
            if (callback != null) {
                // A null or empty identifier fails at once with code 2, before any thread switch.
                if (TextUtils.isEmpty(identifier)) {
                    sendError(2, callback);
                    return;
                }
                H5Utils.getExecutor("IO").execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                                void.class).isSupported) {
                            // FileCache builds the target path from the app id, identifier and
                            // extension, using the application context.
                            String tempPath = new FileCache(H5Utils.getContext(), appId).getTempPath(H5Utils.getContext(), identifier, extension);
                            JSONObject object = new JSONObject();
                            try {
                                // If create returns false nothing is written, the object stays
                                // empty and error 12 is sent below.
                                if (H5FileUtil.create(tempPath, true)) {
                                    File file = new File(tempPath);
                                    H5FileUtil.copyToFile(new ByteArrayInputStream(data), file);
                                    // apFilePath is the temp path turned into a local id and then
                                    // into a URL of type image.
                                    String localIdToUrl = H5ResourceHandlerUtil.localIdToUrl(NebulaBiz.encodeToLocalId(tempPath), "image");
                                    object.put("tempFilePath", tempPath);
                                    object.put("apFilePath", localIdToUrl);
                                    H5Log.d("H5NativeCanvasProviderImpl", "tempFilePath : " + tempPath + " apFilePath : " + localIdToUrl);
                                    callback.onSaveFinished(object);
                                }
                            } catch (Exception e) {
                                H5Log.e("H5NativeCanvasProviderImpl", e);
                            }
                            // An empty object means the file was not created or an exception was
                            // thrown before any put, such as a failed copy; both cases end in
                            // error 12. Once the paths are put, no error is sent.
                            if (object.size() == 0) {
                                H5NativeCanvasProviderImpl.this.sendError(12, callback);
                            }
                        }
                    }
                });
            }
        }
    }
}
