/*
 * Holds a list of EmotionModelVO entries, which starts as an empty ArrayList rather than null.
 */
package com.alipay.android.phone.emotionmaker.sticker;

import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.util.ArrayList;
import java.util.List;

public class InfoJson {
    public List<EmotionModelVO> emotions;

    public InfoJson() {
        this.emotions = new ArrayList<>();
    }
}
