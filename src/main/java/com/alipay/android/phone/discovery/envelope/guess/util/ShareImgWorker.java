/*
 * Produces a share image from a template zip and hands it to a LoadCallback on the main thread.
 * startPainting moves to a background thread and first tries the on-disk cache
 * (getLocalConfigData, then getComposedBmp). On a miss it either copies the bundled default
 * template, when params.path is "0", or downloads the template zip; both routes end in
 * onDirHasTemplate, which records the zip in the cache and repeats the load-and-compose step.
 * Results funnel through onSuccessed, onFailed or onCanceled, and the canceled flag set by
 * cancled() is checked before each stage. Each method first asks PatchProxy.proxy and, when its
 * result is supported, returns that result instead of running its own body.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.ui.util.ConnectionBssidCompareClosure;
import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ShareImgWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static join point for the ZFile.delete call, built in the static initializer and paired with
     * the file by Factory.makeJP when the constructor must remove a plain file.
     */
    private static JoinPoint.StaticPart deleteJoinPoint;
    private final Context context;
    /**
     * Set by cancled(); each stage checks it before running or reporting, so a cancel turns a
     * later success or failure into onCanceled, but a compose already running is not interrupted.
     */
    private boolean canceled;
    private LoadCallback callback;
    private final String packageName = "com.alipay.mobile.discovery.envelope";
    private final String cacheKey = "new_envelope_cache_t10";
    private final String defaultTemplateId = "0";
    /**
     * Request data: path is the template id that names the zip, its unpacked directory and the
     * cache key, name is the download id, and version picks the compose mode.
     */
    private final ResourceInfo params;
    /**
     * Download futures keyed by params.name; getHttpData skips a new download while an entry is
     * present, and cancled() cancels the stored future.
     */
    private final Map<String, Future<?>> pendingDownloads;
    /**
     * Bound to the main looper so results produced on a worker thread are delivered to the
     * callback on the main thread.
     */
    private final Handler mainHandler;
    private final int cacheLimit = 10;
    /**
     * Set to ".zip" only after the store directory is validated; it completes paths of the form
     * storeDir + path + zipSuffix.
     */
    private final String zipSuffix;
    /**
     * Absolute path of the imgShare directory, ending in "/" once the constructor returns, so file
     * names are appended without a separator.
     */
    private String storeDir;
    /**
     * Template settings and composed image, filled on the background thread and handed together to
     * callback.onSuccess.
     */
    private ImageResources config;
    private Bitmap bitmap;
    /**
     * Makes onCanceled act once: it starts at 0, the first call raises it to 1, and every later
     * call fails the <= 0 test.
     */
    private int cancelCount = 0;
    /**
     * Copied from params.version: 1 composes with getFrontImg2, 2 with getBgImg2, any other value
     * with getWorkedImg2.
     */
    private int composeMode = 0;

    /**
     * Prepares the imgShare store directory before any work can start; failing to create it, to
     * clear a plain file standing in its place, or to get an absolute path ends in IOException.
     */
    public ShareImgWorker(Context context, ResourceInfo params, LoadCallback callback) throws IOException {
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.composeMode = params.version;
        mainHandler = new Handler(Looper.getMainLooper());
        pendingDownloads = new HashMap<String, Future<?>>();
        try {
            ZFile objFile = new ZFile(context, "com.alipay.mobile.discovery.envelope", "imgShare");
            JoinPoint joinPoint;
            if (!objFile.exists()) {
                if (!objFile.mkdir()) {
                    throw new IOException("make obj dir failed");
                }
            } else if (!objFile.isDirectory()) {
                // a plain file is in the way of the store directory: delete it through the aspect
                joinPoint = Factory.makeJP(deleteJoinPoint, this, objFile);
                // The boxed delete result is unboxed; false means the path is still blocked by a
                // file, so construction stops with IOException.
                if (!Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect((new DeleteFileClosure(
                    new Object[]{this, objFile, joinPoint})).linkClosureAndJoinPoint(4112)))) {
                    throw new IOException("delete the file failed");
                }
            }

            this.storeDir = objFile.getAbsolutePath();
            // Only a non-empty absolute path is accepted; for example /x/imgShare becomes
            // /x/imgShare/, and template "abc" later resolves to /x/imgShare/abc.zip.
            if (!TextUtils.isEmpty(this.storeDir) && this.storeDir.startsWith("/")) {
                this.storeDir = this.storeDir + "/";
                this.zipSuffix = ".zip";
            } else {
                throw new IOException("Create Store File Error");
            }
        } catch (IOException e) {
            // The IOException leaves the constructor (its callers catch it), so a worker is never built without
            // a usable store directory.
            throw sneakyThrow(e);
        }
    }

    /**
     * Target of DeleteFileClosure.run, package-visible so the closure can reach it; returns
     * ZFile.delete's result.
     */
    static boolean deleteFile(ZFile file) {
        return file.delete();
    }

    /**
     * Makes sure the bundled asset 0.zip exists as storeDir/0.zip, copying only when the file is
     * absent. Returns true after a copy and also when the file was already there, and false when
     * opening, reading or writing throws IOException, which is logged.
     */
    private boolean copyDefaultTemplate() {
        boolean isCopyOk = false;
        InputStream path = null;
        FileOutputStream fos = null;

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "copyDefaultTemplateToWallets()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            try {
                path = this.context.getAssets().open("0.zip");
                File filepath = new File(this.storeDir, "0.zip");
                LoggerFactory.getTraceLogger().debug("ShareImgWorker", "copyDefaultTemplateToWallets:template is exsit : " + filepath.exists());
                if (!filepath.exists()) {
                    fos = new FileOutputStream(filepath);
                    // Copies in 1024-byte chunks; read returns -1 at the end of the asset, which
                    // ends the loop.
                    byte[] tempbytes = new byte[1024];

                    int byteRead;
                    while ((byteRead = path.read(tempbytes)) > 0) {
                        fos.write(tempbytes, 0, byteRead);
                    }

                    path.close();
                    fos.close();
                    isCopyOk = true;
                } else {
                    isCopyOk = true;
                    path.close();
                }
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().debug("ShareImgWorker", "copyDefaultTemplateToWallets:Copy Error : " + e.getMessage());
            } finally {
                try {
                    if (path != null) {
                        path.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
            }

            return isCopyOk;
        }
    }

    /**
     * Entry point: returns quietly when params is null, reports cancellation at once if already
     * canceled, and otherwise runs the lookup on BackgroundExecutor so disk, unzip and compose
     * work stay off the caller's thread.
     */
    public final void startPainting() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startPainting()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (this.params == null) {
            return;
        }

        if (this.canceled) {
            this.onCanceled();
        } else {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (!proxyResult.isSupported) {
                        // True means the cached template for params.path is unpacked and
                        // this.config is set, so composing can start directly.
                        boolean configOk = ShareImgWorker.this.getLocalConfigData();
                        LoggerFactory.getTraceLogger().debug("ShareImgWorker", "startPaint:configOk is" + configOk);
                        if (configOk) {
                            ShareImgWorker.this.bitmap = ShareImgWorker.this.getComposedBmp();
                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "startPaint:bitmap is null : " + (ShareImgWorker.this.bitmap == null));
                            if (ShareImgWorker.this.bitmap != null) {
                                ShareImgWorker.this.onSuccessed();
                            } else {
                                ShareImgWorker.this.onFailed();
                            }
                        } else {
                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "startPaint:tmplateId is 0");
                            // Cache miss: template id "0" is served from the bundled asset on this
                            // background thread, any other id is downloaded.
                            if (TextUtils.equals(ShareImgWorker.this.params.path, "0")) {
                                ShareImgWorker.this.drawByDefultTemplate();
                            } else {
                                ShareImgWorker.this.getHttpData();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Starts downloading the template zip for params.path into the store directory, with
     * params.name as the download id; the pendingDownloads check keeps a second call for the same
     * name from starting another download while a future is stored.
     */
    private void getHttpData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getHttpData()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            if (this.pendingDownloads == null || this.pendingDownloads.get(this.params.name) == null) {
                DownloadService downloadService = AlipayServices.findServiceByInterface(DownloadService.class);
                // For path "abc" this is storeDir + "abc.zip", the same file that
                // replaceTempalteInCaches records as filePath.
                String storePath = this.storeDir + this.params.path + this.zipSuffix;
                String extID = this.params.name;
                // A second PatchProxy call may supply a replacement TransportCallback; otherwise
                // the anonymous callback below maps cancel to onCanceled, failure to onFailed and
                // completion to onDirHasTemplate.
                proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "produceTransportCallback()", new Class[0], TransportCallback.class);
                Future future = downloadService.addDownload(extID, storePath, null, proxyResult.isSupported ? (TransportCallback)proxyResult.result : new TransportCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void onCancelled(Request request) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "onCancelled(com.alipay.mobile.common.transport.Request)", new Class[]{Request.class}, Void.TYPE);
                        if (!proxyResult.isSupported) {
                            ShareImgWorker.this.onCanceled();
                        }
                    }

                    public final void onFailed(Request request, int code, String msg) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, new Integer(code), msg}, this, changeQuickRedirect, false, "onFailed(com.alipay.mobile.common.transport.Request,int,java.lang.String)", new Class[]{Request.class, Integer.TYPE, String.class}, Void.TYPE);
                        if (!proxyResult.isSupported) {
                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "produceTransportCallback:HttpDownload Fail");
                            ShareImgWorker.this.onFailed();
                        }

                    }

                    public final void onPostExecute(Request request, Response response) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, "onPostExecute(com.alipay.mobile.common.transport.Request,com.alipay.mobile.common.transport.Response)", new Class[]{Request.class, Response.class}, Void.TYPE);
                        if (!proxyResult.isSupported) {
                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "produceTransportCallback:HttpDownload Ok");
                            // Completion continues the normal path: the zip is recorded in the
                            // cache, then unpacked, composed and reported.
                            ShareImgWorker.this.onDirHasTemplate();
                        }
                    }

                    public final void onPreExecute(Request request) {
                    }

                    public final void onProgressUpdate(Request request, double progress) {
                    }
                });
                // Stored only when addDownload returns a future, so cancled() has something to
                // cancel later.
                if (future != null) {
                    this.pendingDownloads.put(this.params.name, future);
                }
            }
        }
    }

    /**
     * Marks the worker canceled and cancels the pending download for params.name, allowing
     * interruption; steps already running finish, but the flag turns their final report into
     * onCanceled.
     */
    public final void cancled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancled()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            this.canceled = true;
            if (this.params != null && this.pendingDownloads != null && this.pendingDownloads.get(this.params.name) != null) {
                this.pendingDownloads.get(this.params.name).cancel(true);
            }
        }
    }

    /**
     * Called once the zip sits in the store directory, from the download callback or
     * drawByDefultTemplate. The cache entry is written first so getLocalConfigData can find it;
     * then, unless canceled, a background task unpacks, loads the config, composes and reports.
     */
    public final void onDirHasTemplate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDirHasTemplate()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            this.replaceTempalteInCaches();
            if (this.canceled) {
                this.onCanceled();
            } else {
                BackgroundExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                        if (!proxyResult.isSupported) {
                            boolean configOk = ShareImgWorker.this.getLocalConfigData();
                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "onDirHasTemplate:getLocalConfigData() : " + configOk);
                            if (configOk) {
                                ShareImgWorker.this.bitmap = ShareImgWorker.this.getComposedBmp();
                            }

                            LoggerFactory.getTraceLogger().debug("ShareImgWorker", "onDirHasTemplate:Bitmap is Null : " + (ShareImgWorker.this.bitmap == null));
                            // configOk is tested as well because the bitmap field is assigned only
                            // when the config loaded.
                            if (configOk && ShareImgWorker.this.bitmap != null) {
                                ShareImgWorker.this.onSuccessed();
                            } else {
                                ShareImgWorker.this.onFailed();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Looks up params.path in the cache stored under "new_envelope_cache_t10" and loads its
     * template config into this.config. Returns false when path is empty, no cache is stored, or
     * it holds no entry for the path; otherwise returns whether config is non-null afterwards.
     */
    private boolean getLocalConfigData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLocalConfigData()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            boolean resultOk = false;
            if (!TextUtils.isEmpty(this.params.path)) {
                LogCatLog.d("ShareImgWorker", "getLocalConfigData " + this.params.path);
                LruDataCache map = ConnectionBssidCompareClosure.readCache("new_envelope_cache_t10", LruDataCache.class);
                if (map != null) {
                    CacheData data = map.cache.get(this.params.path);
                    if (data != null) {
                        LogCatLog.d("ShareImgWorker", "getLocalConfigData" + data.url);
                        boolean isExsit = FileHelper2.isDirExist2(data.url);
                        // A missing unpacked directory is rebuilt from the cached zip, so only an
                        // unzip is needed, not a download.
                        if (!isExsit) {
                            boolean isUnzip = FileHelper2.unzipFile2(data.filePath, data.url);
                            isExsit = isUnzip;
                        }

                        // The config is read only when the directory is present after the possible
                        // unzip.
                        if (isExsit && FileHelper2.isDirExist2(data.url)) {
                            ConfigHelper2 helper = new ConfigHelper2(data.url);
                            this.config = helper.getConfigSettings();
                        }

                        // A broken entry is purged: its zip and directory are deleted and the
                        // entry is removed and written back, so the next lookup misses and the
                        // template is fetched or copied again.
                        if (this.config == null) {
                            FileHelper2.deleteDirAndFile3(data.filePath);
                            FileHelper2.deleteDirAndFile3(data.url);
                            map.cache.remove(this.params.path);
                            ConnectionBssidCompareClosure.writeCache("new_envelope_cache_t10", map);
                        }

                        resultOk = this.config != null;
                    }
                }
            }

            return resultOk;
        }
    }

    /**
     * Builds the image from this.config and params with ShareImageComposer, choosing the method by
     * composeMode; returns null when no config is loaded or the composer yields none, and callers
     * turn null into onFailed.
     */
    private Bitmap getComposedBmp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getComposedBmp()", new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap)proxyResult.result;
        } else if (this.config == null) {
            return null;
        } else {
            Bitmap bmp = null;
            ShareImageComposer composer = new ShareImageComposer(this.config, this.params);
            LogCatLog.d("ShareImgWorker", "getComposedBmp:" + this.composeMode);
            if (this.composeMode == 1) {
                bmp = composer.getFrontImg2();
            } else if (this.composeMode == 2) {
                bmp = composer.getBgImg2(this.params);
            } else {
                bmp = composer.getWorkedImg2(this.params);
            }

            return bmp;
        }
    }

    /**
     * Fallback for template id "0": copies the bundled zip and continues through onDirHasTemplate,
     * reporting onFailed if the copy fails. From startPainting it runs on the background thread.
     */
    public final void drawByDefultTemplate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "drawByDefultTemplate()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            if (this.canceled) {
                this.onCanceled();
            } else {
                boolean isCopyOk = this.copyDefaultTemplate();
                if (isCopyOk) {
                    LoggerFactory.getTraceLogger().debug("ShareImgWorker", "drawByDefultTemplate:Copy Zip Ok, Begin Local Control");
                    // onDirHasTemplate builds its cache key and paths from params.path, so it must
                    // be "0" to match the copied 0.zip.
                    this.params.path = "0";
                    this.onDirHasTemplate();
                } else {
                    this.onFailed();
                }
            }
        }
    }

    /**
     * Records the zip of params.path in the cache: key is the path, url the unpack directory,
     * filePath the zip, lastAccess the current epoch milliseconds. For path "abc", url is storeDir
     * + "abc/" and filePath storeDir + "abc.zip". A new LruDataCache is used when none is stored.
     */
    private void replaceTempalteInCaches() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "replaceTempalteInCaches()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            CacheData newCache = new CacheData();
            newCache.key = this.params.path;
            newCache.url = this.storeDir + this.params.path + "/";
            newCache.filePath = this.storeDir + this.params.path + this.zipSuffix;
            newCache.lastAccess = (new Date()).getTime();
            LruDataCache map = ConnectionBssidCompareClosure.readCache("new_envelope_cache_t10", LruDataCache.class);
            if (map == null) {
                map = new LruDataCache();
            }

            CacheData oldCache = map.put2(this.params.path, newCache);
            // When put2 hands back an entry, its zip and directory are deleted before the map is
            // saved.
            if (oldCache != null) {
                FileHelper2.deleteDirAndFile3(oldCache.filePath);
                FileHelper2.deleteDirAndFile3(oldCache.url);
            }

            ConnectionBssidCompareClosure.writeCache("new_envelope_cache_t10", map);
        }
    }

    /**
     * Delivers bitmap and config to callback.onSuccess on the main thread, directly when already
     * there and otherwise posted through mainHandler; a cancel seen here reports onCanceled
     * instead, and a null callback drops the result.
     */
    public final void onSuccessed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onSuccessed()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            if (this.canceled) {
                this.onCanceled();
            } else {
                if (this.callback != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        this.callback.onSuccess(this.bitmap, this.config);
                    } else {
                        this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public final void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (!proxyResult.isSupported) {
                                    ShareImgWorker.this.callback.onSuccess(ShareImgWorker.this.bitmap, ShareImgWorker.this.config);
                                }

                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Same delivery rules as onSuccessed, for callback.onFailed.
     */
    public final void onFailed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFailed()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            if (this.canceled) {
                this.onCanceled();
            } else {
                if (this.callback != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        this.callback.onFailed();
                    } else {
                        this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public final void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (!proxyResult.isSupported) {
                                    ShareImgWorker.this.callback.onFailed();
                                }

                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Acts at most once per worker through cancelCount; from a non-main thread with a callback
     * present it posts a task to the main thread.
     */
    public final void onCanceled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCanceled()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            if (this.cancelCount <= 0) {
                ++this.cancelCount;
                if (this.callback != null && Looper.myLooper() != Looper.getMainLooper()) {
                    this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public final void run() {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                            if (!proxyResult.isSupported) {
                                LoadCallback loadCallback = ShareImgWorker.this.callback;
                            }

                        }
                    });
                }

            }
        }
    }

    // rethrows a checked exception from the constructor without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the checked exception pass; the RuntimeException return
        // type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    static {
        // Static initializer: unless PatchProxy returns a supported result, it builds the static
        // join point for the ZFile.delete call that the constructor uses.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            Factory factory = new Factory("ShareImgWorker.java", ShareImgWorker.class);
            deleteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "com.alipay.android.phone.mobilesdk.storage.file.ZFile", "", "", "", "boolean"), 66);
        }
    }
}
