/*
 * Serves four H5 bridge actions for favorite emotions: checking whether one or several emotion ids
 * are stored, adding an emotion from a cloud id or an http URL, and opening a text input screen
 * whose text goes back to the page. onPrepare registers the action names, and handleEvent sends
 * each one to its own method. Adding an emotion checks capacity, downloads the file, takes its MD5
 * as emotionId and rejects duplicates. An http image is then uploaded to obtain a cloud id. Each
 * successful add puts the model in the data manager's add list, copies the file to a permanent
 * image path and, when the manager asks for it, runs an add RPC.
 */
package com.alipay.mobile.emotion.manager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.activity.EmotionInputActivity;
import com.alipay.mobile.emotion.activity.EmotionInputActivity_;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.FileTypeUtil;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.OnSendBtnClickListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.api.CustomEmotionRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds no per-request state; the two service fields are looked up on first use and reused by
 * later requests on the same instance.
 */
public class EmotionH5Plugin implements H5Plugin {

    /**
     * Null until downloadFidEmotion or uploadFile first needs it; both methods fill it in the same
     * way.
     */
    private MultimediaFileService fileService;

    /**
     * Set in downloadHttpEmotion; upLoadImagByH5 does no lookup of its own and relies on that
     * earlier assignment, since it is only reached from downloadHttpEmotion's success callback.
     */
    private MultimediaImageService mImageService;

    /**
     * Bundle whose resources getString reads localized reply texts from.
     */
    private static final String BUNDLE_NAME = "android-phone-wallet-emotion";

    //添加事件 EVENT
    private static final String DOWNLOAD_EMOTION = "emotion.downloadEmotion";

    //判断表情是否存在
    private static final String IS_EMOTION_EXISTS = "emotion.existEmotion";

    /**
     * Batch form of the existence check; takes an array under emotionIds and replies with a list.
     */
    private static final String EXIST_EMOTIONS    = "emotion.existEmotions";

    /**
     * Opens EmotionInputActivity_ and replies later with the text the user sends.
     */
    private static final String EMOTION_INPUT = "emotionInput";

    /**
     * Key present in every JSON reply, holding SUCCESS, ERROR or EXISTS for adds, or the check
     * result for the existence actions.
     */
    private static final String RESULT = "result";

    /**
     * Request parameter for downloadEmotion holding either an http(s) URL or a cloud id; success
     * replies after an upload also return the new cloud id under this key.
     */
    private static final String EMOTION_FID = "emotionFid";
    /**
     * Single id read by isEmotionExist.
     */
    private static final String EMOTION_ID = "emotionId";

    /**
     * Array of ids read by emotionsExist.
     */
    private static final String EMOTION_IDS = "emotionIds";

    /**
     * Localized message sent next to RESULT; it is an empty string if the resource lookup fails.
     */
    private static final String RESULT_DESC = "resultDesc";

    //result result值
    private static final String SUCCESS = "SUCCESS";

    /**
     * Sent for invalid-add outcomes such as a full collection, a file too large, a path outside
     * the cache or a failed transfer.
     */
    private static final String ERROR  = "ERROR";

    /**
     * Sent when the downloaded file's MD5 matches a stored emotion.
     */
    private static final String EXISTS = "EXISTS";


    //布尔值TRUE返回
    private static final String TRUE  = "true";
    //布尔值FALSE返回
    private static final String FALSE = "false";


    /**
     * The keys from here to SENDBTN_NAME are optional emotionInput parameters and are copied into
     * the Intent under the same names.
     */
    private static final String HINT = "hint";

    private static final String MAX_LENGTH = "maxlength";

    private static final String SENDBTN_NAME = "sendBtnName";

    /** Emotion所有事件过滤filter,
     *每个事件通过filter添加到这边，
     *H5会把所有在filter添加过的event事件扔到handleEvent()中处理
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        // handleEvent has one branch per action added here, so a new action needs both an
        // addAction call and a new branch.
        filter.addAction(DOWNLOAD_EMOTION);
        filter.addAction(IS_EMOTION_EXISTS);
        filter.addAction(EXIST_EMOTIONS);
        filter.addAction(EMOTION_INPUT);
    }

    /**
     * Always false, so this plugin never blocks an event from other handlers.
     */
    @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /**
     * Returns true for every action, including one that matches no branch.
     */
    @Override
        public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (IS_EMOTION_EXISTS.equals(action)) {
            //处理判断表情是否存在
            isEmotionExist(event, context);
        }else if (EXIST_EMOTIONS.equals(action)) {
            emotionsExist(event,context);
        } else if (DOWNLOAD_EMOTION.equals(action)) {
            //处理添加表情
            downloadEmotion(event, context);
        } else if (EMOTION_INPUT.equals(action)) {
            emotionInput(event, context);
        }
        return true;
    }

    /**
     * Builds a fresh probe model for each id, using the same "FavoriteEmotion" package the add
     * paths store, and collects the ids the data manager reports as present. For example, ids
     * ["a","b"] with only "b" stored reply with result ["b"].
     */
    private void emotionsExist(H5Event event, final H5BridgeContext context) {
        // A missing array gives INVALID_PARAM; an empty array replies with an empty list.
        JSONArray emotionIds = event.getParam().getJSONArray(EMOTION_IDS);
        if (emotionIds == null) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        EmotionModelVO cardModel = null;
        List<String> results = new ArrayList<String>();
        for (int i=0;i < emotionIds.size();i++){
            String emotionId = emotionIds.getString(i);
            cardModel = new EmotionModelVO();
            cardModel.packageId = "FavoriteEmotion";
            cardModel.emotionId = emotionId;
            boolean result = CustomEmotionDataManager.getInstence().hasCustomEmotion(cardModel);
            if (result || StringUtils.isEmpty(cardModel.emotionId)) {
                results.add(cardModel.emotionId);
            }
        }
        //返回结果
        context.sendBridgeResult(RESULT,results);
    }

    /**
     * Replies with the strings "true" or "false", not JSON booleans.
     */
    private void isEmotionExist(H5Event event, final H5BridgeContext context){
        String emotionId = event.getParam().getString(EMOTION_ID);
        // A missing or empty id is rejected before the data manager is asked.
        if (StringUtils.isEmpty(emotionId)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
        } else {

            EmotionModelVO cardModel = new EmotionModelVO();
            cardModel.packageId = "FavoriteEmotion";
            cardModel.emotionId = emotionId;
            boolean result = CustomEmotionDataManager.getInstence().hasCustomEmotion(cardModel);

            //返回结果
            context.sendBridgeResult(RESULT, (result || StringUtils.isEmpty(cardModel.emotionId))? TRUE:FALSE);
        }
    }


    /**
     * Checks the parameter and capacity before any network work, so a full collection never starts
     * a download.
     */
    private void downloadEmotion(H5Event event, final H5BridgeContext context) {


        String emotionFid = event.getParam().getString(EMOTION_FID);
        
        if(StringUtils.isEmpty(emotionFid)){
            context.sendError(event,H5Event.Error.INVALID_PARAM);
            return ;
        }


        int emotionCount = CustomEmotionDataManager.getInstence().getCustomEmotionTotalSize ();
        // Uses >=, so once the stored count reaches MAX_SIZE further adds are refused, even though
        // the new file may later prove to be a duplicate.
        boolean isFull = emotionCount >= CustomEmotionDataManager.MAX_SIZE;
        if (isFull) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RESULT,ERROR);
            jsonObject.put(RESULT_DESC,getString (R.string.cant_select_more));
            context.sendBridgeResult(jsonObject);
            return;
        }
        // From here on the reply is sent asynchronously by the download or upload callbacks.
        downLoadFile(emotionFid,context);
    }

    //缓存文件并且将更新保存至服务器上
    private void copyFileAndSyncToServer (EmotionModelVO customEmotion) {
        try{
            //复制出一个永久存放的自定义表情文件,复用路径下的img资源
            FileUtils.copyFile(new File(customEmotion.localPath), MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), customEmotion.emotionId));
        }catch(Exception e){
            return;
        }

        //同步服务端至变更后的数据
        boolean addDelModel = CustomEmotionDataManager.getInstence().isAddDelModel(customEmotion);
        if (addDelModel) {
            runAddRpc (customEmotion);
        }
    }

    /**
     * excute runs the add call through an RPC proxy. onRpcFinish moves the model from the add list
     * to the built list only when the result is non-null and success is true; on failure it stays
     * in the add list.
     */
    private void runAddRpc (final EmotionModelVO customEmotionVO) {
        RpcExcutor<CommonResult> rpcExcutor = new RpcExcutor<CommonResult>() {

            @Override public CommonResult excute (Object... args) {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                RpcService rpcService = (RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName());
                CustomEmotionRpcService emotionRpcService = rpcService.getRpcProxy (CustomEmotionRpcService.class);
                return emotionRpcService.addCustomEmotion (customEmotionVO);
            }

            @Override public void onRpcFinish (CommonResult result, Object... args) {
                if (result != null && result.success) {
                    //只有接口调用成功后，才能将自定义表情在运行时进行数据迁移
                    CustomEmotionDataManager.getInstence().moveAddToBuild (customEmotionVO);
                }
            }
        };

        // Suppresses the progress dialog and the network error view; the page has already been
        // told the add succeeded.
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.setShowNetworkErrorView(false);

        rpcExcutor.start();
    }

    private void downLoadFile(String fid,H5BridgeContext h5BridgeContext){
        if (fid.startsWith("http")) {
            downloadHttpEmotion(fid,h5BridgeContext);
        } else {
            downloadFidEmotion(fid,h5BridgeContext);
        }
    }

    //通过fid下载表情
    private void downloadFidEmotion(final String fid,final H5BridgeContext h5BridgeContext){

        APFileReq apFileReq = new APFileReq();
        final EmotionModelVO cardModel = new EmotionModelVO();
        apFileReq.setCloudId(fid);
        String localPath;
        String cacheFullPath = MagicZipFileReader.getEmoiCacheFullPath();
        localPath = EmotionFileStruct.getEmotionFilePath(cacheFullPath, "custom_" + CacheHelper.getUserIdForCache(), fid, EmotionFileStruct.EmotionSuffix.img);
        if (StringUtils.isEmpty(localPath)) {
            return;
        }
        if (!isInsideFolder(localPath, cacheFullPath)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(RESULT, EmotionH5Plugin.ERROR);
            jsonObject.put(RESULT_DESC, getString(R.string.add_fail));
            h5BridgeContext.sendBridgeResult(jsonObject);
            return;
        }
        // Captured for the callback, which reads it after this method has returned.
        final String finalLocalPath = localPath;
        apFileReq.setSavePath(localPath);
        apFileReq.setType("image");

        if (fileService == null) {
            fileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaFileService.class.getName());
        }
        fileService.downLoad(apFileReq, new APFileDownCallback() {

            @Override public void onDownloadStart (APMultimediaTaskModel apMultimediaTaskModel) {

            }

            @Override public void onDownloadFinished (APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {

                cardModel.packageId = "FavoriteEmotion";
                cardModel.emotionFid = fid;

                cardModel.emotionId = FileUtils.md5sum(new File(Uri.parse(finalLocalPath).getPath()));
                cardModel.localPath = finalLocalPath;

                // GIF files are marked with hasGif and preview frame index 1; the check reads the
                // saved file, not the fid.
                boolean isSourceGif = FileTypeUtil.isGif(apFileReq.getSavePath ());

                if(isSourceGif){
                    cardModel.hasGif = true;
                    cardModel.gifPreviewIndex = 1;
                }else{
                    cardModel.hasGif = false;
                }
                // The duplicate check runs only now, because the identity depends on the file
                // contents.
                boolean result = CustomEmotionDataManager.getInstence().hasCustomEmotion(cardModel);
                if (!result) {
                    // The add-list entry is made before copyFileAndSyncToServer, whose RPC
                    // callback later calls moveAddToBuild on this same model.
                    CustomEmotionDataManager.getInstence().addToAddList(cardModel);
                    copyFileAndSyncToServer(cardModel);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(RESULT, EmotionH5Plugin.SUCCESS);
                    jsonObject.put(RESULT_DESC, EmotionH5Plugin.this.getString(R.string.add_success));
                    h5BridgeContext.sendBridgeResult(jsonObject);


                }else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(RESULT,EmotionH5Plugin.EXISTS );
                    jsonObject.put(RESULT_DESC,getString (R.string.emotion_duplicate));
                    h5BridgeContext.sendBridgeResult(jsonObject);

                }

            }

            @Override public void onDownloadProgress (APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {

            }

            @Override
            public void onDownloadBatchProgress(
                    APMultimediaTaskModel task, int totalSize,
                    int finishedNum, long totalSizeNum, long finishSizeNum) {
                
            }

            // Any download failure gives an ERROR reply with add_fail; no model is stored.
            @Override public void onDownloadError (APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESULT,EmotionH5Plugin.ERROR);
                jsonObject.put(RESULT_DESC,getString (R.string.add_fail));
                h5BridgeContext.sendBridgeResult(jsonObject);
            }
        }, "social_emotion");


    }

    /**
     * Sends the local file through the file service for GIFs from the http path. The returned
     * cloud id becomes emotionFid and is echoed to the page under emotionFid.
     */
    private void uploadFile(final EmotionModelVO customEmotionVO,final H5BridgeContext h5BridgeContext){
        if (fileService == null) {
            fileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaFileService.class.getName());
        }

        fileService.upLoad(uploadReq(customEmotionVO.localPath), new APFileUploadCallback() {
            @Override public void onUploadStart (APMultimediaTaskModel apMultimediaTaskModel) {

            }

            @Override
            public void onUploadProgress (APMultimediaTaskModel apMultimediaTaskModel, int i, long l,
                    long l1) {

            }

            @Override
            public void onUploadFinished (APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                // Only a response that carries its file request yields a cloud id, and the model
                // is stored only then.
                if (null != apFileUploadRsp && null != apFileUploadRsp.getFileReq ()) {
                    customEmotionVO.emotionFid = apFileUploadRsp.getFileReq ().getCloudId ();
                    CustomEmotionDataManager.getInstence().addToAddList (customEmotionVO);
                    copyFileAndSyncToServer(customEmotionVO);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(RESULT,SUCCESS);
                    jsonObject.put(RESULT_DESC,getString (R.string.add_success));
                    jsonObject.put(EMOTION_FID,customEmotionVO.emotionFid);
                    h5BridgeContext.sendBridgeResult(jsonObject);


                }

            }

            // Upload failure replies ERROR; the model was never added, so nothing needs undoing.
            @Override public void onUploadError (APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESULT,ERROR);
                jsonObject.put(RESULT_DESC,getString (R.string.add_fail));
                h5BridgeContext.sendBridgeResult(jsonObject);
            }
        });
    }

    //通过http下载表情
    private void downloadHttpEmotion(final String downloadUrl,final H5BridgeContext h5BridgeContext){
        if (mImageService == null) {
            mImageService = (MultimediaImageService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        }

        mImageService.loadOriginalImage(downloadUrl, null, null, new APImageDownLoadCallback() {

            @Override public void onProcess (String s, int i) {

            }

            @Override public void onSucc (APImageDownloadRsp downloadRsp) {

                final EmotionModelVO customEmotionVO =  new EmotionModelVO ();

                customEmotionVO.packageId = "FavoriteEmotion";

                String fileLocal = mImageService.getOriginalImagePath(downloadUrl);
                String path=Uri.parse(fileLocal).getPath();
                customEmotionVO.localPath = path;
                final File file = new File(path);
                customEmotionVO.emotionId = FileUtils.md5sum(file );

                // 1024 * 1024 = 1,048,576 bytes: a file of exactly that length passes, and one
                // byte more is refused with emotion_too_big.
                long maxSize = 1024L * 1024L;
                if (file.length() > maxSize) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(RESULT,ERROR);
                    jsonObject.put(RESULT_DESC,getString (R.string.emotion_too_big));
                    h5BridgeContext.sendBridgeResult(jsonObject);

                }else {
                    // Duplicates are rejected before uploading, so known images cause no upload.
                    boolean result = CustomEmotionDataManager.getInstence().hasCustomEmotion(customEmotionVO);
                    if (result) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(RESULT,EXISTS);
                        jsonObject.put(RESULT_DESC,getString (R.string.emotion_duplicate));
                        h5BridgeContext.sendBridgeResult(jsonObject);
                    } else {
                        // GIFs go through the file service (uploadFile); other images go through
                        // the image service (upLoadImagByH5). Both end in the same add-list, copy
                        // and sync steps.
                        boolean isSourceGif = FileTypeUtil.isGif(customEmotionVO.localPath);

                        if (isSourceGif) {
                            customEmotionVO.hasGif = true;
                            customEmotionVO.gifPreviewIndex = 1;

                            uploadFile(customEmotionVO,h5BridgeContext);

                        } else {
                            customEmotionVO.hasGif = false;

                            upLoadImagByH5(customEmotionVO.localPath,customEmotionVO,h5BridgeContext);

                        }
                    }
                }

            }

            @Override public void onError (APImageDownloadRsp apImageDownloadRsp, Exception e) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESULT,ERROR);
                jsonObject.put(RESULT_DESC,getString (R.string.add_fail));
                h5BridgeContext.sendBridgeResult(jsonObject);
            }
        });
    }

    /**
     * The first argument is the local file path passed by downloadHttpEmotion. The upload is
     * started from a NORMAL executor of TaskScheduleService, so the callbacks and the reply may
     * run off the caller's thread.
     */
    private void upLoadImagByH5(final String emotionUrl,final EmotionModelVO emotionModelVO,final H5BridgeContext h5BridgeContext) {
        TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        executor.execute(new Runnable() {

            @Override public void run() {
                //上传

                mImageService.uploadOriginalImage(emotionUrl, new APImageUploadCallback() {

                    @Override
                    public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                        
                    }

                    @Override public void onSuccess (APImageUploadRsp apImageUploadRsp) {
                        // The cloud id comes from the task status; without a response or status
                        // the model is not stored.
                        if(apImageUploadRsp != null && apImageUploadRsp.getTaskStatus() != null){

                            emotionModelVO.emotionFid=apImageUploadRsp.getTaskStatus().getCloudId();

                            CustomEmotionDataManager.getInstence().addToAddList(emotionModelVO);
                            copyFileAndSyncToServer(emotionModelVO);

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(RESULT,SUCCESS);
                            jsonObject.put(RESULT_DESC,getString (R.string.add_success));
                            jsonObject.put(EMOTION_FID,emotionModelVO.emotionFid);
                            h5BridgeContext.sendBridgeResult(jsonObject);


                        }
                    }

                    @Override public void onCompressSucc (Drawable drawable) {

                    }

                    @Override public void onStartUpload (APMultimediaTaskModel apMultimediaTaskModel) {

                    }

                    // Any upload error replies ERROR with add_fail.
                    @Override
                    public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(RESULT,ERROR);
                        jsonObject.put(RESULT_DESC,getString (R.string.add_fail));
                        h5BridgeContext.sendBridgeResult(jsonObject);
                    }
                });
            }
        });

    }

    /**
     * No setup is needed; services are looked up lazily instead.
     */
    @Override public void onInitialize(H5CoreNode h5CoreNode) {

    } 

    /**
     * Holds nothing to release; listeners registered by emotionInput live in the activity's static
     * map, not here.
     */
    @Override public void onRelease() {

    }

    /**
     * Registers a listener in EmotionInputActivity's static map under a key made from the current
     * time in milliseconds, then starts the activity with that key in the "key" extra. When send
     * is clicked, the listener replies {"content": text} to this bridge context.
     */
    private void emotionInput(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        // Only a missing parameter object is rejected; every option inside it is optional.
        if (param == null) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
        } else {
            final String key = String.valueOf(System.currentTimeMillis());//时间戳作为key

            EmotionInputActivity.sendBtnClickListenerMap.put(key, new OnSendBtnClickListener() {
                @Override public void onClick(String content) {

                    JSONObject jsonObject  = new JSONObject ();
                    jsonObject.put("content",content);
                    context.sendBridgeResult(jsonObject);
                }
            });

            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), EmotionInputActivity_.class);
            if (param.containsKey(SENDBTN_NAME)) {
                intent.putExtra(SENDBTN_NAME, param.getString(SENDBTN_NAME));
            }
            if (param.containsKey (HINT)) {
                intent.putExtra(HINT, param.getString(HINT));
            }
            if (param.containsKey (MAX_LENGTH)) {
                // maxlength is read as an Integer and forwarded as such; hint and sendBtnName are
                // forwarded as strings.
                intent.putExtra(MAX_LENGTH, param.getInteger(MAX_LENGTH));
            }
            intent.putExtra("key", key);

            // Started through the micro application context on top of the currently running app.
            microApplicationContext.startActivityForResult(microApplicationContext.findTopRunningApp(), intent, -1);

        }
    }

    private static File toLocalFile(String path) {
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return new File(path);
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." segments, and the target must
     * start with the base plus a separator. For example, base "/cache/emo" does not contain
     * "/cache/emotion/x", and the base folder itself does not count as inside. A null base becomes
     * "", and any IOException answers false.
     */
    private static boolean isInsideFolder(String path, String baseFolder) {
        try {
            File base = toLocalFile(baseFolder == null ? "" : baseFolder).getCanonicalFile();
            File target = toLocalFile(path).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Lookup failures are logged and yield "", so replies still carry a resultDesc key.
     */
    private String getString (int resId) {
        String result = "";
        try {
            result = LauncherApplicationAgent.getInstance().getBundleContext()
                .getResourcesByBundle(BUNDLE_NAME).getString(resId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("emotion", e);
        }

        return result;
    }
    

    /** The upload request of a local file. */
    private static APFileReq uploadReq(String localPath) {
        APFileReq req = new APFileReq();
        req.setSavePath(localPath);
        return req;
    }
}
