/*
 * Serializable parameters for a single screen recording: the video as base64 or as a local file
 * with its name, time and size, a base64 screenshot, a flag to delete the file afterwards, and
 * watermark text used with an avatar layer.
 */
package com.android.mobile.tradeplugin.model;

import java.io.Serializable;

public class SingleRecordNativeParam implements Serializable {

    public boolean hasAvatarLayer = false;

    public String videoData; //录屏视频base64

    public int recordTime = 0;
    //录屏本地路径
    public String filePath;

    public String fileName;

    //视频域，这个字段在拍照时为视频的视频域值
    public String fileValue;

    public String fileTime;

    public String fileSize; //视频大小

    public String imageData; //截图base64
    //录屏落地后是否删除文件
    public boolean isDeleteResource = false;

    // 视频水印合成，如果不用头像，以下不需要赋值
    public String mainContent;
    public String copyrightText; // 底部文字
    public String mid;

}
