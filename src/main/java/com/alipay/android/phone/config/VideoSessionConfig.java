/*
 * Prepares a recording session whose muxer writes to a new MP4 under PathConstants.OUTPUT_DIR,
 * named by the current time in milliseconds.
 */
package com.alipay.android.phone.config;

import com.alipay.android.phone.util.PathConstants;
import com.alipay.android.phone.util.TrackLogger;
import com.ant.multimedia.encode.AndroidMuxer;
import com.ant.multimedia.encode.SessionConfig;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class VideoSessionConfig extends SessionConfig {
    public VideoSessionConfig() throws IOException {
        this.mUUID = UUID.randomUUID();
        this.mVideoId = String.valueOf(System.currentTimeMillis());
        File file = new File(PathConstants.OUTPUT_DIR);
        // The output directory is created when missing, and if that fails an IOException is thrown
        // before any muxer exists. Two sessions started in the same millisecond get the same file
        // name.
        if (!file.exists() && !file.mkdirs()) {
            TrackLogger.error("SessionConfig", "mkdirs failure!");
            throw new IOException("mkdirs failure!");
        }
        File videoFile = new File(file, this.mVideoId + ".mp4");
        this.mMuxer = AndroidMuxer.create(videoFile.getAbsolutePath());
        this.mOutputFile = videoFile;
    }
}
