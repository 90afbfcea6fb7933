package com.youku.uplayer;

/**
 * Hands over the subtitle to show.
 */
public interface OnSubtitleListener {

    void onSubtitleUpdate(AssSubtitle subtitle);
}
