/*
 * Loads a recorded camera capture file into memory and serves its frames by playback time. read
 * takes a 20-byte big-endian header (width, height, frame count, duration), checks it against the
 * file length, then reads frameCount raw frames of width*height*3/2 bytes each into a list.
 * getFrameAtTime maps a millisecond time to one frame per SAMPLE_SIZE milliseconds, looping over
 * the list. It returns null until frames are loaded or after destroy clears them.
 */
package com.alipay.mobile.scan.arplatform.autotest;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraFrameReader {
    public static final String TAG = "CameraFrameReader";

    public static final int SAMPLE_SIZE = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int frameCount;
    private int previewWidth;
    private int previewHeight;
    private long duration;

    /**
     * Set by read and used by dump for the file name, so dump needs read to have been called
     * first.
     */
    private String path; // for debugging/logging
    private List<byte[]> frames;

    public void destroy() {
        // Dropping the list makes later getFrameAtTime calls return null until read succeeds
        // again.
        frames = null;
    }

    public void dump() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dump()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String path = new File(this.path).getName();
        sb.append("\nFile name: ").append(path);
        sb.append("\nPreview width: ").append(previewWidth);
        sb.append("\nPreview height: ").append(previewHeight);
        sb.append("\nFrame count: ").append(frameCount);
        sb.append("\nDuration: ").append(duration);

        Logger.d(TAG, "Start dumping file info!" + sb.toString());
    }

    public long getDuration() {
        return duration;
    }

    public byte[] getFrameAtTime(long timeMs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeMs)}, this, changeQuickRedirect, false, "getFrameAtTime(long)", new Class[]{Long.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        if (frames == null || frames.isEmpty()) {
            Logger.d(TAG, "getFrameAtTime: not yet prepared!");
            return null;
        }

        // Playback wraps: with 3 frames, timeMs 7500 gives 7500 / 1000 = 7, and 7 % 3 = index 1.
        int index = (int) ((timeMs / SAMPLE_SIZE) % frames.size());

        return frames.get(index);
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void read(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "read(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.path = path;

        long startTime = System.currentTimeMillis();

        DataInputStream dataInputStream = null;
        try {
            // The header is read before the check and the check before the frames, since both
            // later steps use the header fields; any IOException is only logged, and frames read
            // before a failure stay in the list.
            dataInputStream = new DataInputStream(new FileInputStream(path));
            readMetaData(dataInputStream);
            checkMetaData(new File(path).length());
            readFrames(dataInputStream);
            long endTime = System.currentTimeMillis();
            Logger.d(TAG, "Read " + frameCount + " frames cost " + (endTime - startTime) + "ms");
        } catch (IOException e) {
            Logger.e(TAG, "Failed to read file", e);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, "Failed to close stream", e);
                }
            }
        }
    }

    private void checkMetaData(long fileLength) throws IOException {
        // header: width (int), height (int), frame count (int), duration (long)
        long dataLength = fileLength - 20;
        // The 20 subtracted above is the header size, 4 + 4 + 4 + 8 bytes. A 640x480 frame needs
        // 460800 bytes; the check rejects a frame too big for an int array or a total larger than
        // the bytes after the header, while a count of 0 passes.
        long frameSize = (long) previewWidth * previewHeight * 3 / 2;
        if (previewWidth <= 0 || previewHeight <= 0 || frameCount < 0
                || frameSize > Integer.MAX_VALUE
                || frameSize * frameCount > dataLength) {
            throw new IOException("Invalid frame data: " + previewWidth + "x" + previewHeight
                    + ", " + frameCount + " frames");
        }
    }

    private void readFrames(DataInputStream dataInputStream) throws IOException {
        if (PatchProxy.proxy(new Object[]{dataInputStream}, this, changeQuickRedirect, false, "readFrames(java.io.DataInputStream)", new Class[]{DataInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh list replaces any earlier one, so a second read does not mix frames from two
        // files.
        frames = new ArrayList<byte[]>();
        for (int i = 0; i < frameCount; i++) {
            Logger.d(TAG, "Read # " + i + " frame");
            int size = previewWidth * previewHeight * 3 / 2;
            byte[] frame = new byte[size];
            // readFully throws EOFException if the file ends early, which read logs.
            dataInputStream.readFully(frame, 0, frame.length);
            frames.add(frame);
        }
    }

    private void readMetaData(DataInputStream dataInputStream) throws IOException {
        if (PatchProxy.proxy(new Object[]{dataInputStream}, this, changeQuickRedirect, false, "readMetaData(java.io.DataInputStream)", new Class[]{DataInputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        previewWidth = dataInputStream.readInt();
        previewHeight = dataInputStream.readInt();
        frameCount = dataInputStream.readInt();
        duration = dataInputStream.readLong();
    }
}
