package com.alipay.mpaas.bundle.archive;

import com.alipay.mpaas.bundle.zip.ZipExtractor;

/** An archive format the bundle patcher unpacks and packs (ZipArchiver: zip). */
public interface Archiver extends ZipExtractor {
}
