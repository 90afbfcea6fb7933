/*
 * Restores a tracking snapshot that a WriteTask saved to a transfer file. run reads the file named
 * by a SyncData into a Parcel, merges the saved point into the live PointChain, hands the rest of
 * the parcel to the LogManager, and then deletes the file. When the file exists but can't be read,
 * the task reposts itself once on the Handler after 5 seconds, and the retried flag stops a second
 * attempt. A missing or non-file path ends the run with a log line, and any thrown error is logged
 * and leaves the file on disk.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RestoreTask implements Runnable {

    private final SyncData data;
    private final PointChain chainRegistry;
    private final LogManager extraStore;
    private final IFLLog logger;

    /**
     * Set on the first failed read, so the rescheduled run logs an error instead of posting itself
     * again; the same instance is reposted, so the flag carries over.
     */
    private boolean retried = false;
    /**
     * get() is only called on the retry path.
     */
    private Lazy<Handler> handler;

    public RestoreTask(Lazy<Handler> handler, PointChain chainRegistry,
                       LogManager extraStore, IFLLog logger,
                       SyncData data) {
        this.handler = handler;
        this.chainRegistry = chainRegistry;
        this.extraStore = extraStore;
        this.logger = logger;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            final String transferFilePath = data.getTransferFilePath();
            // SyncData writes a null path as an empty string, so a null path that went through a
            // parcel also stops here.
            if (TextUtils.isEmpty(transferFilePath)) {
                logger.w("FLink.RestoreData", "restoreTransferFileIfNeed, can't find transfer file.");
                return;
            }

            // Blocks the current thread for half a second before touching the file; a retried run
            // sleeps again.
            SystemClock.sleep(500L);

            final File transferFile = new File(transferFilePath);
            // A path that doesn't exist, or that is a directory, counts as nothing to restore and
            // is not retried.
            if (!transferFile.isFile()) {
                logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                        + "skip restore data from transfer file, path: " + transferFilePath);
                return;
            }

            Parcel parcel = Parcel.obtain();
            try {
                // False means the shared lock is held elsewhere or the file is empty; I/O errors
                // throw instead and reach the outer catch.
                boolean readSuccessful = TransferFiles.readParcelFromFile(parcel, transferFile);
                if (!readSuccessful) {
                    logger.w("FLink.RestoreData", "restoreTransferFileIfNeed, can't read transfer file, path: "
                            + transferFilePath);
                    // Only one retry: the first failure posts this same task to run in 5000 ms,
                    // and the second logs an error and gives up, leaving the file on disk.
                    if (retried) {
                        logger.e("FLink.RestoreData", "Can't restore transfer file and it has been retried! path: "
                                + data.getTransferFilePath());
                        return;
                    }
                    retried = true;
                    handler.get().postDelayed(this, 5000);
                    logger.d("FLink.RestoreData", "Try to restore transfer file after 5s. path: "
                            + data.getTransferFilePath());
                    return;
                }

                // The point is read first because WriteTask writes it before the config and
                // pending-log sections that restorePendingLog consumes below.
                TrackPoint restoredData = TrackPoint.create(-1);
                restoredData.readFromParcel(parcel);
                // An empty link id means there is no usable point; the pending logs are still
                // restored and the file deleted.
                if (!TextUtils.isEmpty(restoredData.linkId)) {
                    if (chainRegistry.head == null) {
                        // No chain yet, so the restored point becomes the top one.
                        chainRegistry.append(restoredData);
                        logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                                + "chain point has been restored and it is top, data: " + restoredData);
                    } else {
                        // With a chain present, the snapshot is merged into the live point that
                        // has the same link id rather than appended; if none matches, the restored
                        // point is dropped.
                        TrackPoint trackPoint = chainRegistry.findPoint(restoredData.linkId);
                        if (trackPoint != null) {
                            // The maps and lists below are copied entry by entry onto the live
                            // point through its own setters.
                            trackPoint.sendTime = restoredData.sendTime;

                            Map<String, Long> longValues = restoredData.getLongValues();
                            if (longValues != null) {
                                for (Map.Entry<String, Long> entry : longValues.entrySet()) {
                                    trackPoint.putLong(entry.getKey(), entry.getValue(), false);
                                }
                            }

                            Map<String, Long[]> longPairs = restoredData.getLongPairs();
                            if (longPairs != null) {
                                for (Map.Entry<String, Long[]> entry : longPairs.entrySet()) {
                                    // Each pair value is read as a two-element array, index 0 then
                                    // 1.
                                    trackPoint.putLongPair(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
                                }
                            }

                            List<String[]> stringPairs = restoredData.getStringPairs();
                            if (stringPairs != null) {
                                for (String[] strings : stringPairs) {
                                    trackPoint.addStringPair(strings[0], strings[1]);
                                }
                            }

                            ArrayMap<String, String> stringMap = restoredData.getStringMap();
                            if (stringMap != null) {
                                for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                                    trackPoint.putString(entry.getKey(), entry.getValue(), false);
                                }
                            }

                            ArrayList<? extends List> stringStructList = restoredData.getStringPairLists();
                            if (stringStructList != null) {
                                for (List pairs : stringStructList) {
                                    trackPoint.addStringPairs(pairs);
                                }
                            }

                            ArrayMap<String, String> attributes = restoredData.getAttributes();
                            if (attributes != null) {
                                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                                    trackPoint.putAttribute(entry.getKey(), entry.getValue(), false);
                                }
                            }

                            // Build links.
                            if (restoredData.previous != null) {
                                // Splices the restored previous point P in front of the live point
                                // B. Example: chain A <-> B becomes A <-> P <-> B; if B has no
                                // previous point, P simply becomes B's previous.
                                TrackPoint previous = trackPoint.previous;
                                if (previous != null) {
                                    previous.next = restoredData.previous;
                                    restoredData.previous.previous = previous;
                                }
                                restoredData.previous.next = trackPoint;
                                trackPoint.previous = restoredData.previous;
                            }

                            logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                                    + "chain point has been restored, data: " + trackPoint);
                        } else {
                            logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                                    + "chain point has no data to be restored! restoredData: " + restoredData);
                        }
                    }
                } else {
                    logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                            + "chain point has no data to be restored!");
                }

                // Runs after every successful read, whether or not a point was merged.
                extraStore.restorePendingLog(parcel);

                logger.d("FLink.RestoreData", "restoreTransferFileIfNeed, "
                        + "restore data from transfer file successful, path: " + transferFilePath);
                // Reached only after a complete restore; an error thrown earlier skips this and
                // leaves the file in place.
                TransferFiles.deleteQuietly(transferFile);
            } finally {
                // Recycled on every exit from the read block, including the early retry returns.
                parcel.recycle();
            }
        } catch (Throwable e) {
            // Catches everything, so neither the Handler thread nor a direct caller gets an
            // exception from this task.
            logger.e("FLink.RestoreData", "Unhandled error.", e);
        }
    }

}
