package com.alipay.mobile.emotion.util;

import java.util.concurrent.ConcurrentHashMap;

/** The emotion packages being downloaded and their progress (0-100), so every page shows the same. */
public class EmoiDownloadStatusMgr {
    private static final EmoiDownloadStatusMgr INSTANCE = new EmoiDownloadStatusMgr();

    private final ConcurrentHashMap<String, Integer> progresses = new ConcurrentHashMap<String, Integer>();

    public static EmoiDownloadStatusMgr getInstance() {
        return INSTANCE;
    }

    /** Marks the package as downloading, at the progress given. */
    public void addEmoiDownloader(String packageId, int progress) {
        if (packageId != null) {
            progresses.put(packageId, progress);
        }
    }

    public void removeEmoiDownloader(String packageId) {
        if (packageId != null) {
            progresses.remove(packageId);
        }
    }

    public boolean isContainEmoiDownload(String packageId) {
        return packageId != null && progresses.containsKey(packageId);
    }

    /** The package's progress, 0 when it is not downloading. */
    public int getEmoiDownloader(String packageId) {
        Integer progress = packageId == null ? null : progresses.get(packageId);
        return progress == null ? 0 : progress;
    }
}
