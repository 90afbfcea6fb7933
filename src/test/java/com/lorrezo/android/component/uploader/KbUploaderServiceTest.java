package com.lorrezo.android.component.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A page uploads a photo through KbUploader: the uploader service (joined in the framework's
 * table) hands it to the image service, whose upload fails here (the image server can't be had);
 * the page's listener hears the failure on its task, which then reads failed (2).
 */
@RunWith(RobolectricTestRunner.class)
public class KbUploaderServiceTest {

    @Test
    public void photoUploadGoesToTheImageServiceAndReportsItsFailure() {
        final List<String> heard = new ArrayList<>();
        final IUploaderTask[] failedTask = new IUploaderTask[1];
        IUploaderListener listener = new IUploaderListener() {
            @Override public void onStart(IUploaderTask task) { heard.add("start"); }
            @Override public void onWait(IUploaderTask task) { heard.add("wait"); }
            @Override public void onPause(IUploaderTask task) { heard.add("pause"); }
            @Override public void onResume(IUploaderTask task) { heard.add("resume"); }
            @Override public void onCancel(IUploaderTask task) { heard.add("cancel"); }
            @Override public void onProgress(IUploaderTask task, int progress) { heard.add("progress"); }
            @Override public void onSuccess(IUploaderTask task, IUploaderResult result) { heard.add("success"); }
            @Override public void onFailure(IUploaderTask task, UploaderError error) {
                heard.add("failure " + error.code);
                failedTask[0] = task;
            }
        };

        IUploaderTask task = KbUploader.get().uploadImage("/sdcard/photo.jpg", "O2O_multimedia", listener);
        assertNotNull(task);
        ShadowLooper.idleMainLooper();

        assertEquals("[failure 500]", heard.toString());
        assertSame(task, failedTask[0]);
        assertEquals(2, task.getTaskState());
    }
}
