package com.alipay.mobile.blessingcard.animation;

/**
 * States of the five-card waiting views (fuse and lottery): the state their RPC reached and the
 * state their animation shows. -1 means none.
 */
public class Status {

    /** Where the view's RPC is (1 waiting, 2 done, 3 and 4 the results the views tell apart). */
    public static class RPCStatus {
        public int status = -1;
    }

    /** The animation's state, one waiting to follow the running segment, and one kept for a resume. */
    public static class AnimStatus {
        /** The state shown (the fuse view's name). */
        public int status = -1;
        /** The state shown (the lottery view's name). */
        public int currentStatus = -1;
        /** A state that takes over once the running segment ends. */
        public int pendingStatus = -1;
        /** The fuse view's state before its last reset, replayed on resume. */
        public int lastStatus = -1;
        /** The lottery view's state when it stopped, replayed on resume. */
        public int resumeStatus = -1;

        /** Keeps the state shown for a resume and drops a waiting one. */
        public void reset() {
            lastStatus = status;
            pendingStatus = -1;
        }

        /** Keeps the state shown for a resume. */
        public void recordResumeStatus() {
            resumeStatus = currentStatus;
        }
    }
}
