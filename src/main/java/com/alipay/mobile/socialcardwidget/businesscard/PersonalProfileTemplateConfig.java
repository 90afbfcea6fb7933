/*
 * Builds and registers the native card templates for the "personalProfile" scope in the
 * NativeTemplateManager singleton. Each template is an entity holding an ordered list of
 * NativeTemplateMeta sections, stored under a template id. checkToRegisterAllTemplate registers
 * the full set of forty templates once, guarded by a volatile flag and a lock on the class, so
 * concurrent callers build it only once; a call with the id "unknownLoading" never triggers it.
 * registerLoadingTemplate registers only the "unknownLoading" template, with no flag or lock, and
 * works whether or not the full set has been registered.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;

/**
 * Holds only static members. Its only state is the registration flag; the templates themselves are
 * kept by NativeTemplateManager, not in this class.
 */
public class PersonalProfileTemplateConfig {
    /**
     * Set to true only as the last step inside the lock, after every put has returned. Being
     * volatile lets the unlocked check at the top of checkToRegisterAllTemplate see a true written
     * by another thread without taking the lock. It is never reset, so later calls return at once.
     * If any put throws before the end, the flag stays false and the next call builds and puts the
     * whole set again.
     */
    private static volatile boolean allTemplatesRegistered = false;

    //register all template at first time
    public static void checkToRegisterAllTemplate(String templateId) {
        // Fast path without the lock. It returns when the set is already registered, or when the
        // caller asks for the loading template, which registerLoadingTemplate handles on its own.
        // A null templateId does not match, because equals on the literal returns false for null.
        // So null, like any other id, known or not, goes on to register the full set.
        if (allTemplatesRegistered || "unknownLoading".equals(templateId)) {
            return;
        }
        // Locks on the class object so only one thread builds the set at a time; a second thread
        // that also passed the unlocked check waits here until the first leaves the block.
        synchronized (PersonalProfileTemplateConfig.class) {
            // Second check inside the lock, so the set is not built twice. Example: threads A and
            // B both read false at the first check. A enters, registers everything and sets the
            // flag. B then enters, reads true here and returns without touching the registry.
            if (allTemplatesRegistered) {
                return;
            }

            //divider
            NativeTemplateMeta dividerNativeTemplateMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.DIVIDER, 1);
            //top
            NativeTemplateMeta topNativeTemplateMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.TOP, 2);
            //bottom
            NativeTemplateMeta bottomNativeTemplateMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.BOTTOM, 25);
            //bottom_biz
            NativeTemplateMeta bottomNatTemplateMetaNew = new NativeTemplateMeta(TypeHelper.CardSplittingType.BOTTOM, 24);

            // The four section objects above are created once per registration and passed to many
            // templates below: divider (DIVIDER, 1), top (TOP, 2), bottomNativeTemplateMeta
            // (BOTTOM, 25) and bottomNatTemplateMetaNew (BOTTOM, 24). The two bottom objects share
            // the BOTTOM type and differ only in their number, and each template picks one of
            // them. Sections used by a single template, such as each MIDDLE, are created inline at
            // the point of use.
            NativeTemplateEntity nativeTemplateEntity = new NativeTemplateEntity();
            nativeTemplateEntity.setTemplateId("noData");
            // Every entity built in this class is given the NATIVE template type, including the
            // loading template further down.
            nativeTemplateEntity.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // noData holds a single MIDDLE 12 section and, unlike most templates here, no top,
            // bottom or divider.
            nativeTemplateEntity.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 12));
            // Each put uses the scope "personalProfile" and a key equal to the id just set on the
            // entity. When adding or renaming a template, keep the two strings equal, since
            // nothing here checks that they match.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "noData", nativeTemplateEntity);

            NativeTemplateEntity nativeTemplateEntity2 = new NativeTemplateEntity();
            nativeTemplateEntity2.setTemplateId("noDataNoNet");
            nativeTemplateEntity2.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntity2.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 12));
            // noDataNoNet is built from its own new entity and its own MIDDLE 12 object rather
            // than reusing the noData entity, so the two ids map to separate objects with the same
            // content.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "noDataNoNet", nativeTemplateEntity2);

            //upgrade
            NativeTemplateEntity nativeTemplateEntityupgrade = new NativeTemplateEntity();
            nativeTemplateEntityupgrade.setTemplateId("upgrade");
            nativeTemplateEntityupgrade.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // The business-style order starts here: top, one MIDDLE, bottomNatTemplateMetaNew
            // (24), divider. upgrade, multiCard, the four socialLog templates and every biz
            // template from biz001 to biz026 follow it, differing only in id and MIDDLE number.
            nativeTemplateEntityupgrade.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityupgrade.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityupgrade.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityupgrade.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "upgrade", nativeTemplateEntityupgrade);

            //multicard
            NativeTemplateEntity nativeTemplateEntitymulticard = new NativeTemplateEntity();
            nativeTemplateEntitymulticard.setTemplateId("multiCard");
            nativeTemplateEntitymulticard.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // Reuses the same top, bottom 24 and divider objects already added to upgrade; only
            // the MIDDLE 28 section is a new object.
            nativeTemplateEntitymulticard.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntitymulticard.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 28));
            nativeTemplateEntitymulticard.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntitymulticard.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "multiCard", nativeTemplateEntitymulticard);

            //feeds_text
            NativeTemplateEntity nativeTemplateEntityfeedstext = new NativeTemplateEntity();
            nativeTemplateEntityfeedstext.setTemplateId("socialText");
            nativeTemplateEntityfeedstext.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // The feed-style order starts here: top, MIDDLE, bottomNativeTemplateMeta (25), TAILS
            // 26, COMMENTS 27, divider. Every social template down to socialApplication uses it
            // except socialPraiseHomePage. TAILS and COMMENTS are new objects in each template,
            // while top, bottom and divider are the shared ones.
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedstext.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialText", nativeTemplateEntityfeedstext);

            //feeds_image
            NativeTemplateEntity nativeTemplateEntityfeedsimage = new NativeTemplateEntity();
            // socialImage, socialMultiImages and socialVideo are built with identical sections,
            // all with MIDDLE 4, so they differ only by id. A change meant for all three has to be
            // made in each block.
            nativeTemplateEntityfeedsimage.setTemplateId("socialImage");
            nativeTemplateEntityfeedsimage.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsimage.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialImage", nativeTemplateEntityfeedsimage);

            //feeds_images
            NativeTemplateEntity nativeTemplateEntityfeedsimages = new NativeTemplateEntity();
            nativeTemplateEntityfeedsimages.setTemplateId("socialMultiImages");
            nativeTemplateEntityfeedsimages.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsimages.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialMultiImages", nativeTemplateEntityfeedsimages);

            //feeds_video
            NativeTemplateEntity nativeTemplateEntityfeedsarticle = new NativeTemplateEntity();
            // The entity sits in a variable named nativeTemplateEntityfeedsarticle but is set and
            // registered as "socialVideo"; the id strings, not the variable names, decide the
            // registry key.
            nativeTemplateEntityfeedsarticle.setTemplateId("socialVideo");
            nativeTemplateEntityfeedsarticle.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsarticle.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialVideo", nativeTemplateEntityfeedsarticle);

            //feeds_link
            NativeTemplateEntity nativeTemplateEntityfeedslink = new NativeTemplateEntity();
            nativeTemplateEntityfeedslink .setTemplateId("socialLink");
            nativeTemplateEntityfeedslink.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(topNativeTemplateMeta);
            // socialLink uses MIDDLE 5, the same number as upgrade, socialLifeRecommend, biz002,
            // biz008 and biz015. Here it sits in the feed-style order with bottom 25, while most
            // of those use the business-style order with bottom 24.
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedslink.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLink", nativeTemplateEntityfeedslink);
            
            
            //feeds_recommend_version
            NativeTemplateEntity nativeTemplateEntityfeedsRecommend = new NativeTemplateEntity();
            nativeTemplateEntityfeedsRecommend .setTemplateId("socialRecommend");
            nativeTemplateEntityfeedsRecommend.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 6 is shared by socialRecommend, socialPraiseHomePage and socialApplication.
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsRecommend.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialRecommend", nativeTemplateEntityfeedsRecommend);

            //feeds_life_recommend_version
            NativeTemplateEntity nativeTemplateEntityfeedsLifeRecommend = new NativeTemplateEntity();
            nativeTemplateEntityfeedsLifeRecommend .setTemplateId("socialLifeRecommend");
            nativeTemplateEntityfeedsLifeRecommend.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(topNativeTemplateMeta);
            // socialLifeRecommend has the same sections as socialLink, MIDDLE 5 with the
            // feed-style order, and differs from it only by id.
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsLifeRecommend.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLifeRecommend", nativeTemplateEntityfeedsLifeRecommend);

            //feedpraisehomepage_version
            NativeTemplateEntity nativeTemplateEntityPraiseHome = new NativeTemplateEntity();
            nativeTemplateEntityPraiseHome .setTemplateId("socialPraiseHomePage");
            nativeTemplateEntityPraiseHome.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityPraiseHome.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityPraiseHome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            // Unlike every other social template, no bottom section is added between MIDDLE 6 and
            // TAILS. socialPraiseHomePage therefore has five sections instead of six: top, MIDDLE
            // 6, TAILS 26, COMMENTS 27, divider.
            nativeTemplateEntityPraiseHome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityPraiseHome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityPraiseHome.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialPraiseHomePage", nativeTemplateEntityPraiseHome);

            //gift_version
            NativeTemplateEntity nativeTemplateEntitycharge = new NativeTemplateEntity();
            nativeTemplateEntitycharge .setTemplateId("socialGift");
            nativeTemplateEntitycharge.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitycharge.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 15 is used by socialGift alone; the rest of its sections follow the
            // feed-style order.
            nativeTemplateEntitycharge.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 15));
            nativeTemplateEntitycharge.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntitycharge.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntitycharge.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntitycharge.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialGift", nativeTemplateEntitycharge);

            //feeds_application
            NativeTemplateEntity nativeTemplateEntityJumpApp = new NativeTemplateEntity();
            nativeTemplateEntityJumpApp .setTemplateId("socialApplication");
            nativeTemplateEntityJumpApp.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(topNativeTemplateMeta);
            // socialApplication has the same sections as socialRecommend, MIDDLE 6 in the
            // feed-style order, so the two differ only by id.
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityJumpApp.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialApplication", nativeTemplateEntityJumpApp);


            //template event log text
            NativeTemplateEntity nativeTemplateEntityLogtext = new NativeTemplateEntity();
            nativeTemplateEntityLogtext .setTemplateId("socialLogText");
            nativeTemplateEntityLogtext.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // The four socialLog templates use the business-style order with bottom 24 and no
            // TAILS or COMMENTS. Their MIDDLE numbers are 16, 17, 17 and 18, so socialLogImage and
            // socialLogVideo are built identically apart from the id.
            nativeTemplateEntityLogtext.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityLogtext.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 16));
            nativeTemplateEntityLogtext.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityLogtext.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLogText", nativeTemplateEntityLogtext);

            //template event log image
            NativeTemplateEntity nativeTemplateEntityLogimage = new NativeTemplateEntity();
            nativeTemplateEntityLogimage .setTemplateId("socialLogImage");
            nativeTemplateEntityLogimage.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityLogimage.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityLogimage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
            nativeTemplateEntityLogimage.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityLogimage.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLogImage", nativeTemplateEntityLogimage);

            //template event log video
            NativeTemplateEntity nativeTemplateEntityLogvideo = new NativeTemplateEntity();
            nativeTemplateEntityLogvideo .setTemplateId("socialLogVideo");
            nativeTemplateEntityLogvideo.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityLogvideo.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityLogvideo.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
            nativeTemplateEntityLogvideo.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityLogvideo.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLogVideo", nativeTemplateEntityLogvideo);

            //template event log link
            NativeTemplateEntity nativeTemplateEntityLoglink = new NativeTemplateEntity();
            nativeTemplateEntityLoglink .setTemplateId("socialLogLink");
            nativeTemplateEntityLoglink.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityLoglink.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityLoglink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 18));
            nativeTemplateEntityLoglink.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityLoglink.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "socialLogLink", nativeTemplateEntityLoglink);


            //bizcard template biz001
            NativeTemplateEntity nativeTemplateEntityBiz001 = new NativeTemplateEntity();
            nativeTemplateEntityBiz001 .setTemplateId("biz001");
            nativeTemplateEntityBiz001.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // Only the biz ids that appear in this method are registered by it; any other biz id
            // gets no entry from this call. biz001 shares MIDDLE 8 with biz019.
            nativeTemplateEntityBiz001.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz001.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
            nativeTemplateEntityBiz001.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz001.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz001", nativeTemplateEntityBiz001);

            //bizcard template biz002
            NativeTemplateEntity nativeTemplateEntityBiz002 = new NativeTemplateEntity();
            nativeTemplateEntityBiz002 .setTemplateId("biz002");
            nativeTemplateEntityBiz002.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz002.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 5 is used by biz002, biz008 and biz015, all in the same business-style order,
            // so those three differ only by id.
            nativeTemplateEntityBiz002.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityBiz002.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz002.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz002", nativeTemplateEntityBiz002);

            //bizcard template biz003
            NativeTemplateEntity nativeTemplateEntityBiz003 = new NativeTemplateEntity();
            nativeTemplateEntityBiz003 .setTemplateId("biz003");
            nativeTemplateEntityBiz003.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz003.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz003.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 9));
            nativeTemplateEntityBiz003.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz003.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz003", nativeTemplateEntityBiz003);

            //bizcard template biz004
            NativeTemplateEntity nativeTemplateEntityBiz004 = new NativeTemplateEntity();
            nativeTemplateEntityBiz004 .setTemplateId("biz004");
            nativeTemplateEntityBiz004.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz004.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz004.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 10));
            nativeTemplateEntityBiz004.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz004.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz004", nativeTemplateEntityBiz004);

            //bizcard template biz008
            NativeTemplateEntity nativeTemplateEntityBiz008 = new NativeTemplateEntity();
            nativeTemplateEntityBiz008 .setTemplateId("biz008");
            nativeTemplateEntityBiz008.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz008.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz008.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityBiz008.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz008.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz008", nativeTemplateEntityBiz008);

            //bizcard template biz009
            NativeTemplateEntity nativeTemplateEntityBiz009 = new NativeTemplateEntity();
            nativeTemplateEntityBiz009 .setTemplateId("biz009");
            nativeTemplateEntityBiz009.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz009.addNativeTemplateMeta(topNativeTemplateMeta);
            // biz009, biz017, biz018 and biz021 all use MIDDLE 7 with the same sections, so they
            // are four ids for one set of sections.
            nativeTemplateEntityBiz009.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            nativeTemplateEntityBiz009.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz009.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz009", nativeTemplateEntityBiz009);

            //bizcard template biz010
            NativeTemplateEntity nativeTemplateEntityBiz010 = new NativeTemplateEntity();
            nativeTemplateEntityBiz010 .setTemplateId("biz010");
            nativeTemplateEntityBiz010.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz010.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 19 is used again by biz022 with the same sections, making biz010 and biz022
            // identical apart from the id.
            nativeTemplateEntityBiz010.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
            nativeTemplateEntityBiz010.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz010.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz010", nativeTemplateEntityBiz010);

            //bizcard template biz014
            NativeTemplateEntity nativeTemplateEntityBiz014 = new NativeTemplateEntity();
            nativeTemplateEntityBiz014 .setTemplateId("biz014");
            nativeTemplateEntityBiz014.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz014.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 11 appears only in biz014.
            nativeTemplateEntityBiz014.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 11));
            nativeTemplateEntityBiz014.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz014.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz014", nativeTemplateEntityBiz014);

            //bizcard template biz015
            NativeTemplateEntity nativeTemplateEntityBiz015 = new NativeTemplateEntity();
            nativeTemplateEntityBiz015 .setTemplateId("biz015");
            nativeTemplateEntityBiz015.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz015.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz015.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            nativeTemplateEntityBiz015.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz015.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz015", nativeTemplateEntityBiz015);

            //bizcard template biz017
            NativeTemplateEntity nativeTemplateEntityBiz017 = new NativeTemplateEntity();
            nativeTemplateEntityBiz017 .setTemplateId("biz017");
            nativeTemplateEntityBiz017.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz017.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz017.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            nativeTemplateEntityBiz017.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz017.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz017", nativeTemplateEntityBiz017);

            //bizcard template biz018
            NativeTemplateEntity nativeTemplateEntityBiz018 = new NativeTemplateEntity();
            nativeTemplateEntityBiz018 .setTemplateId("biz018");
            nativeTemplateEntityBiz018.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz018.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz018.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            nativeTemplateEntityBiz018.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz018.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz018", nativeTemplateEntityBiz018);

            //bizcard template biz019
            NativeTemplateEntity nativeTemplateEntityBiz019 = new NativeTemplateEntity();
            nativeTemplateEntityBiz019 .setTemplateId("biz019");
            nativeTemplateEntityBiz019.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz019.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz019.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
            nativeTemplateEntityBiz019.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz019.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz019", nativeTemplateEntityBiz019);

            //bizcard template biz020
            NativeTemplateEntity nativeTemplateEntityBiz020 = new NativeTemplateEntity();
            nativeTemplateEntityBiz020 .setTemplateId("biz020");
            nativeTemplateEntityBiz020.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz020.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE 3 is also used by socialText, but here it is placed in the business-style
            // order with bottom 24 and without TAILS or COMMENTS.
            nativeTemplateEntityBiz020.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
            nativeTemplateEntityBiz020.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz020.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz020", nativeTemplateEntityBiz020);

            //bizcard template biz021
            NativeTemplateEntity nativeTemplateEntityBiz021 = new NativeTemplateEntity();
            nativeTemplateEntityBiz021 .setTemplateId("biz021");
            nativeTemplateEntityBiz021.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz021.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz021.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            nativeTemplateEntityBiz021.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz021.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz021", nativeTemplateEntityBiz021);
            
            //bizcard template biz022
            NativeTemplateEntity nativeTemplateEntityBiz022 = new NativeTemplateEntity();
            nativeTemplateEntityBiz022 .setTemplateId("biz022");
            nativeTemplateEntityBiz022.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz022.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz022.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
            nativeTemplateEntityBiz022.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz022.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz022", nativeTemplateEntityBiz022);

            //bizcard template biz024
            NativeTemplateEntity nativeTemplateEntityBiz024 = new NativeTemplateEntity();
            nativeTemplateEntityBiz024 .setTemplateId("biz024");
            nativeTemplateEntityBiz024.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz024.addNativeTemplateMeta(topNativeTemplateMeta);
            // MIDDLE numbers 20, 21 and 14 for biz024, biz025 and biz026 each appear in one
            // template only.
            nativeTemplateEntityBiz024.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 20));
            nativeTemplateEntityBiz024.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz024.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz024", nativeTemplateEntityBiz024);

            //bizcard template biz025
            NativeTemplateEntity nativeTemplateEntityBiz025 = new NativeTemplateEntity();
            nativeTemplateEntityBiz025 .setTemplateId("biz025");
            nativeTemplateEntityBiz025.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz025.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz025.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 21));
            nativeTemplateEntityBiz025.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz025.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz025", nativeTemplateEntityBiz025);


            //bizcard template biz026
            NativeTemplateEntity nativeTemplateEntityBiz026 = new NativeTemplateEntity();
            nativeTemplateEntityBiz026 .setTemplateId("biz026");
            nativeTemplateEntityBiz026.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityBiz026.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityBiz026.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 14));
            nativeTemplateEntityBiz026.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityBiz026.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz026", nativeTemplateEntityBiz026);


            //bizcard template biz028
            NativeTemplateEntity nativeTemplateEntityfeeds = new NativeTemplateEntity();
            nativeTemplateEntityfeeds .setTemplateId("biz028");
            nativeTemplateEntityfeeds.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeeds.addNativeTemplateMeta(topNativeTemplateMeta);
            // biz028 uses MIDDLE 22 and is the only template built with both bottom objects.
            nativeTemplateEntityfeeds.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 22));
            nativeTemplateEntityfeeds.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            // The second bottom section follows the first, so biz028 has seven sections: top,
            // MIDDLE 22, BOTTOM 24, BOTTOM 25, TAILS 26, COMMENTS 27, divider. The same shared
            // objects appear here as in the other templates.
            nativeTemplateEntityfeeds.addNativeTemplateMeta(bottomNativeTemplateMeta);
            nativeTemplateEntityfeeds.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeeds.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeeds.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz028", nativeTemplateEntityfeeds);

            //bizcard template biz029
            NativeTemplateEntity nativeTemplateEntityfeedsincome =  new NativeTemplateEntity();
            nativeTemplateEntityfeedsincome.setTemplateId("biz029");
            nativeTemplateEntityfeedsincome.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(topNativeTemplateMeta);
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 30));
            // biz029 mixes the two orders. It takes bottom 24 from the business style, then TAILS
            // 26 and COMMENTS 27 from the feed style, around MIDDLE 30.
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(bottomNatTemplateMetaNew);
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.TAILS, 26));
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.COMMENTS, 27));
            nativeTemplateEntityfeedsincome.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz029", nativeTemplateEntityfeedsincome);



            //bizcard template biz030
            NativeTemplateEntity invitationNativeTemplate = new NativeTemplateEntity();
            invitationNativeTemplate .setTemplateId("biz030");
            invitationNativeTemplate.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // biz030 has no top or bottom section, only MIDDLE 31 followed by the divider.
            invitationNativeTemplate.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
            invitationNativeTemplate.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz030", invitationNativeTemplate);

            //bizcard template biz031
            NativeTemplateEntity invitationGuildNativeTemplate = new NativeTemplateEntity();
            invitationGuildNativeTemplate.setTemplateId("biz031");
            invitationGuildNativeTemplate.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // biz031 is built exactly like biz030, with the same MIDDLE 31 number and the shared
            // divider, so the two differ only by id.
            invitationGuildNativeTemplate.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
            invitationGuildNativeTemplate.addNativeTemplateMeta(dividerNativeTemplateMeta);
            NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "biz031", invitationGuildNativeTemplate);

            // Written last, so the flag turns true only after every template above has been put. A
            // thread on the unlocked fast path that reads true is then guaranteed, through the
            // volatile write, to see the puts made before it. Moving this line earlier would let
            // other threads return while puts were still running.
            allTemplatesRegistered = true;
        }
    }

    /**
     * register loading template
     */
    public static void registerLoadingTemplate() {

        //divider
        NativeTemplateMeta dividerNativeTemplateMeta = new NativeTemplateMeta(TypeHelper.CardSplittingType.DIVIDER, 1);

        // native loading template
        NativeTemplateEntity nativeTemplateEntity6 = new NativeTemplateEntity();
        // Builds its own divider object instead of using the ones inside
        // checkToRegisterAllTemplate, so it does not depend on that method having run. No flag is
        // checked and no lock is taken, so every call creates and puts a new entity under
        // "unknownLoading".
        nativeTemplateEntity6.setTemplateId("unknownLoading");
        nativeTemplateEntity6.setTemplateType(TypeHelper.TemplateType.NATIVE);
        // The loading template is a MIDDLE 29 section plus the divider, with no top or bottom
        // section.
        nativeTemplateEntity6.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 29));
        nativeTemplateEntity6.addNativeTemplateMeta(dividerNativeTemplateMeta);
        // Stored in the same "personalProfile" scope as the full set. Because
        // checkToRegisterAllTemplate returns early for this id, calling it with "unknownLoading"
        // never registers the other templates.
        NativeTemplateManager.getInstance().putNativeTemplateEntity("personalProfile", "unknownLoading", nativeTemplateEntity6);

    }
}
