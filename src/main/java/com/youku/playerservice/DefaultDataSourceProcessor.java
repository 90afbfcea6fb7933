/*
 * Turns an SdkVideoInfo into the source string the player opens. Stream types 1 and 3 get an
 * M3U8-style playlist of segment URLs built from different segment lists and lengths, type 2 gets
 * the stream URL as is, and any other type gets null. Each playlist entry carries its whole-second
 * length, and the first entry also carries the start time and quality.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.youku.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamSegItem;

import java.util.List;

public class DefaultDataSourceProcessor implements IDataSourceProcessor {

    @Override
    public final String resolveSource(SdkVideoInfo videoInfo) {
        String sourceUrl = null;
        // Type 1 uses the current stream's segments and duration, while type 3 uses the custom
        // segment list and total duration.
        switch (videoInfo.streamType) {
            case 1:
                sourceUrl = buildM3u8(videoInfo, videoInfo.currentStream.segments, videoInfo.currentStream.duration);
                break;
            case 2:
                sourceUrl = videoInfo.getStreamUrl();
                break;
            case 3:
                sourceUrl = buildM3u8(videoInfo, videoInfo.getSegItems(), videoInfo.getTotalDuration());
                break;
        }
        return sourceUrl;
    }

    private static String buildM3u8(SdkVideoInfo videoInfo, List<StreamSegItem> streamItems, long timeout) {
        StringBuffer sb = new StringBuffer();
        // The header comes first, and the passed length is written as the target duration value.
        sb.append("#PLSEXTM3U\n#EXT-X-TARGETDURATION:").append(timeout).append("\n#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n");
        // A null list yields a playlist with only the header and the end tag.
        for (int i = 0; streamItems != null && i < streamItems.size(); i++) {
            StreamSegItem item = streamItems.get(i);
            // Milliseconds become whole seconds by truncation, so 12,999 ms writes 12.
            sb.append("#EXTINF:").append((long) (int) (item.totalVideoMs / 1000.0D));

            // For RTMP, the segment's rtmpUrl gets the demand type and segment size appended as
            // query parameters; otherwise the CDN URL is used.
            String url = videoInfo.isRtmp ? item.rtmpUrl + "&yk_demand_type=rtmpe&fileSize=" + item.size : item.cdnUrl;
            if (i == 0) {
                // A totalTime above 1000 wins. Otherwise a trial with a head part uses headTime,
                // and otherwise no START_TIME is written. For example, totalTime 5000 writes
                // "START_TIME 5000".
                if(videoInfo.totalTime > 1000){
                    sb.append(" START_TIME ").append(videoInfo.totalTime);
                }else if(videoInfo.isTrial && videoInfo.hasHead && videoInfo.headTime > 0){
                    sb.append(" START_TIME ").append(videoInfo.headTime);
                }
                // Quality is written on the first entry in every start-time case.
                sb.append(" HD ").append(videoInfo.currentQuality);
            }

            sb.append("\n").append(url);
            // Backup URLs follow the main URL after a semicolon on the same line, and only when
            // joining them yields text.
            String backupUrls = SdkVideoInfo.joinBackupUrls(item.cdnBackupUrls);
            if(!TextUtils.isEmpty(backupUrls)){
                sb.append(";").append(backupUrls);
            }
            sb.append("\n");
        }
        sb.append("#EXT-X-ENDLIST\n");
        Logger.debug("DefaultDataSourceProcessor", "构建m3u8列表stream type:" + videoInfo.currentQuality + " vid:" + videoInfo.vid);
        Logger.debug("DefaultDataSourceProcessor", sb.toString());
        return sb.toString();
    }

}
