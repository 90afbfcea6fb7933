/*
 * Runs once for each encoded sticker gif and, after the last one, turns the composed gifs into an
 * installed emotion package. SaveClickListener creates one instance per sticker, and all of them
 * share one CountDownLatch sized to the sticker count. Each callback counts down, and only the
 * callback that sees zero builds the package: it writes info.json, copies files into the package
 * resource folder, and registers the package. PackageAddCallback then reports whether the package
 * was added.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.emotionmaker.sticker.InfoJson;
import com.alipay.android.phone.emotionmaker.sticker.StickerJson;
import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.util.CommonUtils;
import com.alipay.android.phone.emotionmaker.util.GifEncodeTask;
import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

final class ComposeFinishCallback implements GifEncodeTask.GifEncodeCallback {
    final SaveClickListener clickListener;
    final CountDownLatch latch;

    ComposeFinishCallback(SaveClickListener clickListener, CountDownLatch latch) {
        this.clickListener = clickListener;
        this.latch = latch;
    }

    @Override
    public final void onGifEncoded(EmotionStickerListItem item, String gifPath) {
        // Counting down happens before the count is read, so for 3 stickers the calls see 2, 1 and
        // 0, and only the third goes on to build the package.
        this.latch.countDown();
        LoggerFactory.getTraceLogger().info("EmotionSticker", "Page" + this.clickListener.fragment.pageIndex + " sticker composed finish " + item.stickerId + " gifPath=" + gifPath + " left count=" + this.latch.getCount());

        if (this.latch.getCount() == 0L) {
            EmotionStickerListFragment fragment = this.clickListener.fragment;
            EmotionPackageBriefVO brief = fragment.packageBrief;
            // The id joins the template and the face, so each face gets its own package; packageId
            // "p1" with faceId "f9" gives "EmjMaker_p1_f9".
            String makerPackageId = "EmjMaker_" + brief.packageId + "_" + fragment.faceId;
            String composedDir = StickerManager.getComposedPackageDir(brief.packageFid);
            String resourceFolder = MagicZipFileReader.getEmoiResourceFolderPath(makerPackageId, EmotionFileStruct.EmotionFolder.unzip);
            InfoJson infoJson = new InfoJson();

            EmotionModelVO emotionModelVO;

            // Entries come from the parsed sticker set, not from stickerItems. Each sticker id
            // gets ".gif" appended, and localPath joins the resource folder and that file name
            // with no separator added.
            for (int i = 0; i < fragment.stickerSet.stickers.size(); i++) {
                StickerJson sticker = fragment.stickerSet.stickers.get(i);
                emotionModelVO = new EmotionModelVO();
                emotionModelVO.emotionId = (sticker.stickerId + ".gif");
                emotionModelVO.hasGif = true;
                emotionModelVO.packageId = makerPackageId;
                emotionModelVO.localPath = (resourceFolder + emotionModelVO.emotionId);
                infoJson.emotions.add(emotionModelVO);
            }

            String infoText = JSON.toJSONString(infoJson);
            File infoFile = new File(composedDir + File.separator + "info.json");

            try {
                // A failed write is only logged; copying the files and registering the package
                // still go ahead.
                FileOutputStream outputStream = new FileOutputStream(infoFile);
                outputStream.write(infoText.getBytes());
                outputStream.close();
            } catch (Exception exception) {
                LogCatLog.e("EmotionSticker", exception);
            }

            // This copy runs after info.json has been written into composedDir, which is the
            // source folder of the copy.
            CommonUtils.copyFiles(composedDir, resourceFolder);

            for (EmotionStickerListItem e : fragment.stickerItems) {
                // The frame "0.png" of each sticker, rendered for this face, is copied under the
                // "t" subfolder and named with the sticker id plus ".gif".
                File srcFile = new File(StickerManager.getStickerDir(e, fragment.faceId) + File.separator + "0.png");
                File destFile = new File(resourceFolder + File.separator + "t" + File.separator + e.stickerId + ".gif");

                FileUtils.copyFile(srcFile, destFile);
            }

            // The new package record takes its display fields (name, icon, fid, price) from the
            // template but uses the maker id, so it does not collide with the template package.
            EmotionPackageBriefVO packageVO = new EmotionPackageBriefVO();
            packageVO.packageId = makerPackageId;
            packageVO.name = brief.name;
            packageVO.iconFid = brief.iconFid;
            packageVO.packageFid = brief.packageFid;
            packageVO.price = brief.price;
            EmotionDataManager.getInstence().addEmotionPackageFromMaker(packageVO, new PackageAddCallback(fragment, makerPackageId));
        }
    }
}
