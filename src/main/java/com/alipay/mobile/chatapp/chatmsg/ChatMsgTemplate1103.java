/*
 * Inflates a left or right layout for an audio card with an album cover and a play button, and
 * binds its views. It then passes size values to the cover and picks the bottom bar's drawable for
 * that side. It never assigns bubbleView. All lookups must finish before the last two steps, which
 * dereference musicAlbumCover and bottomLayout.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.audio.v2.views.AudioPlayButton;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ShapeImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate1103 extends ChatMsgBaseView {

    public ChatMsgTemplate1103(Context context, int direction) {
        super(context, direction);
    }

    public APTextView bizTitle;
    public APTextView bizDesc;
    public APImageView bizImage;
    public APImageView appIcon;
    public APTextView appName;
    public ShapeImageView musicAlbumCover;
    public AudioPlayButton audioControl;
    public APRelativeLayout topLayout;
    public APRelativeLayout bottomLayout;
    public View bubbleBiz;
    public View topCover;

    @Override
    public final void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_1103_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_1103_right, this);
        }

        bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
        bizTitle = (APTextView) findViewById(R.id.biz_title);
        bizDesc = (APTextView) findViewById(R.id.biz_desc);
        bizImage = (APImageView) findViewById(R.id.biz_img);
        appName = (APTextView) findViewById(R.id.app_name);
        appIcon = (APImageView) findViewById(R.id.app_icon);
        topLayout = (APRelativeLayout) findViewById(R.id.chat_msg_biz_top);
        topCover = findViewById(R.id.chat_msg_biz_top_cover);
        musicAlbumCover = (ShapeImageView) findViewById(R.id.music_album_cover);
        audioControl = (AudioPlayButton) findViewById(R.id.audio_control_btn);
        bottomLayout = (APRelativeLayout) findViewById(R.id.chat_msg_biz_bottom);
        // The width comes from the short bubble width in resources, and the height is 68 dp
        // converted to pixels by dip2px. At a display density of 2.0 that is about 136 px, and at
        // 3.0 about 204 px.
        musicAlbumCover.setRect(context.getResources().getDimensionPixelSize(R.dimen.msg_bubble_width_short), DensityUtil.dip2px(context, 68.0f));
        // Uses the same rule as the inflate choice, 0 for left and anything else for right, so the
        // bottom bar's drawable matches the layout's side.
        if(direction == 0) {
            bottomLayout.setBackgroundResource(R.drawable.msg_bubble_left_bottom);
        } else {
            bottomLayout.setBackgroundResource(R.drawable.msg_bubble_right_bottom);
        }
    }
}
