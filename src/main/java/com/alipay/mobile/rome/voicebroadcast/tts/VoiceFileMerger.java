/*
 * Concatenates AMR voice clips into one cache file. Each character of the pair's text selects a
 * bundled asset, those assets are chained into one stream, and an optional file from the pair is
 * appended after them. The constructor opens every stream at once and merge() drains them into
 * mediaCache/voice_merged.amr, so an instance serves a single merge() call. Clips that fail to
 * open are skipped and only the first failure is kept in error, which merge() returns next to the
 * file or throws when no asset could be opened.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.pair.Pair2;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;

public final class VoiceFileMerger {
    /**
     * Asset folder under which every FILE_NAMES entry is looked up.
     */
    private static final String AMR_DIR = "tts" + File.separator + "amr";
    /**
     * Maps each single-character key of the text to the asset file used for it; lookups use the
     * character as a one-letter String.
     */
    static final Map<String, String> FILE_NAMES = new HashMap<>();
    final Context context;
    File dynamicFile;
    InputStream dynamicStream;
    /**
     * First failure seen while opening or copying; later failures are only logged.
     */
    Throwable error;
    /**
     * Chain of all asset clips opened so far, or null until the first one opens.
     */
    InputStream mergedStream;

    static {
        FILE_NAMES.put("I", "tts_coupon_voice.amr");
        FILE_NAMES.put("S", "payee_voice_at_shop.amr");
        FILE_NAMES.put("B", "tts_success.amr");
        FILE_NAMES.put("零", "tts_0.amr");
        FILE_NAMES.put("一", "tts_1.amr");
        FILE_NAMES.put("二", "tts_2.amr");
        FILE_NAMES.put("三", "tts_3.amr");
        FILE_NAMES.put("四", "tts_4.amr");
        FILE_NAMES.put("五", "tts_5.amr");
        FILE_NAMES.put("六", "tts_6.amr");
        FILE_NAMES.put("七", "tts_7.amr");
        FILE_NAMES.put("八", "tts_8.amr");
        FILE_NAMES.put("九", "tts_9.amr");
        FILE_NAMES.put("点", "tts_dot.amr");
        FILE_NAMES.put("十", "tts_ten.amr");
        FILE_NAMES.put("百", "tts_hundred.amr");
        FILE_NAMES.put("千", "tts_thousand.amr");
        FILE_NAMES.put("万", "tts_ten_thousand.amr");
        FILE_NAMES.put("亿", "tts_ten_million.amr");
        FILE_NAMES.put("元", "tts_yuan.amr");
        FILE_NAMES.put("K", "tts_lorrezo_daibo.amr");
    }

    public VoiceFileMerger(Context context, Pair2<String, File> textPair) {
        this.context = context;
        openStreams(textPair);
    }

    private void openStreams(Pair2<String, File> textPair) {
        InputStream buffer;
        // Each character is handled in its own try. If the second clip of a two-character text
        // fails to open, the stream still holds the first clip and error records the failure.
        if (!TextUtils.isEmpty(textPair.first)) {
            for (int i = 0; i < textPair.first.length(); i++) {
                try {
                    // A character absent from FILE_NAMES gives null here, so the path built below
                    // ends in "null".
                    String actualAmrFileName = FILE_NAMES.get(new StringBuilder().append(textPair.first.charAt(i)).toString());
                    String absoluteAmrFilePath = AMR_DIR + File.separator + actualAmrFileName;
                    InputStream cur = this.context.getAssets().openFd(absoluteAmrFilePath).createInputStream();
                    // The first clip keeps its header, which becomes the header of the whole
                    // output. Each later clip is added to the right of the chain, so reading
                    // follows text order.
                    if (this.mergedStream == null) {
                        buffer = new BufferedInputStream(cur);
                    } else {
                        // skip the 6-byte AMR header of every following file
                        cur.skip(6L);
                        buffer = new SequenceInputStream(this.mergedStream, new BufferedInputStream(cur));
                    }
                    this.mergedStream = buffer;
                } catch (IOException e) {
                    if (this.error == null) {
                        this.error = e;
                    }
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", e);
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", "合并流失败,合并字符：" + textPair.first.charAt(i));
                }
            }
        }
        // The dynamic file is opened separately and kept out of mergedStream; merge() copies it
        // after all asset clips.
        this.dynamicFile = textPair.second;
        if (this.dynamicFile != null) {
            InputStream buffer2 = null;
            try {
                InputStream fis = new FileInputStream(this.dynamicFile);
                // skip the 6-byte AMR header
                fis.skip(6L);
                buffer2 = new BufferedInputStream(fis);
                this.dynamicStream = buffer2;
            } catch (IOException e2) {
                if (this.error == null) {
                    this.error = e2;
                }
                LoggerFactory.getTraceLogger().error("SoundFileMerge", e2);
                LoggerFactory.getTraceLogger().error("SoundFileMerge", "合并流失败,合并字符：" + this.dynamicFile);
                // A dynamic file that cannot be opened is deleted from disk.
                this.dynamicFile.delete();
            }
        }
    }

    /**
     * Returns the written file together with the first recorded error, which is non-null when some
     * clips or the dynamic file were left out. It throws instead when no asset clip opened at all,
     * even if a dynamic file did.
     */
    public final Pair<File, Throwable> merge() {
        FileOutputStream fileOutputStream = null;
        try {
            if (this.mergedStream == null) {
                if (this.error != null) {
                    throw this.error;
                }
                throw new IOException("totalStream == null");
            }
            File tempPath = this.context.getCacheDir();
            File tempDir = new File(tempPath, "mediaCache");
            // A failed mkdirs is only logged; the FileOutputStream below then fails, and the
            // exception leaves through sneakyThrow.
            if (!tempDir.exists() && !tempDir.mkdirs()) {
                LoggerFactory.getTraceLogger().error("SoundFileMerge", "Path not exist but fail to create: " + tempDir);
            }
            // The file name is fixed, so each merge truncates and overwrites the previous output.
            File tempFile = new File(tempDir, "voice_merged.amr");
            fileOutputStream = new FileOutputStream(tempFile);
            BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
            byte[] readBuf = new byte[8192];
            int readSize;
            do {
                readSize = this.mergedStream.read(readBuf, 0, readBuf.length);
                if (readSize != -1) {
                    outputStream.write(readBuf, 0, readSize);
                }
            } while (readSize != -1);
            if (this.dynamicFile != null && this.dynamicStream != null) {
                try {
                    int readSize2;
                    do {
                        readSize2 = this.dynamicStream.read(readBuf, 0, readBuf.length);
                        if (readSize2 != -1) {
                            outputStream.write(readBuf, 0, readSize2);
                        }
                    } while (readSize2 != -1);
                } catch (Throwable e) {
                    if (this.error == null) {
                        this.error = e;
                    }
                    this.dynamicFile.delete();
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", "Failed to transfer dynamic stream to out amr stream, deleting " + this.dynamicFile, e);
                }
            }
            AppEnv.closeQuietly(this.dynamicStream);
            outputStream.flush();
            outputStream.close();
            if (!tempFile.exists()) {
                if (this.error != null) {
                    throw this.error;
                }
                throw new IOException("!tempFile.exists()");
            }
            return Pair.create(tempFile, this.error);
        } catch (Throwable t) {
            // Rethrows any Throwable, checked ones included, without wrapping; no pair is returned
            // on this path.
            throw sneakyThrow(t);
        } finally {
            // Runs on both the success and failure paths. Closing mergedStream also closes every
            // clip still chained inside it.
            AppEnv.closeQuietly(this.mergedStream);
            AppEnv.closeQuietly(this.dynamicStream);
            AppEnv.closeQuietly(fileOutputStream);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
