package com.alipay.mobile.socialchatsdk.chat.sender;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.request.BigVideoRequest;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.UploadingMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends videos picked from the album. Such a video is stored as a sending message at once, then
 * compressed one at a time on a thread of its own; a compressed video (its time no longer 0) goes
 * to ChatMsgSender as a BigVideoRequest, which uploads and sends it. A video that does not
 * compress is marked failed.
 */
public class BigVideoSender {
    private static final String BIZ_ID = "social_chat";
    private static BigVideoSender instance;

    private final ExecutorService compressExecutor = Executors.newSingleThreadExecutor();

    private BigVideoSender() {
    }

    public static synchronized BigVideoSender getInstance() {
        if (instance == null) {
            instance = new BigVideoSender();
        }
        return instance;
    }

    /**
     * Stores the video messages of one chat as sending, records them as unfinished uploads and
     * queues each for compression. Returns the stored messages, in order.
     */
    public List<ChatMsgObj> excuteBigVideos(List<ChatMsgObj> videoMsgs, String chatId, String chatType) {
        ArrayList<ChatMsgObj> stored = UploadMessageUtils.insertBatchMessage(new ArrayList<ChatMsgObj>(videoMsgs), chatType, chatId);
        UploadingMsgDaoOp uploadingDao = UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class);
        for (ChatMsgObj msg : stored) {
            if (uploadingDao != null) {
                uploadingDao.recordUploadMsg(msg, chatType, chatId);
            }
            addBigVideo(msg, chatId, chatType);
        }
        return stored;
    }

    /** Queues one stored video message for compression, after which it is sent. */
    public void addBigVideo(final ChatMsgObj msgObj, final String receiverId, final String chatType) {
        SocialLogger.info("ch", "大视频排队压缩 " + msgObj.clientMsgId);
        compressExecutor.execute(new Runnable() {
            @Override
            public void run() {
                compressAndSend(msgObj, receiverId, chatType);
            }
        });
    }

    private void compressAndSend(ChatMsgObj msgObj, String receiverId, String chatType) {
        VideoMediaInfo videoInfo = null;
        APAlbumVideoInfo compressed = null;
        try {
            videoInfo = JSON.parseObject(msgObj.templateData, VideoMediaInfo.class);
            MultimediaVideoService videoService = (MultimediaVideoService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
            if (videoInfo != null && videoService != null) {
                compressed = videoService.compressVideo(videoInfo.getVideo(), BIZ_ID);
            }
        } catch (Exception e) {
            SocialLogger.error("ch", e);
        }
        if (compressed == null || !compressed.mSuccess || TextUtils.isEmpty(compressed.mPath)) {
            SocialLogger.info("ch", "大视频压缩失败 " + msgObj.clientMsgId);
            BigVideoRequest request = new BigVideoRequest(msgObj, chatType, receiverId);
            request.setMsgSender(ChatMsgSender.getInstance());
            request.onFail("compress");
            return;
        }
        videoInfo.setVideo(compressed.mPath);
        // Time is in seconds; a compressed video counts at least one, since 0 means not compressed.
        videoInfo.time = Math.max(1, (int) (compressed.mDuration / 1000));
        msgObj.templateData = JSON.toJSONString(videoInfo);
        ChatMsgSender.getInstance().add(new BigVideoRequest(msgObj, chatType, receiverId));
    }
}
