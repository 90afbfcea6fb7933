package com.alipay.mobile.chatapp.bgselector;

import android.view.View;
import android.widget.ImageView;

/**
 * The views of one background image cell (the image and its selected, not-downloaded,
 * downloading and cancel marks), kept in the cell's tag.
 */
public class ViewHolder {
    public ImageView imageView;
    public View selectedView;
    public View undownloadView;
    public View downloadingView;
    public View cancelView;
}
