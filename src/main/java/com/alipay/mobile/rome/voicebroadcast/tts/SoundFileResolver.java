/*
 * Finds the local copy of a per-business extra sound clip described in remote config, and starts a
 * background download when the copy is missing. getSoundConfig reads the JSON config, chooses MP3
 * or AMR from VoiceSpeaker's setting, and yields the format flag, a download URL and an expected
 * checksum. resolveFile turns the URL into a file name under the app's mediaFiles folder. It
 * returns that file only when it already exists; otherwise it queues a download and returns null.
 * A caller therefore gets the clip only on a later call, after the download has finished and
 * passed its checksum check.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.tuple.ConfigTriple;

import java.io.File;

public final class SoundFileResolver {
    /**
     * Returns null for unconfigured types, for a failed hash, and while the file is still absent,
     * including the call that starts the download.
     */
    public static File resolveFile(@NonNull final String bizType) {
        final File ret;
        final ConfigTriple<Boolean, String, String> configTriple = getSoundConfig(bizType);

        if (configTriple == null) {
            // no json config
            ret = null;
        } else {
            final boolean useMp3 = configTriple.first;
            final String url = configTriple.second;
            // The URL's digest from MD5Util names the file, so a different URL in config leads to
            // a different file being looked up.
            final String md5 = MD5Util.getMD5String(url);
            final File destFile;
            if (TextUtils.isEmpty(md5)) {
                LoggerFactory.getTraceLogger().error("DynamicBizTypes", "Error in calculating md5 for url: " + url);
                destFile = null;
            } else {
                // Example: with MP3 enabled the file is mediaFiles/<digest of url>.mp3; with AMR
                // the same digest gets .amr.
                final String destName = md5 + (useMp3 ? ".mp3" : ".amr");
                destFile = new File(new File(AppEnv.getContext().getFilesDir(), "mediaFiles"), destName);
            }

            if (destFile == null) {
                ret = null;
            } else if (!destFile.exists()) {
                // 尚未下载
                try {
                    final String fileMd5 = configTriple.third;
                    final DownloadRequest dlRequest = new DownloadRequest(url);
                    // The download writes straight to the final path, so on later calls the file
                    // existing is all that is needed for it to be used; the callback deletes it if
                    // its checksum does not match.
                    dlRequest.setPath(destFile.getAbsolutePath());
                    dlRequest.setTransportCallback(new TransportCallback() {
                        @Override
                        public final void onPreExecute(@SuppressWarnings("unused") Request req) {
                            LoggerFactory.getTraceLogger().info("DynamicBizTypes", "Start downloading for url: " + url);
                        }

                        @Override
                        public final void onProgressUpdate(@SuppressWarnings("unused") Request req,
                                                           @SuppressWarnings("unused") double progress) {
                            // no process
                        }

                        @Override
                        public final void onCancelled(@SuppressWarnings("unused") Request req) {
                        }

                        @Override
                        public final void onFailed(Request req, int code, String reason) {
                            LoggerFactory.getTraceLogger().error("DynamicBizTypes",
                                    "Download failed, req = " + req + ", code = " + code
                                    + ", reason = " + reason);
                        }

                        @Override
                        public final void onPostExecute(@SuppressWarnings("unused") Request req,
                                                        @SuppressWarnings("unused") Response response) {
                            if (destFile.exists()) {
                                // With no expected checksum in config, any file that exists is
                                // accepted.
                                if (TextUtils.isEmpty(fileMd5)) {
                                    LoggerFactory.getTraceLogger().info("DynamicBizTypes", "Downloaded file is valid: " + destFile);
                                } else {
                                    final String actualMd5 = MD5Util.getFileMD5String(destFile);
                                    // The file is deleted only when a checksum was computed and
                                    // differs; an empty computed checksum leaves the file in
                                    // place.
                                    if (!TextUtils.isEmpty(actualMd5) && !TextUtils.equals(fileMd5, actualMd5)) {
                                        destFile.delete();
                                        LoggerFactory.getTraceLogger().error("DynamicBizTypes",
                                                "MD5 of downloaded file does not match, deleting." +
                                                " excepted: " + fileMd5 + ", actual: " + actualMd5);
                                    } else {
                                        LoggerFactory.getTraceLogger().info("DynamicBizTypes", "Downloaded file is valid: " + destFile);
                                    }
                                }
                            } else {
                                LoggerFactory.getTraceLogger().error("DynamicBizTypes", "Download finished but dest file does not exist for: " + url +
                                ", excepted dest file: " + destFile);
                            }
                        }
                    });
                    // Any exception while queuing the download is logged, and the method still
                    // returns null.
                    new DownloadManager(AppEnv.getContext()).addDownload(dlRequest);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("DynamicBizTypes", "Error in adding download task: " + e);
                }

                ret = null;
            } else {
                // 文件存在
                LoggerFactory.getTraceLogger().info("DynamicBizTypes", "File used for bizType '" + bizType + "' is " + destFile);
                // The existing file is returned without checking its checksum again.
                ret = destFile;
            }
        }

        return ret;
    }

    /**
     * Expected config shape: {"Payee_Voice_Extend_Sounds": {"<bizType>": {"mp3": url, "mp3Md5":
     * md5, "amr": url, "amrMd5": md5}}}. Returns null when the config is empty or unparsable,
     * lacks the section or the bizType, or lacks the URL for the chosen format.
     */
    private static ConfigTriple<Boolean, String, String> getSoundConfig(@NonNull final String bizType) {
        final String json = AppEnv.getConfig("iOS_QRDepositRemind");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        final JSONObject root;
        try {
            // Parse errors are caught and logged, so a malformed config disables extra sounds
            // instead of throwing.
            root = JSON.parseObject(json);
            if (root == null) {
                return null;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("DynamicBizTypes",
                    "Error in parsing iOS_QRDepositRemind JSON: " + json);
            return null;
        }

        final JSONObject sounds = root.getJSONObject("Payee_Voice_Extend_Sounds");
        if (sounds == null) {
            return null;
        }

        final JSONObject soundConfig = sounds.getJSONObject(bizType);
        if (soundConfig == null) {
            return null;
        }

        final String mp3 = soundConfig.getString("mp3");
        final String mp3Md5 = soundConfig.getString("mp3Md5");
        final String amr = soundConfig.getString("amr");
        final String amrMd5 = soundConfig.getString("amrMd5");

        // The format follows the speaker's current setting, so only the matching URL has to be
        // present; the other pair may be missing.
        final boolean useMp3 = VoiceSpeaker.isUseMp3();
        if (useMp3) {
            if (TextUtils.isEmpty(mp3)) {
                LoggerFactory.getTraceLogger().error("DynamicBizTypes",
                        "UseMp3 but no 'mp3' key in config json: " + soundConfig);
                return null;
            }
        } else {
            if (TextUtils.isEmpty(amr)) {
                LoggerFactory.getTraceLogger().error("DynamicBizTypes",
                        "UseAmr but no 'amr' key in config json: " + soundConfig);
                return null;
            }
        }

        // The checksum may be null or empty; resolveFile then skips verification.
        return ConfigTriple.of(useMp3, useMp3 ? mp3 : amr, useMp3 ? mp3Md5 : amrMd5);
    }
}
