/*
 * Rebuilds one entry of a patched archive from an old entry file and a patch entry file, according
 * to the record's entry type and operation. Plain files are added, kept, or bsdiff-patched. Nested
 * ZIP or 7z archives that changed are unpacked, and their own record list is patched entry by
 * entry by calling patchEntry recursively, then repacked. Directories are just created. An
 * operation whose file preconditions do not hold throws IllegalArgumentException. An I/O failure
 * returns false. ZipPatch drives this class for the top-level archive and reuses the zipExtractor
 * field.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.SevenZipDetector;
import com.alipay.mpaas.bundle.zip.ZipExtractor;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 单个文件的合成
 *
 */
public final class EntryPatcher {


    /**
     * Package-private so ZipPatch can use the same extractor. It extracts both ZIP and 7z patch
     * archives and packs every rebuilt archive.
     */
    final ZipExtractor zipExtractor;
    /**
     * Used only to unpack the old archive of a changed SEVEN_Z entry.
     */
    private final SevenZipDetector sevenZipExtractor;
    /**
     * Applies a binary diff to a changed plain file, given the expected new MD5 and the oldMd5
     * passed in.
     */
    private final BsDiffPatcher bsDiffPatcher;


    public EntryPatcher(ZipExtractor zipExtractor,
                        SevenZipDetector sevenZipExtractor,
                        BsDiffPatcher bsDiffPatcher) {
        this.zipExtractor = zipExtractor;
        this.sevenZipExtractor = sevenZipExtractor;
        this.bsDiffPatcher = bsDiffPatcher;
    }


    @SneakyThrows
    public final boolean patchEntry(ZipEntryRecord zipEntryRecord,
                                    File oldEntryFile,
                                    File newEntryFile,
                                    File patchEntryFile,
                                    String oldMd5) {
        // The record's md5 is the hash the rebuilt file is expected to have; bsDiffPatcher
        // receives it for checking.
        String newMd5 = zipEntryRecord.md5;
        boolean bRet;
        // A directory needs no source files: an existing directory succeeds, and a failed mkdirs
        // throws instead of returning false.
        if (zipEntryRecord.entryType == EntryType.DIRECTORY) {
            if (!newEntryFile.exists()) {
                if (!newEntryFile.mkdirs()) {
                    throw new IOException("Failed to mkdirs: " + newEntryFile);
                }
                Log.d("ZipPatch", "mkdirs: " + newEntryFile);
            }
            bRet = true;
        } else {
            Log.d("ZipPatch", "enter patch. entryType: " + zipEntryRecord.entryType + ", opType: " + zipEntryRecord.opType + "\noldFile: " + oldEntryFile + " exists: " + oldEntryFile.exists() + "\npatchFile: " + patchEntryFile + " exists: " + patchEntryFile.exists());
            // Stays false whenever the chosen operation's file preconditions fail, which turns the
            // case into an exception after the switch instead of a plain false.
            boolean isLegalOperate = false;
            if (zipEntryRecord.entryType == EntryType.FILE) {
                switch (zipEntryRecord.opType) {

                    // ADD needs only the patch file, which is copied as the whole new file; bRet
                    // then reflects the copy result.
                    case ADD:
                        if (patchEntryFile.exists()) {
                            bRet = FileUtil.copyFile(patchEntryFile, newEntryFile);
                            Log.i("ZipPatch", "copyFile(add): " + patchEntryFile + " => " + newEntryFile + " because old file not exist.");
                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;
                    // REMOVE is legal only when no patch file exists; nothing is written, so the
                    // entry is simply absent from the output directory.
                    case REMOVE:
                        if (!patchEntryFile.exists()) {

                            //ignore it.
                            Log.i("ZipPatch", "removeFile: " + oldEntryFile);
                            isLegalOperate = true;
                            bRet = true;
                        } else {
                            bRet = false;
                        }
                        break;
                    // NOCHANGE copies the old file unchanged and requires it to exist.
                    case NOCHANGE:
                        if (oldEntryFile.exists()) {
                            bRet = FileUtil.copyFile(oldEntryFile, newEntryFile);
                            Log.i("ZipPatch", "copyFile(no-change): " + oldEntryFile + " => " + newEntryFile);
                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;

                    // CHANGE needs both the old file and the diff; the new file is produced by
                    // bspatch, and its MD5 is checked against newMd5.
                    case CHANGE:
                        if (patchEntryFile.exists() && oldEntryFile.exists()) {
                            bRet = bsDiffPatcher.patch(oldEntryFile, newEntryFile, patchEntryFile, newMd5, oldMd5);
                            Log.i("ZipPatch", "bspatch: " + oldEntryFile + " vs " + patchEntryFile + "[" + oldMd5 + "] => " + newEntryFile + "[" + newMd5 + "], bRet=" + bRet);
                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;

                    // Any other operation leaves isLegalOperate false, so it ends in the exception
                    // below.
                    default:
                        bRet = false;
                        break;
                }

                // Reached with a false flag for an unknown op or failed preconditions, for example
                // NOCHANGE with no old file.
                if (!isLegalOperate) {
                    Log.e("ZipPatch",
                            "isLegalOperate! FILE OP:" + zipEntryRecord.opType
                            + " not legal operate! \npatchFile " + patchEntryFile + ",  exists: " + patchEntryFile.exists() + "\noldFile "
                            + oldEntryFile + ", exists: " + oldEntryFile.exists());
                    throw new IllegalArgumentException("isLegalOperate: " + zipEntryRecord.opType);
                }
            } else if (zipEntryRecord.entryType == EntryType.ZIP || zipEntryRecord.entryType == EntryType.SEVEN_Z) {
                switch (zipEntryRecord.opType) {

                    case ADD:
                        if (patchEntryFile.exists()) {
                            bRet = FileUtil.copyFile(patchEntryFile, newEntryFile);
                            Log.i("ZipPatch", "copyFile(add): " + oldEntryFile + " => " + newEntryFile + " because no patch file!");
                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;
                    case REMOVE:
                        if (!patchEntryFile.exists()) {

                            //ignore it.
                            Log.i("ZipPatch", "removeFile: " + oldEntryFile);
                            isLegalOperate = true;
                            bRet = true;
                        } else {
                            bRet = false;
                        }
                        break;
                    case NOCHANGE:
                        if (oldEntryFile.exists()) {
                            bRet = FileUtil.copyFile(oldEntryFile, newEntryFile);
                            Log.i("ZipPatch", "copyFile(no-change-zip): " + oldEntryFile + " => " + newEntryFile + " because no patch file!");
                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;

                    case CHANGE:
                        // A changed archive is not diffed as a whole. Both sides are unpacked, and
                        // each inner entry is patched on its own.
                        if (patchEntryFile.exists() && oldEntryFile.exists()) {

                            //copy and merge
                            {

                                //1. 拿到旧的包会解压
                                String oldFileName = oldEntryFile.getName();
                                // Strips the last extension to name the extraction directory
                                // beside the archive, e.g. "res.zip" gives "res" and "a.b.7z"
                                // gives "a.b".
                                String oldName = oldFileName.contains(".") ? oldFileName.substring(0, oldFileName.lastIndexOf(".")) : oldFileName;
                                File uncompressOldFile = new File(oldEntryFile.getParent(), oldName);

                                // The old archive is unpacked with the extractor that matches its
                                // entry type.
                                if (EntryType.ZIP == zipEntryRecord.entryType) {
                                    zipExtractor.extract(oldEntryFile, uncompressOldFile);
                                } else {
                                    sevenZipExtractor.extract(oldEntryFile, uncompressOldFile);
                                }

                                //2.拿到新的包会解压
                                String patchFileName = patchEntryFile.getName();
                                String patchName = patchFileName.contains(".") ? patchFileName.substring(0, patchFileName.lastIndexOf(".")) : patchFileName;
                                File uncompressPatchFile = new File(patchEntryFile.getParent(), patchName);

                                if (EntryType.ZIP == zipEntryRecord.entryType) {
                                    zipExtractor.extract(patchEntryFile, uncompressPatchFile);
                                } else {
                                    zipExtractor.extract(patchEntryFile, uncompressPatchFile);
                                }

                                //3. 拿到改包差异记录文件
                                File diffRecordFile = new File(uncompressPatchFile, "entry_records.pb");
                                FileInputStream strdInputStream = new FileInputStream(diffRecordFile);
                                byte[] zipFileRecordBytes = StreamUtil.streamToBytes(strdInputStream);

                                Wire wire = new Wire();
                                // Decodes the protobuf record list that describes every inner
                                // entry and its operation; the same record is later used to pack
                                // the result.
                                ZipFileRecord zipFileRecord = wire.parseFrom(zipFileRecordBytes, ZipFileRecord.class);
                                Log.w("ZipPatch", patchEntryFile + "'zipFileRecord => " + zipFileRecord);
                                StreamUtil.closeSafely(strdInputStream);

                                //4. copy and merge zip file
                                String newFileName = newEntryFile.getName();
                                String newName = newFileName.contains(".") ? newFileName.substring(0, newFileName.lastIndexOf(".")) : newFileName;
                                // A working directory named after the new archive without its
                                // extension; any leftover from an earlier run is deleted first so
                                // stale entries are not packed.
                                File tempZipPath = new File(newEntryFile.getParentFile(), newName);
                                if (tempZipPath.exists()) {
                                    FileUtil.deleteFile(tempZipPath);
                                }
                                if (!tempZipPath.mkdirs()) {
                                    throw new IOException("Failed to mkdirs: " + tempZipPath);
                                }

                                // Starts true so the loop can AND each inner result into it.
                                bRet = true;
                                for (ZipEntryRecord pb : zipFileRecord.entryRecords) {
                                    // Each inner path goes through resolveEntry, so a name that
                                    // escapes its base directory throws IOException.
                                    File newEntryFile2 = resolveEntry(tempZipPath, pb.entryName);
                                    File patchEntryFile2 = resolveEntry(uncompressPatchFile, pb.entryName);
                                    File oldEntryFile2 = resolveEntry(uncompressOldFile, pb.entryName);
                                    String oldMd52 = null;
                                    // Only FILE entries get an MD5, computed from the inner
                                    // patch-side file. Directories and nested archives pass null.
                                    if (EntryType.FILE == pb.entryType) {
                                        oldMd52 = Md5Verifier.genFileMd5sum(patchEntryFile2);
                                    }

                                    // The && short-circuits, so after the first inner failure the
                                    // remaining entries are not patched, and the archive is not
                                    // repacked.
                                    bRet = bRet && patchEntry(pb, oldEntryFile2, newEntryFile2, patchEntryFile2, oldMd52);
                                }

                                // Packing happens only when every inner entry succeeded; an
                                // existing output file is deleted first so pack writes a fresh
                                // archive.
                                if (bRet) {
                                    if (newEntryFile.exists()) {
                                        FileUtil.deleteFile(newEntryFile);
                                    }

                                    if (EntryType.ZIP == zipEntryRecord.entryType) {
                                        zipExtractor.pack(tempZipPath, zipFileRecord, newEntryFile);
                                    } else {
                                        // For SEVEN_Z the record's compressLevel is set to 9
                                        // before packing; the result is then packed with the ZIP
                                        // extractor.
                                        zipFileRecord.compressLevel = 9;
                                        zipExtractor.pack(tempZipPath, zipFileRecord, newEntryFile);
                                    }
                                }

                                // The three working directories are deleted whether or not
                                // patching succeeded.
                                FileUtil.deleteFile(uncompressOldFile);
                                FileUtil.deleteFile(tempZipPath);
                                FileUtil.deleteFile(uncompressPatchFile);
                            }

                            isLegalOperate = true;
                        } else {
                            bRet = false;
                        }
                        break;
                    default:
                        bRet = false;
                        break;
                }

                // Same rule as for plain files: a failed precondition for an archive operation
                // throws rather than returning false.
                if (!isLegalOperate) {
                    throw new IllegalArgumentException("ZIP OP:" + zipEntryRecord.opType
                                                    + " not legal operate! patchFile exists: " + patchEntryFile.exists() + " oldFile exists: " + oldEntryFile.exists());
                }

            } else {
                // An entry type other than DIRECTORY, FILE, ZIP or SEVEN_Z returns false without
                // throwing.
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * Rejects entry names that canonicalize outside baseDir. For example, with base /t, "../x"
     * resolves to /x, which neither equals /t nor starts with "/t/", so an IOException is thrown.
     * Adding the separator also rejects a sibling such as /tx.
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
