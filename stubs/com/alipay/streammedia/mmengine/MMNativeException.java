/*
 * Stand-in for the multimedia engine's native error (the engine's native library can't be had).
 * Carries the engine's result code; the codes are the stand-in decoder's own.
 */
package com.alipay.streammedia.mmengine;

public class MMNativeException extends Exception {

    public enum NativeExceptionCode {
        /** The gif could not be read or decoded. */
        GIF_DECODE_FAILED(-101),
        /** The gif has a single frame: it is shown, there is nothing to animate. */
        ONLY_ONE_FRAME_IN_GIF(-102);

        private final int index;

        NativeExceptionCode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private final int code;

    public MMNativeException(NativeExceptionCode code, String message) {
        super(message);
        this.code = code.getIndex();
    }

    public int getCode() {
        return code;
    }
}
