package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.scan.arplatform.Logger;

import pb.ParBundle;
import pb.ParUtils;

/**
 * Unpacks a downloaded PAR bundle in the background (unpackParBundle): the bundle is parsed, and
 * unless its files already stand complete in the unpack folder it is unpacked there (then the
 * resources are trimmed to their limit). A bundle that can't be parsed or unpacked loses its
 * downloaded and unpacked copies. The callback gets the outcome, the bundle and the folder.
 */
final class ParUnpackTask implements Runnable {

    final ARResourceCenter center;
    final String parBundlePath;
    final String parBundleName;
    final ARResourceCenter.ParUnpackCallback callback;
    final String unpackedPath;

    ParUnpackTask(ARResourceCenter center, String parBundlePath, String parBundleName,
                  ARResourceCenter.ParUnpackCallback callback, String unpackedPath) {
        this.center = center;
        this.parBundlePath = parBundlePath;
        this.parBundleName = parBundleName;
        this.callback = callback;
        this.unpackedPath = unpackedPath;
    }

    @Override
    public final void run() {
        boolean success = false;
        ParBundle parBundle = null;
        try {
            synchronized (ARResourceCenter.lock) {
                parBundle = ParUtils.load(parBundlePath);
                Logger.d(ARResourceCenter.TAG, "unpackParBundle: load parBundle=" + parBundle);
                if (parBundle == null) {
                    center.deleteParResource(parBundleName);
                } else if (ParUtils.checkUnpackFilesIntegrity(parBundle, unpackedPath, false, false)) {
                    Logger.d(ARResourceCenter.TAG, "unpackParBundle: unpack path already exists.");
                    success = true;
                } else {
                    Logger.d(ARResourceCenter.TAG, "unpackParBundle: unpack " + parBundlePath + " to " + unpackedPath);
                    success = ParUtils.unpack(parBundle, unpackedPath, false, false);
                    if (success) {
                        center.checkAndTrimDirSize(ARResourceCenter.TRIM_SIZE_TYPE_RES);
                    } else {
                        center.deleteParResource(parBundleName);
                    }
                }
            }
        } catch (Throwable e) {
            success = false;
            Logger.e(ARResourceCenter.TAG, "unpackParBundle error", e);
        }
        if (callback != null) {
            callback.onParUnpacked(success, parBundle, unpackedPath);
        }
    }
}
