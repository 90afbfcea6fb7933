package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.MultimediaTaskConfig;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGraphicsInfo;

/**
 * Puts a loaded image on a view; a load request with a displayer of its own leaves the showing to
 * it. A displayer implements either the view form or the task form; the service calls the task
 * form, which by default hands on to the view form.
 */
public interface APDisplayer {
    default void display(View view, Drawable drawable, String sourcePath) {
    }

    /** True when the task's result is no longer wanted (it is then not shown). */
    default boolean shouldCancel(APMultimediaTaskModel task, MultimediaTaskConfig config) {
        return false;
    }

    /** Shows {@code drawable} and returns what was shown. */
    default Drawable display(APMultimediaTaskModel task, MultimediaTaskConfig config, Drawable drawable,
                             APGraphicsInfo info) {
        display(info == null ? null : info.view, drawable, info == null ? null : info.sourcePath);
        return drawable;
    }
}
