/*
 * Carries one server-pushed resource description together with its on-device download state; both
 * classes are Serializable so a whole record, local state included, can be stored or passed as one
 * object. toString prints every field, including those of the nested status, for logging.
 */
package com.alipay.android.resourcemanager.model;

import java.io.Serializable;

public class SyncMsgModel implements Serializable {
    public String   business;      // 后台返回的 id，标识一个服务端资源
    public String   expireTime;    // 资源过期时间
    public String   purgeTime;     // 资源清理时间
    public String   resType;       // 资源类型
    public String   downloadUrl;   // 下载地址
    public String   netType;       // 下载的网络条件
    public String   md5;           // 文件的 md5
    public int      priority;      // 文件的优先级
    public boolean  encrypt;       // 设置是否加密
    public boolean  background;    // 是否可以在后台下载
    public boolean  large;         // 是否大文件

    /**
     * Created with the model so toString and other readers can dereference it without a null
     * check; a fresh record starts with no task id, nothing downloaded and all counters at zero.
     */
    public TaskLocalStatus localStatus = new TaskLocalStatus();


    /**
     * Builds the text by plain concatenation, so null string fields appear as the word null rather
     * than failing.
     */
    @Override
    public String toString() {
        return "SyncMsgModel{" + "business='" + business + '\'' + ", expireTime='" + expireTime
            + '\'' + ", purgeTime='" + purgeTime + '\'' + ", resType='" + resType + '\''
            + ", downloadUrl='" + downloadUrl + '\'' + ", netType='" + netType + '\'' + ", md5='"
            + md5 + '\'' + ", priority='" + priority + '\'' + ", encrypt='" + encrypt + '\''
            + ", background='" + background + '\'' + ", large='" + large + '\''
            + ", multimediaTaskId='" + localStatus.multimediaTaskId + '\'' + ", hasDownload='"
            + localStatus.hasDownload + '\'' + ", isDownloading='" + localStatus.isDownloading
            + '\'' + ", errorRetryTimes='" + localStatus.errorRetryTimes + '\''
            + ", errorRetryDay='" + localStatus.errorRetryDay + '\'' + ", extraRetryTimes='"
            + localStatus.extraRetryTimes + '\'' + ", extraRetryDay='" + localStatus.extraRetryDay
            + ", totalErrorRetryTimes='" + localStatus.totalErrorRetryTimes
            + ", savePath='" + localStatus.savePath
            + ", isDiscard='" + localStatus.isDiscard
            + '}';
       }

    /**
     * 文件本地状态
     *
     */
    public static class TaskLocalStatus implements Serializable {

        public String   multimediaTaskId;    // 多媒体下载任务 id
        public boolean  hasDownload;         // 是否已下载
        public boolean  isDownloading;       // 是否在下载中
        public int      errorRetryTimes;     // 下载失败后重试的次数
        public int      errorRetryDay;       // 记录重试的天数
        public int      extraRetryTimes;     // 额外重试次数
        public int      extraRetryDay;
        public int      totalErrorRetryTimes;// 下载失败的总重试次数
        public String   savePath;
        public boolean  isDiscard;

    }
}
