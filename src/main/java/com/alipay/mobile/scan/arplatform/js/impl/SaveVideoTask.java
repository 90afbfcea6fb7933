/*
 * Finishes a video recording for a VideoRecordCallback. run copies the recorded file into the
 * bridge's resource folder under a timestamp .mp4 name and writes the video's first frame beside
 * it as a .png. It then deletes the source through AliAspectCenter via a DeleteVideoFileClosure,
 * or adds it to the gallery. Finally it reports OK with the name, or CANCEL, to JS.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import android.graphics.Bitmap;

import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SaveVideoTask implements Runnable {
    private static JoinPoint.StaticPart tjp = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoRecordCallback outer;
    //the recording result
    final VideoRecordRsp rsp;

    static {
        ajc$preClinit();
    }

    SaveVideoTask(VideoRecordCallback videoRecordCallback, VideoRecordRsp videoRecordRsp) {
        this.outer = videoRecordCallback;
        this.rsp = videoRecordRsp;
    }

    private static void ajc$preClinit() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("JSBridgeSupportImpl.java", SaveVideoTask.class);
            tjp = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 1452);
        }
    }

    /**
     * Returns File.delete's result and ignores the task and join point; DeleteVideoFileClosure
     * supplies all three from the state that run packs.
     */
    static final boolean deleteAroundBody(SaveVideoTask saveVideoTask, File file, JoinPoint joinPoint) {
        return file.delete();
    }

    @Override
    public void run() {
        boolean copyOk = false;
        String name = null;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // A null response or null path skips all file work; copyOk stays false and JS gets
            // CANCEL.
            if (!(rsp == null || rsp.mPath == null)) {
                String path = rsp.mPath;
                name = System.currentTimeMillis()+".mp4";
                File zipFile = new File(path);
                copyOk = FileUtils.copyFile(zipFile, new File(outer.impl.resourcePath, name));
                // Example: a name of 1234.mp4 gives the thumbnail 1234.png in the same resource
                // folder.
                File thumnailFile = new File(outer.impl.resourcePath, name.replace(".mp4",".png"));
                FileOutputStream output = null;
                try{
                    // Opening the stream creates or empties the thumbnail file before the frame is
                    // read, so the file exists even when no frame is written.
                    output = new FileOutputStream(thumnailFile);
                    Bitmap bitmap = UiUtils.getVideoFirstFrame(path);
                    if (bitmap != null) {
                        // &= keeps OK only if both the copy and the PNG write succeed; a null
                        // frame leaves copyOk at the copy result.
                        copyOk &= bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    }

                }catch (FileNotFoundException e){
                    // The thumbnail file could not be opened, which fails the whole save.
                    copyOk = false;
                }finally {
                    IOUtil.closeStream(output);
                }
                //delete the original file, or add it to the gallery
                if (!outer.saveAlbum) {
                    // the delete call goes through the aspect center
                    JoinPoint joinPoint = Factory.makeJP(tjp,this, zipFile);
                    // Slot order must match what DeleteVideoFileClosure.run reads; the delete
                    // result is dropped, and this runs even when the copy or the thumbnail failed.
                    Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new DeleteVideoFileClosure(new Object[]{this, zipFile, joinPoint}).linkClosureAndJoinPoint(4112)));
                } else{
                    FileUtil.addToGallery(outer.impl.context.getApplicationContext(), path);
                }
            }
            //callback the result into JS
            if (copyOk){
                outer.callBack.onResult("OK", name, outer.retContext);
            }else{
                outer.callBack.onResult("CANCEL", "", outer.retContext);
            }
        }
    }
}
