/*
 * Turns one finished play, described by a ReportEvent, into a single AntEvent and sends it. The
 * event has a fixed event ID, biz type and logger level, plus one ext param per reported field.
 * The class holds no state, and reportOnePlay is its only entry point.
 */
package com.alipay.mobile.beehive.video.statistics;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * beehive 视频统计
 */
public class BeeStatistics {


    /**
     * 上报一次播放的数据
     */
    public static void reportOnePlay(ReportEvent event) {
        LogUtils.debug("BeeStatistics", "reportOnePlay, event=" + event);

        AntEvent.Builder builder = new AntEvent.Builder();
        // These three values are fixed, so every play record shares the same event ID, biz type
        // and level.
        builder.setEventID("10041")
                .setBizType("middle")
                .setLoggerLevel(2);

        builder.addExtParam("monitor_type", "onePlay");
        // event must be non-null. The debug line above accepts null, but reading event.productType
        // here would throw.
        builder.addExtParam("product_type", event.productType);
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("service_score", event.serviceScore);
        try {
            // The VID is URL-encoded as UTF-8. If encoding throws (a null videoVid makes
            // URLEncoder throw), the exception is logged and video_vid is left out, while every
            // other param is still added.
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException("BeeStatistics", e);
        } catch (Exception e) {
            LogUtils.logException("BeeStatistics", e);
        }
        builder.addExtParam("status", event.status);
        builder.addExtParam("status_code", String.valueOf(event.statusCode));
        // Millisecond fields become seconds as float text: a playDuration of 2500 gives "2.5" and
        // 60000 gives "60.0".
        builder.addExtParam("play_duration", String.valueOf(event.playDuration / (float) 1000));
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("decode_core", event.decodeCore);
        builder.addExtParam("play_way", event.playWay);
        builder.addExtParam("exit_way", event.exitWay);
        builder.addExtParam("media_format", event.mediaFormat);
        builder.addExtParam("proto_format", event.protoFormat);
        builder.addExtParam("ups_host", event.upsHost);
        builder.addExtParam("ups_url", event.upsUrl);
        builder.addExtParam("video_codec", event.videoCodec);
        builder.addExtParam("audio_codec", event.audioCodec);
        builder.addExtParam("video_defination", event.videoDefinition);
        // Uses the same conversion as play_duration. The numeric fields below are sent in their
        // stored units, without scaling.
        builder.addExtParam("video_duration", String.valueOf(event.videoDuration / (float) 1000));
        builder.addExtParam("avg_video_bitrate", String.valueOf(event.avgVideoBitrate));
        builder.addExtParam("avg_video_fps", String.valueOf(event.avgVideoFps));
        builder.addExtParam("first_play_cost", String.valueOf(event.firstPlayCost));
        builder.addExtParam("ups_ost", String.valueOf(event.upsCost));
        builder.addExtParam("cdn_url_req_cost", String.valueOf(event.cdnUrlReqCost));
        builder.addExtParam("first_buffering_cost", String.valueOf(event.firstBufferingCost));
        builder.addExtParam("impair_times", String.valueOf(event.impairTimes));
        builder.addExtParam("impair_duration", String.valueOf(event.impairDuration));
        builder.addExtParam("droped_frames", String.valueOf(event.droppedFrames));
        builder.addExtParam("service_id", "");
        AntEvent antEvent = builder.build();
        // build() and send() run once per call, so each reportOnePlay produces exactly one event.
        antEvent.send();

    }
}
