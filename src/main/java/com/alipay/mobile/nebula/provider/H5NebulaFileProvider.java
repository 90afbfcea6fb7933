package com.alipay.mobile.nebula.provider;

import android.net.Uri;
import java.io.File;

/** Files that pages read and write through the container. */
public interface H5NebulaFileProvider {

    Uri getUriForFile(File file);
}
