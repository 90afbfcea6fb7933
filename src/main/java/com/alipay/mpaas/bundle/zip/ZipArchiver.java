/*
 * Unpacks a flat zip into a directory while capturing the archive comment, MD5 and per-entry
 * metadata in a ZipFileRecord, then rebuilds an archive from that directory by replaying the
 * record so entries keep their names, order, times, methods, CRCs, flags, extras and comments. The
 * extracted files and their record are meant to travel together: unzip produces the record and zip
 * consumes it, filling any missing CRC, size or method back into it. The sevenZipDetector field
 * decides at extraction whether plain entries are typed SEVEN_Z, and writeZip recomputes size (and
 * CRC when stored) from disk for those entries. Without a record, zip falls back to deflating
 * every listed file with fresh metadata.
 */
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.archive.Archiver;
import com.alipay.mpaas.bundle.checksum.FileCrc;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

public class ZipArchiver implements Archiver {

    /**
     * Decides whether extracted non-zip entries are recorded as 7z.
     */
    private SevenZipDetector sevenZipDetector;

    /**
     * Extracts every entry of the zip into targetDirectory and records its metadata.
     */
    private ZipFileRecord extractZip(File zipFile, File targetDirectory) throws IOException {
        ZipFileRecord zipFileRecord = new ZipFileRecord();
        // The ZipFile is opened before the try, and the finally always closes it, even when a
        // security check or a write throws.
        ZipFile zipInstance = new ZipFile(zipFile);
        try {
        zipFileRecord.entryRecords = new ArrayList<ZipEntryRecord>();

        // getComment() may be missing at runtime
        try {
            // On platforms without getComment the error is caught as a Throwable and the comment
            // stays null, so writeZip then skips setComment.
            zipFileRecord.comment = zipInstance.getComment();
        } catch (Throwable t) {
            Log.w("ZipHandler", "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        // The MD5 is of the whole archive file, not of any entry.
        zipFileRecord.md5 = Md5Verifier.genFileMd5sum(zipFile);

        //_zh_cn Iterate through all files and folders of a compressed package and save them to targetDirectory
        Enumeration<? extends ZipEntry> enumeration = zipInstance.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            //_zh_cn path need security checked
            String outEntryName = zipEntry.getName();
            // Only flat names placed directly in targetDirectory pass; for example "lib/a.so" or
            // "..x" throws and aborts the whole extraction, while entries already written stay on
            // disk.
            if (outEntryName.contains("..") || outEntryName.contains("/") || outEntryName.contains("\\") || outEntryName.contains("%")) {
                throw new IOException("pathSecurityCheck fail: " + outEntryName);
            }

            ZipEntryRecord entryRecord = new ZipEntryRecord();
            if (zipEntry.isDirectory()) {
                entryRecord.entryType = EntryType.DIRECTORY;
                File dirFile = new File(targetDirectory, outEntryName);
                Log.d("ZipHandler", "ExtractEntry: " + dirFile);
                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + dirFile);
                }
            } else {
                File tempFile = new File(targetDirectory, outEntryName);
                File folderFile = tempFile.getParentFile();
                // For flat names the parent is targetDirectory itself, which unzip has already
                // created.
                if (!folderFile.exists() && !folderFile.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + folderFile);
                }
                InputStream is = zipInstance.getInputStream(zipEntry);
                StreamUtil.streamToFile(is, tempFile);
                Log.d("ZipHandler", "ExtractEntry: " + tempFile);
                // The MD5 is taken from the extracted copy, after streamToFile has written it.
                entryRecord.md5 = Md5Verifier.genFileMd5sum(tempFile);

                // isZipFile opens the extracted copy, so a nested archive becomes ZIP; other
                // entries become SEVEN_Z only when a detector is set and reports support,
                // otherwise FILE.
                entryRecord.entryType = isZipFile(tempFile) ? EntryType.ZIP :
                                ((sevenZipDetector != null && sevenZipDetector.isSevenZipSupported()) ? EntryType.SEVEN_Z : EntryType.FILE);
            }

            //_zh_cn Setting zip entry record
            entryRecord.entryName = outEntryName;
            // These values are taken as ZipEntry reports them; size, CRC and compressed size can
            // be -1 when the archive does not state them.
            entryRecord.time = zipEntry.getTime();
            entryRecord.crc = zipEntry.getCrc();
            entryRecord.size = zipEntry.getSize();
            entryRecord.compressedSize = zipEntry.getCompressedSize();
            entryRecord.method = zipEntry.getMethod();

            try {
                // flag is a private ZipEntry field read by reflection; if that fails, flag stays
                // null and writeZip will not restore it.
                entryRecord.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, zipEntry, "flag");
            } catch (Throwable t) {
                // the flag field may be unavailable
            }

            byte[] bytes = zipEntry.getExtra();
            if (bytes != null) {
                entryRecord.extra = ByteString.of(bytes);
            }

            entryRecord.comment = zipEntry.getComment();

            //_zh_cn Add zip entry to zip record.
            zipFileRecord.entryRecords.add(entryRecord);
        }
        return zipFileRecord;
        } finally {
            zipInstance.close();
        }
    }

    /**
     * Writes targetFile from targetDirectory, using zipFileRecord to reproduce the original
     * entries when it has any.
     */
    private static void writeZip(File targetDirectory, ZipFileRecord zipFileRecord, File targetFile) throws IOException {
        ZipOutputStream dest = new ZipOutputStream(new FileOutputStream(targetFile));
        try {

        // Without entry records, every file in the directory is deflated with fresh metadata
        boolean isOldVersionProduce = (zipFileRecord == null || zipFileRecord.entryRecords == null || zipFileRecord.entryRecords.isEmpty());
        if (isOldVersionProduce) {
            dest.setLevel(Deflater.BEST_COMPRESSION);
            File[] entries = FileUtil.listFiles(targetDirectory);
            String rootDir = targetDirectory.getAbsolutePath() + File.separator;
            for (File inFile : entries) {
                Log.d("ZipHandler", "PutNextEntry: " + inFile);
                // The entry name is the path relative to targetDirectory; for example root "/d/"
                // and file "/d/a.txt" give "a.txt".
                ZipEntry entry = new ZipEntry(inFile.getAbsolutePath().replace(rootDir, ""));
                entry.setSize(inFile.length());
                entry.setMethod(ZipEntry.DEFLATED);
                entry.setTime(System.currentTimeMillis());
                dest.putNextEntry(entry);
                FileInputStream fis = new FileInputStream(inFile);
                StreamUtil.copyStreamWithoutClosing(fis, dest);
                StreamUtil.closeSafely(fis);
                dest.closeEntry();
                dest.flush();
            }

        } else {
            // The compression level comes from the record, so the rebuilt archive deflates at its
            // recorded level.
            dest.setLevel(zipFileRecord.compressLevel);

            if (zipFileRecord.comment != null) {
                dest.setComment(zipFileRecord.comment);
            }

            // Entries are written in record order, and only recorded names are included; other
            // files in the directory are left out.
            for (ZipEntryRecord entryRecord : zipFileRecord.entryRecords) {
                File inFile = new File(targetDirectory, entryRecord.entryName);
                Log.d("ZipHandler", "PutNextEntry: " + inFile);
                ZipEntry outEntry = new ZipEntry(entryRecord.entryName);
                outEntry.setTime(entryRecord.time);

                // A missing method defaults to DEFLATED and is written back into the caller's
                // record.
                Integer method = entryRecord.method;
                if (method == null) {
                    method = ZipEntry.DEFLATED;
                    entryRecord.method = method;
                }
                outEntry.setMethod(method);
                // SEVEN_Z files may differ from the extracted copy, so their size comes from disk;
                // ZipOutputStream needs size and CRC set before a STORED entry, hence the fresh
                // CRC, while for DEFLATED it computes the CRC itself.
                if (EntryType.SEVEN_Z == entryRecord.entryType) {
                    long fileSize = inFile.length();
                    outEntry.setSize(fileSize);
                    if (method == ZipEntry.STORED) {
                        long crc = FileCrc.computeCrc(inFile);
                        outEntry.setCrc(crc);
                        outEntry.setCompressedSize(fileSize);
                    }
                } else {
                    // For other types the recorded CRC and size describe the extracted content, so
                    // these files must be unchanged; ZipOutputStream compares them with the
                    // written data on closeEntry and throws ZipException on a mismatch.
                    Long crc = entryRecord.crc;
                    if (crc == null) {
                        crc = FileCrc.computeCrc(inFile);
                        entryRecord.crc = crc;
                    }
                    outEntry.setCrc(crc);

                    Long size = entryRecord.size;
                    if (size == null) {
                        size = inFile.length();
                        entryRecord.size = size;
                    }
                    outEntry.setSize(size);
                    if (method == ZipEntry.STORED) {
                        // Stored entries are not compressed, so the recorded compressed size is
                        // replayed as is.
                        outEntry.setCompressedSize(entryRecord.compressedSize);
                    }

                }

                if (entryRecord.flag != null) {
                    try {
                        // The flag is restored by reflection, and failures are ignored so the
                        // entry is still written with default flags.
                        ReflectUtil.setFieldValue(ZipEntry.class, outEntry, "flag", entryRecord.flag);
                    } catch (Throwable t) {
                        // the flag field may be unavailable
                    }
                }

                if (entryRecord.extra != null) {
                    outEntry.setExtra(entryRecord.extra.toByteArray());
                }

                if (entryRecord.comment != null) {
                    outEntry.setComment(entryRecord.comment);
                }

                dest.putNextEntry(outEntry);
                // Directory entries get a header but no data.
                if (inFile.isFile()) {
                    FileInputStream fis = new FileInputStream(inFile);
                    StreamUtil.copyStreamWithoutClosing(fis, dest);
                    StreamUtil.closeSafely(fis);
                }

                dest.closeEntry();
                dest.flush();
            }
        }

        // close writes the central directory; if an earlier step throws, closeSafely in finally
        // still releases the file.
        dest.close();
        } finally {
            StreamUtil.closeSafely(dest);
        }
    }

    @Override
    public ZipFileRecord unzip(File zipFile, File targetDirectory) throws IOException {
        // Extraction always starts from an empty directory: any existing one is deleted first so
        // stale files from an earlier unzip cannot mix with the new entries.
        Log.d("ZipHandler", "unzip : " + zipFile + " => " + targetDirectory);
        //_zh_cn Delete old unzip dir if necessary
        if (targetDirectory.exists() && !FileUtil.deleteFile(targetDirectory)) {
            throw new IOException("Failed to delete dir: " + targetDirectory);
        }

        //_zh_cn Make unzip dir if necessary
        if (!targetDirectory.mkdirs()) {
            throw new IOException("Failed to mkdir: " + targetDirectory);
        }

        return extractZip(zipFile, targetDirectory);
    }

    @Override
    public final void zip(File targetDirectory, ZipFileRecord zipFileRecord, File targetFile) throws IOException {
        Log.i("ZipHandler", "zip : " + targetDirectory + " => " + targetFile);
        // An existing archive at targetFile is removed first, and failure to remove it aborts
        // before anything is written.
        if (targetFile.exists() && !FileUtil.deleteSingleFileImmediately(targetFile)) {
            throw new IOException("Failed to delete file: " + targetFile);
        }
        writeZip(targetDirectory, zipFileRecord, targetFile);
    }

    @Override
    public final boolean isZipFile(File file) {
        // Any file that java.util.zip can open counts as a zip; a missing or unreadable file, or
        // one with a bad format, yields false instead of an exception.
        try {
            new ZipFile(file).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
