/*
 * Manages one face-sticker animation package (.par): finds it as an already-extracted file, as a
 * preset asset copied to external storage, or by cloud download, then parses it, unpacks it into
 * its own folder and reports the scene name, animation name and script text to a FaceParCallback.
 * startLoad picks the route, and loadFromAsset and onDownloadSuccess both lead into loadWithFile,
 * which hands doLoadFromFile's work to a background task. The node-id fields stay null until
 * doLoadFromFile reads the matching property. The static rootDir is computed once at class load
 * and shared by every path helper.
 */
package com.alipay.mobile.scan.arplatform.app.animation;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.util.ARResDownloadReq$Builder;
import com.alipay.mobile.scan.arplatform.util.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pb.ParBundle;
import pb.ParEntry;
import pb.ParProperty;
import pb.ParUtils;
import pb.StorageType;

/**
 * 人脸贴纸动画和相关的配置信息，资源在子线程加载
 */
public class ArFacePar {
    private static final String TAG = "ArFacePar";
    private static final String FACE_ANIM_EXTRACT_DIR = "faceAnim";

    /**
     * Property keys that doLoadFromFile compares with each bundle property to fill the scene and
     * node-id fields; any other key is ignored.
     */
    private static final String KEY_SCENE_NAME = "year.scene.name";
    private static final String KEY_SCENE_NODE = "year.scene.node";
    private static final String KEY_FACE_NODE = "year.face.node";
    private static final String KEY_FUCARD_NODE = "year.fucard.node";
    private static final String KEY_GESTURE_NODE_LEFT = "year.gesture.node.left";
    private static final String KEY_GESTURE_NODE_RIGHT = "year.gesture.node.right";

    /**
     * The constructor sets onlyLocalAnim only for this gesture id, and startLoad clears it again
     * only when a cached download exists.
     */
    public static final String MAIN_GESTURE_ID = "five";
    /**
     * Timeout in milliseconds (5 × 1000 = 5000) that downloadFromDjango passes with each download
     * request.
     */
    private static final int PAR_DOWNLOAD_TIMEOUT = 5 * 1000;

    /**
     * Evaluated once when the class loads; it is null if the external folder could not be created,
     * and File(null, child) then resolves to the child name alone.
     */
    private static String rootDir = rootFileDir();

    /**
     * Expected digests keyed by asset name with extension; extractFromAsset checks only names
     * found here and accepts any other asset unchecked.
     */
    public static final Map<String, String> PAR_MD5 = new HashMap<>();

    static {
        PAR_MD5.put("base0118.par", "cd823c3461560d3c2c471b320df5a5ce");
        PAR_MD5.put("fiveDL0114.par", "a25828d010a115f60406be4df109562d");
        PAR_MD5.put("fiveHat0114.par", "f2459aebb0f8d1475d2b898f31826eee");
    }

    /**
     * 手势Id
     */
    private String gestureId = null;

    /**
     * true： par包在asset目录下
     */
    private boolean preset = false;

    /**
     * 文件名
     */
    private String fileName = null;

    /**
     * 文件的MD5
     */
    private String md5 = null;

    /**
     * true: 支持福卡动画
     */
    private boolean withFu = false;

    /**
     * 场景名
     */
    private String sceneName = null;
    /**
     * 场景中节点Id
     */
    private String sceneNodeId = null;

    /**
     * 脸部贴纸Id
     */
    private String faceNodeId = null;

    /**
     * 福卡动画Id
     */
    private String fucardNodeId = null;

    /**
     * 手势动画Id, left
     */
    private String gestureLeftNodeId = null;

    /**
     * 手势动画Id, right
     */
    private String gestureRightNodeId = null;

    /**
     * Looked up once in the constructor; isParReady and startLoad use it to ask whether a cached
     * download exists for fileName.
     */
    private MultimediaFileService fileService=null;

    /**
     * Fixed at construction: rootDir/fileName + ".par" for a preset, otherwise fileName (used as
     * given) inside the resource centre's extract folder.
     */
    private File parFile = null;

    /**
     * 是否是只是使用本地的动画资源
     */
    private boolean onlyLocalAnim = false;

    /**
     * 构造函数
     */
    public ArFacePar(String gestureId, boolean preset, String fileName, String md5, boolean withFu) {
        super();
        this.gestureId = gestureId;
        this.preset = preset;
        this.fileName = fileName;
        this.md5 = md5;
        this.withFu = withFu;

        // Only gesture "five" starts in local-only mode, so startLoad reports a failure for it
        // unless a cached download is found.
        this.onlyLocalAnim = MAIN_GESTURE_ID.equals(gestureId);
        if (preset) {
            this.parFile = new File(rootDir, fileName + ".par");
        } else {
            this.parFile = new File(ARResourceCenter.getInstance().getExtractDirPath(), fileName);
        }
        this.fileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 实际上开始加载资源
     */
    final void doLoadFromFile(final ArFacePar$FaceParCallback callback) {
        // A null bundle ends loading at once with "ParUtils.load failed", and every scene and node
        // field keeps its previous value.
        ParBundle bundle = ParUtils.load(this.parFile.getAbsolutePath());
        if (bundle == null) {
            if (callback != null) {
                callback.handleLoadParFail(this, "ParUtils.load failed");
            }
            return;
        }
        boolean readMemory = false;
        // Unless the config value is exactly "false" (a missing value counts as enabled), the
        // first .js entry is switched to memory storage so the script is read from the bundle
        // instead of the unpacked file; the break stops after the first match.
        if (!"false".equals(AlipayUtils.getConfig("AR_FILE_LOAD_PAR"))) {
            for (ParEntry entry : bundle.entries) {
                if (entry.name.endsWith(".js")) {
                    entry.storageType = StorageType.Memory;
                    readMemory = true;
                    break;
                }
            }
        }

        // If a key repeats, the later property wins; a key that never appears leaves its field
        // unchanged.
        for (ParProperty property : bundle.properties) {
            if (TextUtils.equals(KEY_SCENE_NAME, property.key)) {
                this.sceneName = property.value;
            } else if (TextUtils.equals(KEY_SCENE_NODE, property.key)) {
                this.sceneNodeId = property.value;
            } else if (TextUtils.equals(KEY_FACE_NODE, property.key)) {
                this.faceNodeId = property.value;
            } else if (TextUtils.equals(KEY_FUCARD_NODE, property.key)) {
                this.fucardNodeId = property.value;
            } else if (TextUtils.equals(KEY_GESTURE_NODE_LEFT, property.key)) {
                this.gestureLeftNodeId = property.value;
            } else if (TextUtils.equals(KEY_GESTURE_NODE_RIGHT, property.key)) {
                this.gestureRightNodeId = property.value;
            }
        }

        // resName names the unpack subfolder, e.g. "base0118.par" gives "base0118"; a name with no
        // dot is used whole.
        String tmp = this.parFile.getName();
        int dotIndex = tmp.lastIndexOf('.');
        String resName = (dotIndex >= 0 ? tmp.substring(0, dotIndex) : tmp); // filename without extension

        // All three names come from the scene-name property; if it was missing, string
        // concatenation yields "null.scene", "null.animation" and "null.js".
        String sceneFile = sceneName + ".scene";
        String animFile = sceneName + ".animation";
        String jsFile = sceneName + ".js";
        // faceAnimExtractDir also creates the folder, so parDir exists before the unpack check.
        String parDir = ArFacePar.faceAnimExtractDir(resName);
        String jsFilePath = new File(parDir, jsFile).getAbsolutePath();

        // Unpacking is skipped when the folder already holds this bundle, so repeated loads reuse
        // the extracted files; an unpack failure ends loading with "unpack par failed".
        if (!ParUtils.isUnpacked(bundle, parDir)) {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_FACE_ANIM", "PHASE_AR_FACE_ANIM_EXTRACT");
            if (!ParUtils.unpack(bundle, parDir)) {
                if (callback != null) {
                    callback.handleLoadParFail(this, "unpack par failed");
                }
                return;
            }
        }
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_AR_FACE_ANIM", "PHASE_AR_FACE_ANIM_EXTRACT");


        // When readMemory is true the script comes from the bundle entry itself, otherwise from
        // the unpacked file; the bytes are decoded with the platform default charset, which is
        // UTF-8 on Android.
        String jsContent = null;
        if (readMemory) {
            byte[] jsBytes = ParUtils.readEntry(bundle, jsFile);
            if (jsBytes != null) {
                jsContent = new String(jsBytes);
            }
        } else {
            jsContent = FileUtil.readFile(jsFilePath);
        }
        // A null or empty script counts as a failure, so the success callback always receives
        // non-empty script text.
        if (TextUtils.isEmpty(jsContent)) {
            if (callback != null) {
                callback.handleLoadParFail(this, "read js failed");
            }
            return ;
        }
        if (callback != null) {
            callback.handleLoadParSuccess(this, sceneFile, animFile, jsContent);
        }
    }

    /**
     * 下载资源
     */
    private void downloadFromDjango(final ArFacePar$FaceParCallback callback) {
        // The request uses fileName as the cloud id and md5 as the expected digest. Unzipping is
        // off because doLoadFromFile unpacks the package itself. DownloadCallback receives this
        // object and the caller's callback.
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_AR_FACE_ANIM", "PHASE_AR_FACE_ANIM_DOWNLOAD");
        DownloadCallback downloadCallback = new DownloadCallback(this, callback);
        ARResDownloadReq req = new ARResDownloadReq$Builder()
                .cloudId(fileName)
                .md5(md5)
                .timeout(PAR_DOWNLOAD_TIMEOUT)
                .unzipOnDownload(false)
                .callback(downloadCallback)
                .build();
        ARResourceCenter.getInstance().startDownload(req);
    }

    /**
     * 从asset释放文件
     */
    public static String extractFromAsset(final String file) {
        // file is the asset name including ".par". The asset is copied only when no copy exists
        // yet, and a failed copy deletes the partial file. An existing copy is then checked
        // against PAR_MD5 and deleted on mismatch, so the next call copies it again. The result is
        // the absolute path, or null.
        File parFile = new File(rootDir, file);
        if (!parFile.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(AlipayApplication.getInstance().getApplicationContext().getAssets().open(file));
                FileUtils.copyToFile(bis, parFile);
            } catch (Throwable exception) {
                Logger.e(TAG, "extract par from assets failed:" + exception);
                FileUtil.deleteFile(parFile);
            } finally {
                // close stream
                IOUtil.closeStream(bis);
            }
        }
        if (parFile.exists()) {
            String md5 = PAR_MD5.get(file);
            boolean success = true;
            if (!TextUtils.isEmpty(md5)) {
                success = Md5Utils.checkFileInMd5(md5, parFile);
            }
            if (success) {
                return parFile.getAbsolutePath();
            } else {
                Logger.e(TAG, "extract par from assets failed: md5 check failed");
                FileUtil.deleteFile(parFile);
            }
        }
        return null;
    }

    public static String faceAnimExtractDir(String name) {
        // Returns rootDir/faceAnim/name; the path is returned even if mkdirs fails.
        File rootDir = new File(faceAnimRootDir(), name);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath();
    }

    public static String faceAnimRootDir() {
        return new File(ArFacePar.rootDir, FACE_ANIM_EXTRACT_DIR).getAbsolutePath();
    }

    /**
     * 将ASSET下的par包释放出来并加载
     */
    final void loadFromAsset(final ArFacePar$FaceParCallback callback) {
        // Appends ".par" exactly as the preset branch of the constructor does, so a non-empty
        // result means parFile now exists.
        String parPath = extractFromAsset(this.fileName + ".par");
        if (!TextUtils.isEmpty(parPath)) {
            loadWithFile(callback);
        } else if (callback != null) {
            callback.handleLoadParFail(this, "extractFromAsset failed");
        }
    }

    private void loadWithFile(final ArFacePar$FaceParCallback callback) {
        // Runs parsing and unpacking off the calling thread, as the class comment requires.
        BackgroundExecutor.execute(new BackgroundLoadTask(this, callback));
    }

    /**
     * Does nothing while onlyLocalAnim is still set, because startLoad has already reported the
     * failure in that case. Otherwise it loads from parFile, the location fixed in the
     * constructor.
     */
    final void onDownloadSuccess(final ArFacePar$FaceParCallback callback, String parPath, boolean isWithFu) {
        if (!this.onlyLocalAnim) {
            if (this.parFile.exists()) {
                loadWithFile(callback);
            } else if (callback != null) {
                callback.handleLoadParFail(this, "downloadFromDjango failed: resourceReady but not exist");
            }
        }
    }

    /**
     * Uses the app's external "falconassets" folder and returns null when the folder neither
     * exists nor can be created.
     */
    public static String rootFileDir() {
        String outDir = null;
        ZExternalFile externalFile = new ZExternalFile(AlipayApplication.getInstance().getApplicationContext(), "com.alipay.mobile.scan.arplatform", "falconassets");
        if (!externalFile.exists() && !externalFile.mkdirs()) {
            Logger.e(TAG, "create falcon assets dir failed");
        } else {
            outDir = externalFile.getAbsolutePath();
        }
        return outDir;
    }

    /**
     * @return 脸部贴纸
     */
    public String getFaceNodeId() {
        // Null until doLoadFromFile has read the face-node property.
        return faceNodeId;
    }

    /**
     * @return 文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return 福卡动画
     */
    public String getFucardNodeId() {
        return fucardNodeId;
    }

    /**
     * @return 手势Id
     */
    public String getGestureId() {
        return gestureId;
    }

    /**
     * @return 左手手势动画
     */
    public String getGestureLeftNodeId() {
        return gestureLeftNodeId;
    }

    /**
     * @return 右手手势动画
     */
    public String getGestureRightNodeId() {
        return gestureRightNodeId;
    }

    /**
     * @return 获取MD5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * @return 场景名
     */
    public String getSceneName() {
        return sceneName;
    }

    /**
     * @return 场景节点Id
     */
    public String getSceneNodeId() {
        return sceneNodeId;
    }

    /**
     * @return true: 资源包ok
     */
    public boolean isParReady() {
        // A preset counts as ready without checking the asset; otherwise an existing file or a
        // successful cache query is enough. Nothing is downloaded here.
        boolean isReady = false;
        if (this.preset || this.parFile.exists()) {
            isReady = true;
        } else { // try django cache //
            final APFileQueryResult queryResult = this.fileService.queryCacheFile(this.fileName);
            if (queryResult != null && queryResult.success) {
                    Logger.d(TAG, "isParReady django cache found: " + this.fileName);
                    isReady = true;
            }
        }
        return isReady;
    }

    /**
     * @return true: par包预置在asset目录下
     */
    public boolean isPreset() {
        return preset;
    }

    /**
     * @return true: 支持福卡的动画
     */
    public boolean isWithFu() {
        return withFu;
    }

    /**
     * An existing parFile always wins, even for a preset, and a preset is extracted on a
     * background task. Otherwise a download always starts; a cache hit clears onlyLocalAnim for
     * good. For example, gesture "five" with no cache starts the download but reports "use
     * ONLY_LOCAL_ANIM" at once, and onDownloadSuccess later ignores the result.
     */
    public void startLoad(final ArFacePar$FaceParCallback callback) {
        Logger.d(TAG, "startLoad: " + this.parFile.getAbsolutePath());
        if (this.parFile.exists()) {
            loadWithFile(callback);
        } else if (this.preset) {
            BackgroundExecutor.execute(new PresetLoadTask(this, callback));
        } else {
            final APFileQueryResult queryResult = this.fileService.queryCacheFile(this.fileName);
            if (queryResult != null && queryResult.success) {
                this.onlyLocalAnim = false;
                Logger.d(TAG, "startLoad django cache found: " + this.fileName);
            }
            this.downloadFromDjango(callback);
            if (this.onlyLocalAnim && callback != null) {
                callback.handleLoadParFail(this, "use ONLY_LOCAL_ANIM");
            }
        }
    }
}
