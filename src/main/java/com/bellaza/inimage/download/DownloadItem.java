package com.bellaza.inimage.download;

/** One file of a batch download: its id (the batch is deduplicated by it), its url and where it goes. */
public class DownloadItem {
    public String id;
    public String url;
    public String target;
}
