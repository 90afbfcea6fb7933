/*
 * Fixed stage tables built from StageConstants names and filled by static initializers when the
 * class loads. Arrays and lists are shared mutable objects, so a change made by any caller is seen
 * by every other reader. The values are copied at load time, so reassigning a StageConstants field
 * later does not update these tables. allStages and homeStages are the only collections that
 * contain globalScope, and stageAliases maps alternate names onto names used in the tables.
 */
package com.alipay.mobile.openplatformadapter.configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenPlatformConstants {

    /**
     * Holds a single entry whose value joins the key with an .amr suffix and a dotted version,
     * separated by '|'.
     */
    public static final Map<String, String> resourceVersions = new HashMap<>();

    static {
        resourceVersions.put("10000033", "10000033.amr|1.0.4.6");
    }

    /**
     * Holds 18 stages; supportedStages holds the same names in the same order, minus globalScope.
     */
    public static final String[] allStages = {
            StageConstants.fastStage1,
            StageConstants.marketStage,
            StageConstants.contactStage,
            StageConstants.groupStage,
            StageConstants.contactGroup,
            StageConstants.userConfig,
            StageConstants.socialContact,
            StageConstants.wealthHome,
            StageConstants.publicPlatform,
            StageConstants.publicStage,
            StageConstants.chatRoomGroup,
            StageConstants.globalScope,
            StageConstants.securityCenterMain,
            StageConstants.personalCenter,
            StageConstants.h5Stage,
            StageConstants.newWealthTab,
            StageConstants.homePagePlus,
            StageConstants.pullDownStage,
    };

    /**
     * A 10-name subset of allStages that leaves out the contact, group, chat room, user config,
     * global, security center and personal center stages.
     */
    public static final String[] defaultStages = {
            StageConstants.fastStage1,
            StageConstants.marketStage,
            StageConstants.socialContact,
            StageConstants.wealthHome,
            StageConstants.publicPlatform,
            StageConstants.publicStage,
            StageConstants.h5Stage,
            StageConstants.newWealthTab,
            StageConstants.homePagePlus,
            StageConstants.pullDownStage,
    };

    /**
     * Holds 13 names: allStages without fastStage1, publicPlatform, publicStage, globalScope and
     * h5Stage.
     */
    public static final List<String> visibleStages = new ArrayList<>();

    static {
        visibleStages.add(StageConstants.marketStage);
        visibleStages.add(StageConstants.contactStage);
        visibleStages.add(StageConstants.groupStage);
        visibleStages.add(StageConstants.contactGroup);
        visibleStages.add(StageConstants.userConfig);
        visibleStages.add(StageConstants.socialContact);
        visibleStages.add(StageConstants.wealthHome);
        visibleStages.add(StageConstants.chatRoomGroup);
        visibleStages.add(StageConstants.securityCenterMain);
        visibleStages.add(StageConstants.personalCenter);
        visibleStages.add(StageConstants.newWealthTab);
        visibleStages.add(StageConstants.homePagePlus);
        visibleStages.add(StageConstants.pullDownStage);
    }

    /**
     * Like allStages but without globalScope, for example "global" is absent here and present
     * there.
     */
    public static final String[] supportedStages = {
            StageConstants.fastStage1,
            StageConstants.marketStage,
            StageConstants.contactStage,
            StageConstants.groupStage,
            StageConstants.contactGroup,
            StageConstants.userConfig,
            StageConstants.socialContact,
            StageConstants.wealthHome,
            StageConstants.publicPlatform,
            StageConstants.publicStage,
            StageConstants.chatRoomGroup,
            StageConstants.securityCenterMain,
            StageConstants.personalCenter,
            StageConstants.h5Stage,
            StageConstants.newWealthTab,
            StageConstants.homePagePlus,
            StageConstants.pullDownStage,
    };

    /**
     * Holds five names, all of them also in supportedStages.
     */
    public static final String[] limitedStages = {
            StageConstants.marketStage,
            StageConstants.publicStage,
            StageConstants.h5Stage,
            StageConstants.homePagePlus,
            StageConstants.pullDownStage
    };

    /**
     * An ArrayList, so the names stay in the order they are added here, with marketStage first.
     */
    public static final List<String> recommendStages = new ArrayList<>();

    static {
        recommendStages.add(StageConstants.marketStage);
        recommendStages.add(StageConstants.wealthHome);
        recommendStages.add(StageConstants.newWealthTab);
        recommendStages.add(StageConstants.homePagePlus);
        recommendStages.add(StageConstants.pullDownStage);
    }

    /**
     * The only list that holds globalScope, placed first, ahead of marketStage.
     */
    public static final List<String> homeStages = new ArrayList<>();

    static {
        homeStages.add(StageConstants.globalScope);
        homeStages.add(StageConstants.marketStage);
        homeStages.add(StageConstants.wealthHome);
        homeStages.add(StageConstants.publicStage);
        homeStages.add(StageConstants.h5Stage);
    }

    /**
     * Maps each alternate name onto the name that the tables use; for example "homePagePlusSE1"
     * maps to "homePagePlus". No key appears in any table above, and a lookup for any other name
     * returns null. This field is not final, so the map itself can be replaced.
     */
    public static Map<String, String> stageAliases = new HashMap<>();

    static {
        stageAliases.put(StageConstants.homeStage, StageConstants.marketStage);
        stageAliases.put(StageConstants.contactListA, StageConstants.contactStage);
        stageAliases.put(StageConstants.contactA, StageConstants.socialContact);
        stageAliases.put(StageConstants.contactB, StageConstants.contactGroup);
        stageAliases.put(StageConstants.chatRoomA, StageConstants.chatRoomGroup);
        stageAliases.put(StageConstants.homePagePlusSe1, StageConstants.homePagePlus);
        stageAliases.put(StageConstants.pullDownStage1, StageConstants.pullDownStage);
    }

}
