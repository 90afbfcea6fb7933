package com.belrovia.wealth.transformer.model.job;

import android.view.View;

/**
 * Runs its runnable (an exposure log) once its view shows inside the list. A job whose cell
 * refreshes itself when the page comes back (backResumeRefresh) is dropped after it ran;
 * others are kept and run again after the page resumes.
 */
public class ExposureJob extends TfJob {

    private final View view;
    private final boolean backResumeRefresh;

    public ExposureJob(View view, String jobId, String source, Runnable jobRunnable, boolean backResumeRefresh) {
        super(TYPE_EXPOSURE, jobId, source, jobRunnable);
        this.view = view;
        this.backResumeRefresh = backResumeRefresh;
    }

    public ExposureJob(View view, String jobId, String source, Runnable jobRunnable) {
        this(view, jobId, source, jobRunnable, false);
    }

    public View getView() {
        return view;
    }

    public boolean isBackResumeRefresh() {
        return backResumeRefresh;
    }
}
