package com.lorrezo.android.mist.api;

/**
 * Lets the host pause the system's dex optimisation while the engine loads a resolver's dex,
 * and resume it afterwards (DexClassHelper calls the two in pairs).
 */
public interface MistDexOptimizer {

    void pauseDex2Oat(String apkFile, String optimizedPath, String optimizedDirectory, ClassLoader parent, String className);

    void resumeDex2Oat();
}
