/*
 * Sets up a PCM audio writer's static state, an AspectJ join-point descriptor for File.delete
 * calls and a log tag, plus a static delete helper; the output stream starts null.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.audio.utils;

import java.io.BufferedOutputStream;
import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OutputPCM {
    private static final JoinPoint.StaticPart deleteStaticPart;
    private static final String tag;
    private BufferedOutputStream outputStream = null;

    static {
        // AspectJ join point for the File.delete() call site
        Factory factory = new Factory("OutputPCM.java", OutputPCM.class);
        // The signature describes a public no-argument delete on java.io.File returning boolean.
        deleteStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 61);
        tag = OutputPCM.class.getSimpleName();
    }

    public void createDefaultDirAndFile() {
    }

    public void createDirAndFile(String dirStr, String fileName) {
    }

    /**
     * Returns File.delete's result unchanged: false when nothing was removed, with no retry.
     */
    static final boolean deleteFile(File file) {
        return file.delete();
    }

    public void writePcmData(short[] creator) {
    }

    public void closeIOS() {
    }
}
