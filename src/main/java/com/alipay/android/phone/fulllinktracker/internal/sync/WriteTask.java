/*
 * Snapshots the head point of the PointChain, the LogManager's config state and its pending log
 * into one Parcel and writes that Parcel to a transfer file, which RestoreTask reads back. Before
 * writing, it deletes prefixed transfer files older than five hours from the same directory. run
 * wraps writeTransferFile and only logs the outcome, so no error leaves the task.
 */
package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.os.Parcel;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;

import java.io.File;
import java.io.FileFilter;

public final class WriteTask implements Runnable {

    private final PointChain chainRegistry;
    private final LogManager extraStore;
    private final IFLLog logger;
    /**
     * Chosen by SyncManager under the cache directory; the file itself is created by the write.
     */
    private final String transferFilePath;

    WriteTask(String transferFilePath, PointChain chainRegistry,
              LogManager extraStore, IFLLog logger) {
        this.transferFilePath = transferFilePath;
        this.chainRegistry = chainRegistry;
        this.extraStore = extraStore;
        this.logger = logger;
    }

    @Override
    public void run() {
        try {
            final boolean written = writeTransferFile();
            if (!written) {
                logger.d("FLink.SnapToFile", "Skip write transfer file, path: " + transferFilePath);
            } else {
                logger.d("FLink.SnapToFile", "Write transfer file successful, path: " + transferFilePath);
            }
        } catch (Throwable e) {
            logger.e("FLink.SnapToFile", "Unhandled error.", e);
        }
    }

    /**
     * Returns false only when the chain has no head; otherwise it returns true after writing, or
     * deletes the partial file and rethrows on any error.
     */
    private boolean writeTransferFile() {
        final TrackPoint trackPoint = chainRegistry.head;
        if (trackPoint == null) {
            logger.w("FLink.SnapToFile", "writeTransferFile, can't find target chain point!");
            return false;
        }

        // Delete useless (expired) transfer files.
        final File transferFile = new File(transferFilePath);
        final File transferDir = transferFile.getParentFile();
        TransferFiles.ensureDirectory(transferDir);

        final long now = System.currentTimeMillis();
        // listFiles may return null, which deleteFilesMatching treats as nothing to delete.
        TransferFiles.deleteFilesMatching(transferDir.listFiles(), new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Age is measured from lastModified in wall-clock milliseconds, and 5 * 3600 *
                // 1000 = 18,000,000, so a file last changed six hours ago (21,600,000 ms) is
                // deleted and one changed four hours ago is kept.
                return file.getName().startsWith(TransferFiles.getTransferPrefix())
                        && now - file.lastModified() > 5 * 3600 * 1000;
            }
        });

        final Parcel parcel = Parcel.obtain();
        try {
            // Write chain point.
            logger.d("FLink.SnapToFile", "writeTransferFile, snapshot chain point, data: " + trackPoint);
            // Strings pass through nullToEmpty so every field is written even when it is unset;
            // the order of these writes fixes the layout of the file.
            parcel.writeInt(trackPoint.type);
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.pageId));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.linkId));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.label));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.category));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.traceId));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.bizId));
            parcel.writeLong(trackPoint.startTime);
            parcel.writeLong(trackPoint.endTime);
            parcel.writeInt(trackPoint.status);
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.remark));
            parcel.writeByte((byte) (trackPoint.linked ? 1 : 0));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.pageName));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.secondaryId));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.spanId));
            parcel.writeLong(trackPoint.sendTime);
            // Only the previous point's link id, secondary id and page id are kept, as empty
            // strings when there is no previous point.
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.previous != null ? trackPoint.previous.linkId : null));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.previous != null ? trackPoint.previous.secondaryId : null));
            parcel.writeString(TrackPoint.nullToEmpty(trackPoint.previous != null ? trackPoint.previous.pageId : null));
            TrackPoint.writeMapToParcel(trackPoint.getLongValues(), parcel);
            TrackPoint.writeMapToParcel(trackPoint.getLongPairs(), parcel);
            TrackPoint.writeListToParcel(trackPoint.getStringPairs(), parcel);
            TrackPoint.writeMapToParcel(trackPoint.getStringMap(), parcel);
            TrackPoint.writeListToParcel(trackPoint.getStringPairLists(), parcel);
            TrackPoint.writeMapToParcel(trackPoint.getAttributes(), parcel);

            // Write others: -2 when disabled, -1 when nothing is pending, 0 followed by the pending data.
            if (!extraStore.chainContext.enabled) {
                parcel.writeInt(-2);
            } else if (extraStore.config == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(0);
                // writeParcelable also records the config's class name, so reading it back needs a
                // class loader that can find that class.
                parcel.writeParcelable(extraStore.config, 0);
            }
            // Written after the config section, so the pending log ends the parcel.
            extraStore.snapshotPendingLog(trackPoint, parcel);

            // Points of type 1 are removed from the chain.
            if (trackPoint.type == 1) {
                // Removed before the file write, so the removal stands even if the write then
                // throws.
                chainRegistry.remove(trackPoint);
            }

            // Write to file
            TransferFiles.writeParcelToFile(parcel, transferFile);
        } catch (Throwable e) {
            // Drops a partly written or truncated file so RestoreTask won't read it; the error is
            // rethrown to the catch in run.
            TransferFiles.deleteQuietly(transferFile);
            throw e;
        } finally {
            parcel.recycle();
        }
        return true;
    }

}
