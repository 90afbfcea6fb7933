/*
 * Fastjson TypeReference subclass that pins the parse target type to StickerSetJson.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.emotionmaker.sticker.StickerSetJson;

final class StickerSetTypeReference extends TypeReference<StickerSetJson> {
}
