package com.alipay.mobile.beehive.audio.model;

import android.os.Bundle;

/** A piece of audio to play: where it is, what it is called, who made it, and its cover. */
public class AudioDetail {
    public String url;
    public String name;
    public String author;
    public String extraDesc;
    public String coverImg;
    /** What the business adds (its app name and icon, the business id). */
    public Bundle extraInfo;
}
