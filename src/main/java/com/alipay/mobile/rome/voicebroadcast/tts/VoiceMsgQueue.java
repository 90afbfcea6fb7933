/*
 * Holds pending voice push messages in a static queue bounded at 16. offer() blocks producers
 * while the queue is full, and take() blocks the consumer until a message arrives. Loading the
 * class also constructs one VoicePlayer.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.util.concurrent.ArrayBlockingQueue;

public final class VoiceMsgQueue {
    static final ArrayBlockingQueue<PushMsgModel> queue = new ArrayBlockingQueue<>(16);

    static {
        new VoicePlayer();
    }

    /**
     * Logs a PLAY_VOICE_SUCCESS behavior event as soon as a message is dequeued, before any audio
     * has played. An interrupt is rethrown through AppEnv.propagate.
     */
    public static PushMsgModel take() {
        try {
            PushMsgModel msg = queue.take();
            LoggerFactory.getTraceLogger().info("VoiceMsgQueueUtils", "playMsg = " + msg.getContent());
            String messageId = msg.getMsgID();
            Behavor socketBehaviorLog = new Behavor();
            socketBehaviorLog.setSeedID("PUSH_VOICE_PLAY");
            socketBehaviorLog.setParam1(messageId);
            socketBehaviorLog.setParam2("PLAY_VOICE_SUCCESS");
            LoggerFactory.getBehavorLogger().event("event", socketBehaviorLog);
            return msg;
        } catch (InterruptedException e) {
            throw AppEnv.propagate(e);
        }
    }

    public static void offer(PushMsgModel msg) {
        // Null messages and messages with empty content are dropped without logging.
        if (msg == null || StringUtils.isEmpty(msg.getContent())) {
            return;
        }
        LoggerFactory.getTraceLogger().info("VoiceMsgQueueUtils", "put message-content:" + msg.getContent() + "message-receiverTime:" + msg.getReceiveTime());
        try {
            queue.put(msg);
        } catch (InterruptedException e) {
            throw AppEnv.propagate(e);
        }
    }
}
