/*
 * Plays one merchant video full-width at a 16:9 height, using the video URL, cover image and shop
 * id passed in the launching intent. When the intent carries no video URL, it closes at once. The
 * shop id is reused for page tracking, for the video view's exposure event and by the view itself.
 * Pause and resume each post a local broadcast with the play state and this activity's hash code,
 * so listeners can match the event to this screen.
 */
package com.alipay.android.phone.discovery.o2o.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.widget.MarriageVipVideoPlayView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class MerchantVideoPlayActivity extends O2oBaseFragmentActivity {

    /**
     * Set from the intent in onCreate and read by getExtParam, so both the page and the video
     * exposure report the same shop id.
     */
    private String shopId = "";
    private MarriageVipVideoPlayView videoPlayView;

    @Override
    public HashMap<String, String> getExtParam() {
        // A new map is built on each call, so callers can change the result without touching this
        // activity.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopid", shopId);
        return params;
    }

    @Override
    public String getPageSpmId() {
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "getPageSpmId");
        // Fixed page tracking id; the video view's tag in onCreate extends this same prefix.
        return "a13.b7490";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_video_activity);

        AUIconView backIcon = (AUIconView) findViewById(R.id.back_icon_view);
        // The back button is an icon-font glyph taken from the shared UI library's string table,
        // drawn white at 22dp. Tapping it just finishes the activity.
        backIcon.setIconfontUnicode(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_back));
        backIcon.setIconfontColor(Color.WHITE);
        backIcon.setIconfontSize("22dp");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        videoPlayView = (MarriageVipVideoPlayView) findViewById(R.id.mv_video_play_view);
        Intent intent = getIntent();
        String videoUrl = "";
        String imageUrl = "";
        // shopId is reset before reading the intent; if the intent has no "shopId" extra,
        // getStringExtra gives null, and that value is stored.
        shopId = "";
        if (intent != null) {
            videoUrl = intent.getStringExtra("videoUrl");
            imageUrl = intent.getStringExtra("imageUrl");
            shopId = intent.getStringExtra("shopId");
        }
        // Nothing can play without a URL, so the activity finishes before any view is configured;
        // the cover image and shop id are optional.
        if (TextUtils.isEmpty(videoUrl)) {
            O2OLog.getInstance().info("MerchantVideoPlayActivity", "videoUrl is null...");
            finish();
            return;
        }
        // set video play view
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is width × 9 / 16, cut to an int. For example, 1080 px wide gives 9720 / 16 =
        // 607.5, which becomes 607 px. Only the height is set on the existing layout params; the
        // width stays as the layout defines it.
        int height = (int) (width * 9 * 1.0f / 16);
        ViewGroup.LayoutParams videoParams = videoPlayView.getLayoutParams();
        videoParams.height = height;
        videoPlayView.setCoverImage(imageUrl);
        videoPlayView.setVideoUrl(videoUrl);
        videoPlayView.setShopId(shopId);
        videoPlayView.setScreenPlayMode(true);
        videoPlayView.start();

        Map<String, String> map = new HashMap<String, String>();
        map.put("shopid", shopId);
        // The view gets its tracking tag before the exposure event is sent with the shop id.
        SpmMonitorWrap.setViewSpmTag("a13.b7490.c18039", videoPlayView);
        SpmMonitorWrap.behaviorExpose(videoPlayView.getContext(), "a13.b7490.c18039", map);
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "onCreate end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "onDestroy");
    }

    private void sendPlayStatus(boolean isPlay) {
        Intent intent = new Intent("com.taobao.mobile.dipei.video.play.status");
        intent.putExtra("play", isPlay);
        // The hash code identifies this activity instance, so a receiver can tell which screen's
        // state changed.
        intent.putExtra("context", hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "onPause");
        // Reports "not playing" on every pause, so other parts of the app learn that this screen
        // lost focus.
        sendPlayStatus(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        O2OLog.getInstance().info("MerchantVideoPlayActivity", "onResume");
        // Reports "playing" on every resume, which includes the first resume after onCreate.
        sendPlayStatus(true);
    }
}
