package com.alipay.mobile.redenvelope.proguard.cache;

import com.alibaba.fastjson.JSON;
import com.alipay.giftprod.biz.front.models.GiftCrowdNewTemplateViewInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;

import java.nio.charset.Charset;

/**
 * The guess-range form's template, kept on disk per template id: the range template query writes
 * it (group "GuessRangeCacheHelper", file "GuessRangeCacheNew" + id, JSON), the form reads it back
 * as its default.
 */
public final class GuessRangeCacheHelper {
    public static ChangeQuickRedirect patchRedirect;

    /** The stored template of this id, or null when none is stored or it can't be read. */
    public static GiftCrowdNewTemplateViewInfo readFromDisk(String hbTemplateId) {
        SecurityDiskCacheService cache = (SecurityDiskCacheService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SecurityDiskCacheService.class.getName());
        if (cache == null) {
            return null;
        }
        try {
            cache.open();
            byte[] data = cache.get("GuessRangeCacheHelper", "GuessRangeCacheNew" + hbTemplateId);
            return data == null ? null : JSON.parseObject(new String(data, Charset.defaultCharset()), GiftCrowdNewTemplateViewInfo.class);
        } catch (Exception e) {
            LogCatLog.w("GuessRangeCacheHelper", "read GuessRangeCacheNew" + hbTemplateId + ": " + e);
            return null;
        } finally {
            cache.close();
        }
    }
}
