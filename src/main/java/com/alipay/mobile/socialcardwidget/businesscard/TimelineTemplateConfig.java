/*
 * Builds a fixed set of native card templates and stores them in the NativeTemplateManager
 * singleton under the group "timeline", each keyed by its own template id.
 * checkToRegisterAllTemplate does the bulk registration lazily. A volatile flag and a lock on the
 * class object mean it runs to completion at most once, and it does nothing when asked for the
 * "unknownLoading" id. That one template is registered instead by registerLoadingTemplate, which
 * has no guard and stores a fresh entity on every call. Each entity is an id, the NATIVE type and
 * a sequence of NativeTemplateMeta parts, each pairing a CardSplittingType with a number. Several
 * of those meta objects are single instances passed to many entities.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;

/**
 * Never instantiated by the code shown. All of its state is the static flag below, and its methods
 * return nothing: their only output is what they put into NativeTemplateManager.
 */
public class TimelineTemplateConfig {
    /**
     * Set to true only after the last bulk entity has been put, while the class lock is held.
     * Because the field is volatile, a thread that reads true in the unlocked first check also
     * sees every put made before that write. Until then the field stays false, including after a
     * run that threw partway through.
     */
    private static volatile boolean allTemplatesRegistered = false;

    /**
     * templateId is only compared against "unknownLoading". It does not choose which templates are
     * registered: any other value, null included, triggers the whole set. For example, a first
     * call with "biz001" registers every template from "noData" to "biz031". Each later call, with
     * any id, returns after one volatile read.
     */
    public static void checkToRegisterAllTemplate(String templateId) {
        // The unlocked first check keeps finished calls from taking the lock. With
        // "unknownLoading" the method returns without registering anything and leaves the flag
        // false, so a later call with any other id still does the full work. A null id passes this
        // test, because equals on the string literal returns false for null.
        if (!allTemplatesRegistered && !"unknownLoading".equals(templateId)) {
            // Locking on the class object makes concurrent first callers run one at a time. Any
            // other code that synchronizes on TimelineTemplateConfig.class waits on the same
            // monitor for as long as the puts below take.
            synchronized (TimelineTemplateConfig.class) {
                // This second check is needed because a thread may have waited on the lock while
                // another thread finished registration. That thread sees true here and skips, so
                // the whole sequence is not repeated.
                if (!allTemplatesRegistered) {
                    // The DIVIDER 1, TOP 2 and two BOTTOM metas are each created once per run, and
                    // the same instances are passed to the addNativeTemplateMeta calls of many
                    // entities below. The MIDDLE, TAILS and COMMENTS metas, by contrast, are
                    // constructed anew for each entity, even where the numbers repeat.
                    NativeTemplateMeta separatorSplittingMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.DIVIDER, 1);
                    NativeTemplateMeta topSplittingMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.TOP, 2);
                    // Two BOTTOM variants are kept. BOTTOM 25 goes with the social content
                    // templates that end in TAILS 26 and COMMENTS 27. BOTTOM 24 goes to upgrade,
                    // multiCard, the socialLog templates and every biz template from biz001 to
                    // biz029.
                    NativeTemplateMeta bottomSplittingMeta25 = new NativeTemplateMeta(TypeHelper.CardSplittingType.BOTTOM, 25);
                    NativeTemplateMeta bottomSplittingMeta24 = new NativeTemplateMeta(TypeHelper.CardSplittingType.BOTTOM, 24);
                    // The two empty-state templates carry only a MIDDLE part, both with the number
                    // 12, and no divider, top or bottom. noData and noDataNoNet therefore differ
                    // only in their id and key.
                    NativeTemplateEntity socialNoDataEntity = new NativeTemplateEntity();
                    socialNoDataEntity.setTemplateId("noData");
                    socialNoDataEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialNoDataEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 12));
                    // Every put in this block uses group "timeline" and a key equal to the id just
                    // set on the entity. Adding a template means keeping those two strings
                    // identical; otherwise the entity would be stored under one name while
                    // reporting another.
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "noData", socialNoDataEntity);
                    NativeTemplateEntity socialNoDataNoNetEntity = new NativeTemplateEntity();
                    socialNoDataNoNetEntity.setTemplateId("noDataNoNet");
                    socialNoDataNoNetEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialNoDataNoNetEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 12));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "noDataNoNet", socialNoDataNoNetEntity);
                    // upgrade follows the four-part shape used by most non-social templates here:
                    // DIVIDER 1, TOP 2, a template-specific MIDDLE number, then BOTTOM 24. Every
                    // template adds its parts in the same relative order, divider first and
                    // comments last. A new template should keep that order to match the rest.
                    NativeTemplateEntity socialUpgradeEntity = new NativeTemplateEntity();
                    socialUpgradeEntity.setTemplateId("upgrade");
                    socialUpgradeEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialUpgradeEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialUpgradeEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialUpgradeEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    socialUpgradeEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "upgrade", socialUpgradeEntity);
                    // multiCard has the same four parts as upgrade and differs only in its MIDDLE
                    // number, 28 instead of 5. The number 28 appears nowhere else in this class.
                    NativeTemplateEntity multiCardEntity = new NativeTemplateEntity();
                    multiCardEntity.setTemplateId("multiCard");
                    multiCardEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    multiCardEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    multiCardEntity.addNativeTemplateMeta(topSplittingMeta);
                    multiCardEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 28));
                    multiCardEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "multiCard", multiCardEntity);
                    // socialText starts the six-part social layout: the four-part shape with
                    // BOTTOM 25 in place of 24, followed by TAILS 26 and COMMENTS 27. socialImage,
                    // socialMultiImages, socialVideo, socialLink, socialRecommend,
                    // socialLifeRecommend, socialGift and socialApplication repeat that layout and
                    // differ only in the MIDDLE number.
                    NativeTemplateEntity textTemplateEntity = new NativeTemplateEntity();
                    textTemplateEntity.setTemplateId("socialText");
                    textTemplateEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    textTemplateEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    textTemplateEntity.addNativeTemplateMeta(topSplittingMeta);
                    textTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
                    textTemplateEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    // TAILS 26 and COMMENTS 27 are built fresh for each entity that uses them,
                    // unlike the shared BOTTOM 25 added just before them.
                    textTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    textTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialText", textTemplateEntity);
                    // socialImage, socialMultiImages and socialVideo all use MIDDLE 4, so these
                    // three entities carry equal parts and are told apart only by their template
                    // id.
                    NativeTemplateEntity imageTemplateEntity = new NativeTemplateEntity();
                    imageTemplateEntity.setTemplateId("socialImage");
                    imageTemplateEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    imageTemplateEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    imageTemplateEntity.addNativeTemplateMeta(topSplittingMeta);
                    imageTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
                    imageTemplateEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    imageTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    imageTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialImage", imageTemplateEntity);
                    NativeTemplateEntity multiImagesTemplateEntity = new NativeTemplateEntity();
                    multiImagesTemplateEntity.setTemplateId("socialMultiImages");
                    multiImagesTemplateEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    multiImagesTemplateEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    multiImagesTemplateEntity.addNativeTemplateMeta(topSplittingMeta);
                    multiImagesTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
                    multiImagesTemplateEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    multiImagesTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    multiImagesTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialMultiImages", multiImagesTemplateEntity);
                    NativeTemplateEntity videoEntity = new NativeTemplateEntity();
                    videoEntity.setTemplateId("socialVideo");
                    videoEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    videoEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    videoEntity.addNativeTemplateMeta(topSplittingMeta);
                    videoEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
                    videoEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    videoEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    videoEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialVideo", videoEntity);
                    // socialLink uses MIDDLE 5, the same number as upgrade, socialLifeRecommend,
                    // biz002, biz008 and biz015. Unlike upgrade and those biz templates, it keeps
                    // the social six-part layout with BOTTOM 25.
                    NativeTemplateEntity webLinkEntity = new NativeTemplateEntity();
                    webLinkEntity.setTemplateId("socialLink");
                    webLinkEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    webLinkEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    webLinkEntity.addNativeTemplateMeta(topSplittingMeta);
                    webLinkEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    webLinkEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    webLinkEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    webLinkEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLink", webLinkEntity);
                    NativeTemplateEntity socialRecommendEntity = new NativeTemplateEntity();
                    socialRecommendEntity.setTemplateId("socialRecommend");
                    socialRecommendEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialRecommendEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialRecommendEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
                    socialRecommendEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    socialRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    socialRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialRecommend", socialRecommendEntity);
                    // socialLifeRecommend has the same six parts as socialLink, MIDDLE 5 included,
                    // so only the id separates the two.
                    NativeTemplateEntity socialLifeRecommendEntity = new NativeTemplateEntity();
                    socialLifeRecommendEntity.setTemplateId("socialLifeRecommend");
                    socialLifeRecommendEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialLifeRecommendEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialLifeRecommendEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialLifeRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    socialLifeRecommendEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    socialLifeRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    socialLifeRecommendEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLifeRecommend", socialLifeRecommendEntity);
                    // socialPraiseHomePage has five parts: divider, top and MIDDLE 6, then TAILS
                    // 26 and COMMENTS 27, with no BOTTOM meta added between them.
                    NativeTemplateEntity socialPraiseHomePageEntity = new NativeTemplateEntity();
                    socialPraiseHomePageEntity.setTemplateId("socialPraiseHomePage");
                    socialPraiseHomePageEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialPraiseHomePageEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialPraiseHomePageEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialPraiseHomePageEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
                    socialPraiseHomePageEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    socialPraiseHomePageEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialPraiseHomePage", socialPraiseHomePageEntity);
                    // socialGift is the only template in this class that uses MIDDLE 15; otherwise
                    // it has the standard social six-part layout.
                    NativeTemplateEntity socialGiftEntity = new NativeTemplateEntity();
                    socialGiftEntity.setTemplateId("socialGift");
                    socialGiftEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialGiftEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialGiftEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialGiftEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 15));
                    socialGiftEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    socialGiftEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    socialGiftEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialGift", socialGiftEntity);
                    // socialApplication repeats socialRecommend's parts exactly: MIDDLE 6, BOTTOM
                    // 25, TAILS 26 and COMMENTS 27.
                    NativeTemplateEntity socialApplicationEntity = new NativeTemplateEntity();
                    socialApplicationEntity.setTemplateId("socialApplication");
                    socialApplicationEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialApplicationEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialApplicationEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialApplicationEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
                    socialApplicationEntity.addNativeTemplateMeta(bottomSplittingMeta25);
                    socialApplicationEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    socialApplicationEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialApplication", socialApplicationEntity);
                    // The four socialLog templates return to the four-part shape with BOTTOM 24
                    // and no tails or comments. Their MIDDLE numbers are 16 for text, 17 for both
                    // image and video, and 18 for link.
                    NativeTemplateEntity socialLogTextEntity = new NativeTemplateEntity();
                    socialLogTextEntity.setTemplateId("socialLogText");
                    socialLogTextEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialLogTextEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialLogTextEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialLogTextEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 16));
                    socialLogTextEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLogText", socialLogTextEntity);
                    // socialLogImage and socialLogVideo both use MIDDLE 17, so these two register
                    // equal parts under different ids.
                    NativeTemplateEntity socialLogImageEntity = new NativeTemplateEntity();
                    socialLogImageEntity.setTemplateId("socialLogImage");
                    socialLogImageEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialLogImageEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialLogImageEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialLogImageEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
                    socialLogImageEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLogImage", socialLogImageEntity);
                    NativeTemplateEntity socialLogVideoEntity = new NativeTemplateEntity();
                    socialLogVideoEntity.setTemplateId("socialLogVideo");
                    socialLogVideoEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialLogVideoEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialLogVideoEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialLogVideoEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
                    socialLogVideoEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLogVideo", socialLogVideoEntity);
                    NativeTemplateEntity socialLogLinkEntity = new NativeTemplateEntity();
                    socialLogLinkEntity.setTemplateId("socialLogLink");
                    socialLogLinkEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    socialLogLinkEntity.addNativeTemplateMeta(separatorSplittingMeta);
                    socialLogLinkEntity.addNativeTemplateMeta(topSplittingMeta);
                    socialLogLinkEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 18));
                    socialLogLinkEntity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "socialLogLink", socialLogLinkEntity);
                    // Each biz template from biz001 through biz026 has the four-part shape DIVIDER
                    // 1, TOP 2, MIDDLE n, BOTTOM 24. Only the biz ids put in this block are
                    // registered by this method.
                    NativeTemplateEntity biz001Entity = new NativeTemplateEntity();
                    biz001Entity.setTemplateId("biz001");
                    biz001Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz001Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz001Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz001Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
                    biz001Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz001", biz001Entity);
                    // biz002 shares MIDDLE 5 with biz008 and biz015, so the three register equal
                    // parts under different ids.
                    NativeTemplateEntity biz002Entity = new NativeTemplateEntity();
                    biz002Entity.setTemplateId("biz002");
                    biz002Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz002Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz002Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz002Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    biz002Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz002", biz002Entity);
                    // biz003 is the only template here with MIDDLE 9. Likewise, biz004 alone uses
                    // 10 and biz014 alone uses 11.
                    NativeTemplateEntity biz003Entity = new NativeTemplateEntity();
                    biz003Entity.setTemplateId("biz003");
                    biz003Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz003Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz003Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz003Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 9));
                    biz003Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz003", biz003Entity);
                    NativeTemplateEntity biz004Entity = new NativeTemplateEntity();
                    biz004Entity.setTemplateId("biz004");
                    biz004Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz004Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz004Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz004Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 10));
                    biz004Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz004", biz004Entity);
                    NativeTemplateEntity biz008Entity = new NativeTemplateEntity();
                    biz008Entity.setTemplateId("biz008");
                    biz008Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz008Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz008Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz008Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    biz008Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz008", biz008Entity);
                    // biz009, biz017, biz018 and biz021 all use MIDDLE 7, while biz001 and biz019
                    // share 8.
                    NativeTemplateEntity biz009Entity = new NativeTemplateEntity();
                    biz009Entity.setTemplateId("biz009");
                    biz009Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz009Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz009Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz009Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
                    biz009Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz009", biz009Entity);
                    // biz010 and biz022 both use MIDDLE 19; no other template uses that number.
                    NativeTemplateEntity biz010Entity = new NativeTemplateEntity();
                    biz010Entity.setTemplateId("biz010");
                    biz010Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz010Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz010Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz010Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
                    biz010Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz010", biz010Entity);
                    NativeTemplateEntity biz014Entity = new NativeTemplateEntity();
                    biz014Entity.setTemplateId("biz014");
                    biz014Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz014Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz014Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz014Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 11));
                    biz014Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz014", biz014Entity);
                    NativeTemplateEntity biz015Entity = new NativeTemplateEntity();
                    biz015Entity.setTemplateId("biz015");
                    biz015Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz015Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz015Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz015Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
                    biz015Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz015", biz015Entity);
                    NativeTemplateEntity biz017Entity = new NativeTemplateEntity();
                    biz017Entity.setTemplateId("biz017");
                    biz017Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz017Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz017Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz017Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
                    biz017Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz017", biz017Entity);
                    NativeTemplateEntity biz018Entity = new NativeTemplateEntity();
                    biz018Entity.setTemplateId("biz018");
                    biz018Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz018Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz018Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz018Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
                    biz018Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz018", biz018Entity);
                    NativeTemplateEntity biz019Entity = new NativeTemplateEntity();
                    biz019Entity.setTemplateId("biz019");
                    biz019Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz019Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz019Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz019Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
                    biz019Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz019", biz019Entity);
                    // biz020 uses MIDDLE 3, the same number as socialText, but with BOTTOM 24 and
                    // without the tails and comments parts that socialText adds.
                    NativeTemplateEntity biz020Entity = new NativeTemplateEntity();
                    biz020Entity.setTemplateId("biz020");
                    biz020Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz020Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz020Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz020Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
                    biz020Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz020", biz020Entity);
                    NativeTemplateEntity biz021Entity = new NativeTemplateEntity();
                    biz021Entity.setTemplateId("biz021");
                    biz021Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz021Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz021Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz021Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
                    biz021Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz021", biz021Entity);
                    NativeTemplateEntity biz022Entity = new NativeTemplateEntity();
                    biz022Entity.setTemplateId("biz022");
                    biz022Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz022Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz022Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz022Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
                    biz022Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz022", biz022Entity);
                    // biz024, biz025 and biz026 each use a MIDDLE number not found elsewhere in
                    // this method: 20, 21 and 14 respectively.
                    NativeTemplateEntity biz024Entity = new NativeTemplateEntity();
                    biz024Entity.setTemplateId("biz024");
                    biz024Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz024Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz024Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz024Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 20));
                    biz024Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz024", biz024Entity);
                    NativeTemplateEntity biz025Entity = new NativeTemplateEntity();
                    biz025Entity.setTemplateId("biz025");
                    biz025Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz025Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz025Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz025Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 21));
                    biz025Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz025", biz025Entity);
                    NativeTemplateEntity biz026Entity = new NativeTemplateEntity();
                    biz026Entity.setTemplateId("biz026");
                    biz026Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz026Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz026Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz026Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 14));
                    biz026Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz026", biz026Entity);
                    // biz028 uses MIDDLE 22, a number found only here. Like biz029 below, it ends
                    // with TAILS 26 and COMMENTS 27 after the biz-style bottom.
                    NativeTemplateEntity biz028Entity = new NativeTemplateEntity();
                    biz028Entity.setTemplateId("biz028");
                    biz028Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz028Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz028Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz028Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 22));
                    biz028Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    biz028Entity.addNativeTemplateMeta(bottomSplittingMeta25);
                    biz028Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    biz028Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz028", biz028Entity);
                    // biz029 combines the biz layout, with BOTTOM 24, and the TAILS 26 and
                    // COMMENTS 27 parts of the social templates. Its MIDDLE number, 30, appears in
                    // no other template.
                    NativeTemplateEntity biz029Entity = new NativeTemplateEntity();
                    biz029Entity.setTemplateId("biz029");
                    biz029Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz029Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz029Entity.addNativeTemplateMeta(topSplittingMeta);
                    biz029Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 30));
                    biz029Entity.addNativeTemplateMeta(bottomSplittingMeta24);
                    biz029Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
                    biz029Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz029", biz029Entity);
                    // biz030 and biz031 have only two parts, DIVIDER 1 and MIDDLE 31, with no TOP
                    // or BOTTOM. They share that MIDDLE number, so they differ only by id.
                    NativeTemplateEntity biz030Entity = new NativeTemplateEntity();
                    biz030Entity.setTemplateId("biz030");
                    biz030Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz030Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz030Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz030", biz030Entity);
                    NativeTemplateEntity biz031Entity = new NativeTemplateEntity();
                    biz031Entity.setTemplateId("biz031");
                    biz031Entity.setTemplateType(TypeHelper.TemplateType.NATIVE);
                    biz031Entity.addNativeTemplateMeta(separatorSplittingMeta);
                    biz031Entity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "biz031", biz031Entity);
                    // Written last, so the flag reports true only once every put above has
                    // returned. If any constructor or put throws, the exception leaves this block
                    // with the flag still false and the lock released. The next call then runs the
                    // whole sequence again from noData, putting the earlier entities under the
                    // same keys a second time.
                    allTemplatesRegistered = true;
                }
            }
        }
    }

    /**
     * Registers the "unknownLoading" template, which checkToRegisterAllTemplate skips. This method
     * uses neither the flag nor the lock. Every call therefore builds a new entity and puts it
     * again under the same group and key, and two threads may be inside it at once. What a
     * repeated put does with the earlier entity is up to NativeTemplateManager.
     */
    public static void registerLoadingTemplate() {
        // Creates its own DIVIDER 1 instance. The shared one in checkToRegisterAllTemplate is a
        // local of that method and is not reachable from here.
        NativeTemplateMeta separatorSplittingMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.DIVIDER, 1);
        NativeTemplateEntity loadingEntity = new NativeTemplateEntity();
        loadingEntity.setTemplateId("unknownLoading");
        loadingEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
        loadingEntity.addNativeTemplateMeta(separatorSplittingMeta);
        // The loading template has just two parts, DIVIDER then MIDDLE 29. The number 29 is used
        // by no other template in this class.
        loadingEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 29));
        // The key must stay equal to the "unknownLoading" literal compared in
        // checkToRegisterAllTemplate. If only one of the two were renamed, calls carrying the
        // loading id would start triggering the full registration.
        NativeTemplateManager.getInstance().putNativeTemplateEntity("timeline", "unknownLoading", loadingEntity);
    }
}
