package com.lorrezo.android.component.photo.actvitiy;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.data.VideoEditInfo;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.VideoHelper;

/**
 * The preview of an album video picked in the photo picker: its cover and whether it fits the
 * time limit. A video within the limit is confirmed into the photo session (the page then ends
 * with RESULT_OK and the picker closes); a longer one can't be confirmed, as the device offers no
 * video cutting here.
 */
public class VideoPreviewEditActivity extends O2oBaseActivity implements View.OnClickListener {

    public static final String TAG = "VideoPreviewEditActivity";

    private VideoEditInfo videoInfo;

    private String contextIndex;

    private View backButton;

    private TextView finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Object info = getIntent().getSerializableExtra("KEY_EXTRA_VIDEO_INFO");
        if (!(info instanceof VideoEditInfo)) {
            finish();
            return;
        }
        videoInfo = (VideoEditInfo) info;
        contextIndex = getIntent().getStringExtra("contextIndex");
        // 10 seconds, as the picker's own default, when no limit is passed.
        int timeLimit = getIntent().getIntExtra("KEY_EXTRA_TIME_LIMIT", 10 * 1000);
        setContentView(R.layout.activity_video_preview_edit);

        backButton = findViewById(R.id.iv_back);
        finishButton = (TextView) findViewById(R.id.bt_finish);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        ImageView coverView = (ImageView) findViewById(R.id.iv_video_cover);
        int width = CommonUtils.getScreenWidth();
        Drawable placeholder = getResources().getDrawable(R.drawable.default_photo);
        VideoHelper.loadVideoAlbum(videoInfo.videoPath, coverView, width, width, placeholder, null,
                ImageHelper.BUSINESSID);

        TextView hintView = (TextView) findViewById(R.id.tv_edit_hint);
        hintView.setText(getString(R.string.str_edit_video_hint, timeLimit / 1000));
        boolean tooLong = timeLimit > 0 && videoInfo.duration > timeLimit;
        findViewById(R.id.fl_need_cut_zone).setVisibility(tooLong ? View.VISIBLE : View.GONE);
        findViewById(R.id.fl_no_need_cut_zone).setVisibility(tooLong ? View.GONE : View.VISIBLE);
        finishButton.setEnabled(!tooLong);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == finishButton) {
            KBPhotoContext photoContext = KBPhotoContext.get(contextIndex);
            photoContext.addSelectedPhoto(videoInfo.photo);
            photoContext.onSelectedPhoto(photoContext.photoList);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String getPageSpmId() {
        return null;
    }
}
