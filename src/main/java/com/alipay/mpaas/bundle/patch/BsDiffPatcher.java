package com.alipay.mpaas.bundle.patch;

import java.io.File;

/**
 * Makes the new file from the old one and a binary difference (bsdiff); false when it fails or the
 * result's MD5 is not newMd5.
 */
public interface BsDiffPatcher {

    boolean patch(File oldFile, File newFile, File patchFile, String newMd5, String oldMd5);
}
