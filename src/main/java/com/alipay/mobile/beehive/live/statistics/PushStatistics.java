/*
 * Turns a PushReportEvent into an AntEvent with biz type "middle" and sends it at once, so each
 * call produces one log event. Each event field is copied into a snake_case ext param: numeric
 * fields are turned into text by String.valueOf, and the destination URL is URL-encoded as UTF-8.
 * Callers such as BeeLivePushView build the whole event first and pass it in. No state is kept
 * between calls.
 */
package com.alipay.mobile.beehive.live.statistics;

import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushStatistics {
    /**
     * The event must be non-null, because its fields are read directly. The builder is sent once,
     * after every param has been added.
     */
    public static void reportPushEvent(PushReportEvent pushReportEvent) {
        LogUtils.debug("PushStatistics", "reportPushEvent, event=" + pushReportEvent);
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("").setBizType("middle").setLoggerLevel(2);
        builder.addExtParam("monitor_type", pushReportEvent.monitorType);
        builder.addExtParam("product_type", pushReportEvent.productType);
        builder.addExtParam("business_id", pushReportEvent.businessId);
        builder.addExtParam("source_appid", pushReportEvent.sourceAppId);
        builder.addExtParam("service_score", pushReportEvent.serviceScore);
        // If encoding throws, the exception is logged under the tag [BeeLivePush,BeeStatistics]
        // and only dest_url is left out. The remaining params are still added and the event is
        // still sent.
        try {
            builder.addExtParam("dest_url", URLEncoder.encode(
                    pushReportEvent.destUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.exception("BeeStatistics", e);
        } catch (Exception e) {
            LogUtils.exception("BeeStatistics", e);
        }
        builder.addExtParam("push_mode", pushReportEvent.pushMode);
        builder.addExtParam("aspect_ratio", pushReportEvent.aspectRatio);
        builder.addExtParam("status_code", String.valueOf(pushReportEvent.statusCode));
        builder.addExtParam("video_encoder_type", pushReportEvent.videoEncoderType);
        builder.addExtParam("audio_encoder_type", pushReportEvent.audioEncoderType);
        builder.addExtParam("current_bitrate", String.valueOf(pushReportEvent.currentBitrate));
        builder.addExtParam("current_fps", String.valueOf(pushReportEvent.currentFps));
        builder.addExtParam("current_netspeed", String.valueOf(pushReportEvent.currentNetspeed));
        builder.addExtParam("congestion_times", String.valueOf(pushReportEvent.congestionTimes));
        builder.addExtParam("contestion_duration", String.valueOf(pushReportEvent.contestionDuration));
        builder.addExtParam("net_buffer_time", String.valueOf(pushReportEvent.netBufferTime));
        builder.addExtParam("video_encoder_queue_length", String.valueOf(pushReportEvent.videoEncoderQueueLength));
        builder.addExtParam("audio_encoder_queue_length", String.valueOf(pushReportEvent.audioEncoderQueueLength));
        builder.addExtParam("droped_frames", String.valueOf(pushReportEvent.dropedFrames));
        builder.addExtParam("service_id", "");
        builder.build().send();
    }
}
