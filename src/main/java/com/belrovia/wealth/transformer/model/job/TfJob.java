package com.belrovia.wealth.transformer.model.job;

/**
 * A job handed to the TransformerJobManager; its type tells the manager how to run it
 * ("NORMAL_JOB" or "EXPOSURE_JOB").
 */
public class TfJob {
    public static final String TYPE_NORMAL = "NORMAL_JOB";
    public static final String TYPE_EXPOSURE = "EXPOSURE_JOB";

    private final String type;
    private final String jobId;
    private final String source;
    private final Runnable jobRunnable;

    public TfJob(String type, String jobId, String source, Runnable jobRunnable) {
        this.type = type;
        this.jobId = jobId;
        this.source = source;
        this.jobRunnable = jobRunnable;
    }

    public TfJob(String jobId, String source, Runnable jobRunnable) {
        this(TYPE_NORMAL, jobId, source, jobRunnable);
    }

    public String getType() {
        return type;
    }

    /** Jobs with the same id are one job: a later one replaces, an exposed one is not repeated. */
    public String getJobId() {
        return jobId;
    }

    /** Who posted the job, for the log. */
    public String getSource() {
        return source;
    }

    public Runnable getJobRunnable() {
        return jobRunnable;
    }
}
