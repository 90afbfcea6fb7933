/*
 * Holds one AudioInfoView that is created on demand, stretched to full width and left hidden, with
 * its separator coloured like the header divider. It has no action, so getAction returns an empty
 * string.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.beehive.audio.v2.views.AudioInfoView;
import com.alipay.mobile.homefeeds.HomeFeedsResource;

/**
 * MusicView-包含音频信息视图
 *
 */
public class HomeMusicView extends HomeLinearLayout {

    private AudioInfoView audioInfoView;

    public HomeMusicView(Context context) {
        super(context);
    }

    public String getAction() {
        return "";
    }

    public void inflateLayout(Context context) {
        // Creates the view only once; later calls do nothing.
        if (audioInfoView == null) {
            audioInfoView = new AudioInfoView(context);
            addView(audioInfoView);
            // Reads back the LinearLayout params that addView assigned and resizes them to full
            // width and content height.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) audioInfoView
                    .getLayoutParams();
            linearLayoutParams.width = LayoutParams.MATCH_PARENT;
            linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
            audioInfoView.setLayoutParams(linearLayoutParams);
            audioInfoView.setVisibility(View.GONE);
            audioInfoView.setSeparateColor(getResources().getColor(HomeFeedsResource.ColorDrawableIds.header_divider));
        }
    }
}
