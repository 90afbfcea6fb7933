package com.alipay.mobile.antui.excutor;

/**
 * A file the widgets need (a Lottie JSON ...): its cloud id, md5 and zip name, where it is kept
 * (a cache folder and the file's name in it), and whether it may only be fetched on Wi-Fi.
 */
public class FileLoadRequest {
    public String fileId;
    public String fileMd5;
    public String zipName;
    public String docPath;
    public String fileName;
    public boolean onlyWifi;
}
