/*
 * Uploads the local image and audio files of collections flagged as needing upload. On success it
 * stores the returned cloud ID in link, clears isNeedUpload, saves the row and runs a
 * FavoriteSyncRpcModel to push the change. The pending list is read once in the constructor.
 * execute() only starts one upload per IMAGE or AUDIO item, and all database changes happen in the
 * upload callbacks. Items of other types, or whose service is null, are skipped. An image error
 * other than a missing file, or an audio error other than return code 4, leaves the row flagged
 * for a later attempt.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.List;

/**
 * 上传多媒体收藏
 */
public class FavoriteUploadMultiMediaModel implements BaseBackExecutorModel {

    /**
     * Used only to build the sync models started from the success callbacks.
     */
    RpcService                  rpcService;

    private MultimediaImageService imageService;

    private MultimediaAudioService   audioService;

    FavoriteDbWrapHelper            dbHelper = new FavoriteDbWrapHelper();

    private List<MyCollectionVO> pending;
    /**
     * Defaults to false and is set only when the constructor's query returns a non-empty list, so
     * execute otherwise does nothing.
     */
    private boolean              hasPending;

    public FavoriteUploadMultiMediaModel(MultimediaImageService imageService,
                                         MultimediaAudioService audioService, RpcService rpcService) {
        super();
        this.imageService = imageService;
        this.audioService = audioService;
        this.rpcService = rpcService;
        if (dbHelper == null) {
            return;
        }
        // Items flagged after construction are not picked up by this instance.
        pending = dbHelper.queryNeedUpload();
        if (pending != null && !pending.isEmpty()) {
            hasPending = true;
        }
    }

    @Override
    public final void execute() {
        if (!hasPending) {
            return;
        }
        // vo is final because the anonymous callbacks capture and mutate it after the upload
        // completes.
        for (final MyCollectionVO vo : pending) {
            //分别获取图片和语音
            if (TextUtils.equals(vo.type, "IMAGE")) {
                //图片上传
                if (imageService != null) {
                    // vo.link holds the local file reference handed to the uploader. The same last
                    // argument is passed to the audio upload call too.
                    imageService.uploadImage(vo.link, new APImageUploadCallback() {

                                                 @Override
                                                 public void onError(APImageUploadRsp rsp,
                                                                     Exception e) {
                                                     //删除数据库中
                                                     if (rsp.getRetmsg().getCode() == APImageRetMsg.RETCODE.FILE_NOT_EXIST) {
                                                         if (dbHelper != null) {
                                                             //本地文件不存在，删除收藏
                                                             dbHelper.deleteItem(vo);
                                                         }
                                                         return;
                                                     }
                                                 }

                                                 @Override
                                                 public void onCompressSucc(Drawable drawable) {
                                                 }

                                                 @Override
                                                 public void onSuccess(APImageUploadRsp rsp) {
                                                     //更新我的收藏数据
                                                     vo.link = rsp.getTaskStatus().getCloudId();
                                                     vo.isNeedUpload = false;
                                                     if (dbHelper != null) {
                                                         dbHelper.updateItem(vo);
                                                         // Built after updateItem, so its constructor's
                                                         // pending-change queries run after this row is
                                                         // saved. Its failures are ignored.
                                                         FavoriteSyncRpcModel sendTask = new FavoriteSyncRpcModel(
                                                             rpcService);
                                                         try {
                                                             sendTask.execute();
                                                         } catch (MyInvokeException e) {
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                                                     //上传开始
                                                 }

                                                 @Override
                                                 public void onProcess(APMultimediaTaskModel apMultimediaTaskModel,
                                                                       int i) {

                                                 }

                                             }, "Favorite_20000245");
                }

                //语音上传
            } else if (TextUtils.equals(vo.type, "AUDIO")) {
                // An AUDIO item with no audio service is skipped and stays flagged.
                if (audioService == null) {
                    continue;
                }
                try {
                    APAudioInfo info = new APAudioInfo();
                    info.setLocalId(vo.link);
                    // objSource is read as a duration in seconds and converted to whole
                    // milliseconds. Example: "2.5" becomes 2500, and "1.2345" becomes 1234 because
                    // the int cast truncates.
                    info.setDuration((int) (Double.parseDouble(vo.objSource) * 1000)); // 毫秒
                    audioService.uploadRecord(info, new APAudioUploadCallback() {

                        @Override
                        public void onUploadError(APAudioUploadRsp rsp) {
                            // Only a return code of 4 deletes the row. Any other error code leaves
                            // it flagged.
                            if (rsp.getRetCode() == 0x04) {
                                //删除对应数据库
                                if (dbHelper != null) {
                                    dbHelper.deleteItem(vo);
                                }
                            }
                        }

                        @Override
                        public void onUploadFinished(APAudioUploadRsp rsp) {
                            //保存新的link和是否需要上传
                            vo.link = rsp.getAudioInfo().getCloudId();
                            vo.isNeedUpload = false;
                            if (dbHelper != null) {
                                dbHelper.updateItem(vo);
                                FavoriteSyncRpcModel sendTask = new FavoriteSyncRpcModel(rpcService);
                                try {
                                    sendTask.execute();
                                } catch (MyInvokeException e) {
                                }
                            }
                        }

                        @Override
                        public void onUploadStart(APAudioInfo info) {

                        }

                    }, "Favorite_20000245");
                } catch (NumberFormatException e) {
                    // A non-numeric objSource only gets logged. The item is not uploaded and stays
                    // flagged.
                    LogCatLog.d("UploadMedia",e.getMessage());
                }
            }
        }

    }
}
