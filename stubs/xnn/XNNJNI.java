package xnn;

/**
 * Stand-in for the xNN native inference library (outside code, native, not served by any
 * registry). The library is not on this device: it does not load, init gives no handle (0), and
 * the calls on a handle fail (null results, -1 codes), which is how the callers find a model
 * they cannot run. Written from its callers.
 */
public class XNNJNI {

    public static boolean loadxNNLibrary() {
        return false;
    }

    public static long init(byte[] model) {
        return 0;
    }

    public static long initWithConfiger(byte[] model, byte[] config) {
        return 0;
    }

    public static XNNResult classifyImage(long handle, int[] argb, int width, int height, float[] roi) {
        return null;
    }

    public static XNNResult classifyImage(long handle, byte[] yuv, int width, int height, float[] roi) {
        return null;
    }

    public static XNNResult detectImage(long handle, int[] argb, int width, int height, float[] roi) {
        return null;
    }

    public static XNNResult detectImageBGRA(long handle, byte[] bgra, int width, int height, float[] roi) {
        return null;
    }

    public static XNNResult detectImageBGRA(long handle, int[] bgra, int width, int height, float[] roi) {
        return null;
    }

    public static int fillInput(long handle, byte[] name, float[] data, int length) {
        return -1;
    }

    public static int forward(long handle) {
        return -1;
    }

    public static XNNResult getOutput(long handle, byte[] name) {
        return null;
    }

    public static XNNResult getOutputShape(long handle, byte[] name) {
        return null;
    }

    public static XNNResult getShape(long handle, byte[] name) {
        return null;
    }

    public static void release(long handle) {
    }
}
