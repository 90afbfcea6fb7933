package com.lorrezo.android.mist.api;

/**
 * One stored template as the resource provider gives it: its id and versions, its content (a
 * json string, or the decoded content) and the file it is kept in.
 */
public class Template {
    public String id;
    public String version;
    public String publishVersion;
    public String engineVersion;
    public Object data;
    public String file;
}
