/*
 * Builds one MP3 by joining bundled per-character asset clips and an optional extra clip, byte for
 * byte, in that order. The constructor opens all inputs at once: each character of the pair's
 * first value is looked up in the static table and its asset stream is chained onto totalStream,
 * while the pair's second value is opened as dynamicStream. merge() must be called afterwards, and
 * only once, because it drains and closes those streams. It writes them into a fixed cache file
 * and returns that file together with the first error met in either phase.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.pair.Pair2;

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

/**
 * 合并语音文件
 */
public final class SoundFileMerger {

    /**
     * Used to open assets and to find the cache directory for the output.
     */
    final Context context;

    /**
     * Stream over the optional extra file; stays null when no file was given or it failed to open.
     */
    InputStream dynamicStream;

    /**
     * Chained stream of every asset that opened; null if none did, which makes merge() throw.
     */
    InputStream totalStream;

    /**
     * First failure seen while opening or copying; later failures are only logged, so this keeps
     * the earliest cause.
     */
    Throwable error;

    /**
     * Kept so that a file which fails to open or copy can be deleted.
     */
    File dynamicFile;

    /**
     * Maps single characters of the input text to clip names under the tts asset folder; Chinese
     * numerals and units map to digit and unit clips.
     */
    static final Map<String, String> soundFiles = new HashMap<String, String>();

    /**
     * Open failures do not throw here; they are stored in error and surface from merge().
     */
    public SoundFileMerger(Context context, Pair2<String, File> item) {
        this.context = context;
        this.appendSources(item);
    }

    static {
        soundFiles.put("I", "tts_coupon_voice.mp3");
        soundFiles.put("S", "payee_voice_at_shop.mp3");
        soundFiles.put("B", "tts_success.mp3");
        soundFiles.put("零", "tts_0.mp3");
        soundFiles.put("一", "tts_1.mp3");
        soundFiles.put("二", "tts_2.mp3");
        soundFiles.put("三", "tts_3.mp3");
        soundFiles.put("四", "tts_4.mp3");
        soundFiles.put("五", "tts_5.mp3");
        soundFiles.put("六", "tts_6.mp3");
        soundFiles.put("七", "tts_7.mp3");
        soundFiles.put("八", "tts_8.mp3");
        soundFiles.put("九", "tts_9.mp3");
        soundFiles.put("点", "tts_dot.mp3");
        soundFiles.put("十", "tts_ten.mp3");
        soundFiles.put("百", "tts_hundred.mp3");
        soundFiles.put("千", "tts_thousand.mp3");
        soundFiles.put("万", "tts_ten_thousand.mp3");
        soundFiles.put("亿", "tts_ten_million.mp3");
        soundFiles.put("元", "tts_yuan.mp3");
        soundFiles.put("K", "tts_lorrezo_daibo.mp3");
    }

    private void appendSources(Pair2<String, File> item) {

        if (!TextUtils.isEmpty(item.first)) {
            for (int i = 0; i < item.first.length(); i++) {
                try {
                    // Each character is looked up on its own, so "一百元" plays three clips: tts_1,
                    // tts_hundred, tts_yuan.
                    final String key = "" + item.first.charAt(i);
                    final String soundFile = "tts" + File.separator + soundFiles.get(key);
                    // A failed open goes to the catch below and only that character is skipped, so
                    // the other clips still chain in order.
                    final InputStream stream = context.getAssets().openFd(soundFile).createInputStream();
                    if (totalStream == null) {
                        totalStream = new BufferedInputStream(stream);
                    } else {
                        // Nesting keeps the order of the text: after "一" then "元", reading yields
                        // all of tts_1's bytes before tts_yuan's.
                        totalStream = new SequenceInputStream(
                                totalStream,
                                new BufferedInputStream(stream));
                    }
                } catch (IOException e) {
                    if (error == null) {
                        error = e;
                    }
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", e);
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", "合并流失败,合并字符：" + item.first.charAt(i));
                }
            }
        }
        // dynamicFile is assigned before the check so the catch can delete it.
        if ((dynamicFile = item.second) != null) {
            try {
                dynamicStream = new BufferedInputStream(new FileInputStream(dynamicFile));
            } catch (IOException e) {
                if (error == null) {
                    error = e;
                }
                LoggerFactory.getTraceLogger().error("SoundFileMerge", e);
                LoggerFactory.getTraceLogger().error("SoundFileMerge", "合并流失败,合并字符：" + dynamicFile);
                // An extra file that cannot be opened is deleted.
                dynamicFile.delete();
            }
        }
    }

    public final Pair<File, Throwable> merge() {
        FileOutputStream fos = null;
        try {
            if (totalStream == null) {
                // With no asset stream there is nothing to merge; the earliest recorded cause is
                // preferred over a generic message.
                throw error != null ? error : new IOException("totalStream == null");
            }
            File cacheDir = context.getCacheDir();
            File total = new File(cacheDir, "mediaCache");
            // A failure to create the folder is only logged; opening the output stream below then
            // decides whether the merge goes on.
            if (!total.exists() && !total.mkdirs()) {
                LoggerFactory.getTraceLogger().error("SoundFileMerge", "Path not exist but fail to create: " + total);
            }
            // Fixed name, so each merge overwrites the previous result.
            File tempFile = new File(total, "voice_merged.mp3");
            int count;
            fos = new FileOutputStream(tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[8 * 1024]; // 8k
            // Copies in 8 KB chunks until read returns -1.
            do {
                if ((count = totalStream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, count);
                }
            } while (count != -1);
            // A failure while copying the extra clip is recorded and its file deleted, but the
            // asset audio already written is kept and still returned.
            if (dynamicFile != null && dynamicStream != null) {
                try {
                    do {
                        if ((count = dynamicStream.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, count);
                        }
                    } while (count != -1);
                } catch (Throwable t) {
                    if (error == null) {
                        error = t;
                    }
                    dynamicFile.delete();
                    LoggerFactory.getTraceLogger().error("SoundFileMerge", "Failed to transfer dynamic stream to out mp3 stream, deleting " + dynamicFile, t);
                }
            }
            AppEnv.closeQuietly(dynamicStream);
            bos.flush();
            bos.close();
            if (!tempFile.exists()) {
                throw error != null ? error : new IOException("!tempFile.exists()");
            }
            // A non-null error here means the file exists but some clip was left out.
            return Pair.create(tempFile, error);
        } catch (Throwable e) {
            // Checked exceptions leave merge undeclared through this helper; the finally block
            // still closes all three streams.
            throw rethrowUnchecked(e);
        } finally {
            AppEnv.closeQuietly(totalStream);
            AppEnv.closeQuietly(dynamicStream);
            AppEnv.closeQuietly(fos);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the cast is unchecked and the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
