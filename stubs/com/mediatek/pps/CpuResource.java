package com.mediatek.pps;

/** Stand-in for the vendor performance SDK's Cpu boost request (see PPS): a level and a timeout. */
public final class CpuResource {

    public final int level;
    public final int timeout;

    CpuResource(int level, int timeout) {
        this.level = level;
        this.timeout = timeout;
    }

    public static final class CpuResourceBuilder {
        private int level;
        private int timeout;

        public CpuResourceBuilder setCpuLevel(int level) {
            this.level = level;
            return this;
        }

        public CpuResourceBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public CpuResource create() {
            return new CpuResource(level, timeout);
        }
    }
}
