/*
 * Keeps the signed-in user's favourite ("custom") emotions in three persisted lists, each saved as
 * JSON through StorageHelper after every change: built-in entries known to the server, added
 * entries whose add RPC is still pending, and deleted entries hidden from display. New emotions
 * are saved to the user's custom cache folder, put in the add list and sent by RPC, which on
 * success moves them to the built-in list. CustomEmotionSyncTask fetches the server's list and
 * downloads any missing files one by one on a shared handler thread, reporting start, progress,
 * cancel and finish through MessageUtil. getInstence must run before any static file-service use,
 * because it is what sets fileService.
 */
package com.alipay.mobile.emotion.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.beehive.util.NetworkUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.activity.EmotionCustomListActivity;
import com.alipay.mobile.emotion.handle.msg.HandlerMessage;
import com.alipay.mobile.emotion.handle.msg.MessageUtil;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.DefaultAPFileDownCallback;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.api.CustomEmotionRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.response.CustomEmotionResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lazily created singleton; the instance lists are shared by UI callers, background runnables, RPC
 * callbacks and the sync handler thread.
 */
public class CustomEmotionDataManager {
    private static final String TAG = CustomEmotionDataManager.class.getSimpleName();
    /**
     * Cap on the visible total of 20 * 6 + 36 = 156 entries, checked against
     * getCustomEmotionTotalSize before each add.
     */
    public static int MAX_SIZE = 20 * 6 + 36;
    /**
     * Set by getInstence and cleared by destroy; the next getInstence then rebuilds every list
     * from the cache.
     */
    public static CustomEmotionDataManager instence;
    /**
     * Entries saved locally whose add RPC has not yet succeeded; persisted under CACHE_KEY_ADD so
     * they survive a restart.
     */
    private List<EmotionModelVO> addEmotionList;
    /**
     * Entries subtracted from the total and removed from the displayed list; persisted under
     * CACHE_KEY_DEL.
     */
    private List<EmotionModelVO> delEmotionList;
    /**
     * In-memory only and never persisted, unlike the three lists above.
     */
    private List<EmotionModelVO> tempDelEmotionList;
    /**
     * Entries confirmed by the server, either through a successful add RPC or a sync download;
     * persisted under CACHE_KEY_BUILDIN.
     */
    private List<EmotionModelVO> buildInEmotionList;

    /**
     * Static, yet replaced with an empty list by each new instance's init, so listeners registered
     * before destroy are dropped.
     */
    private static List<OnChangeCustomEmotionListListener> mOnChangeCustomEmotionListListeners;
    private MultimediaImageService imageService;
    /**
     * Static and assigned only in getInstence, so saveBitmapOrGifFile, uploadFile and the sync
     * task rely on an instance having been created first.
     */
    private static MultimediaFileService fileService;

    private CustomEmotionDataManager() {
        init();
    }

    /**
     * Returns true as soon as the background work is scheduled, not when the file is saved.
     * Returns false when the total has reached MAX_SIZE or an equal entry already exists. On the
     * false path the display list is still pushed to EmotionDataManager, so the UI stays current.
     */
    private boolean addCustomEmotion(final String packageId, final String emotionId, final String emotionFid,
                                     final boolean hasGif, final Drawable drawable, final String gifPath) {
        if (getCustomEmotionTotalSize() < MAX_SIZE && !hasCustomEmotion(packageId, emotionId, emotionFid, null)) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // The per-user folder is created up front so the file written just below has a
                    // parent directory.
                    String desFolderPath = MagicZipFileReader.getEmoiResourceFolderPath("custom_" + CacheHelper.getUserIdForCache(),
                            EmotionFileStruct.EmotionFolder.unzip);
                    File desFolder = new File(desFolderPath);
                    if (!desFolder.exists()) {
                        desFolder.mkdirs();
                    }
                    // An empty path means no file can be written, and the emotion is then not
                    // recorded at all.
                    String path = EmotionFileStruct.getEmotionFilePath(MagicZipFileReader.getEmoiCacheFullPath(),
                            "custom_" + CacheHelper.getUserIdForCache(), emotionId,
                            EmotionFileStruct.EmotionSuffix.img);
                    if (!StringUtils.isEmpty(path)) {
                        Bitmap bitmap = drawableToBitmap(drawable);
                        // The gifPath argument is passed on as the cloud id that the GIF branch of
                        // saveBitmapOrGifFile downloads.
                        boolean isOk = saveBitmapOrGifFile(bitmap, path, gifPath, hasGif);
                        if (isOk) {
                            // The value object gets no local path, and it is recorded and sent by
                            // RPC only after the file was written.
                            EmotionModelVO vo = createCustomEmotionVO(emotionId, emotionFid, hasGif, null);
                            addToAddList(vo);
                            runAddRpc(vo);
                            // Refreshes the display list right away without waiting for the RPC; a
                            // later success moves the entry from the add list to the built-in
                            // list.
                            EmotionDataManager.getInstence().setCustomEmotionModelVOList(
                                    CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
                        }
                    }
                }
            });
            return true;
        } else {
            EmotionDataManager.getInstence().setCustomEmotionModelVOList(
                    CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
            return false;
        }
    }

    /**
     * Stamps packageId "FavoriteEmotion", the value that isCustomEmotion and the hasCustomEmotion
     * lookups test for.
     */
    public static EmotionModelVO createCustomEmotionVO(String emotionId, String emotionFid, boolean hasGif,
                                                       String localPath) {
        EmotionModelVO vo = new EmotionModelVO();
        vo.packageId = "FavoriteEmotion";
        vo.emotionId = emotionId;
        vo.emotionFid = emotionFid;
        vo.localPath = localPath;
        vo.hasGif = hasGif;
        return vo;
    }

    /**
     * Clears the singleton first, then flags any running sync task as cancelled and forgets it, so
     * the next runSyncTask starts a fresh task. The old task only stops at its next check in
     * downloadFiles.
     */
    public static void destroy() {
        instence = null;
        if (mSyncTask != null) {
            try {
                mSyncTask.cancel();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        resetSyncTask();
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap; a null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // Any opacity other than OPAQUE needs an alpha channel, so ARGB_8888 is used; fully opaque
        // drawables take the smaller RGB_565 format.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * Synchronized so that concurrent first calls build only one instance; fileService is looked
     * up once, alongside that instance.
     */
    public static synchronized CustomEmotionDataManager getInstence() {
        if (instence == null) {
            instence = new CustomEmotionDataManager();
            fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaFileService.class.getName());
        }
        return instence;
    }

    public static CustomEmotionSyncTask getSyncTask() {
        return mSyncTask;
    }

    /**
     * Each listener is called in its own try block, so one throwing listener does not stop the
     * rest. addPos is the new item's index for ADD and -1 for REFRESH.
     */
    private void handleCustomEmotionListListener(EmotionConstants.ChangeType type, int addPos) {
        for (OnChangeCustomEmotionListListener l : mOnChangeCustomEmotionListListeners) {
            try {
                l.OnChange(type, addPos);
            } catch (Exception e) {
                LogCatLog.w(TAG, e);
            }
        }
    }

    /**
     * Restores the three persisted lists; loadFromCache never returns null, so addAll is safe even
     * with an empty cache.
     */
    private void init() {
        // Copy-on-write lists let the sync thread and callbacks iterate while other threads add or
        // remove entries.
        buildInEmotionList = new CopyOnWriteArrayList<EmotionModelVO>();
        buildInEmotionList.addAll(loadFromCache(CACHE_KEY_BUILDIN));

        addEmotionList = new CopyOnWriteArrayList<EmotionModelVO>();
        addEmotionList.addAll(loadFromCache(CACHE_KEY_ADD));

        delEmotionList = new CopyOnWriteArrayList<EmotionModelVO>();
        delEmotionList.addAll(loadFromCache(CACHE_KEY_DEL));

        tempDelEmotionList = new ArrayList<EmotionModelVO>();

        mOnChangeCustomEmotionListListeners = new ArrayList<OnChangeCustomEmotionListListener>();

        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * True only for the package id that createCustomEmotionVO assigns.
     */
    public static boolean isCustomEmotion(String packageId) {
        return "FavoriteEmotion".equals(packageId);
    }

    /**
     * Persisted flag that doInBackground clears when a sync starts; if it is set again before the
     * task ends, downloadFiles does not record sync completion.
     */
    public static synchronized boolean isGetSyncCmd() {
        boolean isGetSyncCmd = StorageHelper.getBoolean("GET_SYNC_CMD");
        return isGetSyncCmd;
    }

    /**
     * Persisted flag meaning a full sync finished; while it is true, doInBackground ends at once
     * without calling the server.
     */
    public static synchronized boolean isSyncCusemotionEnd() {
        boolean isSyncCusemotionEnd = StorageHelper.getBoolean("SYNC_CUSEMOTION_END");
        return isSyncCusemotionEnd;
    }

    private static void resetSyncTask() {
        mSyncTask = null;
    }

    /**
     * Only one task exists at a time: the first call starts one, and later calls resume the
     * current task unless the list screen's force-stop flag is set. continueTask ignores tasks
     * that are not cancelled.
     */
    public static synchronized void runSyncTask(boolean isForceSyn) {
        if (mSyncTask == null) {
            mSyncTask = new CustomEmotionSyncTask(isForceSyn);
            mSyncTask.execute();
        } else if (!EmotionCustomListActivity.isForceStop) {
            CustomEmotionSyncTask currentTask = getSyncTask();
            if (currentTask != null) {
                currentTask.continueTask(isForceSyn);
            }
        }
    }

    /**
     * Bitmap-only form: with hasGif false, the empty cloud id is never used.
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String filePath) {
        return saveBitmapOrGifFile(bitmap, filePath, "", false);
    }

    /**
     * GIF branch: downloads the cloud file synchronously to filePath, and success means the file
     * now exists. Bitmap branch: writes a lossless PNG (quality 100). Any exception leaves the
     * result false.
     */
    public static boolean saveBitmapOrGifFile(Bitmap bitmap, final String filePath, final String remoteFid, boolean hasGif) {
        File file = new File(filePath);
        BufferedOutputStream bos = null;
        boolean result = false;
        try {
            if (hasGif) {
                APFileReq req = new APFileReq();
                req.setCloudId(remoteFid);
                req.setSavePath(filePath);
                fileService.downLoadSync(req, new DefaultAPFileDownCallback());
                result = file.exists();
            } else {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
                // A partly written file is deleted only when the PNG stream was opened; a failed
                // GIF download leaves the path untouched.
                if (!result) {
                    file.delete();
                }
            }
        }
        return result;
    }

    /**
     * Serialization errors are logged and swallowed, so memory and storage can differ until the
     * next successful save.
     */
    private void saveToCache(String key, List<EmotionModelVO> values) {
        try {
            String str = JSON.toJSONString(values);
            StorageHelper.setString(key, str);
        } catch (Exception e) {
            LogCatLog.w(TAG, e);
        }
    }

    public static synchronized void setGetSyncCmd(boolean isHaveSyncNotice) {
        StorageHelper.setBoolean("GET_SYNC_CMD", isHaveSyncNotice);
    }

    public static synchronized void setSyncCusemotionEnd(boolean isSyncCusemotionEnd) {
        StorageHelper.setBoolean("SYNC_CUSEMOTION_END", isSyncCusemotionEnd);
    }

    /**
     * Only BitmapDrawable input with a non-empty id is accepted; anything else returns false
     * without scheduling work.
     */
    public boolean addCustomEmotion(String packageId, String emotionId, String emotionFid,
                                    boolean hasGif, Drawable drawable) {
        if (drawable instanceof BitmapDrawable && !StringUtils.isEmpty(emotionId)) {
            return addCustomEmotion(packageId, emotionId, emotionFid, hasGif, drawable, "");
        } else {
            return false;
        }
    }

    /**
     * No drawable is passed here, so drawableToBitmap yields null; the GIF branch of
     * saveBitmapOrGifFile fetches the file instead.
     */
    public boolean addGifCustomEmotion(String packageId, String emotionId, String emotionFid, boolean hasGif, String gifPath) {
        if (!StringUtils.isEmpty(gifPath) && !StringUtils.isEmpty(emotionId)) {
            return addCustomEmotion(packageId, emotionId, emotionFid, hasGif, null, gifPath);
        } else {
            return false;
        }
    }

    /**
     * Silently ignores the entry once the total reaches MAX_SIZE; otherwise it appends and
     * persists.
     */
    public void addToAddList(EmotionModelVO vo) {
        if (CustomEmotionDataManager.getInstence().getCustomEmotionTotalSize() < CustomEmotionDataManager.MAX_SIZE) {
            addEmotionList.add(vo);
            saveToCache(CACHE_KEY_ADD, addEmotionList);
        }
    }

    /**
     * Listeners get the appended index, for example 5 when the list grows to six entries, before
     * the list is persisted.
     */
    public void addToBuildInList(EmotionModelVO vo) {
        if (CustomEmotionDataManager.getInstence().getCustomEmotionTotalSize() < CustomEmotionDataManager.MAX_SIZE) {
            buildInEmotionList.add(vo);
            handleCustomEmotionListListener(EmotionConstants.ChangeType.ADD, buildInEmotionList.size() - 1);
            saveToCache(CACHE_KEY_BUILDIN, buildInEmotionList);
        }
    }

    /**
     * No cap or duplicate check; each call adds one entry and lowers getCustomEmotionTotalSize by
     * one.
     */
    public void addToDelList(EmotionModelVO vo) {
        delEmotionList.add(vo);
        saveToCache(CACHE_KEY_DEL, delEmotionList);
    }

    public void addToTempDelList(EmotionModelVO vo) {
        tempDelEmotionList.add(vo);
    }

    public void clearTempDelList() {
        tempDelEmotionList.clear();
    }

    /**
     * Copies the uploaded local file into the user's custom image path and returns quietly if the
     * copy fails. If the entry is still pending in the add list, it sends the add RPC
     * synchronously on the calling thread; an exception from that RPC reaches the caller.
     */
    public void copyFileAndSyncToServer(EmotionModelVO custEmotion) {
        try {
            File srcFile = new File(custEmotion.localPath);
            FileUtils.copyFile(srcFile, MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), custEmotion.emotionId));
        } catch (Exception e) {
            return;
        }

        if (CustomEmotionDataManager.getInstence().isAddDelModel(custEmotion)) {
            // 同步标记到服务端
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            CustomEmotionRpcService addRpcService = rpcService.getRpcProxy(CustomEmotionRpcService.class);
            CommonResult result = addRpcService.addCustomEmotion(custEmotion);
            // On success the entry leaves the add list for the built-in list, and the display list
            // is pushed again.
            if (result != null && result.success) {
                CustomEmotionDataManager.getInstence().moveAddToBuild(custEmotion);
                EmotionDataManager.getInstence().setCustomEmotionModelVOList(
                        CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<EmotionModelVO> getAddEmotionList() {
        return addEmotionList;
    }

    public List<EmotionModelVO> getBulidInEmotionList() {
        return buildInEmotionList;
    }

    /**
     * Searches built-in entries first, then added ones, by emotion id; an empty id or no match
     * gives null.
     */
    public EmotionModelVO getCustomEmotion(String emotionId) {
        if (!StringUtils.isEmpty(emotionId)) {
            for (EmotionModelVO vo : buildInEmotionList) {
                if (emotionId.equals(vo.emotionId)) {
                    return vo;
                }
            }
            for (EmotionModelVO vo : addEmotionList) {
                if (emotionId.equals(vo.emotionId)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Example: 100 built-in + 10 added - 5 deleted = 105, still under MAX_SIZE (156), so adds are
     * allowed.
     */
    public int getCustomEmotionTotalSize() {
        return buildInEmotionList.size() + addEmotionList.size() - delEmotionList.size();
    }

    public List<EmotionModelVO> getDelEmotionList() {
        return delEmotionList;
    }

    /**
     * Builds a new list each call: built-in entries, then added ones, then every element equal to
     * a deleted entry is removed. With withAdd, a placeholder whose packageId is "add" goes last.
     */
    public List<EmotionModelVO> getShowCustomEmotionList(boolean withAdd) {
        List<EmotionModelVO> currentList = new ArrayList<EmotionModelVO>();
        currentList.addAll(buildInEmotionList);
        currentList.addAll(addEmotionList);
        currentList.removeAll(delEmotionList);
        if (withAdd) {
            EmotionModelVO addVO = new EmotionModelVO();
            addVO.packageId = "add";
            currentList.add(addVO);
        }
        return currentList;
    }

    public List<EmotionModelVO> getTempDelEmotionList() {
        return tempDelEmotionList;
    }

    /**
     * Membership uses EmotionModelVO equality; entries from other packages always report false.
     */
    public boolean hasCustomEmotion(EmotionModelVO vo) {
        if ("FavoriteEmotion".equals(vo.packageId)) {
            if (buildInEmotionList.contains(vo) || addEmotionList.contains(vo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a probe with hasGif false and the given local path, so a match depends on which
     * fields EmotionModelVO equality compares.
     */
    public boolean hasCustomEmotion(String packageId, String emotionId, String emotionFid, String localPath) {
        if ("FavoriteEmotion".equals(packageId)) {
            EmotionModelVO vo = createCustomEmotionVO(emotionId, emotionFid, false, localPath);
            if (buildInEmotionList.contains(vo) || addEmotionList.contains(vo)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAddDelModel(EmotionModelVO vo) {
        return addEmotionList.contains(vo);
    }

    /**
     * For "FavoriteEmotion" ids this is the opposite of hasCustomEmotion with a null local path;
     * any other package gives false.
     */
    public boolean isCanAdd(String packageId, String emotionId, String emotionFid) {
        if ("FavoriteEmotion".equals(packageId)) {
            EmotionModelVO vo = createCustomEmotionVO(emotionId, emotionFid, false, null);
            if (!buildInEmotionList.contains(vo) && !addEmotionList.contains(vo)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTempDelModel(EmotionModelVO vo) {
        return tempDelEmotionList.contains(vo);
    }

    /**
     * An empty stored string or a parse error both yield an empty list, never null.
     */
    protected List<EmotionModelVO> loadFromCache(String key) {
        List<EmotionModelVO> list = null;
        String str = StorageHelper.getString(key);
        if (!StringUtils.isEmpty(str)) {
            try {
                list = JSON.parseObject(str, new TypeReference<List<EmotionModelVO>>() {
                });
            } catch (Exception e) {
                LogCatLog.w(TAG, e);
            }
        }
        if (list == null) {
            list = new ArrayList<EmotionModelVO>();
        }
        return list;
    }

    /**
     * Added to the built-in list only if it really was in the add list, so repeated success
     * callbacks do not duplicate it.
     */
    public void moveAddToBuild(EmotionModelVO vo) {
        if (removeFormAddList(vo)) {
            addToBuildInList(vo);
        }
    }

    /**
     * Removes the entry from the built-in list, or else from the add list, and then also drops it
     * from the delete list. If it is in neither, nothing changes.
     */
    public void moveBuildOrAddToDel(EmotionModelVO vo) {
        if (removeFormBuildList(vo)) {
            removeFormDelList(vo);
        } else if (removeFormAddList(vo)) {
            removeFormDelList(vo);
        }
    }

    public void registerListener(OnChangeCustomEmotionListListener listener) {
        mOnChangeCustomEmotionListListeners.add(listener);
    }

    /**
     * Storage is rewritten only when something was actually removed.
     */
    public boolean removeFormAddList(EmotionModelVO vo) {
        if (addEmotionList.remove(vo)) {
            saveToCache(CACHE_KEY_ADD, addEmotionList);
            return true;
        }
        return false;
    }

    public boolean removeFormBuildList(EmotionModelVO vo) {
        if (buildInEmotionList.remove(vo)) {
            saveToCache(CACHE_KEY_BUILDIN, buildInEmotionList);
            return true;
        }
        return false;
    }

    /**
     * Persists even when nothing was removed.
     */
    public void removeFormDelList(EmotionModelVO vo) {
        delEmotionList.remove(vo);
        saveToCache(CACHE_KEY_DEL, delEmotionList);
    }

    public void removeFormTempDelList(EmotionModelVO vo) {
        tempDelEmotionList.remove(vo);
    }

    /**
     * Keeps only the built-in entries the server still reports, tells listeners to refresh fully,
     * then persists the result.
     */
    public void retainAllBuildList(List<EmotionModelVO> newList) {
        CustomEmotionDataManager.getInstence().getBulidInEmotionList().retainAll(newList);
        handleCustomEmotionListListener(EmotionConstants.ChangeType.REFRESH, -1);
        saveToCache(CACHE_KEY_BUILDIN, buildInEmotionList);
    }

    /**
     * Runs the add RPC asynchronously with no progress dialog or network error view. On failure
     * the entry stays in the persisted add list.
     */
    public void runAddRpc(final EmotionModelVO customEmotionVO) {
        RpcExcutor<CommonResult> excutor = new RpcExcutor<CommonResult>() {

            @Override
            public CommonResult excute(Object... paramArrayOfObject) {
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                CustomEmotionRpcService addRpcService = rpcService.getRpcProxy(CustomEmotionRpcService.class);
                return addRpcService.addCustomEmotion(customEmotionVO);
            }

            @Override
            public void onRpcFinish(CommonResult result, Object... paramArrayOfObject) {
                if (result != null && result.success) {
                    moveAddToBuild(customEmotionVO);
                }
            }
        };
        excutor.setShowProgressDialog(false);
        excutor.setShowNetworkErrorView(false);
        excutor.start();
    }

    public void unRegisterListener(OnChangeCustomEmotionListListener listener) {
        mOnChangeCustomEmotionListListeners.remove(listener);
    }

    /**
     * Returns the known file id, from the stored entry or the given emotionFid, without uploading.
     * Otherwise it uploads GIFs as files and other images through the image service, then reads
     * vo.emotionFid. A new id is returned only if the success callback has run by then; if not,
     * the result is null or empty.
     */
    public String upload(String emotionId, String emotionFid, boolean hasGif, String localPath) {
        String fid = null;
        if (!StringUtils.isEmpty(emotionId)) {
            EmotionModelVO vo = getCustomEmotion(emotionId);
            if (vo == null) {
                vo = createCustomEmotionVO(emotionId, emotionFid, hasGif, localPath);
            }
            if (!StringUtils.isEmpty(vo.emotionFid)) {
                fid = vo.emotionFid;
            } else {
                if (hasGif) {
                    uploadFile(vo);
                } else {
                    uploadImage(vo);
                }
                fid = vo.emotionFid;
            }
        }
        return fid;
    }

    /**
     * The local path is given as the request's save path; only a finished response carrying a file
     * request sets the cloud id and starts the copy-and-sync step.
     */
    public void uploadFile(final EmotionModelVO customEmotionVO) {
        APFileReq req = new APFileReq();
        req.setSavePath(customEmotionVO.localPath);

        fileService.upLoadSync(req, new APFileUploadCallback() {

            @Override
            public void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
            }

            @Override
            public void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
                if (rsp != null && rsp.getFileReq() != null) {
                    customEmotionVO.emotionFid = rsp.getFileReq().getCloudId();
                    copyFileAndSyncToServer(customEmotionVO);
                }

            }

            @Override
            public void onUploadProgress(APMultimediaTaskModel taskModel, int progress, long current, long total) {
            }

            @Override
            public void onUploadStart(APMultimediaTaskModel taskModel) {
            }
        });
    }

    /**
     * Upload is flagged synchronous under the "social_emotion" business name; onSuccess stores the
     * returned cloud id and then copies the file and syncs.
     */
    public void uploadImage(final EmotionModelVO customEmotionVO) {

        APImageUpRequest request = new APImageUpRequest();
        request.isSync = true;
        request.path = customEmotionVO.localPath;
        request.callback = new APImageUploadCallback() {

            @Override
            public void onCompressSucc(Drawable drawable) {
            }

            @Override
            public void onError(APImageUploadRsp rsp, Exception e) {
            }

            @Override
            public void onProcess(APMultimediaTaskModel taskModel, int progress) {
            }

            @Override
            public void onStartUpload(APMultimediaTaskModel taskModel) {
            }

            @Override
            public void onSuccess(APImageUploadRsp rsp) {
                if (rsp != null && rsp.getTaskStatus() != null) {
                    customEmotionVO.emotionFid = rsp.getTaskStatus().getCloudId();
                    copyFileAndSyncToServer(customEmotionVO);
                }
            }
        };
        imageService.uploadImage(request, "social_emotion");
    }

    /**
     * Volatile because the handler thread clears it through resetAndFinish while other threads
     * read it in runSyncTask and destroy.
     */
    private static volatile CustomEmotionSyncTask mSyncTask;

    private static final String CACHE_KEY_ADD = "custom_emo_add";
    private static final String CACHE_KEY_DEL = "custom_emo_del";
    private static final String CACHE_KEY_BUILDIN = "custom_emo_build";

    /**
     * doInBackground fetches the server list and works out which entries are missing locally, then
     * hands control to the shared handler thread. There downloadFiles fetches one file at a time,
     * and next schedules the following index 2500 ms later. Cancelling only stops the chain at the
     * next index, and continueTask restarts it from cuurIndex.
     */
    public static class CustomEmotionSyncTask extends AsyncTask<Void, Integer, Boolean> {

        private boolean isForceSyn;
        /**
         * Index of the item being downloaded; the progress messages report it, and continueTask
         * resumes from it.
         */
        private int cuurIndex;
        private boolean isCancel;
        /**
         * Set by any failed download; it stops the run from being recorded as a completed sync.
         */
        private boolean isDownLoadFail;
        /**
         * Handle of the download in flight; next clears it before moving on, so null means no
         * download is pending.
         */
        private APMultimediaTaskModel mTaskModel;
        /**
         * One thread shared by every task instance, started by the first constructor call and
         * never replaced.
         */
        private static Handler handler;

        private final List<EmotionModelVO> syncList;

        public CustomEmotionSyncTask(boolean isForceSyn) {
            this.isForceSyn = isForceSyn;
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread(
                        "CustomEmotionSyncTask");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            syncList = new ArrayList<EmotionModelVO>();
        }

        /**
         * Example with three items: index 0 sends a start message, indexes 1 and 2 send progress
         * messages, and index 3 (equal to the size) finishes. Before each item it cancels when
         * cancel was requested, when there is no network, or when the sync is not forced and the
         * network is not "wifi".
         */
        private void downloadFiles(final int curIndex) {
            if (curIndex >= syncList.size()) {
                // The end flag is set only if every download worked and no new sync command
                // arrived during the run, so a later runSyncTask syncs again.
                if (!isDownLoadFail && !isGetSyncCmd()) {
                    setSyncCusemotionEnd(true);
                }
                LoggerFactory.getTraceLogger().info("EMOTION_LOG",
                        "CustomEmotionSyncTask finish isDownLoadFail: " + isDownLoadFail + " isGetSyncCmd:" + isGetSyncCmd());
                resetAndFinish();
            } else {
                cuurIndex = curIndex;
                if (isCancel || "none".equals(NetworkUtil.getInstance().getNetworkString())
                        || !(isForceSyn || "wifi".equals(NetworkUtil.getInstance().getNetworkString()))) {
                    LoggerFactory.getTraceLogger().info("EMOTION_LOG",
                            "CustomEmotionSyncTask cancel network\uff1a" + NetworkUtil.getInstance().getNetworkString());
                    sendCancelMsg();
                    return;
                }

                if (curIndex == 0) {
                    sendStartMsg();
                } else {
                    sendProgressMsg();
                }
                APFileReq req = new APFileReq();
                final EmotionModelVO vo = syncList.get(curIndex);
                req.setCloudId(vo.emotionFid);
                String filePath = EmotionFileStruct.getEmotionFilePath(
                        MagicZipFileReader.getEmoiCacheFullPath(),
                        "custom_" + CacheHelper.getUserIdForCache(), vo.emotionId,
                        EmotionFileStruct.EmotionSuffix.img);
                // Items with no usable local path are skipped, but still follow the same delayed
                // step to the next index.
                if (StringUtils.isEmpty(filePath)) {
                    next(curIndex);
                    return;
                }
                req.setSavePath(filePath);
                req.setType("image");
                mTaskModel = fileService.downLoad(req, new APFileDownCallback() {
                    @Override
                    public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {
                    }

                    @Override
                    public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                        // A finished download adds the entry to the built-in list, which notifies
                        // listeners, unless an equal entry is already there.
                        if (!CustomEmotionDataManager.getInstence().hasCustomEmotion(vo)) {
                            CustomEmotionDataManager.getInstence().addToBuildInList(vo);
                        }
                        next(curIndex);
                    }

                    @Override
                    public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                        // The flag is set after scheduling, which is fine: the next step runs 2500
                        // ms later and only the final index reads it.
                        next(curIndex);
                        isDownLoadFail = true;
                    }

                    @Override
                    public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
                    }

                    @Override
                    public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                    }
                }, "social_emotion");
            }
        }

        /**
         * Clears the manager's task reference and sends the finish message before persisting the
         * end flag.
         */
        private void finishAndsetEndTag() {
            resetAndFinish();
            setSyncCusemotionEnd(true);
        }

        /**
         * The 2500 ms delay spaces out the downloads; clearing mTaskModel inside the runnable
         * marks the gap between items for continueTask.
         */
        private void next(final int curIndex) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTaskModel = null;
                    downloadFiles(curIndex + 1);
                }
            }, 2500);
        }

        private void resetAndFinish() {
            CustomEmotionDataManager.resetSyncTask();
            sendFinishMsg();
        }

        /**
         * Sets isCancel so a later continueTask can resume; the data carries the same index and
         * total as the other messages.
         */
        private void sendCancelMsg() {
            isCancel = true;
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("curr_index", cuurIndex);
            data.put("total_count", syncList.size());
            HandlerMessage msg = new HandlerMessage("sync_cancel", data);
            MessageUtil.sendMessage(msg);
        }

        private void sendFinishMsg() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("curr_index", cuurIndex);
            data.put("total_count", syncList.size());
            HandlerMessage msg = new HandlerMessage("sync_finish", data);
            MessageUtil.sendMessage(msg);
        }

        private void sendProgressMsg() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("curr_index", cuurIndex);
            data.put("total_count", syncList.size());
            HandlerMessage msg = new HandlerMessage("sync_progress", data);
            MessageUtil.sendMessage(msg);
        }

        private void sendStartMsg() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("curr_index", cuurIndex);
            data.put("total_count", syncList.size());
            HandlerMessage msg = new HandlerMessage("sync_start", data);
            MessageUtil.sendMessage(msg);
        }

        public void cancel() {
            isCancel = true;
        }

        /**
         * Does nothing unless the task has items and is cancelled. If no download was in flight,
         * it restarts at the saved index; otherwise the pending callback's next step continues the
         * chain.
         */
        public void continueTask(boolean isForceSyn) {
            if (syncList == null || syncList.isEmpty()) {
                return;
            }
            if (!isCancel) {
                return;
            }
            this.isForceSyn = isForceSyn;
            isCancel = false;
            if (mTaskModel == null) {
                downloadFiles(cuurIndex);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isSyncCusemotionEnd()) {
                LoggerFactory.getTraceLogger().info("EMOTION_LOG", "CustomEmotionSyncTask cancel");
                resetAndFinish();
                return false;
            }
            // Clears the sync-command flag before querying, so a command that arrives during this
            // run blocks the end flag.
            setGetSyncCmd(false);
            LoggerFactory.getTraceLogger().info("EMOTION_LOG", "CustomEmotionSyncTask start");

            CustomEmotionResp resp = null;
            try {
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                CustomEmotionRpcService addRpcService = rpcService.getRpcProxy(CustomEmotionRpcService.class);
                resp = addRpcService.queryCustomEmotionByUser();
            } catch (Throwable e) {
                LogCatLog.e(TAG, e.getMessage());
            }

            if (resp == null || resp.customEmotionVOs == null) {
                resetAndFinish();
                LoggerFactory.getTraceLogger().info("EMOTION_LOG", "CustomEmotionSyncTask cancel resp is null");
                return false;
            }

            // Built-in entries the server no longer lists are dropped before the missing ones are
            // worked out.
            CustomEmotionDataManager.getInstence().retainAllBuildList(resp.customEmotionVOs);

            if (resp.customEmotionVOs.size() == 0) {
                finishAndsetEndTag();
                LoggerFactory.getTraceLogger().info("EMOTION_LOG", "CustomEmotionSyncTask finish(no remote data)");
                return true;
            }

            // Example: if the server lists A, B, C and D, built-in holds A and B, and the delete
            // list holds C, only D is left to download.
            syncList.addAll(resp.customEmotionVOs);
            syncList.removeAll(CustomEmotionDataManager.getInstence().getAddEmotionList());
            syncList.removeAll(CustomEmotionDataManager.getInstence().getDelEmotionList());
            syncList.removeAll(CustomEmotionDataManager.getInstence().getBulidInEmotionList());
            if (syncList.isEmpty()) {
                finishAndsetEndTag();
                LoggerFactory.getTraceLogger().info("EMOTION_LOG",
                        "CustomEmotionSyncTask finish(no data need sync)");
                return true;
            }
            // Downloads move to the handler thread, so their delayed chain outlives this
            // AsyncTask's background step.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadFiles(0);
                }
            });

            return false;
        }

        public int getCuurIndex() {
            return cuurIndex;
        }

        public int getListSize() {
            return syncList == null ? 0 : syncList.size();
        }

        public List<EmotionModelVO> getSyncList() {
            return syncList;
        }

        public boolean isCancel() {
            return isCancel;
        }

        @Override
        public void onPostExecute(Boolean res) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Callback set registered through registerListener and told about each built-in list change.
     */
    public interface OnChangeCustomEmotionListListener {

        /**
         * type tells whether one item was added at addPos or the whole list must be refreshed
         * (addPos -1).
         */
        void OnChange(EmotionConstants.ChangeType type, int addPos);
    }
}
