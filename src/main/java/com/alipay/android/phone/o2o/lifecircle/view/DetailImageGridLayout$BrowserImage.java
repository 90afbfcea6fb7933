package com.alipay.android.phone.o2o.lifecircle.view;

import android.view.View;

import com.alipay.android.phone.o2o.common.util.WaterMarkManager;

import java.util.List;

public class DetailImageGridLayout$BrowserImage implements View.OnClickListener {

    final DetailImageGridLayout layout;
    private List<String> images;
    private int          position;

    public DetailImageGridLayout$BrowserImage(DetailImageGridLayout layout, List<String> images, int position) {
        super();
        this.layout = layout;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	// The callback is read at click time, so one set after the images were built still fires.
    	// It runs before the browser opens.
    	if(layout.onClickCallback != null){
    		layout.onClickCallback.onClick();
    	}
        // The full list is passed, so the browser can page through images the grid did not show.
        WaterMarkManager.getInstance().browseWaterMarkPic(images, position,
            "O2O_comment_large");

    }

}
