package com.lorrezo.android.component.uploader;

/**
 * One file to upload for a business (biz), with the listener that hears it. run() starts it and
 * gives its task; the request keeps the task, its state and its result.
 */
public abstract class UploaderRequest {
    protected String filePath;
    protected String biz;
    protected IUploaderListener uploaderListener;
    protected IUploaderTask uploaderTask;
    protected IUploaderResult uploaderResult;
    protected int state;

    public UploaderRequest(String filePath, String biz, IUploaderListener listener) {
        this.filePath = filePath;
        this.biz = biz;
        this.uploaderListener = listener;
    }

    public abstract IUploaderTask run();

    public IUploaderResult getUploaderResult() {
        return uploaderResult;
    }

    public abstract void cancel();

    /** Starts the same file again (after a failure); the request keeps its task. */
    public void retry() {
        run();
    }
}
