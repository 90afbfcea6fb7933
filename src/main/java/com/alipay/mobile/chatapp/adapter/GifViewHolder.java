package com.alipay.mobile.chatapp.adapter;

/**
 * Tags a recycled emotion message view with the emotion and list position it was last bound to,
 * so a late load result can tell whether the view still shows the same emotion.
 */
public class GifViewHolder {
    public String gifKey;
    public int position;
}
