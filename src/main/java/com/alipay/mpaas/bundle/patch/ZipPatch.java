/*
 * Builds a new archive from an old archive and a patch archive. Both are unpacked beside
 * themselves, and the entry_records.pb list in the patch is read. EntryPatcher then rebuilds each
 * listed entry into a working directory, and the directory is packed into newFile only if every
 * entry succeeded. An optional assets/diff_file_map.ini in the patch renames which old entry a new
 * entry is built from. Old entries missing from the old archive are filled in from base lib
 * directories or from the base zip. All three working directories are deleted at the end.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.diffmap.DiffFileMap;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipPatch {

    /**
     * Does the per-entry work; its zipExtractor also unpacks and packs the top-level archives.
     */
    private final EntryPatcher entryPatcher;

    public ZipPatch(EntryPatcher entryPatcher) {
        this.entryPatcher = entryPatcher;
    }

    @SneakyThrows
    public final boolean patch(File baseZip,
                               File[] baseLibDirs,
                               File oldFile,
                               File newFile,
                               File patchFile) {
        //1. 拿到旧的包会解压
        String oldFileName = oldFile.getName();
        // "old.apk" becomes directory "old" in the same parent; a name without a dot is used as
        // is.
        String oldName = oldFileName.contains(".") ? oldFileName.substring(0, oldFileName.lastIndexOf(".")) : oldFileName;
        File uncompressOldFile = new File(oldFile.getParent(), oldName);
        entryPatcher.zipExtractor.extract(oldFile, uncompressOldFile);

        //2. 拿到补丁包会解压
        String patchFileName = patchFile.getName();
        String patchName = patchFileName.contains(".") ? patchFileName.substring(0, patchFileName.lastIndexOf(".")) : patchFileName;
        File uncompressPatchFile = new File(patchFile.getParent(), patchName);
        entryPatcher.zipExtractor.extract(patchFile, uncompressPatchFile);

        // The patch archive must carry this record file; opening it throws FileNotFoundException
        // otherwise.
        File diffRecordFile = new File(uncompressPatchFile, "entry_records.pb");
        FileInputStream strdInputStream = new FileInputStream(diffRecordFile);
        byte[] zipFileRecordBytes = StreamUtil.streamToBytes(strdInputStream);

        Wire wire = new Wire();
        ZipFileRecord zipFileRecord = wire.parseFrom(zipFileRecordBytes, ZipFileRecord.class);
        Log.w("ZipPatch", patchFile + "'zipFileRecord => " + zipFileRecord);
        StreamUtil.closeSafely(strdInputStream);

        String newFileName = newFile.getName();
        String newName = newFileName.contains(".") ? newFileName.substring(0, newFileName.lastIndexOf(".")) : newFileName;
        // A fresh working directory named after newFile without its extension; leftovers are
        // removed so they cannot end up in the packed output.
        File tempZipPath = new File(newFile.getParent(), newName);
        if (tempZipPath.exists()) {
            FileUtil.deleteFile(tempZipPath);
        }
        if (!tempZipPath.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + tempZipPath);
        }

        // If the map file is absent, diffFileMap.entries is null, and every entry uses its own
        // name on the old side.
        DiffFileMap diffFileMap = new DiffFileMap(new File(uncompressPatchFile, "assets/diff_file_map.ini"));

        ZipFile baseZipFile = null;
        boolean bRet = true;
        try {
        for (ZipEntryRecord zipEntryRecord : zipFileRecord.entryRecords) {


            String entryFileName = zipEntryRecord.entryName;
            // The map file itself is metadata for this patch and is never rebuilt into the output.
            if ("assets/diff_file_map.ini".equals(entryFileName)) {
                continue;
            }
            File newEntryFile = resolveEntry(tempZipPath, entryFileName);
            File patchEntryFile = resolveEntry(uncompressPatchFile, entryFileName);

            String oldFilePath = null;
            // When the map has the entry, for example "assets/b.dat => assets/a.dat", the new
            // b.dat is built from the old a.dat.
            if (diffFileMap.entries != null && diffFileMap.entries.containsKey(entryFileName)) {
                oldFilePath = diffFileMap.entries.get(entryFileName);
            }
            if (oldFilePath != null) {
                Log.i("ZipPatch", "[diff map] map new entry: " + entryFileName + " to old entry: " + oldFilePath);
            }

            String oldEntryFileName = oldFilePath != null ? oldFilePath : entryFileName;
            File oldEntryFile = resolveEntry(uncompressOldFile, oldEntryFileName);
            // A missing old entry is filled in before patching, but only under lib/ or assets/.
            // Other paths are left missing, and EntryPatcher decides whether that is legal.
            if (!oldEntryFile.exists()) {

                if (oldEntryFileName.startsWith("lib/")) {
                    //目前仅仅支持lib 和assets目录的增量失败用base老的包的
                    oldEntryFileName = oldEntryFileName.substring(oldEntryFileName.lastIndexOf(File.separator) + 1);
                    for (int scan = 0; scan < 2; scan++) {
                        File basefile = new File(baseLibDirs[scan], oldEntryFileName);
                        boolean baseArmFileExist = basefile.exists();
                        Log.i("ZipPatch", basefile + " exists=" + baseArmFileExist);
                        if (baseArmFileExist) {
                            FileUtil.copySingleFile(basefile, oldEntryFile);
                            Log.d("ZipPatch", "copy file :"+basefile+"=>"+oldEntryFile);
                            break;
                        }
                    }
                } else if (oldEntryFileName.startsWith("assets/")) {
                    // The base zip is opened lazily, at most once per call, and reused for later
                    // assets entries.
                    if (baseZipFile == null) {
                        baseZipFile = new ZipFile(baseZip);
                    }
                    ZipEntry entry = baseZipFile.getEntry(oldEntryFileName);
                    if (entry != null) {
                        InputStream inputStream = baseZipFile.getInputStream(entry);
                        StreamUtil.streamToFile(inputStream, oldEntryFile);
                        StreamUtil.closeSafely(inputStream);
                    } else {
                        Log.w("ZipPatch", oldEntryFileName + " is not exist in" + baseZip);
                    }
                }
            }


            // For FILE entries, the MD5 passed as oldMd5 is computed from the patch-side file; for
            // other types it is null.
            String oldMd5 = null;
            if (EntryType.FILE == zipEntryRecord.entryType) {
                oldMd5 = Md5Verifier.genFileMd5sum(patchEntryFile);
            }

            boolean bTemp = entryPatcher.patchEntry(zipEntryRecord, oldEntryFile, newEntryFile, patchEntryFile, oldMd5);

            // The non-short-circuit &= means every entry is still processed after a failure,
            // though the archive will not be packed.
            bRet &= bTemp;
            Log.d("ZipPatch", "BundlePatch.ZipPatch.patch(" + entryFileName + " [" + zipEntryRecord.entryType + "]) : bTemp=" + bTemp + ", bRet=" + bRet);
        }
        } finally {
            // Closes the base zip even when an entry throws.
            if (baseZipFile != null) {
                baseZipFile.close();
            }
        }

        // Packing uses the parsed record as the layout of newFile and runs only when all entries
        // succeeded; any previous newFile is deleted first.
        if (bRet) {
            if (newFile.exists()) {
                FileUtil.deleteFile(newFile);
            }
            entryPatcher.zipExtractor.pack(tempZipPath, zipFileRecord, newFile);
        }

        // The working directories are removed on both success and failure; newFile is left
        // untouched when bRet is false.
        FileUtil.deleteFile(uncompressOldFile);
        FileUtil.deleteFile(tempZipPath);
        FileUtil.deleteFile(uncompressPatchFile);
        return bRet;
    }

    /**
     * Throws IOException when the entry name's canonical path is neither baseDir itself nor under
     * baseDir plus a separator, e.g. "../x" under /t.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File entryFile = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of target dir: " + entryName);
        }
        return entryFile;
    }
}
