/*
 * Stand-in for the face liveness detection SDK's (com.megvii.livenessdetection) detector settings,
 * which no registry serves: the minimum face size and the detector's own timeout.
 */
package com.megvii.livenessdetection;

public class DetectionConfig {

    public final int minFaceSize;
    public final long detectionTimeout;

    DetectionConfig(Builder builder) {
        minFaceSize = builder.minFaceSize;
        detectionTimeout = builder.detectionTimeout;
    }

    public static class Builder {
        int minFaceSize;
        long detectionTimeout;

        public Builder setMinFaceSize(int minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public Builder setDetectionTimeout(int detectionTimeout) {
            this.detectionTimeout = detectionTimeout;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
