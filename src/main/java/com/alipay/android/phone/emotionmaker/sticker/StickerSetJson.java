/*
 * Groups a sticker set id with its list of sticker descriptions.
 */
package com.alipay.android.phone.emotionmaker.sticker;

import java.util.List;

public class StickerSetJson {
    public String stickerSetId;
    public List<StickerJson> stickers;
}
