package com.android.mobile.tradeplugin.model;

import java.io.Serializable;

/**
 * Defaults apply to unset fields: dataURL output, jpg format, quality 75 and the rear camera.
 */
public class PhotoNativeParam implements Serializable {
    //返回图片格式（dataURL 返回base64格式，filePath返回本地tmp临时路径）
    public String dataType = "dataURL";
    //图片格式：jpg, jpeg, png 或 webp
    public String imageFormat = "jpg";
    //图片压缩质量
    public int quality = 75;
    //使用前置摄像头
    public boolean useFrontCamera = false;
    //图片最大宽高
    public int maxWidth;
    public int maxHeight;

    public String sourceType;
}
