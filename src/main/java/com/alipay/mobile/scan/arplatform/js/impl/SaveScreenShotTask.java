/*
 * Finishes a screenshot for a ScreenShotCallback. run copies the shot at path into the bridge's
 * resource folder under a timestamp name. It then either deletes the source through
 * AliAspectCenter, wrapped in a DeleteFileClosure, or adds it to the gallery, and reports the copy
 * result to JS. The static join-point description is built once at class load and reused by every
 * run.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * A task class that saves a screenshot.
 */
public class SaveScreenShotTask implements Runnable {
    /**
     * Set only by ajc$preClinit in the static block; Factory.makeJP pairs it with this task and
     * the file on each delete.
     */
    private static JoinPoint.StaticPart tjp = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies impl's resource path and context, the saveAlbum choice, and the JS callback and its
     * context.
     */
    final ScreenShotCallback outer;
    //save path
    final String path;

    static {
        ajc$preClinit();
    }

    SaveScreenShotTask(ScreenShotCallback screenShotCallback, String s) {
        this.outer = screenShotCallback;
        this.path = s;
    }

    private static void ajc$preClinit() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("JSBridgeSupportImpl.java", SaveScreenShotTask.class);
            tjp = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 1400);
        }
    }

    /**
     * Ignores the task and join point and returns File.delete's result; DeleteFileClosure calls it
     * with the slots packed in run.
     */
    static final boolean deleteAroundBody(SaveScreenShotTask saveScreenShotTask, File file, JoinPoint joinPoint) {
        return file.delete();
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            boolean copyOk = false;
            String name = null;
            // A null path skips copying and cleanup, leaving copyOk false so JS gets CANCEL.
            if (path != null) {
                // the image name
                name = System.currentTimeMillis() + ".jpg";
                // original file
                File oldFile = new File(path);
                // copy the screen shot file into resources folder
                copyOk = FileUtils.copyFile(oldFile, new File(outer.impl.resourcePath, name));
                //delete the original file, or add it to the gallery
                if (!outer.saveAlbum) {
                    // the delete call goes through the aspect center
                    JoinPoint joinPoint = Factory.makeJP(tjp, this, oldFile);
                    AliAspectCenter center = AliAspectCenter.aspectOf();
                    // Slot order must match what DeleteFileClosure.run reads; the delete result is
                    // unboxed and dropped, and this step runs whether or not the copy succeeded.
                    Conversions.booleanValue(center.doAspect(new DeleteFileClosure(new Object[]{this, oldFile, joinPoint}).linkClosureAndJoinPoint(4112)));
                } else {
                    FileUtil.addToGallery(outer.impl.context.getApplicationContext(), path);
                }
            }
            //callback the result into JS
            if (copyOk) {
                // JS gets only the bare file name inside the resource folder, such as 1234.jpg for
                // a clock reading of 1234 ms.
                outer.callBack.onResult("OK", name, outer.retContext);
            } else {
                outer.callBack.onResult("CANCEL", "", outer.retContext);
            }
        }
    }
}
