/*
 * Builds the table of native card templates and stores each one in the NativeTemplateManager
 * singleton. Each template is an entity with a string id, the NATIVE type and an ordered list of
 * metas, where each meta pairs a card region type with a slot number. checkToRegisterAllTemplate
 * fills the table once, using double-checked locking on a volatile flag, so it can be called from
 * any thread and any number of times. Later calls then return at once. A few metas are built at
 * the start of a run and the same objects are added to many entities. registerLoadingTemplate
 * stores the loading template on its own, and the bulk method returns without work for a caller
 * string equal to that template's id.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper.CardSplittingType;
import com.alipay.mobile.recyclabilitylist.helper.TypeHelper.TemplateType;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;

/**
 * Keeps no instance state, since every member is static. The only shared state is the private
 * registration flag. That flag starts false, is set only at the end of a full run inside
 * checkToRegisterAllTemplate, and is never set back to false anywhere in this class.
 */
public class HomeTemplateConfigure {
    /**
     * 是否已经注册所有模板
     */
    private static volatile boolean templatesRegistered = false ;

    /**
     * The caller string is used only for the early-return test and the two log lines. A null
     * caller passes the test, because equals on the literal returns false for null, and it is
     * logged as the text null. Example: the first call with any other string logs the start line,
     * takes the lock, stores every entity, sets the flag and logs done. A later call with that
     * same string sees the flag true at the first test and returns without logging anything.
     */
    public static void checkToRegisterAllTemplate(String caller) {
        // This is the fast path and takes no lock. Reading the volatile flag as true means a
        // completed run has already stored all its entities, because the flag is written only
        // after the last put. A caller equal to the loading template id also returns here,
        // whatever the flag holds, so that caller never triggers the full registration.
        if(templatesRegistered || "unknownLoading".equals(caller)){
            return ;
        }

        // This line is logged before the lock is taken. If two threads both see the flag false,
        // each logs a start line, even though only one of them will store the templates.
        SocialLogger.info("cawd", caller + "触发注册所有native模板");
        // Locks on the class object, so concurrent callers that passed the fast path wait here one
        // at a time. The whole registration runs while the lock is held, so a slow first run
        // delays every other caller that is waiting.
        synchronized (HomeTemplateConfigure.class) {
            // Second check, made inside the lock. A thread that waited while another thread
            // finished finds the flag true here and skips to the done log, instead of storing
            // every entity a second time.
            if(!templatesRegistered){
                //分割线
                NativeTemplateMeta splitDivider = new NativeTemplateMeta(CardSplittingType.DIVIDER, 1);
                //头部区域
                NativeTemplateMeta header = new NativeTemplateMeta(CardSplittingType.TOP, 2);
                //底部区域
                NativeTemplateMeta footer = new NativeTemplateMeta(CardSplittingType.BOTTOM, 25);
                //底部区域
                NativeTemplateMeta footerNoMargin = new NativeTemplateMeta(CardSplittingType.BOTTOM, 24);
                //单图
                NativeTemplateMeta headerPic = new NativeTemplateMeta(CardSplittingType.TOP, 32);
                //多图
                NativeTemplateMeta headerLongPic = new NativeTemplateMeta(CardSplittingType.TOP, 39);
                //视频
                NativeTemplateMeta headVideo = new NativeTemplateMeta(CardSplittingType.TOP, 44);
                //文本
                NativeTemplateMeta headerText = new NativeTemplateMeta(CardSplittingType.TOP, 107);
                //底部区域带边距
                NativeTemplateMeta footerPaddingBottom = new NativeTemplateMeta(CardSplittingType.BOTTOM, 33);

                {
                    //没有数据模板
                    NativeTemplateEntity noData = new NativeTemplateEntity();
                    // The nine metas built above are created once per run, and the same objects
                    // are added to many entities below; splitDivider, for one, goes into most
                    // templates. Any change made later to one of these shared objects would be
                    // seen by every template holding it. Metas built inline with new belong to a
                    // single entity. Each block sits in its own braces, so a later block can reuse
                    // a local name.
                    noData.setTemplateId("noData");
                    // Every template registered in this file uses TemplateType.NATIVE. In every
                    // block the type is set before any meta is added.
                    noData.setTemplateType(TemplateType.NATIVE);
                    // This entity holds one MIDDLE meta and no divider, header or footer, so the
                    // whole template is a single region.
                    noData.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 12));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("noData", noData);
                }


                {
                    //没有数据-网络异常，模板
                    NativeTemplateEntity noDataNoNet = new NativeTemplateEntity();
                    // This differs from noData only in its id and key. Its single meta has the
                    // same region type and slot number but is a separate object built inline.
                    noDataNoNet.setTemplateId("noDataNoNet");
                    noDataNoNet.setTemplateType(TemplateType.NATIVE);
                    noDataNoNet.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 12));
                    // Every block ends with this put, and the key passed is always the same string
                    // as the id set a few lines earlier. Keeping the two strings equal means an
                    // entity's own id matches the name it is stored under.
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("noDataNoNet", noDataNoNet);
                }

                {
                    //更新Feeds
                    NativeTemplateEntity upgrade = new NativeTemplateEntity();
                    // Uses the four-part shape that recurs below: shared divider, shared header,
                    // one inline MIDDLE meta, then footerNoMargin. The calls run in divider,
                    // header, middle, footer order, and the entity receives the metas in that
                    // sequence.
                    upgrade.setTemplateId("upgrade");
                    upgrade.setTemplateType(TemplateType.NATIVE);
                    upgrade.addNativeTemplateMeta(splitDivider);
                    upgrade.addNativeTemplateMeta(header);
                    upgrade.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    upgrade.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("upgrade",upgrade);
                }
                
                {
                    //混合卡
                    NativeTemplateEntity upgrade = new NativeTemplateEntity();
                    // The local name upgrade is reused here, but the braces give this block its
                    // own scope. This is a new entity, stored under multiCard, and the upgrade
                    // entity stored above is untouched. It has the same four-part shape as
                    // upgrade, with MIDDLE slot 28 instead of 5.
                    upgrade.setTemplateId("multiCard");
                    upgrade.setTemplateType(TemplateType.NATIVE);
                    upgrade.addNativeTemplateMeta(splitDivider);
                    upgrade.addNativeTemplateMeta(header);
                    upgrade.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,28));
                    upgrade.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("multiCard",upgrade);
                }
                
                {
                    //文字feed
                    NativeTemplateEntity socialText = new NativeTemplateEntity();
                    // Starts the social feed group, which uses a six-part shape: divider, header,
                    // one MIDDLE meta, the shared footer (not footerNoMargin), then a TAILS meta
                    // and a COMMENTS meta. The TAILS and COMMENTS metas are built inline in each
                    // block, so each entity gets its own instances with slot numbers 26 and 27.
                    socialText.setTemplateId("socialText");
                    socialText.setTemplateType(TemplateType.NATIVE);
                    socialText.addNativeTemplateMeta(splitDivider);
                    socialText.addNativeTemplateMeta(header);
                    socialText.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 3));
                    socialText.addNativeTemplateMeta(footer);
                    socialText.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialText.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialText",socialText);
                }

                {
                    //文字图片feed
                    NativeTemplateEntity socialImage = new NativeTemplateEntity();
                    // socialImage, socialMultiImages and socialVideo differ only in id and key.
                    // All three use MIDDLE slot 4 in the six-part shape, so a change meant for one
                    // of them has to be made in every block that should receive it.
                    socialImage.setTemplateId("socialImage");
                    socialImage.setTemplateType(TemplateType.NATIVE);
                    socialImage.addNativeTemplateMeta(splitDivider);
                    socialImage.addNativeTemplateMeta(header);
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 4));
                    socialImage.addNativeTemplateMeta(footer);
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialImage",socialImage);
                }

                {
                    //文字多张图片feed
                    NativeTemplateEntity socialImage = new NativeTemplateEntity();
                    // The local name socialImage is reused inside new braces. This entity is
                    // stored under socialMultiImages and is a different object from the one stored
                    // under socialImage.
                    socialImage.setTemplateId("socialMultiImages");
                    socialImage.setTemplateType(TemplateType.NATIVE);
                    socialImage.addNativeTemplateMeta(splitDivider);
                    socialImage.addNativeTemplateMeta(header);
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 4));
                    socialImage.addNativeTemplateMeta(footer);
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialImage.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialMultiImages",socialImage);
                }

                {
                    //文字视频feed
                    NativeTemplateEntity socialVideo = new NativeTemplateEntity();
                    // This is the third of the slot-4 social templates. Its meta list matches
                    // socialImage entry for entry.
                    socialVideo.setTemplateId("socialVideo");
                    socialVideo.setTemplateType(TemplateType.NATIVE);
                    socialVideo.addNativeTemplateMeta(splitDivider);
                    socialVideo.addNativeTemplateMeta(header);
                    socialVideo.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 4));
                    socialVideo.addNativeTemplateMeta(footer);
                    socialVideo.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialVideo.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialVideo",socialVideo);
                }

                {
                    //文字链接feed
                    NativeTemplateEntity socialLink = new NativeTemplateEntity();
                    // Same six-part shape, with MIDDLE slot 5. That slot number is also used by
                    // upgrade, socialLifeRecommend, biz002, biz008 and biz015. Sharing a slot
                    // number does not mean sharing the meta object, because each of those blocks
                    // creates its own MIDDLE meta.
                    socialLink.setTemplateId("socialLink");
                    socialLink.setTemplateType(TemplateType.NATIVE);
                    socialLink.addNativeTemplateMeta(splitDivider);
                    socialLink.addNativeTemplateMeta(header);
                    socialLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    socialLink.addNativeTemplateMeta(footer);
                    socialLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLink",socialLink);
                }

                {
                    //文字推荐feed
                    NativeTemplateEntity socialRecommend = new NativeTemplateEntity();
                    // MIDDLE slot 6 appears here and in socialPraiseHomePage and
                    // socialApplication. Of those three, only socialPraiseHomePage leaves out the
                    // footer.
                    socialRecommend.setTemplateId("socialRecommend");
                    socialRecommend.setTemplateType(TemplateType.NATIVE);
                    socialRecommend.addNativeTemplateMeta(splitDivider);
                    socialRecommend.addNativeTemplateMeta(header);
                    socialRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 6));
                    socialRecommend.addNativeTemplateMeta(footer);
                    socialRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialRecommend",socialRecommend);
                }

                {
                    //文字生活推荐feed
                    NativeTemplateEntity socialLifeRecommend = new NativeTemplateEntity();
                    // Same six-part shape as socialLink, including MIDDLE slot 5. Only the id and
                    // key set the two apart.
                    socialLifeRecommend.setTemplateId("socialLifeRecommend");
                    socialLifeRecommend.setTemplateType(TemplateType.NATIVE);
                    socialLifeRecommend.addNativeTemplateMeta(splitDivider);
                    socialLifeRecommend.addNativeTemplateMeta(header);
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    socialLifeRecommend.addNativeTemplateMeta(footer);
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLifeRecommend",socialLifeRecommend);
                }

                {
                    //文字赞我feed
                    NativeTemplateEntity socialLifeRecommend = new NativeTemplateEntity();
                    // The local name socialLifeRecommend is reused, but this entity is stored as
                    // socialPraiseHomePage. Unlike the other social feed templates, no footer meta
                    // is added, so the TAILS meta follows the MIDDLE meta directly.
                    socialLifeRecommend.setTemplateId("socialPraiseHomePage");
                    socialLifeRecommend.setTemplateType(TemplateType.NATIVE);
                    socialLifeRecommend.addNativeTemplateMeta(splitDivider);
                    socialLifeRecommend.addNativeTemplateMeta(header);
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 6));
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialPraiseHomePage",socialLifeRecommend);
                }

                {
                    //社交红包
                    NativeTemplateEntity socialGift = new NativeTemplateEntity();
                    // Six-part social shape with MIDDLE slot 15. No other template in this file
                    // uses that slot number.
                    socialGift.setTemplateId("socialGift");
                    socialGift.setTemplateType(TemplateType.NATIVE);
                    socialGift.addNativeTemplateMeta(splitDivider);
                    socialGift.addNativeTemplateMeta(header);
                    socialGift.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 15));
                    socialGift.addNativeTemplateMeta(footer);
                    socialGift.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialGift.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialGift",socialGift);
                }

                {
                    //应用feed
                    NativeTemplateEntity socialApplication = new NativeTemplateEntity();
                    // Six-part social shape with MIDDLE slot 6, matching socialRecommend apart
                    // from id and key.
                    socialApplication.setTemplateId("socialApplication");
                    socialApplication.setTemplateType(TemplateType.NATIVE);
                    socialApplication.addNativeTemplateMeta(splitDivider);
                    socialApplication.addNativeTemplateMeta(header);
                    socialApplication.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 6));
                    socialApplication.addNativeTemplateMeta(footer);
                    socialApplication.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialApplication.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialApplication",socialApplication);
                }

                {
                    //我的钱包文字信息
                    NativeTemplateEntity socialLogTxt = new NativeTemplateEntity();
                    // The four socialLog templates go back to the four-part shape with
                    // footerNoMargin, with no TAILS or COMMENTS metas. socialLogImage and
                    // socialLogVideo both use MIDDLE slot 17, so those two differ only in id and
                    // key.
                    socialLogTxt.setTemplateId("socialLogText");
                    socialLogTxt.setTemplateType(TemplateType.NATIVE);
                    socialLogTxt.addNativeTemplateMeta(splitDivider);
                    socialLogTxt.addNativeTemplateMeta(header);
                    socialLogTxt.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 16));
                    socialLogTxt.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLogText",socialLogTxt);
                }

                {
                    //我的钱包图片信息
                    NativeTemplateEntity socialLogPic = new NativeTemplateEntity();
                    socialLogPic.setTemplateId("socialLogImage");
                    socialLogPic.setTemplateType(TemplateType.NATIVE);
                    socialLogPic.addNativeTemplateMeta(splitDivider);
                    socialLogPic.addNativeTemplateMeta(header);
                    socialLogPic.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 17));
                    socialLogPic.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLogImage",socialLogPic);
                }
                {
                    //我的钱包视频信息
                    NativeTemplateEntity socialLogVideo = new NativeTemplateEntity();
                    // This uses the same slot 17 as socialLogImage and is a separate entity.
                    socialLogVideo.setTemplateId("socialLogVideo");
                    socialLogVideo.setTemplateType(TemplateType.NATIVE);
                    socialLogVideo.addNativeTemplateMeta(splitDivider);
                    socialLogVideo.addNativeTemplateMeta(header);
                    socialLogVideo.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 17));
                    socialLogVideo.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLogVideo",socialLogVideo);
                }
                {
                    //我的钱包链接信息
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // MIDDLE slot 18 is used only by this template.
                    socialLogLink.setTemplateId("socialLogLink");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 18));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("socialLogLink",socialLogLink);
                }
                {
                    //业务卡片模版,BIZ001
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // Starts the biz group. Most biz templates use the four-part shape with
                    // footerNoMargin and differ only in the MIDDLE slot number. The local name
                    // socialLogLink is reused in every biz block; what is stored is decided by the
                    // id and key strings, not by the variable name.
                    socialLogLink.setTemplateId("biz001");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 8));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz001",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ002
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // biz002, biz008 and biz015 carry the same metas (MIDDLE slot 5 in the
                    // four-part shape) and differ only in id and key.
                    socialLogLink.setTemplateId("biz002");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz002",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ003
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // MIDDLE slot 9 is used only here in the four-part shape.
                    socialLogLink.setTemplateId("biz003");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 9));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz003",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ004
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // MIDDLE slot 10 is used only here in the four-part shape.
                    socialLogLink.setTemplateId("biz004");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 10));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz004",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ008
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz008");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz008",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ009
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // Slot 7 is shared by biz009, biz017, biz018 and biz021, which are otherwise
                    // built identically.
                    socialLogLink.setTemplateId("biz009");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 7));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz009",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ010
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // biz010 and biz022 both use MIDDLE slot 19 and differ only in id and key.
                    socialLogLink.setTemplateId("biz010");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 19));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz010",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ014
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // MIDDLE slot 11 is used only by this template.
                    socialLogLink.setTemplateId("biz014");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 11));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz014",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ015
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz015");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 5));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz015",socialLogLink);
                }    
                {
                    //业务卡片模版,BIZ017
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz017");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 7));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz017",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ018
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz018");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 7));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz018",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ019
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // This has the same MIDDLE slot 8 and four-part shape as biz001, so the two
                    // entities have equal content under different keys.
                    socialLogLink.setTemplateId("biz019");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,8));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz019",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ020
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // Uses slot 3, the same number as socialText's MIDDLE meta, but inside the
                    // four-part shape with footerNoMargin and without TAILS or COMMENTS.
                    socialLogLink.setTemplateId("biz020");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 3));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz020",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ021
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz021");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 7));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz021",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ022
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz022");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 19));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz022",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ024
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // biz024, biz025 and biz026 each have a MIDDLE slot of their own (20, 21 and
                    // 14) in the four-part shape.
                    socialLogLink.setTemplateId("biz024");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 20));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz024",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ025
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz025");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 21));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz025",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ026
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz026");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 14));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz026",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ028
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // After the MIDDLE meta this block adds footer metas followed by TAILS and
                    // COMMENTS. biz028 and biz029 are the only biz templates carrying those last
                    // two.
                    socialLogLink.setTemplateId("biz028");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 22));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    socialLogLink.addNativeTemplateMeta(footer);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz028",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ029
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // Pairs footerNoMargin with TAILS and COMMENTS metas. The social feed
                    // templates put those two after footer instead.
                    socialLogLink.setTemplateId("biz029");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(header);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 30));
                    socialLogLink.addNativeTemplateMeta(footerNoMargin);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TAILS, 26));
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.COMMENTS, 27));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz029",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ030
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // This entity has only a divider and one MIDDLE meta, with no header or
                    // footer. biz031 below is built the same way with the same slot 31, so the two
                    // ids resolve to entities with equal content.
                    socialLogLink.setTemplateId("biz030");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 31));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz030",socialLogLink);
                }

                {
                    //业务卡片模版,BIZ031
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    socialLogLink.setTemplateId("biz031");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(splitDivider);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 31));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz031",socialLogLink);
                }

                {
                    //消息中心feed A
                    NativeTemplateEntity msgCardA = new NativeTemplateEntity();
                    // msgCenterA has no divider, while msgCenterB starts with one. Each holds one
                    // MIDDLE meta with its own slot number, 36 and 37.
                    msgCardA.setTemplateId("msgCenterA");
                    msgCardA.setTemplateType(TemplateType.NATIVE);
                    msgCardA.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 36));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("msgCenterA",msgCardA);
                }

                {
                    //消息中心feed B
                    NativeTemplateEntity msgCardB = new NativeTemplateEntity();
                    msgCardB.setTemplateId("msgCenterB");
                    msgCardB.setTemplateType(TemplateType.NATIVE);
                    msgCardB.addNativeTemplateMeta(splitDivider);
                    msgCardB.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 37));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("msgCenterB",msgCardB);
                }

                {
                    //预置feed 1
                    NativeTemplateEntity bookCard1 = new NativeTemplateEntity();
                    // presetNo1, presetNo2, presetNo3 and presetNo6 are identical apart from id
                    // and key. Each uses the divider, the shared headerPic TOP meta, MIDDLE slot
                    // 34 and the shared footerPaddingBottom, which no other template uses.
                    bookCard1.setTemplateId("presetNo1");
                    bookCard1.setTemplateType(TemplateType.NATIVE);
                    bookCard1.addNativeTemplateMeta(splitDivider);
                    bookCard1.addNativeTemplateMeta(headerPic);
                    bookCard1.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 34));
                    bookCard1.addNativeTemplateMeta(footerPaddingBottom);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetNo1",bookCard1);
                }
                {
                    //预置feed 2
                    NativeTemplateEntity bookCard2 = new NativeTemplateEntity();
                    bookCard2.setTemplateId("presetNo2");
                    bookCard2.setTemplateType(TemplateType.NATIVE);
                    bookCard2.addNativeTemplateMeta(splitDivider);
                    bookCard2.addNativeTemplateMeta(headerPic);
                    bookCard2.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 34));
                    bookCard2.addNativeTemplateMeta(footerPaddingBottom);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetNo2",bookCard2);
                }
                {
                    //预置feed 3
                    NativeTemplateEntity bookCard3 = new NativeTemplateEntity();
                    bookCard3.setTemplateId("presetNo3");
                    bookCard3.setTemplateType(TemplateType.NATIVE);
                    bookCard3.addNativeTemplateMeta(splitDivider);
                    bookCard3.addNativeTemplateMeta(headerPic);
                    bookCard3.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 34));
                    bookCard3.addNativeTemplateMeta(footerPaddingBottom);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetNo3",bookCard3);
                }
                {
                    //预置feed 6
                    NativeTemplateEntity bookCard6 = new NativeTemplateEntity();
                    bookCard6.setTemplateId("presetNo6");
                    bookCard6.setTemplateType(TemplateType.NATIVE);
                    bookCard6.addNativeTemplateMeta(splitDivider);
                    bookCard6.addNativeTemplateMeta(headerPic);
                    bookCard6.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 34));
                    bookCard6.addNativeTemplateMeta(footerPaddingBottom);
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetNo6",bookCard6);
                }
                {
                    //预置feed A3
                    NativeTemplateEntity bookCardA3 = new NativeTemplateEntity();
                    // presetA3 and presetA4 share MIDDLE slot 43 but differ at the top. presetA3
                    // has the divider and headerPic, while presetA4 has only headVideo and no
                    // divider.
                    bookCardA3.setTemplateId("presetA3");
                    bookCardA3.setTemplateType(TemplateType.NATIVE);
                    bookCardA3.addNativeTemplateMeta(splitDivider);
                    bookCardA3.addNativeTemplateMeta(headerPic);
                    bookCardA3.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 43));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetA3",bookCardA3);
                }
                {
                    //预置feed A4
                    NativeTemplateEntity bookCardA4 = new NativeTemplateEntity();
                    bookCardA4.setTemplateId("presetA4");
                    bookCardA4.setTemplateType(TemplateType.NATIVE);
                    bookCardA4.addNativeTemplateMeta(headVideo);
                    bookCardA4.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 43));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetA4",bookCardA4);
                }
                {
                    //预置feed A5
                    NativeTemplateEntity bookCardA5 = new NativeTemplateEntity();
                    // The TOP meta is built inline with the same type and slot number as
                    // headerPic, rather than reusing that shared object, so this entity owns its
                    // own instance. Three MIDDLE metas follow in the order 49, 48, 49, and the
                    // repeated 49 produces two separate objects, one per position. An inline
                    // BOTTOM meta with slot 101 ends the list.
                    bookCardA5.setTemplateId("presetA5");
                    bookCardA5.setTemplateType(TemplateType.NATIVE);
                    bookCardA5.addNativeTemplateMeta(splitDivider);
                    bookCardA5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.TOP, 32));
                    bookCardA5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 49));
                    bookCardA5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 48));
                    bookCardA5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 49));
                    bookCardA5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.BOTTOM, 101));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetA5",bookCardA5);
                }
                {
                    //预置feed T1
                    NativeTemplateEntity bookCardT1 = new NativeTemplateEntity();
                    // Holds the divider and one MIDDLE meta with slot 47, with no TOP or BOTTOM
                    // meta.
                    bookCardT1.setTemplateId("presetT1");
                    bookCardT1.setTemplateType(TemplateType.NATIVE);
                    bookCardT1.addNativeTemplateMeta(splitDivider);
                    bookCardT1.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,47));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetT1",bookCardT1);
                }
                {
                    //预置feed 2T1
                    NativeTemplateEntity bookCard2T1 = new NativeTemplateEntity();
                    // Like the other preset2 templates, this one has no divider. It has no TOP
                    // meta either, only MIDDLE slot 102.
                    bookCard2T1.setTemplateId("preset2T1");
                    bookCard2T1.setTemplateType(TemplateType.NATIVE);
                    bookCard2T1.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,102));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2T1",bookCard2T1);
                }
                {
                    //预置feed 2No6
                    NativeTemplateEntity bookCard2No6 = new NativeTemplateEntity();
                    // preset2No6 and preset2No3 are built identically: the shared headerLongPic
                    // followed by MIDDLE slot 103.
                    bookCard2No6.setTemplateId("preset2No6");
                    bookCard2No6.setTemplateType(TemplateType.NATIVE);
                    bookCard2No6.addNativeTemplateMeta(headerLongPic);
                    bookCard2No6.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,103));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2No6",bookCard2No6);
                }
                {
                    //预置feed 2No3
                    NativeTemplateEntity bookCard2No3 = new NativeTemplateEntity();
                    bookCard2No3.setTemplateId("preset2No3");
                    bookCard2No3.setTemplateType(TemplateType.NATIVE);
                    bookCard2No3.addNativeTemplateMeta(headerLongPic);
                    bookCard2No3.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,103));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2No3",bookCard2No3);
                }

                {
                    //预置feed 2A5
                    NativeTemplateEntity bookCard2A5 = new NativeTemplateEntity();
                    // Uses headerLongPic like preset2No6, but with MIDDLE slot 104.
                    bookCard2A5.setTemplateId("preset2A5");
                    bookCard2A5.setTemplateType(TemplateType.NATIVE);
                    bookCard2A5.addNativeTemplateMeta(headerLongPic);
                    bookCard2A5.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,104));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2A5",bookCard2A5);
                }

                {
                    //预置feed 2A6
                    NativeTemplateEntity bookCard2A6 = new NativeTemplateEntity();
                    // This is the only template that uses the shared headerText meta, and it pairs
                    // it with MIDDLE slot 106.
                    bookCard2A6.setTemplateId("preset2A6");
                    bookCard2A6.setTemplateType(TemplateType.NATIVE);
                    bookCard2A6.addNativeTemplateMeta(headerText);
                    bookCard2A6.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,106));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2A6",bookCard2A6);
                }

                {
                    //预置feed A8
                    NativeTemplateEntity bookCardA8 = new NativeTemplateEntity();
                    // presetA8 and preset2A8 share MIDDLE slot 105. presetA8 starts with the
                    // divider and headerPic, while preset2A8 starts with headerLongPic and has no
                    // divider.
                    bookCardA8.setTemplateId("presetA8");
                    bookCardA8.setTemplateType(TemplateType.NATIVE);
                    bookCardA8.addNativeTemplateMeta(splitDivider);
                    bookCardA8.addNativeTemplateMeta(headerPic);
                    bookCardA8.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,105));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("presetA8",bookCardA8);
                }

                {
                    //预置feed 2A8
                    NativeTemplateEntity bookCard2A8 = new NativeTemplateEntity();
                    bookCard2A8.setTemplateId("preset2A8");
                    bookCard2A8.setTemplateType(TemplateType.NATIVE);
                    bookCard2A8.addNativeTemplateMeta(headerLongPic);
                    bookCard2A8.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE,105));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("preset2A8",bookCard2A8);
                }

                {
                    //业务卡片模版,BIZ032
                    NativeTemplateEntity socialLogLink = new NativeTemplateEntity();
                    // Registered last, after the preset group. Unlike the other biz templates, it
                    // holds only one MIDDLE meta, with no divider, header or footer.
                    socialLogLink.setTemplateId("biz032");
                    socialLogLink.setTemplateType(TemplateType.NATIVE);
                    socialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 41));
                    NativeTemplateManager.getInstance().putNativeTemplateEntity("biz032", socialLogLink);
                }
                // Set only after the last put, so a thread that reads true on the unlocked fast
                // path finds every entity already stored; the volatile write makes the earlier
                // puts visible to such a reader. If any step above throws, this line is skipped
                // and the flag stays false. The lock is still released, so the next caller runs
                // the whole registration again and puts the keys already stored a second time.
                templatesRegistered = true ;
            }
        }

        // Reached by every caller that passed the first test, including one that waited on the
        // lock and found the work already done. So this line alone does not mean this call stored
        // anything.
        SocialLogger.info("cawd", caller + "触发注册所有native模板done");
    }
    
    /**
     * 注册loading模版
     */
    public static void registerLoadingTemplate(){
        //分割线
        NativeTemplateMeta splitDivider = new NativeTemplateMeta(CardSplittingType.DIVIDER, 1);
        //loading 模版
        NativeTemplateEntity upgrade = new NativeTemplateEntity();
        // Stores the loading template on its own. There is no flag or lock, so each call builds a
        // fresh divider and entity and puts them again under the same key. This divider is a
        // separate object from the splitDivider in checkToRegisterAllTemplate, although both use
        // DIVIDER with slot 1. The id equals the caller string that checkToRegisterAllTemplate
        // turns away, and that method never stores this template, so both methods have to be
        // called for all templates to be present.
        upgrade.setTemplateId("unknownLoading");
        upgrade.setTemplateType(TemplateType.NATIVE);
        upgrade.addNativeTemplateMeta(splitDivider);
        upgrade.addNativeTemplateMeta(new NativeTemplateMeta(CardSplittingType.MIDDLE, 29));
        // Stored under the same string as its id, following the same convention as every entity in
        // the bulk method.
        NativeTemplateManager.getInstance().putNativeTemplateEntity("unknownLoading",upgrade);
    }

}
