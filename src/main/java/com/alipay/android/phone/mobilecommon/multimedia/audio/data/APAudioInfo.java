package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/**
 * A voice clip: its local id (recorded here) and cloud id (uploaded), the path of its file, its
 * duration in milliseconds, the limits of its recording, how it is uploaded, and how it was
 * encoded (AudioOptions).
 */
public class APAudioInfo {

    /** How a clip is encoded. */
    public static class AudioOptions {
        public enum Format {
            AMR, AAC, SILK
        }

        public enum AudioSource {
            MIC(1), VOICE_COMMUNICATION(7);

            private final int value;

            AudioSource(int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        private Format format = Format.AMR;
        private AudioSource audioSource = AudioSource.MIC;
        private int sampleRate = 8000;
        private int frameSize = 320;
        private int numberOfChannels = 1;
        private int encodeBitRate = 12200;

        public Format getFormat() {
            return format;
        }

        public AudioSource getAudioSource() {
            return audioSource;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getFrameSize() {
            return frameSize;
        }

        public int getNumberOfChannels() {
            return numberOfChannels;
        }

        public int getEncodeBitRate() {
            return encodeBitRate;
        }
    }

    /** How far the clip's upload is: STATE_NONE, STATE_UPLOADING, STATE_DONE or STATE_FAILED. */
    public static class UploadState {
        public static final int STATE_NONE = 0;
        public static final int STATE_UPLOADING = 1;
        public static final int STATE_DONE = 2;
        public static final int STATE_FAILED = 3;

        private int state = STATE_NONE;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public String businessId;
    private String localId;
    private String cloudId;
    private String savePath;
    private int duration;
    private String bizType;
    private int recordMaxTime = 60000;
    private int recordMinTime = 1000;
    private int timeout;
    private boolean syncUpload;
    private boolean skipRecordPermissionTimeout;
    private final AudioOptions audioOptions = new AudioOptions();
    private final UploadState uploadState = new UploadState();

    public APAudioInfo() {
    }

    /** An audio known by its local id, its cloud id and the path it is saved at. */
    public APAudioInfo(String localId, String cloudId, String savePath) {
        this.localId = localId;
        this.cloudId = cloudId;
        this.savePath = savePath;
    }

    public static APAudioInfo fromLocalId(String localId) {
        APAudioInfo info = new APAudioInfo();
        info.localId = localId;
        return info;
    }

    public static APAudioInfo fromCloudId(String cloudId) {
        APAudioInfo info = new APAudioInfo();
        info.cloudId = cloudId;
        return info;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** The clip's file: its save path. */
    public String getPath() {
        return savePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getRecordMaxTime() {
        return recordMaxTime;
    }

    public void setRecordMaxTime(int recordMaxTime) {
        this.recordMaxTime = recordMaxTime;
    }

    public int getRecordMinTime() {
        return recordMinTime;
    }

    public void setRecordMinTime(int recordMinTime) {
        this.recordMinTime = recordMinTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isSyncUpload() {
        return syncUpload;
    }

    public void setSyncUpload(boolean syncUpload) {
        this.syncUpload = syncUpload;
    }

    public boolean isSkipRecordPermissionTimeout() {
        return skipRecordPermissionTimeout;
    }

    public void setSkipRecordPermissionTimeout(boolean skip) {
        this.skipRecordPermissionTimeout = skip;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    @Override
    public String toString() {
        return "APAudioInfo{localId=" + localId + ", cloudId=" + cloudId + ", duration=" + duration + "}";
    }
}
