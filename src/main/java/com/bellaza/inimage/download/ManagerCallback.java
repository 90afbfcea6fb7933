package com.bellaza.inimage.download;

/** A batch file's end: its task is marked and the manager reports progress. */
final class ManagerCallback implements FileCallback {
    final DownloadManager2 manager;

    ManagerCallback(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String id) {
        finish(id, true);
    }

    @Override
    public void onFailure(String id) {
        finish(id, false);
    }

    private void finish(String id, boolean succeeded) {
        DownloadTask task = manager.findTask(id);
        if (task != null) {
            task.finished = true;
            task.succeeded = succeeded;
        }
        manager.dispatchProgress();
    }
}
