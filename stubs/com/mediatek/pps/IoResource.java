package com.mediatek.pps;

/** Stand-in for the vendor performance SDK's Io boost request (see PPS): a level and a timeout. */
public final class IoResource {

    public final int level;
    public final int timeout;

    IoResource(int level, int timeout) {
        this.level = level;
        this.timeout = timeout;
    }

    public static final class IoResourceBuilder {
        private int level;
        private int timeout;

        public IoResourceBuilder setIoLevel(int level) {
            this.level = level;
            return this;
        }

        public IoResourceBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public IoResource create() {
            return new IoResource(level, timeout);
        }
    }
}
