package com.alipay.android.phone.alice;

/**
 * A file handed to the 3D engine: how the engine loads it (0 a disk file, 1 a mapped disk file,
 * 2 a disk file read to memory, 3 the contents in data), data (the path's bytes, or the contents
 * for type 3) and the contents' length (-1 when not known).
 */
public class Ant3DFileDescriptor {
    public int loadingType;
    public int length;
    public byte[] data;
}
