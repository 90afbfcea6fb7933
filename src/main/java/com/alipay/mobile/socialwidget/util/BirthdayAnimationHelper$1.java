/*
 * Runnable that plays the birthday animation from the cached file when it is already on disk.
 * Otherwise it starts a download to that same path, and the download callback then plays it or
 * reports failure.
 */
package com.alipay.mobile.socialwidget.util;

import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.File;

public class BirthdayAnimationHelper$1 implements Runnable {
    final BirthdayAnimationHelper helper;

    public BirthdayAnimationHelper$1(BirthdayAnimationHelper helper) {
        this.helper = helper;
    }

    public void run() {
        // The path is computed again for the download call, so the existence check and the save
        // target refer to the same file.
        File animationFile = new File(this.helper.getBirthdayAnimationPath());
        if (animationFile.exists()) {
            SocialLogger.info("BirthdayAnimationHelper", "lottieJsonfile：" + this.helper.jsonName + "已存在，开始播放");
            this.helper.playAnimation();
        } else {
            SocialLogger.info("BirthdayAnimationHelper", "lottieJsonfile：" + this.helper.jsonName + "不存在，开始下载");
            this.helper.downloadFile(this.helper.cloudId, this.helper.md5, this.helper.getBirthdayAnimationPath());
        }

    }
}
