package com.bellaza.inimage.util;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Where a downloaded url lies on the device: the file service's cache keeps it by its url. */
public class LocalPathUtils {

    /** The cached file's path, or null when the url is not in the cache. */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        if (fileService == null) {
            return null;
        }
        APFileQueryResult result = fileService.queryCacheFile(url);
        return result != null && result.success ? result.path : null;
    }
}
