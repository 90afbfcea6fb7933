/*
 * Fastjson TypeReference subclass that pins the parse target type to StickerFrameJson.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.emotionmaker.sticker.StickerFrameJson;

final class StickerFrameTypeReference extends TypeReference<StickerFrameJson> {
}
