package com.mediatek.pps;

/** Stand-in for the vendor performance SDK's Gpu boost request (see PPS): a level and a timeout. */
public final class GpuResource {

    public final int level;
    public final int timeout;

    GpuResource(int level, int timeout) {
        this.level = level;
        this.timeout = timeout;
    }

    public static final class GpuResourceBuilder {
        private int level;
        private int timeout;

        public GpuResourceBuilder setGpuLevel(int level) {
            this.level = level;
            return this;
        }

        public GpuResourceBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public GpuResource create() {
            return new GpuResource(level, timeout);
        }
    }
}
