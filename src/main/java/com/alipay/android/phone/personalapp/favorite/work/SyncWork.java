/*
 * Holds the services the favorite sync needs, looked up once at construction, and runs the two
 * sync steps on one background task. The step runnables write the models they create back into
 * this object's package-private fields.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteSyncRpcModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteUploadMultiMediaModel;
import com.alipay.mobile.framework.service.common.RpcService;

public class SyncWork {
    /**
     * Both model fields are written by the step runnables when they run, so each stays null until
     * the background task reaches its step.
     */
    FavoriteUploadMultiMediaModel uploadModel;
    FavoriteSyncRpcModel syncModel;

    public RpcService rpcService;
    public MultimediaImageService imageService;
    public MultimediaAudioService audioService;

    public SyncWork() {
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        imageService = (MultimediaImageService) AlipayUtils.getExtService(MultimediaImageService.class);
        audioService = (MultimediaAudioService) AlipayUtils.getExtService(MultimediaAudioService.class);
    }

    /**
     * In the background: the items' media are uploaded first, then the list is synced with the
     * server.
     */
    public void execute() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both steps call run directly on the same worker thread, so the sync starts only
                // after the upload returns; an upload MyInvokeException is caught inside its
                // runnable and does not stop the sync.
                new UploadMediaRunnable(SyncWork.this).run();
                new SyncModelRunnable(SyncWork.this).run();
            }
        });
    }

}
