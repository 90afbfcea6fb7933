package com.alipay.mobile.socialchatsdk.chat.sender;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the upload progress of image and video messages to the message views: the requests
 * report progress by client message id, a view asks for an id's progress with a listener and
 * hears every later change (on the main thread) until the id is removed.
 */
public class UploadDeliver {
    private static final UploadDeliver INSTANCE = new UploadDeliver();

    /** Listens to one message's upload; its tag is the client message id it listens to. */
    public interface OnResourceUploadListener {
        String getTag();

        void setTag(String tag);

        void onUploadProcessChange(String tag, int progress);
    }

    private final Map<String, Integer> progresses = new HashMap<String, Integer>();
    private final Map<String, List<OnResourceUploadListener>> listeners = new HashMap<String, List<OnResourceUploadListener>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadDeliver getInstance() {
        return INSTANCE;
    }

    /** An upload starts, at 0. */
    public synchronized void addUploadId(String id) {
        if (id != null && !progresses.containsKey(id)) {
            progresses.put(id, 0);
        }
    }

    /** The upload's progress (0-100); images and videos (isImage) are delivered alike. */
    public void deliverProcess(final String id, final int progress, boolean isImage) {
        final List<OnResourceUploadListener> toTell;
        synchronized (this) {
            if (id == null) {
                return;
            }
            progresses.put(id, progress);
            List<OnResourceUploadListener> list = listeners.get(id);
            toTell = list == null ? null : new ArrayList<OnResourceUploadListener>(list);
        }
        if (toTell != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnResourceUploadListener listener : toTell) {
                        listener.onUploadProcessChange(id, progress);
                    }
                }
            });
        }
    }

    /**
     * Registers the listener for the message (its tag becomes the id) and tells it the progress
     * reached so far, if any.
     */
    public void getImageUploadInfo(String id, OnResourceUploadListener listener) {
        if (id == null || listener == null) {
            return;
        }
        Integer progress;
        synchronized (this) {
            String oldTag = listener.getTag();
            if (oldTag != null && !oldTag.equals(id)) {
                List<OnResourceUploadListener> old = listeners.get(oldTag);
                if (old != null) {
                    old.remove(listener);
                }
            }
            listener.setTag(id);
            List<OnResourceUploadListener> list = listeners.get(id);
            if (list == null) {
                list = new ArrayList<OnResourceUploadListener>();
                listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
            progress = progresses.get(id);
        }
        if (progress != null) {
            listener.onUploadProcessChange(id, progress);
        }
    }

    /** The upload ended or was cancelled: its progress and listeners are dropped. */
    public synchronized void removeId(String id) {
        progresses.remove(id);
        listeners.remove(id);
    }
}
