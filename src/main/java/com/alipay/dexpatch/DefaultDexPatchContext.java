/*
 * Stub DexPatchContext that answers every callback with a fixed value and logs the call through
 * DPLogger, without looking at class loaders, files or processes. Apart from the pass-through
 * module name, no result depends on its arguments, and it keeps no state.
 */
package com.alipay.dexpatch;

import com.alipay.dexpatch.util.DPLogger;

import java.io.File;
import java.util.List;

/**
 * fake context
 */
public class DefaultDexPatchContext implements DexPatchContext {
    @Override
    public String getModuleName(String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake getModuleName, return " + patchName);
        // The module name is the patch name unchanged, e.g. "foo" maps to "foo".
        return patchName;
    }

    @Override
    public void beforeModulePatchLoad(String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake beforeModulePatchLoad, moduleName=" + patchName);
    }

    @Override
    public boolean loadByOriginClassLoader(int clType, String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake loadByOriginClassLoader, return false");
        // Answers false for every clType and patchName.
        return false;
    }

    @Override
    public int getClassLoaderType(String moduleName) {
        DPLogger.i("DefaultDexPatchContext", "fake getClassLoaderType, return CL_TYPE_SYSTEM");
        // system class loader type
        return 0;
    }

    @Override
    public void onPatchPrepared(String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake onPatchPrepared, patchName=" + patchName);
    }

    @Override
    public boolean customPatch(ClassLoader classLoader, List<File> patchList, String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake customPatch, return true");
        // Reports success without using classLoader or patchList.
        return true;
    }

    @Override
    public String getOriginDexFilePath(String patchName) {
        DPLogger.i("DefaultDexPatchContext", "fake getOriginDexFilePath, return null");
        // Gives null for every patch name, so no origin dex path is supplied.
        return null;
    }

    @Override
    public boolean isPureProcess() {
        // Unlike most callbacks here, this one returns without logging.
        return false;
    }

    @Override
    public void triggerKillProcess() {
        DPLogger.i("DefaultDexPatchContext", "fake triggerKillProcess");
    }

    /**
     * Ignores the process list and logs nothing.
     */
    @Override
    public void triggerKillPureProcesses(List<String> processes) {

    }
}
