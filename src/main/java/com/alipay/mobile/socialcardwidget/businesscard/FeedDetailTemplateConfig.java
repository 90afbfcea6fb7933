/*
 * Registers a fixed set of native card templates under the group "feedDetail" with
 * NativeTemplateManager. A single static entry point guards the work with a volatile flag, which
 * it checks once without a lock and again inside a lock on the class object. After one complete
 * run, every later call returns at once. Each template is built the same way: an entity gets an
 * id, the NATIVE type and its split metas, and is then put into the manager under "feedDetail" and
 * that id. Most entities carry one shared TOP meta plus their own MIDDLE meta, while biz030 and
 * biz031 carry only a MIDDLE meta.
 */
package com.alipay.mobile.socialcardwidget.businesscard;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateMeta;

/**
 * Has no instance state and no instance methods; all behaviour is the static flag below and the
 * one static registration method.
 */
public class FeedDetailTemplateConfig {

    /**
     * Becomes true only after every registration in the method has been made, and only inside the
     * lock. Because the field is volatile, a thread that reads true in the unlocked check also
     * sees the manager writes made before the flag was set, so it can return without taking the
     * lock. While the flag is false, any caller may enter the lock and run the whole sequence.
     */
    private static volatile boolean initialized = false;

    /**
     * Callers may call this on every use: after the first complete run, the cost is one volatile
     * read and one string comparison. The bundleName argument matters only for the
     * "unknownLoading" skip. It is not passed into any template or key, so every other value,
     * including null, leads to the same registrations.
     */
    public static void checkToRegisterAllTemplate( String bundleName) {
        // Fast path taken without the lock. The literal is the receiver of equals, so a null
        // bundleName gives false instead of a NullPointerException and goes on to register. The
        // "unknownLoading" case returns without touching the flag, so a later call with any other
        // name still registers everything. For example, a call with "unknownLoading" followed by a
        // call with "x" registers once, during the second call.
        if (initialized || "unknownLoading".equals(bundleName)) {
            return;
        }

        // Serialises the first registrations. Threads that passed the unlocked check at the same
        // time queue here, and only the first one to enter does the work.
        synchronized (FeedDetailTemplateConfig.class) {
            // Second check of the double-checked pattern. A thread that waited on the lock while
            // another thread finished the sequence sees true here and returns, so the entities are
            // not built and put a second time.
            if (initialized) {
                return;
            }


            // Top section shared by most templates
            NativeTemplateMeta nativeTemplateMeta1 = new NativeTemplateMeta(TypeHelper.CardSplittingType.TOP, 2);


            // Every template block below repeats the same steps: create an entity, set its id,
            // mark it NATIVE, add its metas, then put it. The id is written twice from separate
            // literals, once in setTemplateId and once as the key for putNativeTemplateEntity.
            // When adding or renaming a template, change both together, or the stored key and the
            // entity's own id will disagree.
            NativeTemplateEntity nativeTemplateEntityupgrade = new NativeTemplateEntity();
            nativeTemplateEntityupgrade.setTemplateId("upgrade");
            // Every entity in this method is given the NATIVE template type; none uses another
            // TypeHelper.TemplateType value.
            nativeTemplateEntityupgrade.setTemplateType(TypeHelper.TemplateType.NATIVE);
            // The TOP meta added here is the single instance created above, not a new one, and the
            // same reference is passed to every entity that has a top section. To give one
            // template a different TOP value, create a separate meta for that entity instead of
            // changing nativeTemplateMeta1, which is also passed to all the others.
            nativeTemplateEntityupgrade.addNativeTemplateMeta(nativeTemplateMeta1);
            // The MIDDLE meta is created fresh for each entity and added after the TOP one, so
            // each entity receives its metas in top-then-middle order. The second argument varies
            // by template. Here it is 5, the same value used by socialLink, socialLifeRecommend,
            // biz002, biz008 and biz015.
            nativeTemplateEntityupgrade.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            // The group name "feedDetail" is repeated as a literal in every put. All 38 entities
            // in this method are stored under that one group, each keyed by its own id.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "upgrade", nativeTemplateEntityupgrade);

            NativeTemplateEntity nativeTemplateEntitymultiCard = new NativeTemplateEntity();
            nativeTemplateEntitymultiCard.setTemplateId("multiCard");
            nativeTemplateEntitymultiCard.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitymultiCard.addNativeTemplateMeta(nativeTemplateMeta1);
            // 28 appears only in this template's MIDDLE meta; no other entity in the method uses
            // it.
            nativeTemplateEntitymultiCard.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 28));
            // Each put runs inside the lock and before the flag is set. So a thread that is
            // blocked at the lock, or that fails the unlocked check, does not return from this
            // method while the set is only partly filled.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "multiCard", nativeTemplateEntitymultiCard);


            // From here the "social" templates follow the same pattern. Only the id literals and
            // the MIDDLE value change from block to block.
            NativeTemplateEntity nativeTemplateEntitysocialText = new NativeTemplateEntity();
            nativeTemplateEntitysocialText.setTemplateId("socialText");
            nativeTemplateEntitysocialText.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialText.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialText.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialText", nativeTemplateEntitysocialText);

            NativeTemplateEntity nativeTemplateEntitysocialImage = new NativeTemplateEntity();
            nativeTemplateEntitysocialImage.setTemplateId("socialImage");
            nativeTemplateEntitysocialImage.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialImage.addNativeTemplateMeta(nativeTemplateMeta1);
            // socialImage, socialMultiImages and socialVideo all use MIDDLE 4, but each still gets
            // its own meta instance created inline.
            nativeTemplateEntitysocialImage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialImage", nativeTemplateEntitysocialImage);

            NativeTemplateEntity nativeTemplateEntitysocialMultiImages = new NativeTemplateEntity();
            nativeTemplateEntitysocialMultiImages.setTemplateId("socialMultiImages");
            nativeTemplateEntitysocialMultiImages.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialMultiImages.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialMultiImages.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialMultiImages", nativeTemplateEntitysocialMultiImages);

            NativeTemplateEntity nativeTemplateEntitysocialVideo = new NativeTemplateEntity();
            nativeTemplateEntitysocialVideo.setTemplateId("socialVideo");
            nativeTemplateEntitysocialVideo.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialVideo.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialVideo.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 4));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialVideo", nativeTemplateEntitysocialVideo);

            NativeTemplateEntity nativeTemplateEntitysocialLink = new NativeTemplateEntity();
            nativeTemplateEntitysocialLink.setTemplateId("socialLink");
            nativeTemplateEntitysocialLink.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLink.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLink", nativeTemplateEntitysocialLink);

            NativeTemplateEntity nativeTemplateEntitysocialRecommend = new NativeTemplateEntity();
            nativeTemplateEntitysocialRecommend.setTemplateId("socialRecommend");
            nativeTemplateEntitysocialRecommend.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialRecommend.addNativeTemplateMeta(nativeTemplateMeta1);
            // socialRecommend, socialPraiseHomePage and socialApplication share MIDDLE 6, and each
            // creates its own meta object for it.
            nativeTemplateEntitysocialRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialRecommend", nativeTemplateEntitysocialRecommend);

            NativeTemplateEntity nativeTemplateEntitysocialLifeRecommend = new NativeTemplateEntity();
            nativeTemplateEntitysocialLifeRecommend.setTemplateId("socialLifeRecommend");
            nativeTemplateEntitysocialLifeRecommend.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLifeRecommend.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLifeRecommend.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLifeRecommend", nativeTemplateEntitysocialLifeRecommend);

            NativeTemplateEntity nativeTemplateEntitysocialPraiseHomePage = new NativeTemplateEntity();
            nativeTemplateEntitysocialPraiseHomePage.setTemplateId("socialPraiseHomePage");
            nativeTemplateEntitysocialPraiseHomePage.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialPraiseHomePage.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialPraiseHomePage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialPraiseHomePage", nativeTemplateEntitysocialPraiseHomePage);

            NativeTemplateEntity nativeTemplateEntitysocialGift = new NativeTemplateEntity();
            nativeTemplateEntitysocialGift.setTemplateId("socialGift");
            nativeTemplateEntitysocialGift.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialGift.addNativeTemplateMeta(nativeTemplateMeta1);
            // socialGift is the only template here with MIDDLE 15.
            nativeTemplateEntitysocialGift.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 15));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialGift", nativeTemplateEntitysocialGift);

            NativeTemplateEntity nativeTemplateEntitysocialApplication = new NativeTemplateEntity();
            nativeTemplateEntitysocialApplication.setTemplateId("socialApplication");
            nativeTemplateEntitysocialApplication.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialApplication.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialApplication.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 6));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialApplication", nativeTemplateEntitysocialApplication);

            // The four socialLog templates use nearby MIDDLE values: socialLogText uses 16,
            // socialLogImage and socialLogVideo both use 17, and socialLogLink uses 18.
            NativeTemplateEntity nativeTemplateEntitysocialLogText = new NativeTemplateEntity();
            nativeTemplateEntitysocialLogText.setTemplateId("socialLogText");
            nativeTemplateEntitysocialLogText.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLogText.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLogText.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 16));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLogText", nativeTemplateEntitysocialLogText);

            NativeTemplateEntity nativeTemplateEntitysocialLogImage = new NativeTemplateEntity();
            nativeTemplateEntitysocialLogImage.setTemplateId("socialLogImage");
            nativeTemplateEntitysocialLogImage.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLogImage.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLogImage.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLogImage", nativeTemplateEntitysocialLogImage);

            NativeTemplateEntity nativeTemplateEntitysocialLogVideo = new NativeTemplateEntity();
            nativeTemplateEntitysocialLogVideo.setTemplateId("socialLogVideo");
            nativeTemplateEntitysocialLogVideo.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLogVideo.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLogVideo.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 17));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLogVideo", nativeTemplateEntitysocialLogVideo);

            NativeTemplateEntity nativeTemplateEntitysocialLogLink = new NativeTemplateEntity();
            nativeTemplateEntitysocialLogLink.setTemplateId("socialLogLink");
            nativeTemplateEntitysocialLogLink.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitysocialLogLink.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitysocialLogLink.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 18));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "socialLogLink", nativeTemplateEntitysocialLogLink);

            // The biz templates follow the same steps as the social ones. Their ids are separate
            // literals, so the numbering in the id string has no link to the MIDDLE value. For
            // example, biz001 uses 8 and biz004 uses 10.
            NativeTemplateEntity nativeTemplateEntitybiz001 = new NativeTemplateEntity();
            nativeTemplateEntitybiz001.setTemplateId("biz001");
            nativeTemplateEntitybiz001.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz001.addNativeTemplateMeta(nativeTemplateMeta1);
            // biz001 and biz019 both use MIDDLE 8.
            nativeTemplateEntitybiz001.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz001", nativeTemplateEntitybiz001);

            NativeTemplateEntity nativeTemplateEntitybiz002 = new NativeTemplateEntity();
            nativeTemplateEntitybiz002.setTemplateId("biz002");
            nativeTemplateEntitybiz002.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz002.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz002.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz002", nativeTemplateEntitybiz002);

            NativeTemplateEntity nativeTemplateEntitybiz003 = new NativeTemplateEntity();
            nativeTemplateEntitybiz003.setTemplateId("biz003");
            nativeTemplateEntitybiz003.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz003.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz003.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 9));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz003", nativeTemplateEntitybiz003);

            NativeTemplateEntity nativeTemplateEntitybiz004 = new NativeTemplateEntity();
            nativeTemplateEntitybiz004.setTemplateId("biz004");
            nativeTemplateEntitybiz004.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz004.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz004.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 10));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz004", nativeTemplateEntitybiz004);

            NativeTemplateEntity nativeTemplateEntitybiz008 = new NativeTemplateEntity();
            nativeTemplateEntitybiz008.setTemplateId("biz008");
            nativeTemplateEntitybiz008.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz008.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz008.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz008", nativeTemplateEntitybiz008);

            NativeTemplateEntity nativeTemplateEntitybiz009 = new NativeTemplateEntity();
            nativeTemplateEntitybiz009.setTemplateId("biz009");
            nativeTemplateEntitybiz009.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz009.addNativeTemplateMeta(nativeTemplateMeta1);
            // biz009, biz017, biz018 and biz021 all use MIDDLE 7.
            nativeTemplateEntitybiz009.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz009", nativeTemplateEntitybiz009);

            NativeTemplateEntity nativeTemplateEntitybiz010 = new NativeTemplateEntity();
            nativeTemplateEntitybiz010.setTemplateId("biz010");
            nativeTemplateEntitybiz010.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz010.addNativeTemplateMeta(nativeTemplateMeta1);
            // biz010 and biz022 both use MIDDLE 19.
            nativeTemplateEntitybiz010.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz010", nativeTemplateEntitybiz010);

            NativeTemplateEntity nativeTemplateEntitybiz014 = new NativeTemplateEntity();
            nativeTemplateEntitybiz014.setTemplateId("biz014");
            nativeTemplateEntitybiz014.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz014.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz014.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 11));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz014", nativeTemplateEntitybiz014);

            NativeTemplateEntity nativeTemplateEntitybiz015 = new NativeTemplateEntity();
            nativeTemplateEntitybiz015.setTemplateId("biz015");
            nativeTemplateEntitybiz015.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz015.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz015.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 5));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz015", nativeTemplateEntitybiz015);

            NativeTemplateEntity nativeTemplateEntitybiz017 = new NativeTemplateEntity();
            nativeTemplateEntitybiz017.setTemplateId("biz017");
            nativeTemplateEntitybiz017.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz017.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz017.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz017", nativeTemplateEntitybiz017);

            NativeTemplateEntity nativeTemplateEntitybiz018 = new NativeTemplateEntity();
            nativeTemplateEntitybiz018.setTemplateId("biz018");
            nativeTemplateEntitybiz018.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz018.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz018.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz018", nativeTemplateEntitybiz018);

            NativeTemplateEntity nativeTemplateEntitybiz019 = new NativeTemplateEntity();
            nativeTemplateEntitybiz019.setTemplateId("biz019");
            nativeTemplateEntitybiz019.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz019.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz019.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 8));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz019", nativeTemplateEntitybiz019);

            NativeTemplateEntity nativeTemplateEntitybiz020 = new NativeTemplateEntity();
            nativeTemplateEntitybiz020.setTemplateId("biz020");
            nativeTemplateEntitybiz020.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz020.addNativeTemplateMeta(nativeTemplateMeta1);
            // biz020 uses MIDDLE 3, the same value as socialText.
            nativeTemplateEntitybiz020.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 3));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz020", nativeTemplateEntitybiz020);

            NativeTemplateEntity nativeTemplateEntitybiz021 = new NativeTemplateEntity();
            nativeTemplateEntitybiz021.setTemplateId("biz021");
            nativeTemplateEntitybiz021.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz021.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz021.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 7));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz021", nativeTemplateEntitybiz021);

            NativeTemplateEntity nativeTemplateEntitybiz022 = new NativeTemplateEntity();
            nativeTemplateEntitybiz022.setTemplateId("biz022");
            nativeTemplateEntitybiz022.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz022.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz022.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 19));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz022", nativeTemplateEntitybiz022);

            NativeTemplateEntity nativeTemplateEntitybiz024 = new NativeTemplateEntity();
            nativeTemplateEntitybiz024.setTemplateId("biz024");
            nativeTemplateEntitybiz024.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz024.addNativeTemplateMeta(nativeTemplateMeta1);
            // biz024, biz025, biz028, biz029 and biz030/biz031 use 20, 21, 22, 30 and 31, values
            // that no template above them uses.
            nativeTemplateEntitybiz024.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 20));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz024", nativeTemplateEntitybiz024);

            NativeTemplateEntity nativeTemplateEntitybiz025 = new NativeTemplateEntity();
            nativeTemplateEntitybiz025.setTemplateId("biz025");
            nativeTemplateEntitybiz025.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz025.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz025.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 21));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz025", nativeTemplateEntitybiz025);

            NativeTemplateEntity nativeTemplateEntitybiz026 = new NativeTemplateEntity();
            nativeTemplateEntitybiz026.setTemplateId("biz026");
            nativeTemplateEntitybiz026.setTemplateType(TypeHelper.TemplateType.NATIVE);
            nativeTemplateEntitybiz026.addNativeTemplateMeta(nativeTemplateMeta1);
            nativeTemplateEntitybiz026.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 14));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz026", nativeTemplateEntitybiz026);

            // The local names get shorter from here on. They are only block-scoped variables, and
            // the stored key and id still come from the string literals, so renaming these locals
            // changes nothing in the manager.
            NativeTemplateEntity biz028 = new NativeTemplateEntity();
            biz028.setTemplateId("biz028");
            biz028.setTemplateType(TypeHelper.TemplateType.NATIVE);
            biz028.addNativeTemplateMeta(nativeTemplateMeta1);
            biz028.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 22));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz028", biz028);

            NativeTemplateEntity biz029 = new NativeTemplateEntity();
            biz029.setTemplateId("biz029");
            biz029.setTemplateType(TypeHelper.TemplateType.NATIVE);
            biz029.addNativeTemplateMeta(nativeTemplateMeta1);
            // 30 appears only in biz029's MIDDLE meta.
            biz029.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 30));
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz029", biz029);

            // No top section for these two
            NativeTemplateEntity biz030 = new NativeTemplateEntity();
            // biz030 and biz031 each receive exactly one meta, MIDDLE 31, and never receive
            // nativeTemplateMeta1. They share the value but each creates its own meta instance.
            biz030.setTemplateId("biz030");
            biz030.setTemplateType(TypeHelper.TemplateType.NATIVE);
            biz030.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
            // Like every other put, this uses "feedDetail" as the group. Only the second and third
            // arguments change between blocks.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz030", biz030);

            NativeTemplateEntity biz031 = new NativeTemplateEntity();
            biz031.setTemplateId("biz031");
            biz031.setTemplateType(TypeHelper.TemplateType.NATIVE);
            biz031.addNativeTemplateMeta(new NativeTemplateMeta(TypeHelper.CardSplittingType.MIDDLE, 31));
            // This is the last put before the flag is set. Any template added after this block but
            // placed after the flag assignment would run outside the guarded sequence ordering
            // that the flag promises to readers.
            NativeTemplateManager.getInstance().putNativeTemplateEntity("feedDetail", "biz031", biz031);



            // Written last and inside the lock, so a true value means every put above has
            // completed. If any statement above throws, the flag stays false and the lock is
            // released as the exception leaves the block. The next call then runs the whole
            // sequence again from the start, including puts that had already been made.
            initialized = true;
        }

    }

}
