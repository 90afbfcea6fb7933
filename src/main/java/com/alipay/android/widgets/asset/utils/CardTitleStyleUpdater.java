/*
 * Runnable that sets the title text type of wealth-home cards through the helper's card config
 * service: "password" when masked, "text" otherwise. The set of cards comes from the
 * WEALTH_HOME_CARD_HIDE_CONFIG value of the helper's config service. An empty or null value falls
 * back to two fixed cards under biz001.
 */
package com.alipay.android.widgets.asset.utils;

import android.text.TextUtils;

final class CardTitleStyleUpdater implements Runnable {
    final AssetCacheHelper cacheHelper;
    final boolean masked;

    CardTitleStyleUpdater(AssetCacheHelper assetCacheHelper, boolean z) {
        this.cacheHelper = assetCacheHelper;
        this.masked = z;
    }

    @Override
    public final void run() {
        String str = "text";
        if (this.masked) {
            str = "password";
        }
        // The config is read on every run, so an edited card list takes effect on the next run.
        String config = this.cacheHelper.configService.getConfig("WEALTH_HOME_CARD_HIDE_CONFIG");
        if (TextUtils.isEmpty(config)) {
            this.cacheHelper.cardConfigService.updateExternalCardConfig("biz001", "yeb_interest_income", "view.css.title.texttype", str);
            this.cacheHelper.cardConfigService.updateExternalCardConfig("biz001", "fund_income", "view.css.title.texttype", str);
            return;
        }
        // Config entries are "bizId:cardId" pairs separated by ';'
        String[] split = config.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split(":");
            // Entries without exactly one colon, such as "biz001" or "a:b:c", are skipped without
            // error.
            if (split2.length == 2) {
                this.cacheHelper.cardConfigService.updateExternalCardConfig(split2[0], split2[1], "view.css.title.texttype", str);
            }
        }
    }
}
