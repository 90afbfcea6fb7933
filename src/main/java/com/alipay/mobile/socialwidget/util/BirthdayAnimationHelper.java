/*
 * Plays a birthday Lottie animation on the social home page, loading its JSON from a local cache
 * and downloading the file first when it is absent. The file name, cloud id and checksum come from
 * a config entry with built-in defaults. Playback runs on the UI thread through
 * BirthdayAnimationHelper$3 and BirthdayAnimationHelper$4, and the success and failure paths end
 * in callAfterBirthdayAnimationOnMainThread, which hands the result to
 * SocialHomePage.afterBirthdayAnimation while the page is still on top. The activity and page are
 * held weakly, so steps that need them are skipped once they have been collected.
 */
package com.alipay.mobile.socialwidget.util;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.antui.lottie.AULottieLayout;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialwidget.ui.SocialHomePage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BirthdayAnimationHelper {
    /**
     * Held weakly so the helper does not keep the activity alive; each use re-reads it and skips
     * work when it has been cleared.
     */
    WeakReference<Activity> activityRef;
    private WeakReference<SocialHomePage> pageRef;
    /**
     * Passed to the page unchanged as the second argument of afterBirthdayAnimation.
     */
    private boolean playListAnimation;
    String jsonName;
    String cloudId;
    String md5;
    AULottieLayout lottieLayout;
    /**
     * The user the animation was set up for; play compares it with the logged-in user so a
     * different account does not see it.
     */
    String userId;

    public BirthdayAnimationHelper(Activity activity, SocialHomePage page, AULottieLayout lottieLayout, String userId, boolean playListAnimation) {
        this.jsonName = "birthdayAnimation.json";
        this.cloudId = "N6Awm1atTR-qyCdTNv8yyAAAACMAAQED";
        this.md5 = "d88f8b99aa4504fae31d072dd28e9f55";
        this.activityRef = new WeakReference(activity);
        this.pageRef = new WeakReference(page);
        this.lottieLayout = lottieLayout;
        this.userId = userId;
        this.playListAnimation = playListAnimation;
        // Each key falls back to the same built-in default when it is missing, so a partial config
        // overrides only the fields it lists.
        JSONObject config = SocialConfigManager.getInstance().getJSONObject("SBase_BirthdayAnimation");
        if (config != null) {
            this.jsonName = config.optString("jsonName", "birthdayAnimation.json");
            this.cloudId = config.optString("cloudId", "N6Awm1atTR-qyCdTNv8yyAAAACMAAQED");
            this.md5 = config.optString("MD5", "d88f8b99aa4504fae31d072dd28e9f55");
        }

    }

    final void callAfterBirthdayAnimationOnMainThread(final boolean playListViewAnimation) {
        // On the main thread the page is notified at once; otherwise the call is posted with
        // runOnUiThread, and it is dropped if the activity has been collected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.endAnimation(playListViewAnimation);
        } else {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        BirthdayAnimationHelper.this.endAnimation(playListViewAnimation);
                    }
                });
            }
        }

    }

    private void endAnimation(boolean playListViewAnimation) {
        SocialHomePage page = this.pageRef.get();
        // The page is notified only while it is still the top page, so a page the user has left
        // does not react.
        if (this.checkPage()) {
            SocialLogger.info("BirthdayAnimationHelper", "endAnimation ,playListViewAnimation = " + playListViewAnimation);
            page.afterBirthdayAnimation(playListViewAnimation, this.playListAnimation);
        }

    }

    // true only while the page is still the top home page
    final boolean checkPage() {
        SocialHomePage page = this.pageRef.get();
        // Compares the page's hashCode with the static sTopPageHashCode held by SocialHomePage; a
        // cleared reference counts as not on top.
        if (page != null && page.hashCode() == SocialHomePage.sTopPageHashCode) {
            return true;
        } else {
            return false;
        }
    }

    final String getBirthdayAnimationPath() {
        // Joins the directory from getLottieAnimalFilePath with the configured jsonName; the
        // existence check, the download target, the reader and the delete-on-error step all use
        // this path.
        return this.getLottieAnimalFilePath() + File.separator + this.jsonName;
    }

    private String getStringFromFile(String path) {
        File file = new File(path);
        // Returns null unless the external storage state is "mounted", and playAnimation then
        // reports failure to the page.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            FileInputStream stream = null;

            String content;
            try {
                stream = new FileInputStream(file);
                // Sizes the buffer from available() and decodes the bytes with the platform
                // default charset.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                String result = new String(bytes);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error the content stays null, and the finally block still closes the
                // stream.
                content = null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            return content;
        } else {
            return null;
        }
    }

    private String getLottieAnimalFilePath() {
        String path = "";
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // Builds the path external storage/alipay/package name/lottie; when storage is not
            // mounted, the activity's cache directory is used instead.
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "alipay" + File.separator + activity.getApplicationInfo().packageName + File.separator + "lottie");
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                dir = activity.getCacheDir();
            }

            // Creates any missing directories on first use.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            if (dir != null) {
                path = dir.getAbsolutePath();
                // Makes sure the returned directory path ends with a separator.
                if (!path.endsWith(File.separator)) {
                    path = path + File.separator;
                }
            }
        }

        // Empty when the activity has been collected.
        return path;
    }

    public static boolean showBirthdayAnimation() {
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String configForAB = configService.getConfigForAB("SBases_ABShowBirthdayAnimation", "a21.b375.c6229.d10629");
            // Shows the animation only when the AB config value equals "Y"; an empty value, any
            // other value or a missing ConfigService returns false.
            if (TextUtils.isEmpty(configForAB) || !TextUtils.equals(configForAB, "Y")) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    void downloadFile(String fileCloudId, String fileMd5, String savePath) {
        APFileReq req = new APFileReq();
        req.setCloudId(fileCloudId);
        req.setMd5(fileMd5);
        // The cloud id and md5 go to the multimedia service along with the cache path as the save
        // path, so a later run finds the file and skips the download.
        req.setSavePath(savePath);
        ((MultimediaFileService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName())).downLoad(req, new BirthdayAnimationHelper$2(this), "");
    }

    // plays only on the top page and for the current user
    void play(JSONObject animationSource) {
        // Both checks run at play time on the UI thread, so a page switch or account change during
        // the download skips playback, and the page is not notified.
        if (this.checkPage() && TextUtils.equals(this.userId, BaseHelperUtil.obtainUserId())) {
            SocialLogger.info("BirthdayAnimationHelper", "playBirthdayCenterAnimation runOnUiThread");
            this.lottieLayout.setAnimationSource(animationSource);
            this.lottieLayout.addAnimatorListener(new BirthdayAnimationHelper$4(this));
            try {
                // If playing throws, the cached file is deleted so the next attempt downloads a
                // fresh copy, and the page is told the animation did not run.
                this.lottieLayout.playAnimation();
            } catch (Exception e) {
                SocialLogger.error("BirthdayAnimationHelper", e);
                this.deletePlayErrorAnimationFile();
                this.callAfterBirthdayAnimationOnMainThread(false);
            }
        }
    }

    private void deletePlayErrorAnimationFile() {
        try {
            // Errors here are only logged, so cleanup cannot replace the play failure that led to
            // it.
            File file = new File(this.getBirthdayAnimationPath());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            SocialLogger.error("BirthdayAnimationHelper", e);
        }
    }

    void playAnimation() {
        // A null or empty string, or text that does not parse as a JSON object, leaves
        // animationJson null.
        String animationStr = this.getStringFromFile(this.getBirthdayAnimationPath());
        JSONObject animationJson = null;
        if (!TextUtils.isEmpty(animationStr)) {
            try {
                animationJson = new JSONObject(animationStr);
            } catch (Exception e) {
                SocialLogger.debug("BirthdayAnimationHelper", "animationStr to JSONObject Exception");
            }
        }
        if (animationJson == null) {
            // Any load failure reports false to the page instead of playing.
            this.callAfterBirthdayAnimationOnMainThread(false);
        } else {
            Activity activity = this.activityRef.get();
            // If the activity is gone nothing is posted and the page is not notified.
            if (activity != null) {
                activity.runOnUiThread(new BirthdayAnimationHelper$3(this, animationJson));
            }
        }
    }

}
