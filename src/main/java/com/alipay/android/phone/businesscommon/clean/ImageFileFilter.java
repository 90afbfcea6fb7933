package com.alipay.android.phone.businesscommon.clean;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/** The pictures (jpg and gif files) lying in the app's cache folder, which the deep clean removes. */
final class ImageFileFilter implements FileFilter {
    final CleanUI ui;

    ImageFileFilter(CleanUI ui) {
        this.ui = ui;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".gif"));
    }
}
