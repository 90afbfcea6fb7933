/*
 * Records user-behaviour analytics for a pet feature. Each event method builds one Behavor with a
 * fixed seed ID and the behaviour pro "Scan", attaches the shared sources value, and hands it to
 * the behaviour logger. The six page methods report page start and end through TrackIntegrator
 * instead. Every method first asks PatchProxy whether the call is supported and, if so, returns
 * before logging anything. The static sources field is the only state shared across calls and is
 * read at send time, so setSources must run before the events it should tag.
 */
package com.alipay.mobile.pet.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;

public class BuryPoint {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; static so the
     * static methods can reach it without an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 免责弹框确认 ----- a424.b6647.c14402.d26743
    public static void authConfirm() {
        // The empty Object[] and Class[] describe a no-argument call, and "authConfirm()" matches
        // this method's signature. When the result reports isSupported, the method exits and no
        // Behavor is built or sent. The same guard opens every method below, each with its own
        // signature string.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "authConfirm()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh Behavor per call, so params from one event never carry into another. "Scan" is
        // the behaviour pro on every event here and is also passed to page-end logging.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6647.c14402.d26743");
        // sources is read at call time, so a later setSources changes what every subsequent event
        // carries. Before any setSources call, the field is null.
        behavor.addExtParam("sources", sources);
        // Here a four-segment seed ID is sent through click. The three-segment IDs in
        // powerNotEnough and the expose methods go through event("exposure") instead; every method
        // in this class follows that split.
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 确认下载模型 ----- a424.b6647.c14398.d26737
    public static void confirmDownload() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "confirmDownload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Shares the a424.b6647.c14398 prefix with exposeDataUsage; this click and
        // cancelDownload's are the two clicks under that exposure seed.
        behavor.setSeedID("a424.b6647.c14398.d26737");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 取消下载模型 ----- a424.b6647.c14398.d26739
    public static void cancelDownload() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cancelDownload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Differs from confirmDownload only in the last segment, d26739 versus d26737.
        behavor.setSeedID("a424.b6647.c14398.d26739");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 免责弹框取消 ----- a424.b6647.c14402.d26744
    public static void authCancel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "authCancel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Sibling of authConfirm under a424.b6647.c14402, the seed exposeAuthDialog logs as an
        // exposure.
        behavor.setSeedID("a424.b6647.c14402.d26744");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 点击更换样式 ----- a424.b6650.c14403.d26749
    public static void changeStyle() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "changeStyle()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // changeStyle, editName, clickContinue and newbieSummon all sit under a424.b6650.c14403,
        // the ID exposeCreatePet reports as an exposure.
        behavor.setSeedID("a424.b6650.c14403.d26749");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 点击修改名字 ----- a424.b6650.c14403.d26746
    public static void editName() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "editName()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14403.d26746");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 点击开始体验 ----- a424.b6650.c14403.d26750
    public static void clickContinue() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickContinue()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14403.d26750");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 拍照记录 ----- a424.b6650.c14408.d26756
    public static void diaryClick(boolean update) {
        // A primitive boolean is boxed into the Object[] as a Byte, 1 for true and 0 for false,
        // while the class array still names boolean.class to match the "diaryClick(boolean)"
        // signature.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(update ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "diaryClick(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14408.d26756");
        // The flag is sent as a string: diaryClick(true) adds is_update "1", and diaryClick(false)
        // adds "0".
        behavor.addExtParam("is_update", update ? "1" : "0");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 点击宠物 ----- a424.b6650.c14412.d26763
    public static void clickPet() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickPet()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // clickPet and movePet share a424.b6650.c14412 and differ only in the last segment, d26763
        // versus d26764.
        behavor.setSeedID("a424.b6650.c14412.d26763");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 移动宠物 ----- a424.b6650.c14412.d26764
    public static void movePet() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "movePet()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14412.d26764");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //是否能量不足 ----- a424.b6655.c14428
    public static void powerNotEnough() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "powerNotEnough()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6655.c14428");
        behavor.addExtParam("sources", sources);
        // A three-segment seed under page b6655, reported through event("exposure") rather than
        // click, like the expose methods.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光免责弹框 ----- a424.b6647.c14402
    public static void exposeAuthDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeAuthDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6647.c14402");
        behavor.addExtParam("sources", sources);
        // The prefix of authConfirm's d26743 and authCancel's d26744 clicks, so the exposure and
        // both click outcomes can be matched by prefix.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光模型下载弹框 ----- a424.b6647.c14398
    public static void exposeDataUsage() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeDataUsage()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6647.c14398");
        behavor.addExtParam("sources", sources);
        // Parent of the confirmDownload (d26737) and cancelDownload (d26739) clicks.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光宠物背包弹框 ----- a424.b6650.c14433
    public static void exposeBackpack() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeBackpack()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Parent of the backpackConfirm (d26785) and backpackCancel (d26786) clicks.
        behavor.setSeedID("a424.b6650.c14433");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    // 曝光探索宠物 Tips ----- a424.b6655.c14416
    public static void exposeExploreTips() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeExploreTips()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6655.c14416");
        // Shares page b6655 with exposeExploreBtn and exposeExploreResult but has its own c14416
        // segment, which no click in this class extends.
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光 Profile Dialog ----- a424.b6650.c14432
    public static void exposeProfile() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeProfile()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14432");
        behavor.addExtParam("sources", sources);
        // No four-segment click here extends a424.b6650.c14432; clickProfile logs under c14408
        // instead.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光探索入口按钮 ----- a424.b6655.c14420
    public static void exposeExploreBtn() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeExploreBtn()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // This exposure seed is the prefix of the click seed clickExplore sends, which ends in
        // d26771.
        behavor.setSeedID("a424.b6655.c14420");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    // 首页家园界面可点击的探索提示 ----- a424.b6650.c14419
    public static void exposeHomeExploreTips() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeHomeExploreTips()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14419");
        behavor.addExtParam("sources", sources);
        // Sent under page b6650 and segment c14419, separate from exposeExploreTips'
        // a424.b6655.c14416, so the two exposures are counted apart.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    // 曝光创建宠物界面 ----- a424.b6650.c14403
    public static void exposeCreatePet() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeCreatePet()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14403");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光改名弹框 ----- a424.b6650.c14404
    public static void exposeNameEditDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeNameEditDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14404");
        behavor.addExtParam("sources", sources);
        // Parent of the nameEditConfirm (d26747) and nameEditCancel (d26748) clicks.
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光探索结果 ----- a424.b6655.c14427
    public static void exposeExploreResult(String classfication) {
        // The String argument goes into the proxy's Object[] as-is, listed as String.class so the
        // class array agrees with the signature string.
        if (PatchProxy.proxy(new Object[]{classfication}, null, changeQuickRedirect, true, "exposeExploreResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6655.c14427");
        // The argument is forwarded unchecked under the key "classification", so a null or empty
        // value reaches addExtParam unchanged.
        behavor.addExtParam("classification", classfication);
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 点击探索 ----- a424.b6655.c14420.d26771
    public static void clickExplore() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickExplore()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Page segment b6655 matches logExploreStart and logExploreEnd, so this click falls under
        // the page those two calls bracket.
        behavor.setSeedID("a424.b6655.c14420.d26771");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 曝光首页 ----- a424.b6650.c14408
    public static void exposeHome() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeHome()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Parent ID for the diaryClick, summon, backpackClick, clickProfile and clickGift clicks.
        behavor.setSeedID("a424.b6650.c14408");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 曝光首页菜单 ----- a424.b6650.c16920
    public static void exposeMenu() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "exposeMenu()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // Parent segment of the four clickMenu seeds, d30202 to d30205.
        behavor.setSeedID("a424.b6650.c16920");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }
    // 首次召唤宠物 ----- a424.b6650.c14403.d26745
    public static void newbieSummon() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "newbieSummon()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14403.d26745");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 编辑宠物名字完成 ----- a424.b6650.c14404.d26747
    public static void nameEditConfirm() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "nameEditConfirm()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14404.d26747");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 编辑宠物取消 ----- a424.b6650.c14404.d26748
    public static void nameEditCancel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "nameEditCancel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14404.d26748");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 背包取消 ----- a424.b6650.c14433.d26786
    public static void backpackCancel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "backpackCancel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14433.d26786");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    //宠物召唤 ----- a424.b6650.c14408.d26762
    public static void summon() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "summon()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14408.d26762");
        behavor.addExtParam("sources", sources);
        // Sent under c14408, not the c14403 that newbieSummon uses, so summon and newbieSummon
        // land under different parent segments.
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 宠物装备 ----- a424.b6650.c14408.d26757
    public static void backpackClick(boolean update) {
        // Same scheme as diaryClick: true becomes Byte 1 in the proxy arguments and "1" in
        // is_update, and false becomes 0 and "0".
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(update ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "backpackClick(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14408.d26757");
        behavor.addExtParam("is_update", update ? "1" : "0");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    //点击 Profile ----- a424.b6650.c14408.d26784
    public static void clickProfile() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickProfile()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14408.d26784");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 宠物背包确定 ----- a424.b6650.c14433.d26785
    public static void backpackConfirm() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "backpackConfirm()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14433.d26785");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 领取礼物 ----- a424.b6650.c14408.d29580
    public static void clickGift() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickGift()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c14408.d29580");
        behavor.addExtParam("sources", sources);
        // d29580 sits under the same c14408 parent as the other home clicks; only the last segment
        // sets it apart.
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    // 点击菜单-公众号 ----- a424.b6650.c16920.d30202
    public static void clickMenuPubId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickMenuPubId()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        // The four menu clicks differ only in their final segment: d30202, d30203, d30204 and
        // d30205 in declaration order.
        behavor.setSeedID("a424.b6650.c16920.d30202");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 点击菜单-协议 ----- a424.b6650.c16920.d30203
    public static void clickMenuAgreement() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickMenuAgreement()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c16920.d30203");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 点击菜单-意见反馈 ----- a424.b6650.c16920.d30204
    public static void clickMenuHelp() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickMenuHelp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c16920.d30204");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
    // 点击菜单-帮助 ----- a424.b6650.c16920.d30205
    public static void clickMenuGuidance() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clickMenuGuidance()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("a424.b6650.c16920.d30205");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }


    // 入口来源，随每条埋点一起上报
    private static String sources;

    /**
     * A plain static write with no PatchProxy guard. The last value set wins and is attached to
     * every later event and page end; passing null puts null back into the field.
     */
    public static void setSources(String type) {
        sources = type;
    }

    /**
     * Page start sends only the page ID and context; sources is attached only at the matching
     * logLauncherEnd.
     */
    public static void logLauncherStart(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logLauncherStart(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // a424.b6647 is the page prefix of the auth-dialog and download-dialog seeds above;
        // logLauncherEnd passes the same ID string.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a424.b6647", context);
    }

    public static void logLauncherEnd(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logLauncherEnd(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new map per call with a single sources entry. HashMap accepts a null value, so an
        // unset sources still yields a one-entry map.
        HashMap<String, String> map = new HashMap<>();
        map.put("sources", sources);
        // Ends the page with the same ID as logLauncherStart, plus the "Scan" behaviour pro used
        // by the events.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a424.b6647", context, "Scan", map);
    }

    public static void logHomeStart(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logHomeStart(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts page a424.b6650, under which the home, create-pet, name-edit, backpack, profile
        // and menu seeds log; logHomeEnd closes it with the same ID.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a424.b6650", context);
    }

    public static void logHomeEnd(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logHomeEnd(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sources", sources);
        // Mirrors logLauncherEnd for page a424.b6650.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a424.b6650", context, "Scan", map);
    }

    public static void logExploreStart(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logExploreStart(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts page a424.b6655, under which powerNotEnough, the explore exposures and
        // clickExplore log; logExploreEnd closes it.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a424.b6655", context);
    }

    public static void logExploreEnd(Object context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "logExploreEnd(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sources", sources);
        // Same one-entry map and "Scan" value as the other end methods, under the a424.b6655 ID.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a424.b6655", context, "Scan", map);
    }
}
