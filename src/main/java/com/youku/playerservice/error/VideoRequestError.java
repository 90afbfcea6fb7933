/*
 * Holds the details of one failed video request, starting from the video info it was built with.
 */
package com.youku.playerservice.error;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.data.ConnectStat;

public class VideoRequestError {

    public int statusCode;
    /**
     * Starts at -1 until a caller assigns it.
     */
    public int errorCode = -1;
    public String url;
    public String ip;
    public String via;
    public SdkVideoInfo videoInfo;
    public ConnectStat connectStat;
    private int requestCount = 0;

    public VideoRequestError(SdkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

}
