package com.alipay.ma.decode;

/**
 * Stand-in for the code-decode engine's native decoder. Its library never loads here, so the
 * time it loaded (sEngineSoLoadedTimestamp) stays 0.
 */
public class MaDecode {
    public static long sEngineSoLoadedTimestamp = 0L;
}
