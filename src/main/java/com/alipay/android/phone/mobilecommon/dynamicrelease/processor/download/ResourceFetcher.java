/*
 * Fetches dynamic-release resource files into per-business folders under the app files directory
 * and returns the local path of each one. fetchResources turns each server item into a
 * ResourceDownloadItem and calls fetchResource2, which tries these sources in order: a verified
 * existing file, a verified same-named file in the business folder, inline Base64 content, a diff
 * patch against an installed bundle, and finally a full download with a closing MD5 check. A
 * per-day retry counter in the DynamicReleaseRetry SharedPreferences is read by fetchResource2 and
 * increased by fetchResources on each failure, so both must build the same key. Downloads block on
 * their Future until done.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.FetchContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.adapter.BundleContextProvider;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.adapter.BundlePatchCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.NetworkUtil2;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.archive.Archiver;
import com.alipay.mpaas.bundle.zip.ZipArchiver;
import com.alipay.mpaas.bundle.patch.EntryPatcher;
import com.alipay.mpaas.bundle.patch.ZipPatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * All working state lives in the Context, the file system and SharedPreferences; the instance
 * keeps nothing between calls.
 */
public final class ResourceFetcher {
	private final Context context;

	public ResourceFetcher(Context context) {
		this.context = context;
	}

	/**
	 * Builds filesDir/<bizType lowercased>/<dirName>/<fileName>; for example, bizType BUNDLE,
	 * dirName a and fileName b.jar give files/bundle/a/b.jar. Returns null for a null item or an
	 * empty name, and also when the canonical path leaves the business folder, as with a dirName
	 * of ../x. Creates the item folder as a side effect so that later writes and downloads can
	 * open the file.
	 */
	private File resolveTargetFile(ResourceDownloadItem item, String fileName) {
		File targetFile = null;
		if (item != null && !TextUtils.isEmpty(fileName)) {
			final File parentDir = new File(context.getFilesDir(), item.bizType.toLowerCase());
			File newParentDir = new File(parentDir, item.dirName);
			File candidate = new File(newParentDir, fileName);
			// The check is against the business folder, not the item folder, so a dirName can
			// still resolve to a sibling item folder.
			if (!isInsideDir(parentDir, candidate)) {
				TraceLogger.w("DynamicRelease", "Target file outside of " + parentDir + ": " + candidate);
				return null;
			}
			if (!newParentDir.exists()) {
				newParentDir.mkdirs();
			}            
			targetFile = candidate;
        }
		return targetFile;
	}

	/**
	 * Compares canonical paths, so .. segments and symlinks are resolved first. The appended
	 * separator stops a prefix match of a sibling such as files/bundle2 against files/bundle, and
	 * it means the base folder itself does not count as inside. An IOException during
	 * canonicalization counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return filePath.startsWith(basePath);
		} catch (IOException e) {
			TraceLogger.w("DynamicRelease", e.getMessage());
			return false;
		}
	}

	/**
	 * Reads the bundle location from the plugin config, falling back to the protobuf format.
	 */
	private static String findBundleLocation(Context context, final String resId) {
        final File plugins = context.getDir("plugins", 0);
        final Map<String, IBundle> map = new HashMap<String, IBundle>();
        final String productVersion = UpgradeHelper.getInstance(context).getProductVersion();
        try {
            // The plugin config is read in the byte-data format first, and the protobuf reader
            // runs only when that throws IOException. Both fill the same map, keyed by bundle id.
            final ByteDataBundleOperator operator = new ByteDataBundleOperator(plugins, productVersion);
            operator.readBundlesFromCfg(new ArrayList<File>(), map);
        } catch (IOException e) {
            TraceLogger.w("DynamicRelease", e.getMessage());
            try {
                final ProtobufBundleOperator operator = new ProtobufBundleOperator(plugins, productVersion);
                operator.readBundlesFromCfg(new ArrayList<File>(), map);
            } catch (IOException e2) {
                TraceLogger.w("DynamicRelease", e2.getMessage());
            }
        }
        // Returns null when neither reader listed the id, which makes fetchResource2 skip the diff
        // path.
        IBundle bundle = map.get(resId);
        if (bundle != null) {
            return bundle.getLocation();
        }
		return null;
	}

	/**
	 * Returns the absolute path of a file whose MD5 matches item.fileMD5, or of the output of a
	 * successful diff merge. Throws IOException when no target path resolves, RetryLimitException
	 * when today's retry count is reached or the final MD5 fails, and DownloadFailException when
	 * the network level is not allowed or nothing was downloaded. A null fileMD5 makes every MD5
	 * check false, so such an item can only succeed through the diff path.
	 */
	private String fetchResource2(ResourceDownloadItem item, FetchContext when, long delay, int maxRetryTimes, IDynamicReleaseCallback callback)
	        throws IOException {
        LoggerFactory.getTraceLogger().info(
                "DynamicRelease",
                "fetchResource(" + "downloadItem=" + item + ", when=" + when.when + ", delay="
                        + delay + ", maxRetry=" + maxRetryTimes + ")");

        // Check if we already have the local file:
	    File targetFile = resolveTargetFile(item, item.fileName);
        if (targetFile == null) {
            throw new IOException("targetFile is null");
        }
		// First, check if targetFile is here:
        boolean fileExist = false;
        // tempFile stays equal to targetFile unless a reused copy is found, so every later step
        // writes to the resolved target path.
        File tempFile = targetFile;
        // A file with a wrong MD5 is removed so that the content and download steps start from
        // nothing; a failed delete is only logged.
        if (targetFile.exists()) {
            if (verifyFileMd5(item.fileMD5, targetFile)) {
				fileExist = true;
				tempFile = targetFile;
            } else {
                // Already exist, but md5 not verified:
                if (!targetFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
                }
            }
        }

        // If targetFile not exist, can we reuse the formal folder ?
        if (!fileExist) {
            File parentFile = new File(context.getFilesDir(), item.bizType.toLowerCase());
            String filename = targetFile.getName();
            // Reuse a verified file with the same name from any subfolder:
            final File[] files = FileUtil.listFiles(parentFile, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matches by exact file name only; the MD5 check below decides which candidate
                    // is reused.
                    return StringUtil.equals(name, filename);
                }
            });
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Without an expected MD5 nothing is reused, and the first candidate that
                    // verifies is taken.
                    if (f.exists() && item.fileMD5 != null) {
                        if (verifyFileMd5(item.fileMD5, f)) {
                            fileExist = true;
                            tempFile = f;
                            break;
                        }
                    }
                }
            }
        }

		if (fileExist) {
            LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + tempFile);
            // A copy found in another folder is returned where it is; it is not copied to the
            // target path.
            return tempFile.getAbsolutePath();
		}

		// Try to use fileContent to save the local file:
		if (!TextUtils.isEmpty(item.fileContent)) {
		    // Inline Base64 content is written to the target path and kept only if its MD5
		    // matches. Otherwise the file is deleted and the retry, diff and download steps run.
		    if (tempFile.exists()) {
		        if (!tempFile.delete()) {
		            throw new IOException("Failed to delete targetFile: " + tempFile);
		        }
		    }
			writeBase64Content(item.fileContent, tempFile);
			if (verifyFileMd5(item.fileMD5, tempFile)) {
			    LoggerFactory.getTraceLogger().info("DynamicRelease", "save fileContent to " + tempFile);
			    return tempFile.getAbsolutePath();
			} else {
			    if (!tempFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + tempFile);
                }
			}
		}

		// 如有下载RETRY限制上限，检查重试次数
		if (maxRetryTimes > 0) {
		    // Counts are keyed by FetchContext.when plus the full-file URL, and they reset when
		    // the stored day of month differs from today. On the first call of a new day the check
		    // is skipped, because all counts were just cleared. Example: with maxRetryTimes 3 and
		    // three failures already recorded today for the same key, retryTimes is 3 and 3 >= 3,
		    // so this call throws before any network work.
		    SharedPreferences sp = context.getSharedPreferences("DynamicReleaseRetry", 0);
		    int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		    if (sp.getInt("LastRetryDay", 0) != today) {
		        // Clearing first and then writing the day leaves LastRetryDay as the only entry
		        // after a reset.
		        sp.edit().clear().commit();
		        sp.edit().putInt("LastRetryDay", today).commit();
		    }
		    else {
		        final int retryTimes = sp.getInt(when.when + "@" + item.fileUrl, 0);
		        if (retryTimes >= maxRetryTimes) {
		            String errInfo = "reach max retryTimes, retryTimes=" + retryTimes + ", maxRetry="
                            + maxRetryTimes + ", url=" + item.fileUrl;
		            LoggerFactory.getTraceLogger().error("DynamicRelease",
                        errInfo);
		            throw new RetryLimitException(errInfo);
		        }
		    }
		}

		// 尝试差分包，在diffMD5存在情况下，直接触发差分下载
		if (!TextUtils.isEmpty(item.diffMD5)) {
            // valueOf throws IllegalArgumentException for a bizType with no matching constant.
            // That exception leaves this method, and fetchResources logs it as Start|Fail_IO.
            DynamicResourceBizType bizType = DynamicResourceBizType.valueOf(item.bizType);
            String diffSource = null;
            // Only BUNDLE resources have a diff base, which is the installed bundle file found
            // through the plugin config. Other types leave diffSource null and go straight to the
            // full download.
            switch (bizType) {
                case BUNDLE:
                    diffSource = findBundleLocation(context, item.resId);
                    break;
                default:
                    break;
            }
            TraceLogger.d("DynamicRelease", item.resId + "@" + item.resVersion + " : diffSource="
                    + diffSource);
            if (!TextUtils.isEmpty(diffSource)) {
                // The wrapper is created with the flag true here, while the full download below
                // passes false.
                final DownloadCallback2 callback2 = new DownloadCallback2(item.resId, true, callback);
                try {
                    // applyDiffPatch writes the merged result to tempFile, which at this point is
                    // still the target path. A false result or any exception falls through to the
                    // full download.
                    if (applyDiffPatch(item, tempFile, diffSource, when, callback2)) {
                        LoggerFactory.getTraceLogger().info("DynamicRelease",
                                "Success to use diff_file to merge :" + tempFile);
                        return tempFile.getAbsolutePath();
                    }
                } catch (Throwable e) {
                    // A DownloadFailException, such as a diff over the configured size limit, ends
                    // the fetch only when there is no full-file URL to fall back on.
                    if (e instanceof DownloadFailException && TextUtils.isEmpty(item.fileUrl)) {
                        throw (DownloadFailException) e;
                    }
                }
            }
        }
        
		//diffFile NotFound... try using fileUrl:
		if (!TextUtils.isEmpty(item.fileUrl)) {
			// Rejects the item before any request is made when the current network does not meet
			// item.netLevel.
			if (!NetworkUtil2.isNetLevelAllowed(context, item.netLevel)) {
				throw new DownloadFailException("mismatch network type");
			}
            DownloadRequest request = new DownloadRequest(item.fileUrl);
            request.setPath(tempFile.getAbsolutePath());
			// The Wi-Fi-only flag is set only when the strategy enables it and the item's net
			// level asks for Wi-Fi.
			if (StrategyFactory.getInstance(context).getSetOnlyWifiRequest() && NetworkUtil2.isWifiOnly2(item.netLevel)) {
				request.setOnlyWifiRequest(true);
			}
			// Only requests made with a callback get a transport callback and are added to the
			// FetchContext.
			if (callback != null) {
				request.setTransportCallback(new DownloadCallback2(item.resId, false, callback));
                when.addRequest(request);
			}
            // The download is queued before the sleep, so the delay only postpones the blocking
            // wait; delay 5 sleeps 5000 ms. Any failure, including an interrupt, is wrapped in
            // DownloadFailException.
            Future<?> future = new DownloadManager(context).addDownload(request);
			try {
				if (delay > 0) {
                    Thread.sleep(TimeUnit.SECONDS.toMillis(1) * delay);
				}
				LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + item.fileUrl);
                future.get();
            } catch (Throwable e) {
				throw new DownloadFailException(e);
			}
		}
		
		//再次确认文件的存在性:
		if (!tempFile.exists()) {
			throw new DownloadFailException("target file not exist");
		} else if (!verifyFileMd5(item.fileMD5, tempFile)) {
			if (!tempFile.delete()) {
				TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + tempFile);
			}
			throw new RetryLimitException("download fail: checkFileInMd5 fail. fileMD5=" + item.fileMD5);
		}

		return tempFile.getAbsolutePath();
	}

	/**
	 * Records a diff-path outcome. behave lists the steps reached and ends in Success or a Fail_
	 * tag, and t may be null.
	 */
	private static void logDiffFailure(ResourceDownloadItem item, String behave, Throwable t) {
        DynamicReleaseBehaveLogger.writeDiffLog(item.bizType, item.resId, item.resVersion, item.resStatus, behave, t);
	}

	/**
	 * Decodes with Base64 flag 0 (DEFAULT) and overwrites tempFile. Every error, including
	 * malformed Base64, is logged and swallowed. Nothing is written when the parent folder cannot
	 * be created, so callers depend on their own MD5 check to detect a failed write.
	 */
	private static void writeBase64Content(String content, File tempFile) {
	    FileOutputStream fout = null;
        try { // base64 文件写到文件本地：
            if (tempFile.getParentFile().exists() || tempFile.getParentFile().mkdirs()) {
                byte[] buf = Base64.decode(content, 0);
                fout = new FileOutputStream(tempFile);
                fout.write(buf);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }
	}
	
	/**
	 * Obtains a verified diff file the same way fetchResource2 obtains the full file: an existing
	 * file, a same-named copy, inline Base64 content, then a download. It then merges the diff
	 * with diffSource into targetFile. Returns true only when the merge reports success. Every
	 * exception is logged as Start|Fail and swallowed, except DownloadFailException, which is
	 * rethrown.
	 */
	private boolean applyDiffPatch(ResourceDownloadItem item, File targetFile, String diffSource, FetchContext when, TransportCallback callback) {
        boolean bRet = false;
	    try {
            File diffFile = resolveTargetFile(item, item.diffFileName);
            // Check diffFile:
            boolean fileExist = false;
            File tempDiffFile = null;
            // tempFile names where the diff lives: the resolved diff path, or the reused copy once
            // one is found.
            File tempFile = diffFile;
            if (diffFile.exists()) {
                if (verifyFileMd5(item.diffMD5, diffFile)) {
                    fileExist = true;
                    tempDiffFile = diffFile;
                } else {
                    // Already exist, but md5 not verified:
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                }
            }
            // If diffFile not exist, can we reuse the formal folder ?
            if (!fileExist) {
                File parentFile = new File(context.getFilesDir(), item.bizType.toLowerCase());
                String filename = diffFile.getName();
                // Reuse a verified file with the same name from any subfolder:
                final File[] files = FileUtil.listFiles(parentFile, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return StringUtil.equals(name, filename);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.exists() && verifyFileMd5(item.diffMD5, f)) {
                                fileExist = true;
                                tempDiffFile = f;
                                break;
                        }
                    }
                }
            }
            if (fileExist) {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + tempDiffFile);
                tempFile = tempDiffFile;
            }

            // Try diffFileContent:
            if (!fileExist) {
                if (!TextUtils.isEmpty(item.diffContent)) {
                    if (tempFile.exists()) {
                        if (!tempFile.delete()) {
                            IOException e = new IOException("Failed to delete old diffFile: " + tempFile);
                            logDiffFailure(item, "Start|Fail_IO", e);
                            throw e;
                        }
                    }
                    writeBase64Content(item.diffContent, tempFile);
                    TraceLogger.d("DynamicRelease", "save base64 success: " + tempFile);
                    fileExist = verifyFileMd5(item.diffMD5, tempFile);
                    if (!fileExist) {
                        if (!tempFile.delete()) {
                            TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + tempFile);
                        }
                    }
                    else {
                        LoggerFactory.getTraceLogger().info("DynamicRelease", "save diffContent to:" + tempFile);
                    }
                }
            }

            // 尝试diff file
            if (!fileExist) {
                if (!TextUtils.isEmpty(item.diffUrl)) {
                    final int maxDiffFileSize = StrategyFactory.getInstance(context).getMaxDiffSize();
                    // The declared diff size must be strictly below the strategy maximum. For
                    // example, with a maximum of 1000, a size of 1000 is refused with
                    // DownloadFailException, which the outer catch rethrows.
                    if (item.diffFileSize < maxDiffFileSize) {
                        if (tempFile.exists()) {
                            if (!tempFile.delete()) {
                                IOException e = new IOException("Failed to delete old diffFile: " + tempFile);
                                logDiffFailure(item, "Start|Fail_IO", e);
                                throw e;
                            }
                        }
                        
                        DownloadRequest request = new DownloadRequest(item.diffUrl);
                        request.setPath(tempFile.getAbsolutePath());
                        if (StrategyFactory.getInstance(context).getSetOnlyWifiRequest() && NetworkUtil2.isWifiOnly2(item.netLevel)) {
                            request.setOnlyWifiRequest(true);
                        }
                        // Unlike the full download, the diff request always gets the callback and
                        // is always added to the FetchContext.
                        request.setTransportCallback(callback);
                        when.addRequest(request);
                        Future<?> future = new DownloadManager(context).addDownload(request);
                        try {
                            // Download errors and MD5 mismatches are only logged. fileExist stays
                            // false, so the method returns false and the caller can fall back to
                            // the full download.
                            future.get();
                            TraceLogger.d("DynamicRelease", tempFile + " download success.");
                            if (tempFile.exists()) {
                                if (!verifyFileMd5(item.diffMD5, tempFile)) {
                                    logDiffFailure(item, "Start|Download|Fail_Verify", null);
                                    if (!tempFile.delete()) {
                                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + tempFile);
                                    }
                                } else {
                                    fileExist = true;
                                }
                            } else {
                                logDiffFailure(item, "Start|Fail_Download", new IOException(
                                        "download fail: diffFile doesn't exist."));
                            }
                        } catch (Throwable e) {
                            logDiffFailure(item, "Start|Fail_Download", e);
                        }
                    } else {
                        String errInfo = "diffFileSize is " + item.diffFileSize + " but max is " + maxDiffFileSize;
                        TraceLogger.w("DynamicRelease", errInfo);
                        throw new DownloadFailException("reach diff max size");
                    }
                }
            }

            if (fileExist) {
                // The old target is removed before merging. If it cannot be deleted, the
                // IOException reaches the outer catch and the method returns false.
                if (targetFile.exists()) {
                    if (!targetFile.delete()) {
                        throw new IOException("Failed to delete targetFile: " + targetFile);
                    }
                }

                Archiver zipArchiver = new ZipArchiver();
                // The diff file's format decides the merge: a zip diff goes through ZipPatch, and
                // anything else goes to BasePatcher.
                boolean isZipFile = zipArchiver.isZipFile(tempFile);
                TraceLogger.v("DynamicRelease", "isZipFile(" + tempFile + ") : " + isZipFile);

                // Try merge zip file:
                if (isZipFile) {
                    // ZipPatch receives the installed APK, the plugin and native library folders,
                    // a copy of the diff base, the output path and the diff.
                    File sourceDir = new File(context.getApplicationInfo().sourceDir);
                    File[] libraryDirs = { context.getDir("plugins_lib", 0),
                            new File(context.getApplicationInfo().nativeLibraryDir) };
                    File diffSourceFile = new File(diffSource);
                    // The base bundle is copied next to the diff, so the patch reads that copy
                    // instead of the installed file. The finally block deletes the copy, falling
                    // back to a second delete call when the immediate one fails.
                    File diffSourceTempFile = new File(tempFile.getParentFile(), diffSourceFile.getName());

                    FileUtil.copySingleFile(diffSourceFile, diffSourceTempFile);
                    TraceLogger.d("DynamicRelease", "copy File " + diffSourceFile + " to " + diffSourceTempFile);

                    try {
                        EntryPatcher entryPatcher = new EntryPatcher(zipArchiver, new BundleContextProvider(context),
                                new BundlePatchCallback());
                        bRet = new ZipPatch(entryPatcher).patch(
                                sourceDir, libraryDirs,
                                        diffSourceTempFile,
                                targetFile, tempFile);
                        TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + targetFile + ", bRet=" + bRet);
                        if (bRet) {
                            logDiffFailure(item, "Start|Download|Verify|Success", null);
                        } else {
                            logDiffFailure(item, "Start|Download|Verify|Fail_Merge", null);
                        }
                    } catch (Throwable e) {
                        logDiffFailure(item, "Start|Download|Verify|Fail_Merge", e);
                    } finally {
                        TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + diffSourceTempFile);
                        if (!FileUtil.deleteSingleFileImmediately(diffSourceTempFile.getAbsolutePath())) {
                            FileUtil.deleteSingleFile(diffSourceTempFile.getAbsolutePath());
                        }
                    }

                } else {
                    // Try merge basic file:
                    try {
                        // BasePatcher receives the output, base and diff paths together with both
                        // expected MD5 values.
                        bRet = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource,
                                tempFile.getAbsolutePath(), item.fileMD5, item.diffMD5);
                        TraceLogger.d("DynamicRelease", tempFile + " merge patch => " + targetFile + ", result=" + bRet);
                        if (!bRet) {
                            logDiffFailure(item, "Start|Download|Verify|Fail_Merge", null);
                        }
                        else {
                            logDiffFailure(item, "Start|Download|Verify|Success", null);
                        }
                    } catch (Throwable e) {
                        logDiffFailure(item, "Start|Download|Verify|Fail_Merge", e);
                    }
                }
            }
        } catch (Throwable e) {
            // A DownloadFailException passes through so that fetchResource2 can decide whether a
            // full-file URL remains; other errors just leave the result false.
            logDiffFailure(item, "Start|Fail", e);
            if (e instanceof DownloadFailException) {
                throw (DownloadFailException) e;
            }
        }
	    return bRet;
	}
	
	/**
	 * Compares MD5 strings without regard to case. A null expected value, a null file or a missing
	 * file gives false, so an item without an MD5 never matches a cached or downloaded file.
	 */
	private static boolean verifyFileMd5(String originMd5, File file) {
		if (originMd5 != null && file != null && file.exists()) {
            String calcMd5 = Md5Verifier.genFileMd5sum(file);
            return originMd5.equalsIgnoreCase(calcMd5);
	    } else {
            return false;
        }
	}

	/**
	 * Processes items one after another on the calling thread, and each fetch blocks on its
	 * downloads. Successful items become entities carrying the set version from info and the
	 * item's own fields. Failed items are left out, so the returned list can be shorter than the
	 * input and is empty when every item fails. Each failure increases the retry counter that
	 * fetchResource2 checks.
	 */
	public List<DynamicReleaseEntity> fetchResources(DynamicResourceInfo info, List<DynamicResourceItem> list, FetchContext when, long delay,
	        int maxRetryTimes, IDynamicReleaseCallback callback) {
		List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(list.size());
		final String resVersion = info.version;
		final DynamicResourceBizType resType = info.bizType;

		for (DynamicResourceItem item : list) {
			// ResourceDownloadItem combines the set-level type and version with the item. Its
			// fileUrl forms the retry key below.
			ResourceDownloadItem downloadItem = new ResourceDownloadItem(resType, resVersion, item);
            try {
                String finalFilePath = fetchResource2(downloadItem, when, delay, maxRetryTimes, callback);
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: " + finalFilePath);
                entities.add(new DynamicReleaseEntity(resVersion, item.resId, item.resVersion, item.resType, item.issueDesc, finalFilePath));
            } catch (Throwable e) {
                // Maps the exception type to a behave tag. DownloadFailException becomes a
                // download failure, RetryLimitException (limit reached or final MD5 mismatch)
                // becomes a verify failure, and anything else, such as IOException or an unknown
                // bizType, becomes an IO failure.
                String behave;
                if (e instanceof DownloadFailException) {
                    behave = "Start|Fail_Download";
                } else if (e instanceof RetryLimitException) {
                    behave = "Start|Download|Fail_Verify";
                }
                else {
                    behave = "Start|Fail_IO";
                }
                DynamicReleaseBehaveLogger.writeLog(resType.name(), item.resId, 
                        item.resVersion, item.resStatus.intValue(), behave, e, item.getLogParams());
                // 重试次数更新
                {
                    // Uses the same when@fileUrl key that fetchResource2 reads. Example: two
                    // earlier failures today leave 2 and this one stores 3. With maxRetryTimes 3,
                    // the next fetch of that URL under the same FetchContext.when is refused, and
                    // that refusal increases the count again.
                    SharedPreferences sp = context.getSharedPreferences("DynamicReleaseRetry", 0);
                    final int retryTimes = sp.getInt(when.when + "@" + downloadItem.fileUrl, 0);
                    sp.edit().putInt(when.when + "@" + downloadItem.fileUrl, retryTimes + 1).commit();
                }
            }
		}
		return entities;
	}

}
